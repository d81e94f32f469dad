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

    private static final String[][] SEED = {
            {"u1001", "张三"}, {"u1002", "李四"}, {"u1003", "王五"}};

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

    public static void register(StandInBackend b) {
        AtomicInteger groupIds = new AtomicInteger(5000);

        b.on("GET", "/api/v1/corp/sub/list", call -> {
            Map<String, Object> r = ok(null);
            r.put("list", contacts(b, call.param("corpid")));
            return r;
        });

        b.on("GET", "/api/v1/corp/group/sub/list", call -> {
            String groupid = call.param("groupid");
            if (groupid == null || groupid.isEmpty()) {
                return error(1, "groupid missing");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", contacts(b, call.param("corpid")));
            return ok(data);
        });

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
