/*
 * Stand-in backend routes of the main part: the live shopping endpoints (KaiBoAPI) that the main
 * screens call: goods, orders and their express, and creating a live (categories, packages,
 * images, the live room, its prices and its broadcasts). What the app creates or changes is kept
 * in state: goods and orders start from a plain seed, because the app has no screen that creates
 * them.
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

public final class MainRoutes {
    private MainRoutes() {
    }

    /** Goods by goods_id. */
    public static final String GOODS = "main.goods";
    /** Orders by orderNo. */
    public static final String ORDERS = "main.orders";
    /** Each order's records (express, state changes) by orderNo. */
    public static final String RECORDS = "main.orderRecords";
    /** Live rooms (media) by mediaid, as the app sent them. */
    public static final String MEDIAS = "main.medias";
    /** Prices of each media by mediaid, each by priceid. */
    public static final String PRICES = "main.prices";
    /** Broadcasts (series) by seriesid, as the app sent them. */
    public static final String SERIES = "main.series";
    /** Uploaded images by imgid, and videos by videoid. */
    public static final String IMAGES = "main.images";
    public static final String VIDEOS = "main.videos";
    /** The goods of each room, by mediaid: goods ids in order, each with its top flag. */
    /** Goods popped up in a live (the show-goods messages), oldest first. */
    public static final String POPUPS = "main.popups";

    private static final AtomicInteger IDS = new AtomicInteger(1000);
    /** The content categories, catid 1 to 4. */
    private static final String[] CATEGORIES = {"电商带货", "教育培训", "企业会议", "文化娱乐"};

    public static void register(StandInBackend b) {
        seed(b);
        registerGoods(b);
        registerOrders(b);
        registerLive(b);
        registerRoomContent(b);
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(StandInBackend b, String key) {
        return (Map<String, T>) b.state.computeIfAbsent(key, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static void seed(StandInBackend b) {
        Map<String, JsonObject> goods = map(b, GOODS);
        String[][] g = {{"1", "直播间同款保温杯", "59.00", "89.00", "SN-0001"},
                {"2", "手工竹编果篮", "128.00", "168.00", "SN-0002"},
                {"3", "有机绿茶礼盒", "199.00", "259.00", "SN-0003"}};
        for (String[] s : g) {
            JsonObject o = new JsonObject();
            o.addProperty("corpid", "1");
            o.addProperty("goods_id", Integer.parseInt(s[0]));
            o.addProperty("goods_name", s[1]);
            o.addProperty("goods_price", s[2]);
            o.addProperty("market_price", s[3]);
            o.addProperty("goods_sn", s[4]);
            o.addProperty("goods_desc", "");
            o.addProperty("imgurl_150", "");
            o.addProperty("source", 0);
            o.addProperty("sourceurl", "");
            o.addProperty("state", 1);
            o.addProperty("supplier", "");
            o.addProperty("ctime", "2026-12-01 10:0" + s[0] + ":00");
            goods.put(s[0], o);
        }
        Map<String, JsonObject> orders = map(b, ORDERS);
        int[] states = {3, 4, 6, 9};
        for (int i = 0; i < states.length; i++) {
            JsonObject gd = goods.get(String.valueOf(i % 3 + 1));
            JsonObject o = new JsonObject();
            String no = "NO2026120100" + (i + 1);
            o.addProperty("orderNo", no);
            o.addProperty("thirdOrderNo", "PAY" + (i + 1));
            o.addProperty("orderState", states[i]);
            o.addProperty("payType", 1);
            o.addProperty("goodsCount", 1);
            o.addProperty("goodsId", gd.get("goods_id").getAsString());
            o.addProperty("goodsName", gd.get("goods_name").getAsString());
            o.addProperty("goodsImg", "");
            long price = Math.round(Double.parseDouble(gd.get("goods_price").getAsString()) * 100);
            o.addProperty("goodsPrice", price);
            o.addProperty("amount", price);
            o.addProperty("contentId", "1");
            o.addProperty("contentName", "直播间");
            o.addProperty("contentCorpId", "1");
            o.addProperty("distribRatio", "0.1");
            o.addProperty("platformRatio", "0.05");
            o.addProperty("supplyRatio", "0.85");
            o.addProperty("receiverName", "张三");
            o.addProperty("receiverMobile", "13800000000");
            o.addProperty("receiverArea", "北京市 朝阳区");
            o.addProperty("receiverAddress", "建国路 1 号");
            o.addProperty("payTime", "2026-12-01 12:0" + i + ":00");
            orders.put(no, o);
        }
    }

    static JsonObject corp(int errcode, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : StandInBackend.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject code(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : StandInBackend.GSON.toJsonTree(data));
        return o;
    }

    private static int intParam(StandInBackend.Call call, String name, int dflt) {
        String v = call.param(name);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static void registerGoods(StandInBackend b) {
        Map<String, JsonObject> goods = map(b, GOODS);
        b.on("GET", "/api/mall/goods/list", call -> {
            String keywords = call.param("keywords");
            List<JsonObject> found = new ArrayList<>();
            synchronized (goods) {
                for (JsonObject g : goods.values()) {
                    if (keywords == null || keywords.isEmpty() || g.get("goods_name").getAsString().contains(keywords)) {
                        found.add(g);
                    }
                }
            }
            int page = Math.max(1, intParam(call, "page", 1));
            int size = Math.max(1, intParam(call, "pagesize", found.size() == 0 ? 1 : found.size()));
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonObject data = new JsonObject();
            data.add("list", StandInBackend.GSON.toJsonTree(found.subList(from, to)));
            data.addProperty("total", found.size());
            data.addProperty("hasnextpage", to < found.size() ? 1 : 0);
            return corp(0, "ok", data);
        });
        b.on("GET", "/api/mall/goods/info", call -> {
            JsonObject g = goods.get(call.param("goods_id"));
            return g == null ? corp(404, "商品不存在", null) : corp(0, "ok", g);
        });
        b.on("POST", "/api/mall/goods/update", call -> {
            JsonObject req = call.json();
            JsonObject g = goods.get(str(req, "goods_id"));
            if (g == null) {
                return corp(404, "商品不存在", null);
            }
            String price = str(req, "goods_price");
            if (price != null && !price.matches("\\d+(\\.\\d{1,2})?")) {
                return corp(400, "价格格式不正确", null);
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!e.getValue().isJsonNull() && !e.getKey().equals("goods_id") && !e.getKey().equals("corpid")) {
                    g.add(e.getKey(), e.getValue());
                }
            }
            return corp(0, "ok", g);
        });
        b.on("POST", "/api/mall/goods/remove", call -> {
            JsonObject removed = goods.remove(str(call.json(), "goods_id"));
            return removed == null ? corp(404, "商品不存在", null) : corp(0, "ok", null);
        });
    }

    private static void record(StandInBackend b, String orderNo, String content) {
        Map<String, List<JsonObject>> records = map(b, RECORDS);
        JsonObject r = new JsonObject();
        r.addProperty("cdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        r.addProperty("info", content);
        records.computeIfAbsent(orderNo, k -> new ArrayList<>()).add(r);
    }

    private static void registerOrders(StandInBackend b) {
        Map<String, JsonObject> orders = map(b, ORDERS);
        b.on("GET", "/api/order/query", call -> {
            int queryType = intParam(call, "queryType", 0);
            String orderState = call.param("orderState");
            String orderNo = call.param("orderNo");
            List<JsonObject> found = new ArrayList<>();
            synchronized (orders) {
                for (JsonObject o : orders.values()) {
                    int state = o.get("orderState").getAsInt();
                    boolean inTab = queryType == 0 ? state >= 3 && state <= 5
                            : queryType == 1 ? state == 6 || state == 7
                            : queryType == 2 ? state == 8 || state == 9 : true;
                    boolean stateOk = orderState == null || orderState.isEmpty() || orderState.equals(String.valueOf(state));
                    boolean noOk = orderNo == null || orderNo.isEmpty() || o.get("orderNo").getAsString().contains(orderNo)
                            || o.get("goodsName").getAsString().contains(orderNo);
                    if (inTab && stateOk && noOk) {
                        found.add(o);
                    }
                }
            }
            int page = Math.max(1, intParam(call, "pageNum", 1));
            int size = Math.max(1, intParam(call, "pageSize", 20));
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonObject data = new JsonObject();
            data.addProperty("pageNum", page);
            data.add("orders", StandInBackend.GSON.toJsonTree(found.subList(from, to)));
            data.addProperty("total", found.size());
            data.addProperty("totalPageNum", Math.max(1, (found.size() + size - 1) / size));
            return code(200, "ok", data);
        });
        b.on("GET", "/api/order/find", call -> {
            JsonObject o = orders.get(call.param("orderNo"));
            return o == null ? code(404, "订单不存在", null) : code(200, "ok", o);
        });
        // type 1 confirms a refund or return that the buyer asked for (states 6, 7); type 3 stops
        // an order that waits to be shipped (state 3). Both end as refunded (8).
        b.on("POST", "/api/order/state/edit", call -> {
            JsonObject req = call.json();
            JsonObject o = orders.get(str(req, "orderNo"));
            if (o == null) {
                return code(404, "订单不存在", null);
            }
            int state = o.get("orderState").getAsInt();
            int type = req.has("type") ? req.get("type").getAsInt() : -1;
            if ((type == 1 && (state == 6 || state == 7)) || (type == 3 && state == 3)) {
                o.addProperty("orderState", 8);
                record(b, o.get("orderNo").getAsString(), type == 1 ? "确认退款" : "中止订单");
                return code(200, "ok", null);
            }
            return code(400, "订单状态不允许此操作", null);
        });
        b.on("GET", "/api/mall/express/corp/list", call -> {
            JsonArray list = new JsonArray();
            String[][] corps = {{"顺丰速运", "SF"}, {"中通快递", "ZTO"}, {"圆通速递", "YTO"}};
            for (String[] c : corps) {
                JsonObject e = new JsonObject();
                e.addProperty("express_name", c[0]);
                e.addProperty("express_tag", c[1]);
                list.add(e);
            }
            return corp(0, "ok", list);
        });
        // Shipping an order waiting to be shipped: it then waits to be received (4).
        b.on("POST", "/api/mall/express/create", call -> {
            JsonObject req = call.json();
            JsonObject o = orders.get(str(req, "order_no"));
            if (o == null) {
                return corp(404, "订单不存在", null);
            }
            String no = str(req, "express_code");
            if (no == null || no.trim().isEmpty() || str(req, "express_tag") == null) {
                return corp(400, "请填写快递公司和快递单号", null);
            }
            if (o.get("orderState").getAsInt() != 3) {
                return corp(400, "订单不是待发货状态", null);
            }
            o.addProperty("orderState", 4);
            o.addProperty("expressCode", no);
            o.addProperty("expressTag", str(req, "express_tag"));
            record(b, o.get("orderNo").getAsString(), "已发货：" + str(req, "express_name") + " " + no);
            JsonObject e = new JsonObject();
            e.addProperty("express_name", str(req, "express_name"));
            e.addProperty("express_tag", str(req, "express_tag"));
            return corp(0, "ok", e);
        });
        b.on("GET", "/api/mall/express/api/push", call -> corp(0, "ok", null));
        b.on("GET", "/api/mall/order/record/list", call -> {
            Map<String, List<JsonObject>> records = map(b, RECORDS);
            JsonObject one = new JsonObject();
            one.add("record_arr", StandInBackend.GSON.toJsonTree(
                    records.getOrDefault(call.param("order_no"), new ArrayList<>())));
            JsonArray list = new JsonArray();
            list.add(one);
            return corp(0, "ok", list);
        });
    }

    private static void registerLive(StandInBackend b) {
        Map<String, JsonObject> medias = map(b, MEDIAS);
        Map<String, JsonObject> series = map(b, SERIES);
        b.on("GET", "/api/term/mediatype/constant/categorys", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("catid", String.valueOf(i + 1));
                c.addProperty("name", CATEGORIES[i]);
                list.add(c);
            }
            return corp(0, "ok", list);
        });
        b.on("GET", "/api/term/packages", call -> {
            JsonArray list = new JsonArray();
            String[] names = {"推荐", "精选", "新品"};
            for (int i = 0; i < names.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("packageid", String.valueOf(i + 1));
                p.addProperty("name", names[i]);
                list.add(p);
            }
            return corp(0, "ok", list);
        });
        b.on("POST", "/api/term/images", call -> uploads(b, call, IMAGES, "imgid"));
        b.on("POST", "/api/term/videos", call -> uploads(b, call, VIDEOS, "videoid"));
        // An image's view address answers the picture that it was made from: the library file's bytes.
        b.on("GET", "/view/{imgid}", call -> {
            JsonObject img = MainRoutes.<JsonObject>map(b, IMAGES).get(call.vars.get("imgid"));
            MaterialRoutes.Entry file = img == null ? null
                    : MaterialRoutes.store(b, str(img, "corpid")).entries.get(str(img, "sourceid"));
            return file == null || file.deleted ? corp(404, "图片不存在", null) : file.bytes;
        });
        b.on("POST", "/api/term/media", call -> {
            JsonObject req = call.json();
            JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : null;
            if (data == null || str(data, "name") == null || str(data, "name").trim().isEmpty()) {
                return corp(400, "请填写直播间名称", null);
            }
            int id = IDS.incrementAndGet();
            req.addProperty("mediaid", String.valueOf(id));
            req.addProperty("cts", System.currentTimeMillis() / 1000);
            medias.put(String.valueOf(id), req);
            CommonRoutes.relate(b, String.valueOf(id), CommonRoutes.ids(data, "goodsids"));
            JsonObject r = new JsonObject();
            r.addProperty("mediaid", id);
            return corp(0, "ok", r);
        });
        // The company's live rooms (the home tab) and the branch's (my rooms), newest first, a page
        // at a time, each as the room detail the lists read.
        StandInBackend.Handler rooms = call -> {
            String keyword = call.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            synchronized (medias) {
                for (JsonObject m : medias.values()) {
                    JsonObject room = room(b, m);
                    if (keyword == null || keyword.isEmpty() || room.get("name").getAsString().contains(keyword)) {
                        found.add(0, room);
                    }
                }
            }
            int page = Math.max(1, intParam(call, "page", 1));
            int size = Math.max(1, intParam(call, "pagesize", 20));
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonObject data = new JsonObject();
            data.add("lists", StandInBackend.GSON.toJsonTree(found.subList(from, to)));
            data.addProperty("total", found.size());
            data.addProperty("hasnextpage", to < found.size() ? 1 : 0);
            return corp(0, "ok", data);
        };
        b.on("GET", "/api/term/media", call -> {
            JsonObject m = medias.get(call.param("mediaid"));
            return m == null ? corp(404, "直播间不存在", null) : corp(0, "ok", room(b, m));
        });
        b.on("GET", "/api/term/corp/medias", rooms);
        b.on("GET", "/api/term/sub/medias", rooms);
        b.on("PUT", "/api/term/media", call -> {
            JsonObject req = call.json();
            JsonObject old = medias.get(str(req, "mediaid"));
            if (old == null) {
                return corp(404, "直播间不存在", null);
            }
            req.add("cts", old.get("cts"));
            medias.put(str(req, "mediaid"), req);
            JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
            if (data.has("goodsids")) {
                CommonRoutes.relate(b, str(req, "mediaid"), CommonRoutes.ids(data, "goodsids"));
            }
            return corp(0, "ok", null);
        });
        b.on("GET", "/api/term/media/prices", call -> {
            Map<String, JsonObject> prices = map(b, PRICES + "." + call.param("mediaid"));
            JsonObject data = new JsonObject();
            synchronized (prices) {
                data.add("prices", StandInBackend.GSON.toJsonTree(new ArrayList<>(prices.values())));
            }
            return corp(0, "ok", data);
        });
        // Kept under the media id that the app sends: the create form's rules come before their room.
        b.on("POST", "/api/term/media/price", call -> {
            JsonObject req = call.json();
            int id = IDS.incrementAndGet();
            req.addProperty("priceid", String.valueOf(id));
            map(b, PRICES + "." + str(req, "mediaid")).put(String.valueOf(id), req);
            JsonObject r = new JsonObject();
            r.addProperty("priceid", id);
            return corp(0, "ok", r);
        });
        b.on("PUT", "/api/term/media/price", call -> {
            JsonObject req = call.json();
            Map<String, JsonObject> prices = map(b, PRICES + "." + str(req, "mediaid"));
            if (!prices.containsKey(str(req, "priceid"))) {
                return corp(404, "价格不存在", null);
            }
            prices.put(str(req, "priceid"), req);
            JsonObject r = new JsonObject();
            r.addProperty("priceid", Integer.parseInt(str(req, "priceid")));
            return corp(0, "ok", r);
        });
        b.on("DELETE", "/api/term/media/price", call -> {
            JsonObject req = call.json();
            Map<String, JsonObject> prices = map(b, PRICES + "." + str(req, "mediaid"));
            JsonObject removed = prices.remove(str(req, "priceid"));
            return removed == null ? corp(404, "价格不存在", null) : corp(0, "ok", null);
        });
        b.on("POST", "/api/term/media/series", call -> {
            JsonObject req = call.json();
            if (!medias.containsKey(str(req, "mediaid"))) {
                return corp(404, "直播间不存在", null);
            }
            int id = IDS.incrementAndGet();
            req.addProperty("seriesid", id);
            series.put(String.valueOf(id), req);
            JsonObject r = new JsonObject();
            r.addProperty("seriesid", id);
            return corp(0, "ok", r);
        });
        // A broadcast's details changed (updateLiveStart); its start and end (PATCH) are the live part's.
        b.on("PUT", "/api/term/media/series", call -> {
            JsonObject req = call.json();
            JsonObject old = series.get(str(req, "seriesid"));
            if (old == null) {
                return corp(404, "直播不存在", null);
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                old.add(e.getKey(), e.getValue());
            }
            JsonObject r = new JsonObject();
            r.addProperty("seriesid", old.get("seriesid").getAsInt());
            return corp(0, "ok", r);
        });
        b.on("DELETE", "/api/term/media/series", call -> {
            JsonObject removed = series.remove(str(call.json(), "seriesid"));
            return removed == null ? corp(404, "直播不存在", null) : corp(0, "ok", null);
        });
    }

    /** The ids that a request names as a JSON array, or as the text of one ("[7,9]", "7,9"). */
    private static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                out.add(id.getAsString());
            }
            return out;
        }
        for (String id : e.getAsString().replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim().replace("\"", ""));
            }
        }
        return out;
    }

    /** A broadcast as kept (the create request) as the series item that the lists read. */
    private static JsonObject seriesItem(StandInBackend b, JsonObject s) {
        JsonObject data = s.has("data") && s.get("data").isJsonObject() ? s.getAsJsonObject("data") : new JsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("seriesid", str(s, "seriesid"));
        item.addProperty("mediaid", str(s, "mediaid"));
        item.addProperty("mediatype", str(s, "mediatype"));
        item.addProperty("tplid", str(s, "tplid"));
        item.addProperty("name", str(data, "name"));
        item.addProperty("topno", s.has("topno") ? s.get("topno").getAsInt() : 0);
        item.addProperty("paytype", s.has("paytype") ? s.get("paytype").getAsInt() : 0);
        JsonArray covers = new JsonArray();
        for (String id : ids(data.get("coverids"))) {
            JsonObject cover = new JsonObject();
            cover.addProperty("imgid", id);
            cover.addProperty("viewurl", "http://media.api.example/view/" + id);
            covers.add(cover);
        }
        item.add("covers", covers);
        item.add("ext", data.has("ext") ? data.get("ext") : new JsonObject());
        return item;
    }

    private static void registerRoomContent(StandInBackend b) {
        Map<String, JsonObject> series = map(b, SERIES);
        Map<String, JsonObject> goods = map(b, GOODS);
        // A room's broadcasts, topped first, then newest first; keyword filters by name.
        b.on("GET", "/api/term/media/seriess", call -> {
            String mediaid = call.param("mediaid");
            String keyword = call.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            synchronized (series) {
                for (JsonObject s : series.values()) {
                    JsonObject item = seriesItem(b, s);
                    String name = item.get("name").isJsonNull() ? "" : item.get("name").getAsString();
                    if ((mediaid == null || mediaid.isEmpty() || mediaid.equals(str(s, "mediaid")))
                            && (keyword == null || keyword.isEmpty() || name.contains(keyword))) {
                        found.add(0, item);
                    }
                }
            }
            found.sort((x, y) -> y.get("topno").getAsInt() - x.get("topno").getAsInt());
            int page = Math.max(1, intParam(call, "page", 1));
            int size = Math.max(1, intParam(call, "pagesize", 20));
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonObject data = new JsonObject();
            data.add("lists", StandInBackend.GSON.toJsonTree(found.subList(from, to)));
            // The room's series list reads "lists", the live search's page bean "list".
            data.add("list", data.get("lists"));
            data.addProperty("hasnextpage", to < found.size() ? 1 : 0);
            data.addProperty("total", found.size());
            data.addProperty("page", page);
            data.addProperty("pagesize", size);
            return corp(0, "ok", data);
        });
        b.on("PATCH", "/api/term/media/seriess/paytype", call -> {
            JsonObject req = call.json();
            boolean any = false;
            synchronized (series) {
                for (JsonObject s : series.values()) {
                    if (String.valueOf(str(req, "mediaid")).equals(str(s, "mediaid"))
                            && ids(req.get("seriesids")).contains(str(s, "seriesid"))) {
                        s.add("paytype", req.get("paytype"));
                        any = true;
                    }
                }
            }
            return any ? corp(0, "ok", null) : corp(404, "直播间没有视频", null);
        });
        b.on("POST", "/api/term/message/seriestotop", call -> {
            JsonObject req = call.json();
            JsonObject s = series.get(str(req, "seriesid"));
            if (s == null) {
                return corp(404, "直播不存在", null);
            }
            s.addProperty("topno", req.has("iftop") ? req.get("iftop").getAsInt() : 0);
            return corp(0, "ok", null);
        });
        // A goods shown to the viewers of a live.
        b.on("POST", "/api/term/message/popupgoods", call -> {
            JsonObject req = call.json();
            if (!goods.containsKey(str(req, "goodsid"))) {
                return corp(404, "商品不存在", null);
            }
            Map<String, List<JsonObject>> byLive = map(b, POPUPS);
            List<JsonObject> popups = byLive.computeIfAbsent("all", k -> new ArrayList<>());
            popups.add(req);
            return corp(0, "ok", null);
        });
        b.on("POST", "/api/mall/goods/batchinfo", call -> {
            JsonArray list = new JsonArray();
            for (String id : ids(call.json().get("goods_id"))) {
                JsonObject g = goods.get(id);
                if (g != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_id", g.get("goods_id").getAsString());
                    item.addProperty("goods_name", g.get("goods_name").getAsString());
                    item.addProperty("goods_price", g.get("goods_price").getAsString());
                    item.addProperty("imgurl_150", g.get("imgurl_150").getAsString());
                    list.add(item);
                }
            }
            return corp(0, "ok", list);
        });
    }

    /** A created room (the create request as kept) as the room detail that the lists read. */
    private static JsonObject room(StandInBackend b, JsonObject m) {
        JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
        JsonObject room = new JsonObject();
        room.addProperty("mediaid", str(m, "mediaid"));
        room.addProperty("mediatype", str(m, "mediatype"));
        room.addProperty("tplid", str(m, "tplid"));
        room.addProperty("corpid", str(m, "corpid"));
        room.addProperty("subid", str(m, "subid"));
        room.addProperty("name", str(data, "name") == null ? "" : str(data, "name"));
        room.addProperty("abs", str(data, "abs"));
        room.addProperty("content", str(data, "content"));
        room.addProperty("catid", str(data, "catid"));
        int catid = str(data, "catid") == null ? 0 : Integer.parseInt(str(data, "catid"));
        room.addProperty("catname", catid >= 1 && catid <= CATEGORIES.length ? CATEGORIES[catid - 1] : null);
        room.add("cts", m.get("cts"));
        room.addProperty("hasseries", str(data, "hasseries"));
        JsonArray covers = new JsonArray();
        Map<String, JsonObject> images = map(b, IMAGES);
        JsonElement ids = data.get("coverids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (images.containsKey(id.getAsString())) {
                    JsonObject cover = new JsonObject();
                    cover.addProperty("imgid", id.getAsString());
                    cover.addProperty("viewurl", "http://media.api.example/view/" + id.getAsString());
                    covers.add(cover);
                }
            }
        }
        room.add("covers", covers);
        // The room's chat room (its IM channel) is named after the room.
        JsonObject imchannel = new JsonObject();
        imchannel.addProperty("liveroom", str(m, "mediaid"));
        JsonObject ext = new JsonObject();
        ext.add("imchannel", imchannel);
        room.add("ext", ext);
        return room;
    }

    /** Keeps each uploaded item of a RequestMediaBean and answers one id and view url each. */
    private static Object uploads(StandInBackend b, StandInBackend.Call call, String key, String idName) {
        JsonObject req = call.json();
        JsonArray datas = req.has("datas") && req.get("datas").isJsonArray() ? req.getAsJsonArray("datas") : new JsonArray();
        if (datas.size() == 0) {
            return corp(400, "没有要上传的文件", null);
        }
        Map<String, JsonObject> store = map(b, key);
        JsonArray out = new JsonArray();
        for (JsonElement e : datas) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("corpid", str(req, "corpid"));
            int id = IDS.incrementAndGet();
            store.put(String.valueOf(id), d);
            JsonObject r = new JsonObject();
            if (idName.equals("imgid")) {
                r.addProperty("imgid", String.valueOf(id));
            } else {
                r.addProperty("videoid", id);
                r.addProperty("name", str(d, "name"));
                r.addProperty("isself", 1);
            }
            r.addProperty("viewurl", "http://media.api.example/view/" + id);
            out.add(r);
        }
        return corp(0, "ok", out);
    }
}
