/*
 * Stand-in endpoints of the account, company and media-publishing servers (usermodule's UserAPI and
 * MediaplatformAPI, the user info address of SingleAPI, and the user's company and invitation
 * lists that CommonApi reads). Everything the app sends is kept in one UserStore under
 * state "user": devices, accounts, verification codes, tokens, companies, applications,
 * invitations and publications. A registered account can log in; a created company shows in the
 * lists. The only seed is one account (13800000000 / 123456) and three media platforms.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserRoutes {

    private UserRoutes() {
    }

    public static final class Account {
        public int uid;
        public String uname;
        public String accounttype;
        public String passwd;
        public String nickname;
        public String sex = "male";
        public String headimgurl;
        public String email;
        public String mobile;
        public String birthdate;
    }

    public static final class Corp {
        public int corpid;
        public int subid;
        public String corpname;
        public String corpimgurl;
        public int corpscale;
        public String website;
        public String corptype;
        public String joinpasswd;
        public int adminUid;
        public final List<Integer> members = new CopyOnWriteArrayList<>();
    }

    /** An application of a user to a company (invite false) or an invitation of a company (true). */
    public static final class Request {
        public int uid;
        public int corpid;
        public boolean invite;
        public int state;
        public String time;
        public boolean userCleared;
        public boolean corpCleared;
    }

    public static final class Code {
        public int codeid;
        public String account;
        public String code;
    }

    public static final class UserStore {
        public final AtomicInteger ids = new AtomicInteger(1000);
        public final Map<String, String> tids = new ConcurrentHashMap<>();
        public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
        public final Map<Integer, Code> codes = new ConcurrentHashMap<>();
        public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
        public final Map<String, Integer> refreshtokens = new ConcurrentHashMap<>();
        public final Map<Integer, Corp> corps = new ConcurrentHashMap<>();
        public final List<Request> requests = new CopyOnWriteArrayList<>();
        /** Published media, "mediaid/configid" to the publish state. */
        public final Map<String, String> publications = new ConcurrentHashMap<>();
        public final List<Map<String, Object>> platforms = new ArrayList<>();

        public Account byAccount(String account) {
            for (Account a : accounts.values()) {
                if (a.uname != null && a.uname.equals(account)) {
                    return a;
                }
            }
            return null;
        }

        public Account byToken(String token) {
            Integer uid = token == null ? null : tokens.get(token);
            return uid == null ? null : accounts.get(uid);
        }

        public Account add(String account, String accounttype, String passwd, String nickname) {
            Account a = new Account();
            a.uid = ids.incrementAndGet();
            a.uname = account;
            a.accounttype = accounttype;
            a.passwd = passwd;
            a.nickname = nickname;
            if ("email".equals(accounttype)) {
                a.email = account;
            } else {
                a.mobile = account;
            }
            accounts.put(a.uid, a);
            return a;
        }

        public Corp createCorp(Account admin, String name) {
            Corp c = new Corp();
            c.corpid = ids.incrementAndGet();
            c.subid = ids.incrementAndGet();
            c.corpname = name;
            c.adminUid = admin.uid;
            c.members.add(admin.uid);
            corps.put(c.corpid, c);
            return c;
        }
    }

    public static UserStore store(StandInBackend b) {
        return (UserStore) b.state.computeIfAbsent("user", k -> seed(new UserStore()));
    }

    private static UserStore seed(UserStore s) {
        s.add("13800000000", "mobile", "123456", "示例用户");
        String[][] platforms = {{"1", "微信公众号"}, {"2", "今日头条"}, {"3", "新浪微博"}};
        for (String[] p : platforms) {
            Map<String, Object> platform = new LinkedHashMap<>();
            platform.put("platformid", Integer.parseInt(p[0]));
            platform.put("name", p[1]);
            platform.put("desc", p[1]);
            List<Map<String, Object>> configs = new ArrayList<>();
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("configid", "cfg" + p[0]);
            config.put("configname", p[1] + "账号");
            config.put("time", "2021-01-01");
            configs.add(config);
            platform.put("configlist", configs);
            s.platforms.add(platform);
        }
        return s;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The text fields of a multipart/form-data body (files are kept as their file names). */
    static Map<String, String> multipart(StandInBackend.Call call) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = call.headers.getOrDefault("content-type", "");
        int i = type.indexOf("boundary=");
        if (i < 0) {
            return out;
        }
        String boundary = "--" + type.substring(i + 9).replace("\"", "");
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            int f = headers.indexOf("filename=\"");
            String value;
            if (f >= 0) {
                value = headers.substring(f + 10, headers.indexOf('"', f + 10));
            } else {
                value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            out.put(name, value);
        }
        return out;
    }

    static Map<String, Object> user(Account a) {
        return map("uid", a.uid, "uname", a.uname, "nickname", a.nickname, "headimgurl", a.headimgurl,
                "sex", a.sex, "email", a.email, "mobile", a.mobile);
    }

    static Map<String, Object> corpInfo(UserStore s, Corp c, Account viewer) {
        return map("corpid", c.corpid, "subid", c.subid, "corpname", c.corpname, "corpimgurl", c.corpimgurl,
                "corpscale", c.corpscale, "isopen", 1, "jointype", 0,
                "isadmin", viewer != null && viewer.uid == c.adminUid ? 1 : 0,
                "uniqueid", String.valueOf(c.corpid), "peopleSize", c.members.size());
    }

    /**
     * One CompanySearchBean: the company, the person and the request's state. jointype is the
     * company's join rule, here always 2: an application waits for the company's review.
     */
    static Map<String, Object> searchBean(UserStore s, Corp c, Account person, Request r) {
        Map<String, Object> m = map("corpid", String.valueOf(c.corpid), "corpname", c.corpname,
                "corpimgurl", c.corpimgurl, "corpscale", c.corpscale, "authstate", 0, "jointype", 2);
        if (person != null) {
            m.putAll(map("uid", String.valueOf(person.uid), "nickname", person.nickname, "uname", person.uname,
                    "mobile", person.mobile, "headimgurl", person.headimgurl));
        }
        if (r != null) {
            if (r.invite) {
                m.put("invitestate", r.state);
                m.put("invitetime", r.time);
            } else {
                m.put("applystate", r.state);
                m.put("applytime", r.time);
                m.put("isapply", 1);
            }
        }
        return m;
    }

    /** The state filter of the lists: none, 3 (answered: 1 or 2) or one state. */
    static boolean stateMatches(String filter, int state) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        int f = num(filter);
        return f == 3 ? state != 0 : f == state;
    }

    static Request find(UserStore s, int uid, int corpid, boolean invite) {
        for (Request r : s.requests) {
            if (r.uid == uid && r.corpid == corpid && r.invite == invite) {
                return r;
            }
        }
        return null;
    }

    static Request request(UserStore s, int uid, int corpid, boolean invite) {
        Request r = find(s, uid, corpid, invite);
        if (r == null) {
            r = new Request();
            r.uid = uid;
            r.corpid = corpid;
            r.invite = invite;
            s.requests.add(r);
        }
        r.state = 0;
        r.time = now();
        r.userCleared = false;
        r.corpCleared = false;
        return r;
    }

    static void decide(Request r, int state, UserStore s) {
        r.state = state;
        Corp c = s.corps.get(r.corpid);
        if (state == 1 && c != null && !c.members.contains(r.uid)) {
            c.members.add(r.uid);
        }
    }

    static String token(StandInBackend.Call call) {
        String t = call.param("token");
        return t != null ? t : call.param("accesstoken");
    }

    static Object code(StandInBackend b, StandInBackend.Call call) {
        UserStore s = store(b);
        String account = call.param("account");
        if (account == null || account.isEmpty()) {
            return fail(1, "账号不能为空");
        }
        Code c = new Code();
        c.codeid = s.ids.incrementAndGet();
        c.account = account;
        c.code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        s.codes.put(c.codeid, c);
        return ok(map("codeid", c.codeid));
    }

    static boolean codeMatches(UserStore s, String account, String codeid, String code) {
        Code c = s.codes.get(num(codeid));
        return c != null && c.account.equals(account) && code != null && num(code) == num(c.code);
    }

    static Object login(UserStore s, Account a) {
        String token = "tk" + a.uid + "-" + s.ids.incrementAndGet();
        String refresh = "rf" + a.uid + "-" + s.ids.incrementAndGet();
        s.tokens.put(token, a.uid);
        s.refreshtokens.put(refresh, a.uid);
        return ok(map("token", token, "refreshtoken", refresh));
    }

    /** A token and a refresh token for an existing account, as its login would give them. */
    @SuppressWarnings("unchecked")
    public static String[] issueTokens(StandInBackend b, String account) {
        UserStore s = store(b);
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) login(s, s.byAccount(account))).get("data");
        return new String[]{(String) data.get("token"), (String) data.get("refreshtoken")};
    }

    public static void register(StandInBackend b) {
        b.on("POST", "/api/v1/terminal/register", call -> {
            UserStore s = store(b);
            String tid = String.valueOf(s.ids.incrementAndGet());
            s.tids.put(tid, call.text());
            return ok(map("tid", tid));
        });
        b.on("POST", "/api/v1/user/account/verify", call -> {
            Account a = store(b).byAccount(call.param("account"));
            return a == null ? fail(1, "账号不存在") : ok(map("uid", a.uid));
        });
        b.on("POST", "/api/v1/tool/email/verificationcode", call -> code(b, call));
        b.on("POST", "/api/v1/tool/mobile/verificationcode", call -> code(b, call));
        b.on("POST", "/api/v1/user/register", call -> {
            UserStore s = store(b);
            String account = call.param("account");
            if (!codeMatches(s, account, call.param("codeid"), call.param("code"))) {
                return fail(2, "验证码错误");
            }
            if (s.byAccount(account) != null) {
                return fail(3, "账号已存在");
            }
            Account a = s.add(account, call.param("accounttype"), call.param("passwd"), call.param("nickname"));
            return ok(map("uid", a.uid));
        });
        b.on("POST", "/api/v1/corp/sub/register", call -> {
            UserStore s = store(b);
            Account a = s.accounts.get(num(call.param("uid")));
            if (a == null) {
                return fail(4, "用户不存在");
            }
            boolean personal = "personal".equals(call.param("corptype"));
            Corp c = s.createCorp(a, personal ? call.param("fullname") : call.param("companyname"));
            c.corptype = call.param("corptype");
            c.website = call.param("website");
            return ok(map("corpid", c.corpid, "subid", c.subid));
        });
        b.on("POST", "/api/v1/user/login", call -> {
            UserStore s = store(b);
            Account a = s.byAccount(call.param("account"));
            if (a == null || !a.passwd.equals(call.param("passwd"))) {
                return fail(5, "账号或密码错误");
            }
            return login(s, a);
        });
        b.on("POST", "/api/v1/user/token/refresh", call -> {
            UserStore s = store(b);
            Integer uid = s.refreshtokens.remove(String.valueOf(call.param("refreshtoken")));
            if (uid == null || !uid.equals(s.tokens.get(String.valueOf(call.param("token"))))) {
                return fail(6, "登录已过期，请重新登录");
            }
            s.tokens.remove(call.param("token"));
            return login(s, s.accounts.get(uid));
        });
        b.on("POST", "/api/v1/user/account/newpasswd", call -> {
            UserStore s = store(b);
            Account a = s.byAccount(call.param("account"));
            if (a == null || !codeMatches(s, call.param("account"), call.param("codeid"), call.param("code"))) {
                return fail(2, "验证码错误");
            }
            a.passwd = call.param("newpasswd");
            return ok(null);
        });
        b.on("GET", "/api/term/sess/info", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            if (a == null) {
                return fail(7, "token无效");
            }
            String host = "http://vcloud.example";
            Map<String, Object> config = map("vcloudapiurl", host, "vcloudmediaapiurl", host,
                    "cloudstorageurl", host, "cloudmediaurl", host, "imclienturl", host, "immanagerurl", host,
                    "privatepushbaseurl", host, "facerecognitionurl", host, "utermstaturl", host,
                    "cloudstoragesimpleurl", host, "imgroupurl", host, "imchannelurl", host, "videopicurl", host, "imappid", 1);
            return ok(map("info", map("user", user(a)), "config", config));
        });
        // The IM token that login asks for last (KaiBoAPI.getImTokenForTV, at the config's address).
        b.on("GET", "/api/term/imsdk/imtoken", call -> {
            Account a = store(b).byToken(token(call));
            return a == null ? fail(7, "token无效") : ok(map("imappid", "1", "imtoken", "im" + a.uid));
        });
        b.on("GET", "/api/v1/user/info", call -> {
            Account a = store(b).byToken(token(call));
            return a == null ? fail(7, "token无效") : ok(user(a));
        });
        StandInBackend.Handler profile = call -> {
            UserStore s = store(b);
            Map<String, String> f = multipart(call);
            String token = call.param("token") != null ? call.param("token") : f.get("accesstoken");
            Account a = s.byToken(token);
            if (a == null) {
                return fail(7, "token无效");
            }
            if (f.containsKey("nickname")) {
                a.nickname = f.get("nickname");
            }
            if (f.containsKey("sex")) {
                a.sex = f.get("sex");
            }
            if (f.containsKey("birthdate")) {
                a.birthdate = f.get("birthdate");
            }
            if (f.containsKey("headimg")) {
                a.headimgurl = "http://vcloud.example/head/" + a.uid + "/" + f.get("headimg");
            }
            return ok(null);
        };
        b.on("POST", "/api/v1/user/profile", profile);
        b.on("PATCH", "/api/term/user", profile);
        b.on("POST", "/api/v1/user/account/repasswd", call -> {
            Account a = store(b).byToken(call.query.get("token"));
            if (a == null) {
                return fail(7, "token无效");
            }
            if (!a.passwd.equals(call.json().has("oldpasswd") ? call.json().get("oldpasswd").getAsString() : null)) {
                return fail(8, "原密码错误");
            }
            a.passwd = call.json().get("newpasswd").getAsString();
            return ok(null);
        });
        b.on("POST", "/api/v1/corp/sub/create", call -> {
            UserStore s = store(b);
            Account a = s.byToken(call.query.get("token"));
            Map<String, String> f = multipart(call);
            if (a == null) {
                return fail(7, "token无效");
            }
            if (f.get("corpname") == null || f.get("corpname").isEmpty()) {
                return fail(9, "企业名称不能为空");
            }
            Corp c = s.createCorp(a, f.get("corpname"));
            c.corpscale = num(f.get("corpscale"));
            if (f.containsKey("corpimg")) {
                c.corpimgurl = "http://vcloud.example/corp/" + c.corpid + "/" + f.get("corpimg");
            }
            return ok(map("corpid", c.corpid, "subid", c.subid));
        });
        // The upgrade check (HostUpgradeManager): a package put under state "user.upgrade" (a
        // HostUpgradeDataBean's fields) is offered to older versions; with none the app is newest.
        b.on("GET", "/api/app/upgrade/check", call -> {
            Object pkg = b.state.get("user.upgrade");
            return map("errcode", 0, "msg", "ok", "data", pkg);
        });
        registerCompanies(b);
        registerMedia(b);
    }

    private static void registerCompanies(StandInBackend b) {
        // The user's companies (CommonApi) and their details.
        b.on("GET", "/api/v1/user/corp/list", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            if (a == null) {
                return fail(7, "token无效");
            }
            List<Object> list = new ArrayList<>();
            for (Corp c : s.corps.values()) {
                if (c.members.contains(a.uid)) {
                    list.add(corpInfo(s, c, a));
                }
            }
            return ok(list);
        });
        b.on("GET", "/api/v1/corp/sub/info", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            if (a == null) {
                return fail(7, "token无效");
            }
            Corp c = s.corps.get(num(call.param("corpid")));
            Map<String, Object> base = user(a);
            base.put("corpid", c == null ? 0 : c.corpid);
            base.put("subid", c == null ? 0 : c.subid);
            return ok(map("base", base, "corpinfo", map("companyname", c == null ? null : c.corpname)));
        });
        b.on("GET", "/api/v1/corp/info", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            Corp c = s.corps.get(num(call.param("corpid")));
            if (a == null || c == null) {
                return fail(10, "企业不存在");
            }
            Account admin = s.accounts.get(c.adminUid);
            return ok(map("base", corpInfo(s, c, a), "corpinfo", map("uid", admin.uid, "nickname", admin.nickname,
                    "headimgurl", admin.headimgurl), "config", map("previewurl", "http://vcloud.example/preview")));
        });
        b.on("GET", "/api/v1/user/search/corp/list", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            List<Object> list = new ArrayList<>();
            for (Corp c : s.corps.values()) {
                if (c.corpname != null && c.corpname.contains(keyword)) {
                    list.add(searchBean(s, c, null, a == null ? null : find(s, a.uid, c.corpid, false)));
                }
            }
            return ok(map("list", list));
        });
        b.on("POST", "/api/v1/user/apply/corp/submit", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            Corp c = s.corps.get(num(call.param("targetcorpid")));
            if (a == null || c == null) {
                return fail(10, "企业不存在");
            }
            if (c.joinpasswd != null && !c.joinpasswd.equals(call.param("joinpasswd"))) {
                return fail(11, "口令错误");
            }
            request(s, a.uid, c.corpid, false);
            return ok(map("what", 1));
        });
        b.on("GET", "/api/v1/user/apply/corp/list", call -> requests(b, call, false));
        b.on("GET", "/api/v1/user/invite/corp/list", call -> requests(b, call, true));
        b.on("POST", "/api/v1/user/apply/corp/list/clear", call -> clearUser(b, call, false));
        b.on("POST", "/api/v1/user/invite/corp/list/clear", call -> clearUser(b, call, true));
        b.on("POST", "/api/v1/user/invite/corp/manage", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            Request r = a == null ? null : find(s, a.uid, num(call.param("targetcorpid")), true);
            if (r == null) {
                return fail(12, "邀请不存在");
            }
            decide(r, num(call.param("invitestate")), s);
            return ok(map("what", r.state));
        });
        b.on("GET", "/api/v1/corp/apply/user/list", call -> {
            UserStore s = store(b);
            int corpid = num(call.param("corpid"));
            String state = call.param("applystate");
            List<Object> list = new ArrayList<>();
            Corp c = s.corps.get(corpid);
            for (Request r : s.requests) {
                if (c != null && !r.invite && r.corpid == corpid && !r.corpCleared
                        && stateMatches(state, r.state)) {
                    list.add(searchBean(s, c, s.accounts.get(r.uid), r));
                }
            }
            return ok(map("list", list));
        });
        b.on("POST", "/api/v1/corp/apply/user/manage", call -> {
            UserStore s = store(b);
            Request r = find(s, num(call.param("targetuid")), num(call.param("corpid")), false);
            if (r == null) {
                return fail(12, "申请不存在");
            }
            decide(r, num(call.param("applystate")), s);
            return ok(map("what", r.state));
        });
        b.on("POST", "/api/v1/corp/apply/user/list/clear", call -> {
            UserStore s = store(b);
            int corpid = num(call.param("corpid"));
            for (Request r : s.requests) {
                if (!r.invite && (corpid == 0 || r.corpid == corpid) && r.state != 0) {
                    r.corpCleared = true;
                }
            }
            return ok(map("what", 0));
        });
        b.on("GET", "/api/v1/corp/search/user/list", call -> {
            UserStore s = store(b);
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            int corpid = num(call.param("corpid"));
            List<Object> list = new ArrayList<>();
            for (Account p : s.accounts.values()) {
                boolean hit = (p.uname != null && p.uname.contains(keyword))
                        || (p.nickname != null && p.nickname.contains(keyword));
                if (hit && !keyword.isEmpty()) {
                    Request r = find(s, p.uid, corpid, true);
                    Map<String, Object> m = map("uid", String.valueOf(p.uid), "uname", p.uname, "nickname", p.nickname,
                            "mobile", p.mobile, "email", p.email, "headimgurl", p.headimgurl,
                            "isinvite", r != null && r.state == 0 ? 1 : 0);
                    list.add(m);
                }
            }
            return ok(map("list", list));
        });
        b.on("POST", "/api/v1/corp/invite/user/submit", call -> {
            UserStore s = store(b);
            Account invited = s.accounts.get(num(call.param("targetuid")));
            Corp c = s.corps.get(num(call.param("corpid")));
            if (invited == null || c == null) {
                return fail(13, "用户或企业不存在");
            }
            request(s, invited.uid, c.corpid, true);
            return ok(map("what", 1));
        });
        b.on("POST", "/api/v1/corp/sub/exit", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            Corp c = s.corps.get(num(call.param("targetcorpid")));
            if (a == null || c == null || !c.members.contains(a.uid)) {
                return fail(10, "企业不存在");
            }
            c.members.remove(Integer.valueOf(a.uid));
            return ok(null);
        });
        b.on("POST", "/api/v1/corp/disband", call -> {
            UserStore s = store(b);
            Account a = s.byToken(token(call));
            Corp c = s.corps.get(num(call.param("targetcorpid")));
            if (a == null || c == null || c.adminUid != a.uid) {
                return fail(14, "只有管理员可以解散企业");
            }
            s.corps.remove(c.corpid);
            s.requests.removeIf(r -> r.corpid == c.corpid);
            return ok(null);
        });
    }

    private static Object requests(StandInBackend b, StandInBackend.Call call, boolean invite) {
        UserStore s = store(b);
        Account a = s.byToken(token(call));
        if (a == null) {
            return fail(7, "token无效");
        }
        String state = call.param(invite ? "invitestate" : "applystate");
        List<Object> list = new ArrayList<>();
        for (Request r : s.requests) {
            Corp c = s.corps.get(r.corpid);
            if (c != null && r.invite == invite && r.uid == a.uid && !r.userCleared
                    && stateMatches(state, r.state)) {
                list.add(searchBean(s, c, a, r));
            }
        }
        return ok(map("list", list));
    }

    private static Object clearUser(StandInBackend b, StandInBackend.Call call, boolean invite) {
        UserStore s = store(b);
        Account a = s.byToken(token(call));
        if (a == null) {
            return fail(7, "token无效");
        }
        for (Request r : s.requests) {
            if (r.uid == a.uid && r.invite == invite && r.state != 0) {
                r.userCleared = true;
            }
        }
        return ok(map("what", 0));
    }

    private static void registerMedia(StandInBackend b) {
        b.on("GET", "/api/v1/corp/mediaplatform/list", call -> ok(map("list", store(b).platforms)));
        b.on("GET", "/api/v1/corp/mediaplatform/config", call -> ok(store(b).platforms));
        b.on("GET", "/api/v1/corp/mediaplatform/media/list", call -> {
            UserStore s = store(b);
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            List<Object> list = new ArrayList<>();
            String[][] media = {{"m1", "企业宣传片"}, {"m2", "产品发布会"}};
            for (String[] m : media) {
                if (m[1].contains(keyword)) {
                    boolean published = false;
                    for (String k : s.publications.keySet()) {
                        published |= k.startsWith(m[0] + "/");
                    }
                    list.add(map("mediaid", m[0], "name", m[1], "catid", "1", "catname", "视频",
                            "ispublish", published ? "1" : "0", "subid", call.param("subid"), "ctime", "2021-03-21 09:30:22",
                            "mtime", "2021-03-21 09:30:22"));
                }
            }
            return ok(map("page", num(call.param("page")), "list", list));
        });
        b.on("POST", "/api/v1/corp/mediaplatform/media/publish", call -> {
            JsonObject o = call.json();
            if (!o.has("mediaid") || !o.has("configid")) {
                return fail(15, "参数错误");
            }
            store(b).publications.put(o.get("mediaid").getAsString() + "/" + o.get("configid").getAsString(), "success");
            return ok(null);
        });
        b.on("GET", "/api/v1/corp/mediaplatform/media/publish/state", call -> {
            String prefix = call.param("mediaid") + "/";
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : store(b).publications.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    list.add(map("configid", e.getKey().substring(prefix.length()), "publishstate", e.getValue()));
                }
            }
            return ok(list);
        });
    }
}
