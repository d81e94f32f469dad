/*
 * The meeting part's endpoints of the stand-in backend: the meeting service (/meet and /meetv2
 * with act=create, adduser, getuser and deluser), the members' SDP and stream info, and the
 * private call parameters (/p2plive). Meetings and their members are kept in state under
 * "meeting.*": a member added is listed by getuser and gone after deluser.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeetingRoutes {

    private MeetingRoutes() {
    }

    /** Meetings by id; each maps member uid to that member's stream ids. */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Map<String, Object>>> meetings(StandInBackend b) {
        return (Map<String, Map<String, Map<String, Object>>>) b.state.computeIfAbsent("meeting.meetings",
                k -> new LinkedHashMap<String, Map<String, Map<String, Object>>>());
    }

    /** SDP and stream info texts by "meetid/uid". */
    @SuppressWarnings("unchecked")
    private static Map<String, String> texts(StandInBackend b, String kind) {
        return (Map<String, String>) b.state.computeIfAbsent("meeting." + kind, k -> new LinkedHashMap<String, String>());
    }

    private static AtomicInteger ids(StandInBackend b) {
        return (AtomicInteger) b.state.computeIfAbsent("meeting.ids", k -> new AtomicInteger(100));
    }

    /** The relay's transport settings, each a number in text as the beans read them. */
    static Map<String, Object> sksconf() {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("protocol", "kcp");
        for (String side : new String[]{"push", "play"}) {
            s.put(side + "_fec", "3");
            s.put(side + "_fecfs", "10");
            s.put(side + "_nodelay", "1");
            s.put(side + "_flush", "10");
            s.put(side + "_resend", "2");
            s.put(side + "_nocwnd", "1");
            s.put(side + "sendwin", "256");
            s.put(side + "recvwin", "256");
        }
        return s;
    }

    private static Map<String, Object> code(String code, String meetid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        if (meetid != null) {
            m.put("meetid", meetid);
        }
        return m;
    }

    public static void register(StandInBackend b) {
        for (String path : new String[]{"/meet", "/meetv2"}) {
            boolean v2 = path.endsWith("v2");
            b.on("GET", path, call -> meet(b, call, v2));
        }
        for (String path : new String[]{"/sdpinfo", "/sdpinfov2"}) {
            b.on("POST", path, call -> {
                String meetid = call.query.get("meetid");
                if (!meetings(b).containsKey(meetid)) {
                    return code("404", meetid);
                }
                texts(b, "sdp").put(meetid + "/" + call.query.get("uid"), call.text());
                return code("200", meetid);
            });
            b.on("GET", path, call -> {
                String sdp = texts(b, "sdp").get(call.query.get("meetid") + "/" + call.query.get("uid"));
                return new StandInBackend.Reply(sdp == null ? 404 : 200, "text/plain",
                        (sdp == null ? "" : sdp).getBytes(StandardCharsets.UTF_8));
            });
        }
        b.on("POST", "/streaminfo", call -> {
            String meetid = call.query.get("meetid");
            if (!meetings(b).containsKey(meetid)) {
                return code("404", meetid);
            }
            texts(b, "stream").put(meetid + "/" + call.query.get("uid"), call.text());
            return code("200", meetid);
        });
        b.on("GET", "/streaminfo", call -> {
            String info = texts(b, "stream").get(call.query.get("meetid") + "/" + call.query.get("uid"));
            return info == null ? "{}" : info;
        });
        b.on("GET", "/p2plive", call -> {
            if (call.query.get("uid") == null) {
                return code("400", null);
            }
            Map<String, Object> m = code("200", null);
            m.put("pushid", String.valueOf(ids(b).incrementAndGet()));
            m.put("pullid", String.valueOf(ids(b).incrementAndGet()));
            m.put("serverip", "127.0.0.1");
            m.put("serverport", 8284);
            m.put("nodeid", 1);
            m.put("sksconf", sksconf());
            return m;
        });
    }

    private static Object meet(StandInBackend b, StandInBackend.Call call, boolean v2) {
        String act = call.query.getOrDefault("act", "");
        String uid = call.query.get("uid");
        String meetid = call.query.get("meetid");
        Map<String, Map<String, Map<String, Object>>> all = meetings(b);
        if (uid == null) {
            return code("400", meetid);
        }
        switch (act) {
            case "create": {
                String id = String.valueOf(ids(b).incrementAndGet());
                all.put(id, new LinkedHashMap<>());
                Map<String, Object> m = code("200", id);
                if (!v2) {
                    m.put("ip", "127.0.0.1");
                }
                return m;
            }
            case "adduser": {
                Map<String, Map<String, Object>> members = all.get(meetid);
                if (members == null) {
                    return code("404", meetid);
                }
                boolean again = members.containsKey(uid);
                Map<String, Object> member = again ? members.get(uid) : new LinkedHashMap<>();
                if (!again) {
                    member.put("uid", uid);
                    member.put("role", call.query.getOrDefault("role", "0"));
                    member.put("pushid", ids(b).incrementAndGet());
                    member.put("pullid", ids(b).incrementAndGet());
                    member.put("nodeid", 1);
                    member.put("a_ssrc", ids(b).incrementAndGet());
                    member.put("v_ssrc", ids(b).incrementAndGet());
                    members.put(uid, member);
                }
                Map<String, Object> m = code(again ? "201" : "200", meetid);
                m.put("uid", Integer.parseInt(uid));
                m.put("serverip", "127.0.0.1");
                m.put("a_ssrc", member.get("a_ssrc"));
                m.put("v_ssrc", member.get("v_ssrc"));
                if (v2) {
                    m.put("serverport", 8284);
                    m.put("nodeid", member.get("nodeid"));
                    m.put("pushid", member.get("pushid"));
                    m.put("pullid", member.get("pullid"));
                    m.put("sksconf", sksconf());
                } else {
                    m.put("a_port", 9000);
                    m.put("v_port", 9002);
                }
                return m;
            }
            case "getuser": {
                Map<String, Map<String, Object>> members = all.get(meetid);
                if (members == null) {
                    return code("404", meetid);
                }
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> member : members.values()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", member.get("uid"));
                    row.put("a_ssrc", String.valueOf(member.get("a_ssrc")));
                    row.put("v_ssrc", String.valueOf(member.get("v_ssrc")));
                    if (v2) {
                        row.put("role", member.get("role"));
                        row.put("pullid", String.valueOf(member.get("pullid")));
                        row.put("nodeid", String.valueOf(member.get("nodeid")));
                        row.put("pushid", String.valueOf(member.get("pushid")));
                    }
                    data.add(row);
                }
                Map<String, Object> m = code("200", meetid);
                m.put("data", data);
                return m;
            }
            case "deluser": {
                Map<String, Map<String, Object>> members = all.get(meetid);
                if (members == null || members.remove(uid) == null) {
                    return code("404", meetid);
                }
                return code("200", meetid);
            }
            default:
                return code("400", meetid);
        }
    }
}
