/*
 * The live part's endpoints of the stand-in backend: cover upload and live creation (media v2),
 * the live lists (corp media list), a live's start and stop (the series PATCH), the private push
 * parameters, the old live update, and the map service's reverse geocoding. What the app creates
 * is kept in state under "live.*", so a created live is listed, started and ended.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LiveRoutes {

    /** Cities that the reverse geocoding knows, nearest one wins: name, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"北京市", 39.90, 116.40}, {"上海市", 31.23, 121.47}, {"广州市", 23.13, 113.26},
            {"深圳市", 22.54, 114.06}, {"成都市", 30.57, 104.07}, {"杭州市", 30.27, 120.15}};

    private LiveRoutes() {
    }

    /** The lives, by media id, in the order they were made. */
    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> medias(StandInBackend b) {
        return (Map<String, JsonObject>) b.state.computeIfAbsent("live.medias", k -> new LinkedHashMap<String, JsonObject>());
    }

    private static AtomicLong ids(StandInBackend b) {
        return (AtomicLong) b.state.computeIfAbsent("live.ids", k -> new AtomicLong(5000));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> reply(int errcode, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    public static void register(StandInBackend b) {
        // Cover upload (multipart, part "upfile"): answers the new image's id.
        b.on("POST", "/api/v2.0/corp/image/create", call -> {
            Map<String, String> parts = multipart(call);
            if (!parts.containsKey("upfile")) {
                return reply(1, "缺少图片", null);
            }
            String id = String.valueOf(ids(b).incrementAndGet());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imgid", id);
            data.put("viewurl", "http://img.standin/" + id + ".png");
            return reply(0, "ok", data);
        });

        // Live creation (JSON of PushParamsV2): a live with its push and play addresses.
        b.on("POST", "/api/v2.0/corp/media/create", call -> {
            JsonObject req = call.json();
            String name = str(req, "name");
            String corp = str(req, "corpid");
            if (name == null || name.isEmpty() || corp == null || corp.isEmpty() || "0".equals(corp)) {
                // A live belongs to a company: no name or no company is refused.
                return reply(1, "参数错误", null);
            }
            String mediaid = String.valueOf(ids(b).incrementAndGet());
            JsonObject ext = req.has("extends") && req.get("extends").isJsonObject()
                    ? req.getAsJsonObject("extends") : new JsonObject();
            ext.addProperty("pushurl", "rtmp://push.standin/live/" + mediaid);
            ext.addProperty("playurl", "rtmp://play.standin/live/" + mediaid);
            ext.addProperty("starttime", now());
            if (!ext.has("livestate")) {
                ext.addProperty("livestate", "live");
            }
            JsonObject media = new JsonObject();
            media.addProperty("id", mediaid);
            media.addProperty("mediaid", mediaid);
            media.addProperty("seriesid", mediaid);
            media.addProperty("name", name);
            media.addProperty("corpid", str(req, "corpid"));
            media.addProperty("subid", str(req, "subid"));
            media.addProperty("uid", str(req, "uid"));
            media.addProperty("mediatype", str(req, "mediatype"));
            media.addProperty("catid", str(req, "catid"));
            media.addProperty("tplid", str(req, "tplid"));
            media.addProperty("content", str(req, "content"));
            media.addProperty("ctime", now());
            if (req.has("thumb")) {
                media.add("thumb", req.get("thumb"));
            }
            media.add("extends", ext);
            medias(b).put(mediaid, media);
            JsonObject data = media.deepCopy();
            data.add("extendsX", ext);
            return reply(0, "ok", data);
        });

        // The corp's lives, filtered by livestate when it is given, a page at a time.
        b.on("GET", "/api/v2.0/corp/media/list", call -> {
            String corpid = call.query.get("corpid");
            String livestate = call.query.get("livestate");
            int page = intOf(call.query.get("page"), 1);
            int size = intOf(call.query.get("pagesize"), 20);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : medias(b).values()) {
                String state = m.getAsJsonObject("extends").has("livestate")
                        ? m.getAsJsonObject("extends").get("livestate").getAsString() : "";
                if (corpid != null && !corpid.equals(str(m, "corpid"))) {
                    continue;
                }
                if (livestate != null && !livestate.isEmpty() && !livestate.equals(state)) {
                    continue;
                }
                all.add(m);
            }
            int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
            int to = Math.min(all.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", all.size());
            data.put("page", page);
            data.put("list", new ArrayList<>(all.subList(from, to)));
            return reply(0, "ok", data);
        });

        // One live's details (CommonApi.getPushMedia) and its play address (getPushVideo, which
        // sends mediaid twice: the company's id first, the live's last; the last one counts).
        b.on("GET", "/api/v2.0/corp/media/info", call -> {
            JsonObject m = medias(b).get(call.query.get("mediaid"));
            if (m == null) {
                Map<String, Object> none = reply(1, "直播不存在", null);
                none.remove("data");
                return none;
            }
            return reply(0, "ok", m);
        });
        b.on("GET", "/api/v2.0/corp/media/video", call -> {
            JsonObject m = medias(b).get(call.query.get("mediaid"));
            List<Map<String, Object>> data = new ArrayList<>();
            JsonObject ext = m == null ? null : m.getAsJsonObject("extends");
            if (ext != null && ext.has("playurl")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("playurl", ext.get("playurl").getAsString());
                v.put("livestate", ext.has("livestate") ? ext.get("livestate").getAsString() : "");
                data.add(v);
            }
            return reply(0, "ok", data);
        });

        // The old live list (the classroom list's fallback): every live of the corp as Liveid,
        // Livename, IMGURL and SRCURL (its play address).
        b.on("GET", "/livelist", call -> {
            String corpid = call.query.get("corpid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject m : medias(b).values()) {
                if (corpid != null && !corpid.equals(str(m, "corpid"))) {
                    continue;
                }
                JsonObject ext = m.getAsJsonObject("extends");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Liveid", str(m, "mediaid"));
                item.put("Livename", str(m, "name"));
                item.put("IMGURL", "");
                item.put("SRCURL", ext != null && ext.has("playurl") ? ext.get("playurl").getAsString() : "");
                out.add(item);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("data", out);
            return r;
        });

        // A live's start ("live") and end ("end"), by media id: start answers its push address.
        b.on("PATCH", "/api/term/media/series", call -> {
            JsonObject req = call.json();
            String mediaid = str(req, "mediaid");
            String state = null;
            try {
                state = req.getAsJsonObject("data").getAsJsonObject("ext").get("livestate").getAsString();
            } catch (RuntimeException missing) {
                // no state sent
            }
            if (mediaid == null || "0".equals(mediaid) || state == null) {
                return reply(1, "参数错误", null);
            }
            JsonObject media = medias(b).get(mediaid);
            if (media == null) {
                media = new JsonObject();
                media.addProperty("id", mediaid);
                media.addProperty("mediaid", mediaid);
                media.addProperty("seriesid", str(req, "seriesid"));
                media.addProperty("corpid", str(req, "corpid"));
                media.addProperty("subid", str(req, "subid"));
                media.addProperty("uid", str(req, "uid"));
                media.addProperty("mediatype", str(req, "mediatype"));
                media.addProperty("tplid", str(req, "tplid"));
                media.addProperty("ctime", now());
                media.add("extends", new JsonObject());
                medias(b).put(mediaid, media);
            }
            JsonObject ext = media.getAsJsonObject("extends");
            ext.addProperty("livestate", state);
            if (!ext.has("pushurl")) {
                ext.addProperty("pushurl", "rtmp://push.standin/live/" + mediaid);
            }
            long ts = System.currentTimeMillis() / 1000;
            if ("live".equals(state)) {
                ext.addProperty("starttime", now());
                ext.addProperty("startts", ts);
            } else {
                ext.addProperty("endtime", now());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pushurl", ext.get("pushurl").getAsString());
            data.put("liveuid", intOf(str(req, "uid"), 0));
            data.put("starttime", ext.has("starttime") ? ext.get("starttime").getAsString() : now());
            data.put("startts", ext.has("startts") ? ext.get("startts").getAsLong() : ts);
            return reply(0, "ok", data);
        });

        // The old live update (multipart "livestate"): ends or changes the live by its id.
        b.on("POST", "/api/v1/corp/sub/live/update", call -> {
            Map<String, String> parts = multipart(call);
            String liveid = call.query.get("liveid");
            JsonObject media = liveid == null ? null : medias(b).get(liveid);
            if (media == null) {
                return reply(1, "直播不存在", null);
            }
            if (parts.containsKey("livestate")) {
                media.getAsJsonObject("extends").addProperty("livestate", parts.get("livestate"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("liveid", liveid);
            data.put("livestate", parts.get("livestate"));
            return reply(0, "直播已结束", data);
        });

        // Private-protocol push parameters: a push id on the relay for this user.
        b.on("GET", "/pushlive", call -> {
            if (call.query.get("uid") == null || call.query.get("corpid") == null) {
                Map<String, Object> bad = new LinkedHashMap<>();
                bad.put("code", "400");
                return bad;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", "200");
            m.put("uid", intOf(call.query.get("uid"), 0));
            m.put("serverip", "127.0.0.1");
            m.put("serverport", 8284);
            m.put("nodeid", 1);
            m.put("pushid", (int) ids(b).incrementAndGet());
            m.put("sksconf", MeetingRoutes.sksconf());
            return m;
        });

        // Reverse geocoding: the city nearest to "lat,lng".
        b.on("GET", "/reverse_geocoding/v3/", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            String loc = call.query.get("location");
            double lat;
            double lng;
            try {
                String[] ll = loc.split(",");
                lat = Double.parseDouble(ll[0]);
                lng = Double.parseDouble(ll[1]);
            } catch (RuntimeException e) {
                out.put("status", 2);
                out.put("message", "location error");
                return out;
            }
            // Every point that parses maps to the nearest of these six fixed cities, even a point
            // far outside China: the country is always 中国 and the city name is the whole formatted
            // address. A real reverse geocoding service instead describes the given point itself.
            Object[] best = CITIES[0];
            double bestD = Double.MAX_VALUE;
            for (Object[] c : CITIES) {
                double d = Math.pow(lat - (double) c[1], 2) + Math.pow(lng - (double) c[2], 2);
                if (d < bestD) {
                    bestD = d;
                    best = c;
                }
            }
            Map<String, Object> component = new LinkedHashMap<>();
            component.put("country", "中国");
            component.put("city", best[0]);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("formatted_address", best[0]);
            result.put("addressComponent", component);
            out.put("status", 0);
            out.put("result", result);
            return out;
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** The parts of a multipart/form-data body: a text part's value, or a file part's file name. */
    static Map<String, String> multipart(StandInBackend.Call call) {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
