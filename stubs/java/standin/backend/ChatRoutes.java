/*
 * The chat server's endpoints in the stand-in backend: the company address books (contacts and
 * branch members) and group chats (create, members, add, remove). Contacts start from a plain
 * seed of three members for each company asked for; groups are what the app created.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChatRoutes {
    private ChatRoutes() {
    }

    /** Numeric uids, as the login route gives; below its first (1001), so that no account shares one. */
    private static final String[][] SEED = {
            {"501", "张三"}, {"502", "李四"}, {"503", "王五"}};

    /** Contacts by corp id: the seed members, each {uid, corpid, subid, nickname}. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> contacts(StandInBackend b, String corpid) {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>)
                b.state.computeIfAbsent("chat.contacts", k -> new LinkedHashMap<String, List<Map<String, Object>>>());
        synchronized (all) {
            return all.computeIfAbsent(corpid == null ? "0" : corpid, corp -> {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < SEED.length; i++) {
                    list.add(member(SEED[i][0], corp, String.valueOf(i + 1), SEED[i][1]));
                }
                return list;
            });
        }
    }

    static Map<String, Object> member(String uid, String corpid, String subid, String nickname) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("corpid", corpid);
        m.put("subid", subid);
        m.put("nickname", nickname);
        return m;
    }

    /** Group members by group id. */
    @SuppressWarnings("unchecked")
    static Map<String, List<Map<String, Object>>> groups(StandInBackend b) {
        return (Map<String, List<Map<String, Object>>>)
                b.state.computeIfAbsent("chat.groups", k -> new LinkedHashMap<String, List<Map<String, Object>>>());
    }

    /** The branches of the companies, each {groupid, groupname, imgurl, corpid, subid}. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> branches(StandInBackend b) {
        return (List<Map<String, Object>>) b.state.computeIfAbsent("chat.branches", k -> new ArrayList<Map<String, Object>>());
    }

    /** The sub ids of each branch's members, by group id. */
    @SuppressWarnings("unchecked")
    static Map<String, List<String>> branchMembers(StandInBackend b) {
        return (Map<String, List<String>>) b.state.computeIfAbsent("chat.branchMembers", k -> new LinkedHashMap<String, List<String>>());
    }

    static Map<String, Object> branch(StandInBackend b, String groupid) {
        for (Map<String, Object> g : branches(b)) {
            if (g.get("groupid").equals(groupid)) {
                return g;
            }
        }
        return null;
    }

    /** A company server answer: errcode 0 and the data. */
    static Map<String, Object> corpOk(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errcode", 0);
        r.put("code", 0);
        r.put("msg", "ok");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> corpError(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errcode", code);
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", "ok");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    static String nameOf(StandInBackend b, String corpid, String uid) {
        for (Map<String, Object> c : contacts(b, corpid)) {
            if (uid != null && uid.equals(c.get("uid"))) {
                return (String) c.get("nickname");
            }
        }
        return uid;
    }

    static Map<String, Object> branchMembersChange(StandInBackend b, JsonObject body, boolean add) {
        String groupid = str(body, "groupid");
        if (groupid == null || branch(b, groupid) == null) {
            return corpError(1, "no such branch");
        }
        List<String> members = branchMembers(b).computeIfAbsent(groupid, k -> new ArrayList<>());
        synchronized (members) {
            for (JsonElement e : body.getAsJsonArray("targetsubid")) {
                String subid = e.getAsString();
                members.remove(subid);
                if (add) {
                    members.add(subid);
                }
            }
        }
        return corpOk(null);
    }

    public static void register(StandInBackend b) {
        AtomicInteger groupIds = new AtomicInteger(5000);

        b.on("GET", "/api/v1/corp/sub/list", call -> {
            Map<String, Object> r = ok(null);
            r.put("list", contacts(b, call.param("corpid")));
            return r;
        });

        b.on("GET", "/api/v1/corp/group/sub/list", call -> {
            String groupid = call.param("groupid");
            if (groupid == null || groupid.isEmpty() || branch(b, groupid) == null) {
                return corpError(1, "no such branch");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> subids = branchMembers(b).getOrDefault(groupid, new ArrayList<>());
            for (Map<String, Object> c : contacts(b, call.param("corpid"))) {
                if (subids.contains(String.valueOf(c.get("subid")))) {
                    list.add(c);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("total", list.size());
            return corpOk(data);
        });

        b.on("GET", "/api/v1/corp/group/list", call -> {
            String corpid = call.param("corpid");
            String keyword = call.param("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (branches(b)) {
                for (Map<String, Object> g : branches(b)) {
                    if (g.get("corpid").equals(corpid)
                            && (keyword == null || keyword.isEmpty() || ((String) g.get("groupname")).contains(keyword))) {
                        list.add(g);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("total", list.size());
            return corpOk(data);
        });

        b.on("POST", "/api/v1/corp/group/create", call -> {
            JsonObject body = call.json();
            String name = str(body, "groupname");
            if (name == null || name.trim().isEmpty()) {
                return corpError(1, "groupname missing");
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("groupid", String.valueOf(groupIds.incrementAndGet()));
            g.put("groupname", name.trim());
            g.put("imgurl", "");
            g.put("corpid", str(body, "corpid"));
            g.put("subid", str(body, "subid"));
            synchronized (branches(b)) {
                branches(b).add(g);
            }
            return corpOk(g);
        });

        b.on("POST", "/api/v1/corp/group/update", call -> {
            JsonObject body = call.json();
            Map<String, Object> g = branch(b, str(body, "groupid"));
            String name = str(body, "groupname");
            if (g == null) {
                return corpError(1, "no such branch");
            }
            if (name == null || name.trim().isEmpty()) {
                return corpError(1, "groupname missing");
            }
            g.put("groupname", name.trim());
            return corpOk(null);
        });

        b.on("POST", "/api/v1/corp/group/delete", call -> {
            String groupid = str(call.json(), "groupid");
            synchronized (branches(b)) {
                if (!branches(b).removeIf(g -> g.get("groupid").equals(groupid))) {
                    return corpError(1, "no such branch");
                }
            }
            branchMembers(b).remove(groupid);
            return corpOk(null);
        });

        b.on("POST", "/api/v1/corp/sub/admin/change", call -> {
            JsonObject body = call.json();
            String corpid = str(body, "corpid");
            String target = str(body, "targetsubid");
            boolean member = false;
            for (Map<String, Object> c : contacts(b, corpid)) {
                member |= String.valueOf(c.get("subid")).equals(target);
            }
            if (!member) {
                return corpError(1, "no such member");
            }
            @SuppressWarnings("unchecked")
            Map<String, String> admins = (Map<String, String>) b.state.computeIfAbsent("chat.admins", k -> new LinkedHashMap<String, String>());
            admins.put(corpid, target);
            return corpOk(null);
        });

        b.on("POST", "/api/v1/corp/group/sub/add", call -> branchMembersChange(b, call.json(), true));
        b.on("POST", "/api/v1/corp/group/sub/delete", call -> branchMembersChange(b, call.json(), false));

        b.on("POST", "/api/v1/user/group/create", call -> {
            JsonObject body = call.json();
            if (!body.has("othermembers") || !body.get("othermembers").isJsonArray()
                    || body.getAsJsonArray("othermembers").size() == 0) {
                return error(1, "a group needs members");
            }
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("othermembers")) {
                JsonObject o = e.getAsJsonObject();
                String corpid = o.has("corpid") && !o.get("corpid").isJsonNull() ? o.get("corpid").getAsString() : call.param("corpid");
                String uid = o.get("uid").getAsString();
                String subid = o.has("subid") && !o.get("subid").isJsonNull() ? o.get("subid").getAsString() : null;
                members.add(member(uid, corpid, subid, nameOf(b, corpid, uid)));
            }
            String groupid = String.valueOf(groupIds.incrementAndGet());
            synchronized (groups(b)) {
                groups(b).put(groupid, members);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("groupid", groupid);
            return ok(data);
        });

        b.on("GET", "/api/v1/user/group/member/list", call -> {
            List<Map<String, Object>> members = groups(b).get(call.param("groupid"));
            if (members == null) {
                return error(404, "no such group");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (groups(b)) {
                data.put("list", new ArrayList<>(members));
            }
            return ok(data);
        });

        b.on("POST", "/api/v1/user/group/member/add", call -> {
            JsonObject body = call.json();
            String groupid = body.has("groupid") ? body.get("groupid").getAsString() : null;
            List<Map<String, Object>> members = groups(b).get(groupid);
            if (members == null) {
                return error(404, "no such group");
            }
            synchronized (groups(b)) {
                for (JsonElement e : body.getAsJsonArray("othermembers")) {
                    JsonObject o = e.getAsJsonObject();
                    String uid = o.get("uid").getAsString();
                    String corpid = o.has("corpid") && !o.get("corpid").isJsonNull() ? o.get("corpid").getAsString() : null;
                    String subid = o.has("subid") && !o.get("subid").isJsonNull() ? o.get("subid").getAsString() : null;
                    members.removeIf(m -> uid.equals(m.get("uid")));
                    members.add(member(uid, corpid, subid, nameOf(b, corpid, uid)));
                }
            }
            return ok(null);
        });

        b.on("POST", "/api/v1/user/group/member/delete", call -> {
            JsonObject body = call.json();
            String groupid = body.has("groupid") ? body.get("groupid").getAsString() : null;
            List<Map<String, Object>> members = groups(b).get(groupid);
            if (members == null) {
                return error(404, "no such group");
            }
            JsonArray gone = body.getAsJsonArray("othermembers");
            synchronized (groups(b)) {
                for (JsonElement e : gone) {
                    String uid = e.isJsonObject() ? e.getAsJsonObject().get("uid").getAsString() : e.getAsString();
                    members.removeIf(m -> uid.equals(m.get("uid")));
                }
            }
            return ok(null);
        });
    }
}
