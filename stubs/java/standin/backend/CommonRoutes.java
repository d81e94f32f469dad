/*
 * Stand-in backend routes of the common part: the endpoints of commonlib's APIs (CommonApi,
 * KaiBoAPI) that the common screens call: the anchor's real-name check (PeopleFaceActivity) and
 * the goods of a live room (GoodsListDialog / DetailGoodsListFragment: list, top, remove; the
 * main part relates those that a room is created or edited with). What
 * the app sends is kept in state; the goods themselves are the main part's (MainRoutes.GOODS),
 * read when the batch info is asked for.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommonRoutes {
    private CommonRoutes() {
    }

    /** Certified anchors by credential number. */
    public static final String ANCHORS = "common.anchors";
    /** Checks asked for and not yet certified, by certificateNo: {anchorName, credentialNo}. */
    public static final String PENDING = "common.pendingCertify";
    /** Goods of each live room by mediaid: a list of {goodsid, goodsno, topno}. */
    public static final String MEDIA_GOODS = "common.mediaGoods";
    /** Viewers of each live room by liveid: {tid, uid}, in the order they came. */
    public static final String VIEWERS = "common.viewers";
    /** The main part's goods by goods_id (MainRoutes.GOODS). */
    private static final String MAIN_GOODS = "main.goods";

    private static final AtomicInteger IDS = new AtomicInteger(5000);

    public static void register(StandInBackend b) {
        registerAnchor(b);
        registerMediaGoods(b);
        registerViewers(b);
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(StandInBackend b, String key) {
        return (Map<String, T>) b.state.computeIfAbsent(key, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static void registerAnchor(StandInBackend b) {
        // The anchor with that name and ID card number: certified (200), or a new check to do (201).
        b.on("POST", "/api/anchor/info", call -> {
            JsonObject req = call.json();
            String name = req.has("anchorName") ? req.get("anchorName").getAsString() : "";
            String credentialNo = req.has("credentialNo") ? req.get("credentialNo").getAsString() : "";
            if (name.isEmpty() || credentialNo.isEmpty()) {
                return answer(400, "姓名和证件号不能为空", null);
            }
            Map<String, JsonObject> anchors = map(b, ANCHORS);
            JsonObject anchor = anchors.get(credentialNo);
            if (anchor != null) {
                if (!name.equals(anchor.get("anchorName").getAsString())) {
                    return answer(403, "姓名与证件号不符", null);
                }
                return answer(200, "ok", anchor);
            }
            String certificateNo = "cert" + IDS.incrementAndGet();
            JsonObject pending = new JsonObject();
            pending.addProperty("anchorName", name);
            pending.addProperty("credentialNo", credentialNo);
            pending.addProperty("certificateNo", certificateNo);
            map(b, PENDING).put(certificateNo, pending);
            return answer(201, "未实名认证", pending);
        });
        // Certifies the pending check certificateNo: its person becomes an anchor.
        b.on("POST", "/api/anchor/certify", call -> {
            JsonObject req = call.json();
            String certificateNo = req.has("certificateNo") ? req.get("certificateNo").getAsString() : "";
            JsonObject pending = CommonRoutes.<JsonObject>map(b, PENDING).remove(certificateNo);
            if (pending == null) {
                JsonObject none = new JsonObject();
                none.addProperty("code", 404);
                none.addProperty("msg", "认证请求不存在");
                return none;
            }
            JsonObject anchor = pending.deepCopy();
            anchor.addProperty("anchorId", "A" + IDS.incrementAndGet());
            map(b, ANCHORS).put(anchor.get("credentialNo").getAsString(), anchor);
            JsonObject ok = new JsonObject();
            ok.addProperty("code", 200);
            ok.addProperty("msg", "ok");
            ok.addProperty("data", certificateNo);
            return ok;
        });
    }

    private static List<JsonObject> goodsOf(StandInBackend b, String mediaid) {
        Map<String, List<JsonObject>> all = map(b, MEDIA_GOODS);
        return all.computeIfAbsent(mediaid == null ? "" : mediaid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static List<String> ids(JsonObject req, String key) {
        List<String> out = new ArrayList<>();
        if (req.has(key) && req.get(key).isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    /** Sets the goods of a room to these ids, in that order; the numbers and tops of those it had are kept. */
    static void relate(StandInBackend b, String mediaid, List<String> ids) {
        List<JsonObject> goods = goodsOf(b, mediaid);
        List<JsonObject> next = new ArrayList<>();
        int n = 0;
        for (String id : ids) {
            JsonObject old = null;
            for (JsonObject g : goods) if (g.get("goodsid").getAsString().equals(id)) old = g;
            JsonObject g = old != null ? old : new JsonObject();
            g.addProperty("goodsid", id);
            g.addProperty("goodsno", String.valueOf(++n));
            if (old == null) g.addProperty("topno", 1);
            next.add(g);
        }
        goods.clear();
        goods.addAll(next);
    }

    private static void registerMediaGoods(StandInBackend b) {
        // The goods of a room, in order, a page at a time.
        b.on("GET", "/api/term/media/rel/goodss", call -> {
            List<JsonObject> goods = new ArrayList<>(goodsOf(b, call.param("mediaid")));
            int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
            int size = call.param("pagesize") == null ? goods.size() : Integer.parseInt(call.param("pagesize"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) data.add(goods.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 0);
            o.add("data", data);
            return o;
        });
        // Sets the goods of a room (the ids in datas, in that order).
        b.on("PUT", "/api/term/media/rel/goodss", call -> {
            JsonObject req = call.json();
            relate(b, req.has("mediaid") ? req.get("mediaid").getAsString() : "", ids(req, "datas"));
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 0);
            o.addProperty("msg", "ok");
            return o;
        });
        // Takes the goods in datas off the room.
        b.on("DELETE", "/api/term/media/rel/goodss", call -> {
            JsonObject req = call.json();
            List<JsonObject> goods = goodsOf(b, req.has("mediaid") ? req.get("mediaid").getAsString() : "");
            List<String> ids = ids(req, "datas");
            goods.removeIf(g -> ids.contains(g.get("goodsid").getAsString()));
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 0);
            o.addProperty("msg", "ok");
            return o;
        });
        // Puts a goods on top of its room (iftop 1: topno 0) or takes it off (iftop 0: topno 1).
        b.on("POST", "/api/term/message/goodstotop", call -> {
            JsonObject req = call.json();
            String id = req.has("goodsid") ? req.get("goodsid").getAsString() : "";
            boolean top = req.has("iftop") && req.get("iftop").getAsInt() == 1;
            List<JsonObject> goods = goodsOf(b, req.has("mediaid") ? req.get("mediaid").getAsString() : "");
            synchronized (goods) {
                JsonObject hit = null;
                for (JsonObject g : goods) if (g.get("goodsid").getAsString().equals(id)) hit = g;
                if (hit != null) {
                    hit.addProperty("topno", top ? 0 : 1);
                    if (top) {
                        goods.remove(hit);
                        goods.add(0, hit);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 0);
            o.addProperty("msg", "ok");
            return o;
        });
        // The details of the goods named in goods_id ("1,2,3"), from the main part's goods.
        b.on("POST", "/api/mall/goods/batchinfo", call -> {
            String ids = call.param("goods_id");
            Map<String, JsonObject> all = map(b, MAIN_GOODS);
            JsonArray data = new JsonArray();
            if (ids != null) {
                for (String id : ids.split(",")) {
                    JsonObject g = all.get(id.trim());
                    if (g != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("goods_id", g.get("goods_id").getAsString());
                        item.add("goods_name", g.get("goods_name"));
                        item.add("goods_price", g.get("goods_price"));
                        item.add("imgurl_150", g.get("imgurl_150"));
                        data.add(item);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("errcode", "0");
            o.addProperty("msg", "ok");
            o.add("data", data);
            return o;
        });
    }

    private static void registerViewers(StandInBackend b) {
        // A terminal asking for a room's numbers is watching it: it is counted as a viewer.
        b.on("GET", "/v1/term/live_stat", call -> {
            String liveid = call.param("liveid");
            String tid = call.param("tid");
            Map<String, List<JsonObject>> all = map(b, VIEWERS);
            List<JsonObject> viewers = all.computeIfAbsent(liveid == null ? "" : liveid,
                    k -> Collections.synchronizedList(new ArrayList<>()));
            synchronized (viewers) {
                if (tid != null && viewers.stream().noneMatch(v -> tid.equals(v.get("tid").getAsString()))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("tid", tid);
                    v.addProperty("uid", call.param("uid"));
                    viewers.add(v);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("view_total", viewers.size());
            o.addProperty("tid_total", viewers.size());
            o.addProperty("tid_num", viewers.size());
            return o;
        });
        // The viewers of a room.
        b.on("GET", "/v1/live/termlist", call -> {
            List<JsonObject> viewers = CommonRoutes.<List<JsonObject>>map(b, VIEWERS)
                    .getOrDefault(call.param("mediaid") == null ? "" : call.param("mediaid"), new ArrayList<>());
            JsonArray list = new JsonArray();
            synchronized (viewers) {
                for (JsonObject v : viewers) {
                    JsonObject u = new JsonObject();
                    u.addProperty("tid", v.get("tid").getAsString());
                    list.add(u);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.add("userlist", list);
            return o;
        });
    }
}
