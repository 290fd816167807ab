/*
 * Stub server (test code, not part of the app): what each EventHandle command does on the records
 * of the Store. Commands that share a shape (list / page / detail / add / update / remove on one
 * kind of record) are rows of the table in Rules; commands with their own logic (Login,
 * GetUserConfigInfo, ChangeAccount, verification codes, passwords, heartbeat, upload, pay) are
 * written out here. Answers use the field names of the app's models (Gson fills them by name).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stubs.server.Store.has;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

public class Commands {

    /** A failed command: its ResultCode (never 1) and ResultMessage. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(0, message);
    }

    /** The command's parameters (JsonParts), read case-insensitively as the app's keys vary in case. */
    static final class Params {
        final JsonObject raw;
        private final Map<String, JsonElement> lower = new HashMap<>();

        Params(JsonObject raw) {
            this.raw = raw;
            for (Map.Entry<String, JsonElement> e : raw.entrySet()) lower.putIfAbsent(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }

        /** The first non-empty value among the names, or "". */
        String s(String... names) {
            for (String n : names) {
                JsonElement e = lower.get(n.toLowerCase(Locale.ROOT));
                if (e == null || e.isJsonNull()) continue;
                String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.isEmpty()) return v;
            }
            return "";
        }

        int i(String name, int def) {
            try {
                String v = s(name);
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            return lower.containsKey(name.toLowerCase(Locale.ROOT));
        }

        /** A value the command can't do without; its absence is answered as a missing field. */
        String req(String... names) {
            String v = s(names);
            if (v.isEmpty()) throw fail("缺少参数: " + names[0]);
            return v;
        }

        /** The signed-in identity AppApiCenter adds to every command but Login. */
        Params login() {
            JsonElement m = raw.get("loginModel");
            return new Params(m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject());
        }

        /** Page number and size, under whichever names the command uses. */
        int page() {
            return Math.max(1, i(first("pageindex", "p", "pageIndex"), 1));
        }

        int size() {
            return Math.max(1, i(first("pagesize", "ps", "pageSize"), 20));
        }

        private String first(String... names) {
            for (String n : names) if (has(n)) return n;
            return names[0];
        }
    }

    interface Handler {
        JsonElement run(Params p);
    }

    final Store db;
    final StubServer server;
    final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Random random = new Random();
    /** Codes "sent" by SendVerificationCode, per phone number (the stand-in for the SMS gateway). */
    final Map<String, String> smsCodes = new HashMap<>();

    public Commands(Store db, StubServer server) {
        this.db = db;
        this.server = server;
        accountCommands();
        frameCommands();
        new Rules(this).register();
    }

    void on(String cmd, Handler h) {
        handlers.put(cmd.toLowerCase(Locale.ROOT), h);
    }

    /** Runs one EventHandle command and wraps its outcome in the answer envelope. */
    JsonObject run(String cmd, Params p, StubServer s) {
        Handler h = handlers.get(cmd.toLowerCase(Locale.ROOT));
        if (h == null) return StubServer.answer(0, "未知命令: " + cmd, null);
        try {
            JsonElement value;
            synchronized (db) {
                value = h.run(p);
            }
            return StubServer.answer(1, "成功", value);
        } catch (Fail f) {
            return StubServer.answer(f.code, f.getMessage(), null);
        }
    }

    // ---- users and accounts -----------------------------------------------------------------

    static final String PRIVATE = "Password,SsoToken,OnlineUuid,PushToken,HiddenGroups,UserAudit,Classes,Depts,AuditFlags";

    /** One identity as the app's Account reads it (the password and sign-on token stay here). */
    JsonObject account(JsonObject u) {
        JsonObject a = u.deepCopy();
        for (String f : PRIVATE.split(",")) a.remove(f);
        JsonObject school = db.find("schools", "SchoolCode", str(u, "SchoolCode"));
        if (school != null) {
            a.addProperty("SchoolName", str(school, "SchoolName"));
            a.addProperty("SchoolType", str(school, "SchoolType"));
        }
        JsonObject cls = db.find("classes", "ClassCode", str(u, "ClassCode"));
        if (cls != null) {
            a.addProperty("ClassName", str(cls, "ClassName"));
            a.addProperty("GradeCode", str(cls, "GradeCode"));
            a.addProperty("GradeName", str(cls, "GradeName"));
            a.addProperty("OldClassCode", str(cls, "OldClassCode"));
        }
        return a;
    }

    JsonArray accounts(List<JsonObject> users) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users) out.add(account(u));
        return out;
    }

    JsonObject user(String userId) {
        return db.find("users", "UserId", userId);
    }

    JsonObject needUser(String userId) {
        JsonObject u = user(userId);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** The identities one person logs in with: by user name or by phone number. */
    List<JsonObject> byLogin(String name) {
        return db.where("users", u -> !name.isEmpty() && (name.equals(str(u, "Yhm")) || name.equals(str(u, "Mobile"))));
    }

    List<JsonObject> checkPassword(String username, String password) {
        List<JsonObject> found = byLogin(username);
        if (found.isEmpty()) throw fail("用户名不存在");
        List<JsonObject> ok = new ArrayList<>();
        for (JsonObject u : found) if (password.equals(str(u, "Password"))) ok.add(u);
        if (ok.isEmpty()) throw fail("密码错误");
        return ok;
    }

    /** Links the identity other to me, so me can switch to it. */
    JsonObject relate(String me, int myType, String other, String otherSchool, int otherType, String otherStudent) {
        needUser(me);
        needUser(other);
        if (me.equals(other)) throw fail("不能关联自己");
        if (!db.where("relations", r -> me.equals(str(r, "UserId")) && other.equals(str(r, "RelationUserId"))).isEmpty()) {
            throw new Fail(-2, "该账号已经关联");
        }
        JsonObject r = new JsonObject();
        r.addProperty("Id", db.newId());
        r.addProperty("UserId", me);
        r.addProperty("UserAccountType", myType);
        r.addProperty("RelationUserId", other);
        r.addProperty("RelationSchool", otherSchool);
        r.addProperty("RelationUserAccountType", otherType);
        r.addProperty("RelationStudentUserId", otherStudent);
        r.addProperty("CreateDate", Store.now());
        db.add("relations", r);
        return r;
    }

    /** Avatar uploads (UploadFile with Cmd=avatar) become the user's avatar. */
    void setAvatar(String userId, String url) {
        synchronized (db) {
            JsonObject u = user(userId);
            if (u != null) u.addProperty("Avatar", url);
        }
    }

    /** Files uploaded for a record (UploadFile with growId, as the upload queue sends them) join its photos. */
    void addPhotos(String growIds, List<String> urls) {
        synchronized (db) {
            for (String id : Rules.split(growIds)) {
                JsonObject g = db.find("growings", "Id", id);
                if (g == null) continue;
                List<String> photos = Rules.split(str(g, "PhotoUrl"));
                photos.addAll(urls);
                g.addProperty("PhotoUrl", String.join("|", photos));
            }
        }
    }

    private void accountCommands() {
        on("Login", p -> {
            String username = p.req("username");
            String password = p.req("password");
            return accounts(checkPassword(username, password));
        });

        on("GetUserConfigInfo", p -> {
            JsonObject u = needUser(p.req("userId"));
            JsonObject school = db.find("schools", "SchoolCode", str(u, "SchoolCode"));
            JsonObject cfg = new JsonObject();
            JsonObject url = new JsonObject();
            String base = server.base();
            url.addProperty("WMH", school != null && num(school, "OpenPortal") == 1 ? base + "/portal/" + str(u, "SchoolCode") : "");
            url.addProperty("ChildrenClassIndex", base + "/pages/ChildrenClassIndex?userId=" + str(u, "UserId"));
            url.addProperty("UserProfile", base + "/pages/UserProfile?userId=" + str(u, "UserId"));
            url.addProperty("AddUserProfile", base + "/pages/AddUserProfile?userId=" + str(u, "UserId"));
            url.addProperty("GrowthManage", school == null ? "" : str(school, "GrowthManage"));
            url.addProperty("HomeSpaceAD", school == null ? "" : str(school, "HomeSpaceAD"));
            cfg.add("Url", url);
            cfg.addProperty("AreaVersion", 1);
            cfg.addProperty("SchoolAppStartImageUrl", school == null ? "" : str(school, "AppStartImageUrl"));
            cfg.add("UserInfo", account(u));
            return cfg;
        });

        on("SetUserToken", p -> {
            JsonObject u = needUser(p.req("user"));
            u.addProperty("PushToken", p.req("token"));
            return new JsonPrimitive("");
        });

        // heartbeat: isOnline 1 marks this device (uuid) as where the user is signed in, 0 signs it out
        on("UpdateHeartbeatStatus", p -> {
            JsonObject u = needUser(p.req("userId"));
            String old = p.s("oldUserId");
            if (!old.isEmpty() && !old.equals(str(u, "UserId")) && user(old) != null && p.s("uuid").equals(str(user(old), "OnlineUuid"))) {
                user(old).addProperty("OnlineUuid", "");
            }
            if (p.i("isOnline", 0) == 1) u.addProperty("OnlineUuid", p.s("uuid"));
            else if (p.s("uuid").equals(str(u, "OnlineUuid"))) u.addProperty("OnlineUuid", "");
            return new JsonPrimitive("");
        });
        on("GetHeartbeatStatus", p -> {
            JsonObject u = user(p.s("userId"));
            if (u == null) throw new Fail(-3, "用户不存在");
            String where = str(u, "OnlineUuid");
            if (!where.isEmpty() && !where.equals(p.s("uuid"))) throw new Fail(-2, "您的账号已在别的设备上登录");
            return new JsonPrimitive("");
        });

        on("SendVerificationCode", p -> {
            String tel = p.req("tel");
            if (db.where("users", u -> tel.equals(str(u, "Mobile"))).isEmpty()) throw fail("手机号不存在");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(tel, code);
            System.out.println("[stub sms] " + tel + " code " + code);
            return new JsonPrimitive(tel);
        });
        on("GetVerificationUserList", p -> {
            String tel = p.req("tel");
            checkCode(tel, p.req("code"));
            return accounts(db.where("users", u -> tel.equals(str(u, "Mobile"))));
        });
        on("UpdateUserPassword", p -> {
            String tel = p.req("tel");
            checkCode(tel, p.req("code"));
            JsonObject u = needUser(p.req("userId"));
            if (!tel.equals(str(u, "Mobile"))) throw fail("手机号与账号不符");
            setPassword(u, p.req("pwd"));
            smsCodes.remove(tel);
            return new JsonPrimitive("");
        });
        on("ResetUserPass", p -> {
            String name = p.req("username");
            JsonObject u = user(name);
            if (u == null && !byLogin(name).isEmpty()) u = byLogin(name).get(0);
            if (u == null) throw fail("用户不存在");
            if (!p.s("oldpass").equals(str(u, "Password"))) throw fail("原密码错误");
            setPassword(u, p.req("newpass"));
            return new JsonPrimitive("");
        });

        // linked accounts ("relations"): an identity links another one it can switch to
        on("CheckRelationUser", p -> {
            List<JsonObject> found = checkPassword(p.req("username"), p.req("password"));
            String me = p.s("loginuserid");
            found.removeIf(u -> str(u, "UserId").equals(me));
            if (found.isEmpty()) throw fail("不能关联自己");
            // a single identity is linked at once (the app reports it linked); of several, the one
            // chosen is linked by AddRelationUser
            if (found.size() == 1) {
                JsonObject o = found.get(0);
                relate(me, p.i("loginUserAccountType", 0), str(o, "UserId"), str(o, "SchoolCode"),
                        num(o, "UserAccountType"), str(o, "FamilyStudentUserId"));
            }
            return accounts(found);
        });
        on("AddRelationUser", p -> {
            JsonObject r = relate(p.req("userId"), p.i("userAccountType", 0), p.req("relationUserId"), p.s("relationSchool"),
                    p.i("relationUserAccountType", 0), p.s("relationStudentUserId"));
            return new JsonPrimitive(str(r, "Id"));
        });
        on("RemoveRelationUser", p -> {
            String a = p.req("userId");
            String b = p.req("relationUserId");
            List<JsonObject> rs = db.where("relations", r -> (a.equals(str(r, "UserId")) && b.equals(str(r, "RelationUserId")))
                    || (b.equals(str(r, "UserId")) && a.equals(str(r, "RelationUserId"))));
            if (rs.isEmpty()) throw fail("关联不存在");
            for (JsonObject r : rs) db.remove("relations", r);
            return new JsonPrimitive("");
        });
        on("ChangeAccount", p -> {
            JsonObject me = needUser(p.req("loginUserId"));
            String id = str(me, "UserId");
            JsonArray list = new JsonArray();
            list.add(account(me));
            for (JsonObject r : db.where("relations", r -> id.equals(str(r, "UserId")))) {
                JsonObject o = user(str(r, "RelationUserId"));
                if (o != null) list.add(account(o));
            }
            JsonObject info = new JsonObject();
            info.addProperty("RelationCount", db.where("relations", r -> id.equals(str(r, "RelationUserId"))).size());
            info.add("List", list);
            return info;
        });
        on("GetRelationUser4MeList", p -> {
            String id = p.req("userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : db.where("relations", r -> id.equals(str(r, "RelationUserId")))) {
                JsonObject o = user(str(r, "UserId"));
                if (o == null) continue;
                JsonObject row = Store.project(account(o), "UserId,TrueName,Avatar,SchoolName,ClassName,UserAccountType,Mobile,Relatioship=Relationship");
                row.addProperty("RelationUserId", id);
                row.addProperty("CreateDate", str(r, "CreateDate"));
                rows.add(row);
            }
            return Store.page(rows, p.page(), p.size());
        });

        // VIP membership: the pay page, orders, and the pay result. No payment provider answers
        // here, so an order stays unpaid unless a test marks it paid (markPaid).
        on("GetGotoPayUrl", p -> {
            JsonObject u = needUser(p.req("userId"));
            return new JsonPrimitive(server.base() + "/pages/vip?userId=" + str(u, "UserId") + "&school=" + str(u, "SchoolCode"));
        });
        on("CreateSSTPayOrder", p -> {
            JsonObject u = needUser(p.req("userId"));
            String form = p.req("form");
            if (!form.equals("weixin") && !form.equals("zhifubao")) throw fail("不支持的支付方式");
            JsonObject order = new JsonObject();
            String no = "O" + db.newId();
            order.addProperty("OrderNo", no);
            order.addProperty("UserId", str(u, "UserId"));
            order.addProperty("Form", form);
            order.addProperty("Parts", p.s("parts"));
            order.addProperty("Paid", 0);
            order.addProperty("CreateDate", Store.now());
            db.add("orders", order);
            JsonObject info = new JsonObject();
            if (form.equals("weixin")) {
                info.addProperty("appid", p.s("weixxinappid"));
                info.addProperty("partnerid", "stub");
                info.addProperty("prepayid", no);
                info.addProperty("noncestr", Integer.toHexString(random.nextInt()));
                info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                info.addProperty("package", "Sign=WXPay");
                info.addProperty("sign", Integer.toHexString(no.hashCode()));
            } else {
                info.addProperty("SignString", "out_trade_no=" + no + "&total_amount=0");
            }
            return new JsonPrimitive(info.toString());
        });
        on("PayOrderCallBack", p -> {
            JsonObject u = needUser(p.req("userId"));
            List<JsonObject> orders = db.where("orders", o -> str(u, "UserId").equals(str(o, "UserId")));
            // the store keeps records newest first: orders.get(0) is the user's latest order
            if (orders.isEmpty()) throw fail("订单不存在");
            if (num(orders.get(0), "Paid") != 1) throw fail("订单未支付");
            JsonObject pkg = db.find("vippackages", "Id", str(orders.get(0), "Parts"));
            int months = pkg == null ? 12 : num(pkg, "Months");
            // a membership still running is extended from its end date, else it starts today
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate end = str(u, "EExpDate").length() >= 10 ? java.time.LocalDate.parse(str(u, "EExpDate").substring(0, 10)) : null;
            if (end == null || end.isBefore(today)) {
                end = today;
                u.addProperty("SExpDate", today.toString());
            }
            u.addProperty("IsVip", 1);
            u.addProperty("VIP", "1");
            u.addProperty("EExpDate", end.plusMonths(months).toString());
            return account(u);
        });

        on("SendSuggest", p -> {
            JsonObject s = new JsonObject();
            s.addProperty("Id", db.newId());
            s.addProperty("School", p.s("school"));
            s.addProperty("MailNum", p.s("mailnum"));
            s.addProperty("UserId", p.req("user"));
            s.addProperty("TrueName", p.s("truename"));
            s.addProperty("Phone", p.s("phone"));
            s.addProperty("Desc", p.req("desc"));
            s.addProperty("CreateDate", Store.now());
            db.add("suggests", s);
            return new JsonPrimitive(str(s, "Id"));
        });

        // app update check: the version record of the seed
        Handler version = p -> {
            JsonObject v = db.all("versions").isEmpty() ? new JsonObject() : db.all("versions").get(0);
            return Store.project(v, "Versioncode,Version,Description,Url,IsReq");
        };
        on("SmsVersion", version);
        on("GetAppVersion", version);

        on("LuAppAuthorize", p -> accounts(bySsoToken("sd", p.req("token"), "")));
    }

    private void checkCode(String tel, String code) {
        if (!code.equals(smsCodes.get(tel))) throw fail("验证码错误");
    }

    private void setPassword(JsonObject u, String pwd) {
        // one person's identities share the password
        String name = str(u, "Yhm");
        for (JsonObject o : name.isEmpty() ? List.of(u) : byLogin(name)) o.addProperty("Password", pwd);
    }

    /** Test hook for the billing stand-in: marks the user's latest order paid. */
    public void markPaid(String userId) {
        synchronized (db) {
            for (JsonObject o : db.where("orders", o -> userId.equals(str(o, "UserId")))) {
                o.addProperty("Paid", 1);
                return;
            }
        }
    }

    /** The code the SMS stand-in last sent to a phone (what the user would read off the message). */
    public String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    // ---- partner sign-on ----------------------------------------------------------------------

    List<JsonObject> bySsoToken(String partner, String token, String user) {
        if (token.isEmpty()) throw fail("缺少参数: token");
        List<JsonObject> found = db.where("users", u -> {
            JsonElement t = u.get("SsoToken");
            return t != null && t.isJsonObject() && token.equals(str(t.getAsJsonObject(), partner))
                    && (user.isEmpty() || user.equals(str(u, "Yhm")));
        });
        if (found.isEmpty()) throw fail("认证失败");
        return found;
    }

    JsonObject signOn(String partner, String token, String user) {
        try {
            synchronized (db) {
                return StubServer.answer(1, "成功", accounts(bySsoToken(partner, token, user)));
            }
        } catch (Fail f) {
            return StubServer.answer(f.code, f.getMessage(), null);
        }
    }

    // ---- main frame ---------------------------------------------------------------------------

    /** The kind of record behind each function row of the service list (SchoolIndexPage). */
    static final Map<Integer, String[]> FUNCTIONS = new LinkedHashMap<>();

    static {
        // category -> kind, title field, date field, extra filter (field=value)
        FUNCTIONS.put(1, new String[]{"notices", "Title", "SendDate", ""});
        FUNCTIONS.put(2, new String[]{"news", "Title", "CreateDate", "Type=0"});
        FUNCTIONS.put(3, new String[]{"news", "Title", "CreateDate", "Type=1"});
        FUNCTIONS.put(4, new String[]{"kaoqing", "TrueName", "Time", ""});
        FUNCTIONS.put(7, new String[]{"foods", "Title", "CreateDate", ""});
        FUNCTIONS.put(8, new String[]{"plans", "Title", "CreateDate", ""});
        FUNCTIONS.put(9, new String[]{"leaves", "Reason", "CreateDate", ""});
        FUNCTIONS.put(33, new String[]{"openclasses", "ClassName", "CreateDate", ""});
        FUNCTIONS.put(34, new String[]{"visitors", "XM", "ETime", ""});
        FUNCTIONS.put(42, new String[]{"procleaves", "Reason", "CreateDate", ""});
    }

    /** The notices one user may read: sent by them, or to their class, department or child. */
    List<JsonObject> noticesFor(JsonObject u) {
        String id = str(u, "UserId");
        String child = str(u, "FamilyStudentUserId");
        return db.where("notices", n -> id.equals(str(n, "SenderUserId")) || has(n, "Receivers", id) || (!child.isEmpty() && has(n, "Receivers", child)));
    }

    boolean viewed(JsonObject notice, String userId) {
        return has(notice, "Viewers", userId);
    }

    /** One row per notice group the user reads (category 0 of the service list). */
    List<JsonObject> noticeGroups(JsonObject u) {
        String id = str(u, "UserId");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> notes = noticesFor(u);
        Store.newestFirst(notes, "SendDate");
        for (JsonObject n : notes) {
            String g = str(n, "GroupId");
            if (has(u, "HiddenGroups", g)) continue;
            JsonObject row = groups.get(g);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("Category", 0);
                row.addProperty("CategoryName", str(n, "GroupName"));
                row.addProperty("TagetID", g);
                row.addProperty("Description", str(n, "Title"));
                row.addProperty("CreateTime", str(n, "SendDate"));
                row.addProperty("IconUrl", str(n, "ImgUrl"));
                row.addProperty("NoReadCount", 0);
                row.addProperty("State", 0);
                row.addProperty("UserMustSign", num(n, "UserMustSign"));
                groups.put(g, row);
            }
            if (!viewed(n, id) && !id.equals(str(n, "SenderUserId"))) row.addProperty("NoReadCount", num(row, "NoReadCount") + 1);
        }
        return new ArrayList<>(groups.values());
    }

    private void frameCommands() {
        on("SchoolIndexPage", p -> {
            JsonObject u = needUser(p.req("usercode"));
            String school = p.s("school").isEmpty() ? str(u, "SchoolCode") : p.s("school");
            JsonObject sch = db.find("schools", "SchoolCode", school);
            String funcodes = p.s("funcode").isEmpty() ? str(sch, "SchoolFunCode") : p.s("funcode");
            JsonArray items = new JsonArray();
            for (String code : funcodes.split(",")) {
                int cat;
                try {
                    cat = Integer.parseInt(code.trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                String[] f = FUNCTIONS.get(cat);
                if (cat == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("Category", cat);
                row.addProperty("CategoryName", "");
                row.addProperty("TagetID", String.valueOf(cat));
                row.addProperty("NoReadCount", 0);
                row.addProperty("Description", "");
                row.addProperty("CreateTime", "");
                if (f != null) {
                    String[] extra = f[3].isEmpty() ? null : f[3].split("=");
                    List<JsonObject> recs = db.where(f[0], r -> (school.equals(str(r, "School")) || school.equals(str(r, "SchoolCode")))
                            && (extra == null || extra[1].equals(str(r, extra[0]))));
                    if (cat == 1) recs = noticesFor(u);
                    Store.newestFirst(recs, f[2]);
                    if (!recs.isEmpty()) {
                        row.addProperty("Description", str(recs.get(0), f[1]));
                        row.addProperty("CreateTime", str(recs.get(0), f[2]));
                    }
                    if (cat == 1) {
                        int unread = 0;
                        for (JsonObject n : recs) if (!viewed(n, str(u, "UserId")) && !str(u, "UserId").equals(str(n, "SenderUserId"))) unread++;
                        row.addProperty("NoReadCount", unread);
                    }
                }
                items.add(row);
            }
            return items;
        });
        on("GetUserNoteGroupList", p -> Store.page(noticeGroups(needUser(p.req("user"))), p.page(), p.size()));
        on("RemoveUserGroup", p -> {
            JsonObject u = needUser(p.req("usercode"));
            String g = p.req("group");
            if (!u.has("HiddenGroups")) u.add("HiddenGroups", new JsonArray());
            if (!has(u, "HiddenGroups", g)) u.getAsJsonArray("HiddenGroups").add(g);
            return new JsonPrimitive("");
        });
        on("GetUserAuditFlag", p -> new JsonPrimitive(str(needUser(p.req("usercode")), "AuditFlags")));
        on("GetQinZiKeTangTaskInfo", p -> {
            JsonObject u = needUser(p.req("userid"));
            String cls = p.s("classcode").isEmpty() ? str(u, "ClassCode") : p.s("classcode");
            int open = 0;
            for (JsonObject t : db.where("childtasks", t -> cls.equals(str(t, "ClassCode")))) {
                if (!has(t, "FinishedBy", str(u, "UserId"))) open++;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("UnFinishCount", String.valueOf(open));
            return counts;
        });
        on("GetEZVIZAccessToken", p -> {
            // the camera cloud's sign-in: a token for the school's developer account
            JsonObject t = new JsonObject();
            String phone = p.s("phone");
            t.addProperty("AccessToken", "ezviz-" + Integer.toHexString((phone + "|stub").hashCode()));
            t.addProperty("UserId", phone);
            return t;
        });
        on("SubmitPushValidate", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("Id", db.newId());
            r.addProperty("UserId", p.req("userId"));
            r.addProperty("MsgId", p.req("msgId"));
            r.addProperty("PushTime", p.s("PushTime"));
            r.addProperty("CreateDate", Store.now());
            db.add("pushreceipts", r);
            return new JsonPrimitive(str(r, "Id"));
        });
    }

    // ---- school portal (request2) -------------------------------------------------------------

    /**
     * The school's micro-site, rooted at {server}/portal/{school}: columns (ModuleType 1/2 news lists,
     * 3 a page, 4 a photo wall), its news and photos; teachers (kt 1/2) publish and delete.
     */
    JsonObject portal(String school, String action, Map<String, String> q, List<String> uploaded) {
        synchronized (db) {
            JsonObject sch = db.find("schools", "SchoolCode", school);
            if (sch == null) return StubServer.answer(0, "学校不存在: " + school, null);
            String a = action.toLowerCase(Locale.ROOT);
            String k = q.getOrDefault("k", "");
            JsonElement value;
            String message = "成功";
            switch (a) {
                case "getcolumns": {
                    JsonArray cols = new JsonArray();
                    for (JsonObject col : db.where("portalcolumns", x -> school.equals(str(x, "SchoolCode")))) {
                        cols.add(Store.project(col, "DataId,ModuleName,ModuleType,ModuleIcon"));
                    }
                    value = cols;
                    break;
                }
                case "getbgurl": {
                    JsonObject o = new JsonObject();
                    o.addProperty("AndroidImageUrl", str(sch, "BgUrl"));
                    value = o;
                    break;
                }
                case "getschoolinfo": {
                    JsonObject o = new JsonObject();
                    o.addProperty("SchoolName", str(sch, "SchoolName"));
                    o.addProperty("SchoolDescription", str(sch, "Intro"));
                    value = o;
                    break;
                }
                case "getintroduction": {
                    JsonObject item = db.find("portalnews", "Id", k);
                    if (item == null) item = db.find("portalpages", "DataId", k);
                    if (item == null) return StubServer.answer(0, "记录不存在: " + k, null);
                    value = Store.project(item, "Id,Title,Content,Author,ImageUrl,ListDate");
                    break;
                }
                case "getnews": {
                    List<JsonObject> rows = db.where("portalnews", x -> school.equals(str(x, "SchoolCode")) && (k.isEmpty() || k.equals(str(x, "Column"))));
                    Store.newestFirst(rows, "ListDate");
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject x : rows) out.add(Store.project(x, "Id,Title,Description,Content,ImageUrl,Author,ListDate,ListDateStr=ListDate"));
                    value = Store.page(out, intOf(q.get("p"), 1), intOf(q.get("ps"), 10));
                    break;
                }
                case "getphoto": {
                    List<JsonObject> rows = db.where("portalphotos", x -> school.equals(str(x, "SchoolCode")) && (k.isEmpty() || k.equals(str(x, "Column"))));
                    Store.newestFirst(rows, "CreatedDate");
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject x : rows) out.add(Store.project(x, "Title,ImageUrl,CreatedDate"));
                    value = Store.page(out, intOf(q.get("p"), 1), intOf(q.get("ps"), 12));
                    break;
                }
                case "delnews": {
                    JsonObject item = db.find("portalnews", "Id", q.getOrDefault("id", ""));
                    if (item == null) return StubServer.answer(0, "记录不存在", null);
                    db.remove("portalnews", item);
                    value = new JsonPrimitive(str(item, "Id"));
                    break;
                }
                case "addnews": {
                    String kt = q.getOrDefault("kt", "");
                    if (kt.equals("3") || kt.equals("4")) return StubServer.answer(0, "没有发布权限", null);
                    String title = q.getOrDefault("title", "");
                    if (title.isEmpty()) return StubServer.answer(0, "缺少参数: title", null);
                    JsonObject item = new JsonObject();
                    item.addProperty("Id", db.newId());
                    item.addProperty("SchoolCode", school);
                    item.addProperty("Column", k);
                    item.addProperty("Title", title);
                    String content = q.getOrDefault("Content", "");
                    item.addProperty("Content", content);
                    item.addProperty("Description", content.length() > 40 ? content.substring(0, 40) : content);
                    item.addProperty("ImageUrl", q.getOrDefault("ImageUrl", ""));
                    item.addProperty("Author", q.getOrDefault("Author", q.getOrDefault("un", "")));
                    item.addProperty("UserId", q.getOrDefault("u", ""));
                    item.addProperty("ListDate", Store.now());
                    db.add("portalnews", item);
                    value = new JsonPrimitive(str(item, "Id"));
                    message = "发布成功";
                    break;
                }
                case "tranfile":
                case "tranphotofile": {
                    if (uploaded.isEmpty()) return StubServer.answer(0, "没有上传文件", null);
                    if (a.equals("tranphotofile")) {
                        for (String url : uploaded) {
                            JsonObject photo = new JsonObject();
                            photo.addProperty("SchoolCode", school);
                            photo.addProperty("Column", k);
                            photo.addProperty("Title", "");
                            photo.addProperty("ImageUrl", url);
                            photo.addProperty("CreatedDate", Store.now());
                            db.add("portalphotos", photo);
                        }
                    }
                    value = new JsonPrimitive(String.join("|", uploaded));
                    break;
                }
                default:
                    return StubServer.answer(0, "未知地址: " + action, null);
            }
            return StubServer.answer(1, message, value);
        }
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
