/*
 * Stub server (test code, not part of the app): the per-command rules of the EventHandle API.
 * Most commands are one row: list / page / one / add / update / remove on a kind of record, with
 * the parameters that filter or fill it. Commands with their own logic (trends with their comments
 * and likes, notices, homework, attendance, procedure leave) follow the table as small handlers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import stubs.server.Commands.Fail;
import stubs.server.Commands.Params;

import static stubs.server.Commands.fail;
import static stubs.server.Store.has;
import static stubs.server.Store.num;
import static stubs.server.Store.project;
import static stubs.server.Store.str;

final class Rules {

    private final Commands c;
    private final Store db;

    Rules(Commands c) {
        this.c = c;
        this.db = c.db;
    }

    // ---- the generic row ----------------------------------------------------------------------

    enum Op {LIST, PAGE, ONE, ADD, UPDATE, REMOVE}

    /** One command on one kind of record. Specs are "param=Field" pairs separated by commas. */
    final class Rule implements Commands.Handler {
        final Op op;
        final String kind;
        String idParam = "id", idField = "Id";
        final List<String[]> where = new ArrayList<>();
        final List<String[]> sets = new ArrayList<>();
        final Map<String, JsonElement> fixed = new LinkedHashMap<>();
        String required = "";
        String sortField = "CreateDate";
        boolean oldestFirst;
        String author;
        String stamp = "CreateDate";
        BiFunction<JsonObject, Params, JsonObject> view = (o, p) -> o;
        BiConsumer<JsonObject, Params> then;

        Rule(Op op, String kind) {
            this.op = op;
            this.kind = kind;
        }

        /** Keep records whose Field equals (or, for a list field, holds) the param; an empty param filters nothing. */
        Rule where(String spec) {
            for (String[] kv : pairs(spec)) where.add(kv);
            return this;
        }

        /** Copy params into fields on add/update ("param=Field"; "Field[]" splits a comma list, "Field:int" stores a number). */
        Rule set(String spec) {
            for (String[] kv : pairs(spec)) sets.add(kv);
            return this;
        }

        Rule fixed(String field, Object value) {
            fixed.put(field, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
            return this;
        }

        Rule id(String param, String field) {
            idParam = param;
            idField = field;
            return this;
        }

        Rule need(String params) {
            required = params;
            return this;
        }

        Rule sort(String field) {
            sortField = field;
            return this;
        }

        Rule oldestFirst() {
            oldestFirst = true;
            return this;
        }

        /** The param naming the user who adds the record: fills UserId, TrueName/Truename and Avatar from the users. */
        Rule author(String param) {
            author = param;
            return this;
        }

        Rule stamp(String fields) {
            stamp = fields;
            return this;
        }

        Rule view(BiFunction<JsonObject, Params, JsonObject> v) {
            view = v;
            return this;
        }

        Rule view(String projection) {
            view = (o, p) -> project(o, projection);
            return this;
        }

        Rule then(BiConsumer<JsonObject, Params> t) {
            then = t;
            return this;
        }

        List<JsonObject> select(Params p) {
            List<JsonObject> out = db.where(kind, o -> {
                for (String[] w : where) {
                    String v = p.s(w[0].split("\\|"));
                    if (v.isEmpty()) continue;
                    boolean any = false;
                    for (String part : v.split(",")) if (has(o, w[1], part.trim())) any = true;
                    if (!any) return false;
                }
                return true;
            });
            Store.newestFirst(out, sortField);
            if (oldestFirst) java.util.Collections.reverse(out);
            return out;
        }

        JsonObject target(Params p) {
            String id = p.req(idParam.split("\\|"));
            JsonObject o = db.find(kind, idField, id);
            if (o == null) throw fail("记录不存在: " + id);
            return o;
        }

        @Override
        public JsonElement run(Params p) {
            for (String r : required.split(",")) if (!r.isEmpty()) p.req(r.split("\\|"));
            switch (op) {
                case LIST: {
                    JsonArray a = new JsonArray();
                    for (JsonObject o : select(p)) a.add(view.apply(o, p));
                    return a;
                }
                case PAGE: {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject o : select(p)) rows.add(view.apply(o, p));
                    return Store.page(rows, p.page(), p.size());
                }
                case ONE:
                    return view.apply(target(p), p);
                case ADD: {
                    JsonObject o = new JsonObject();
                    o.addProperty(idField, db.newId());
                    if (author != null) {
                        JsonObject u = c.needUser(p.req(author.split("\\|")));
                        o.addProperty("UserId", str(u, "UserId"));
                        o.addProperty("TrueName", str(u, "TrueName"));
                        o.addProperty("Truename", str(u, "TrueName"));
                        o.addProperty("Avatar", str(u, "Avatar"));
                    }
                    fill(o, p);
                    for (String f : stamp.split(",")) if (!f.isEmpty()) o.addProperty(f, Store.now());
                    db.add(kind, o);
                    if (then != null) then.accept(o, p);
                    return new JsonPrimitive(str(o, idField));
                }
                case UPDATE: {
                    JsonObject o = target(p);
                    fill(o, p);
                    o.addProperty("UpdateDate", Store.now());
                    if (then != null) then.accept(o, p);
                    return new JsonPrimitive(str(o, idField));
                }
                default: {
                    JsonObject o = target(p);
                    db.remove(kind, o);
                    if (then != null) then.accept(o, p);
                    return new JsonPrimitive(str(o, idField));
                }
            }
        }

        private void fill(JsonObject o, Params p) {
            for (Map.Entry<String, JsonElement> e : fixed.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            for (String[] kv : sets) {
                String[] names = kv[0].split("\\|");
                boolean present = false;
                for (String n : names) present |= p.has(n);
                if (!present && op == Op.UPDATE) continue;
                String v = p.s(names);
                if (op == Op.ADD && v.isEmpty() && !str(o, kv[1]).isEmpty()) continue;
                if (kv[1].endsWith(":int")) {
                    int n;
                    try {
                        n = v.isEmpty() ? 0 : (int) Double.parseDouble(v);
                    } catch (NumberFormatException e) {
                        throw fail("参数格式错误: " + names[0]);
                    }
                    o.addProperty(kv[1].substring(0, kv[1].length() - 4), n);
                } else if (kv[1].endsWith("[]")) {
                    List<String> parts = new ArrayList<>();
                    for (String s : v.split("[,|]")) if (!s.trim().isEmpty()) parts.add(s.trim());
                    o.add(kv[1].substring(0, kv[1].length() - 2), Store.strings(parts));
                } else {
                    o.addProperty(kv[1], v);
                }
            }
        }
    }

    private static List<String[]> pairs(String spec) {
        List<String[]> out = new ArrayList<>();
        for (String part : spec.split(",")) {
            part = part.trim();
            if (part.isEmpty()) continue;
            int eq = part.lastIndexOf('=');
            out.add(new String[]{part.substring(0, eq), part.substring(eq + 1)});
        }
        return out;
    }

    Rule rule(String cmd, Op op, String kind) {
        Rule r = new Rule(op, kind);
        c.on(cmd, r);
        return r;
    }

    Rule list(String cmd, String kind) {
        return rule(cmd, Op.LIST, kind);
    }

    Rule page(String cmd, String kind) {
        return rule(cmd, Op.PAGE, kind);
    }

    Rule one(String cmd, String kind) {
        return rule(cmd, Op.ONE, kind);
    }

    Rule add(String cmd, String kind) {
        return rule(cmd, Op.ADD, kind);
    }

    Rule update(String cmd, String kind) {
        return rule(cmd, Op.UPDATE, kind);
    }

    Rule remove(String cmd, String kind) {
        return rule(cmd, Op.REMOVE, kind);
    }

    static JsonPrimitive ok(String v) {
        return new JsonPrimitive(v);
    }

    JsonObject userOrNull(String id) {
        return c.user(id);
    }

    String nameOf(String userId) {
        JsonObject u = c.user(userId);
        return u == null ? "" : str(u, "TrueName");
    }

    // ---- the table --------------------------------------------------------------------------

    void register() {
        classesAndPeople();
        commentsAndLikes();
        trends();
        notices();
        homework();
        schoolLife();
        attendance();
        leaveManage();
        albumsAndPhotos();
        personInfo();
        videoClass();
        learning();
    }

    // classes, departments and their members (jobs 11, 12, 72)
    JsonObject classView(JsonObject cls) {
        JsonObject o = project(cls, "Code=ClassCode,Name=ClassName,OldCode=OldClassCode,ClassCode,ClassName,OldClassCode,GradeCode,GradeName,SSTDataAudit");
        o.addProperty("ContactType", 2);
        return o;
    }

    List<JsonObject> classesOf(JsonObject u, String school) {
        if (u == null) return db.where("classes", k -> school.equals(str(k, "SchoolCode")));
        if (num(u, "Identity") == 1) return db.where("classes", k -> str(u, "SchoolCode").equals(str(k, "SchoolCode")));
        List<JsonObject> out = new ArrayList<>();
        JsonElement mine = u.get("Classes");
        if (mine != null && mine.isJsonArray()) {
            for (JsonElement e : mine.getAsJsonArray()) {
                JsonObject k = db.find("classes", "ClassCode", e.getAsString());
                if (k != null) out.add(k);
            }
        } else {
            JsonObject k = db.find("classes", "ClassCode", str(u, "ClassCode"));
            if (k != null) out.add(k);
        }
        return out;
    }

    /** A pupil as the member lists read it (Employee / SingleClassPersonal), with a parent's phone. */
    JsonObject memberView(JsonObject u) {
        JsonObject cls = db.find("classes", "ClassCode", str(u, "ClassCode"));
        JsonObject o = project(u, "UserCode=UserId,TrueName,Name=TrueName,Avatar,Avater=Avatar,MailNumber=MailNum,Mail=MailNum,Movetel=Mobile,Tel1=Mobile,ClassCode,School=SchoolCode,UserAccountType,Sex");
        o.addProperty("ClassName", str(cls, "ClassName"));
        JsonObject school = db.find("schools", "SchoolCode", str(u, "SchoolCode"));
        o.addProperty("SchoolType", str(school, "SchoolType"));
        String id = str(u, "UserId");
        List<JsonObject> parents = db.where("users", x -> id.equals(str(x, "FamilyStudentUserId")));
        int bound = 0;
        for (JsonObject x : parents) if (!str(x, "PushToken").isEmpty()) bound = 1;
        if (num(u, "UserType") == 3) {
            o.addProperty("JzTel", parents.isEmpty() ? "" : str(parents.get(0), "Mobile"));
            o.addProperty("StudentUserId", id);
        } else {
            o.addProperty("JzTel", str(u, "Mobile"));
            bound = str(u, "PushToken").isEmpty() ? 0 : 1;
        }
        o.addProperty("IsBindToken", bound);
        o.addProperty("GrowState", num(u, "GrowState"));
        o.addProperty("CommmentState", num(u, "CommmentState"));
        o.addProperty("MemType", str(u, "UserType"));
        return o;
    }

    private void classesAndPeople() {
        Commands.Handler myClasses = p -> {
            JsonObject u = userOrNull(p.s("usercode", "Usercode"));
            JsonArray a = new JsonArray();
            for (JsonObject k : classesOf(u, p.s("school"))) a.add(classView(k));
            return a;
        };
        c.on("SchoolClassList", myClasses);
        list("SchoolAllClassList", "classes").where("school=SchoolCode").need("school").sort("ClassCode").oldestFirst()
                .view((k, p) -> classView(k));
        c.on("SchoolGradeClassList", p -> {
            JsonObject u = userOrNull(p.s("usercode"));
            Map<String, JsonObject> grades = new LinkedHashMap<>();
            for (JsonObject k : classesOf(u, p.s("school"))) {
                JsonObject g = grades.computeIfAbsent(str(k, "GradeCode"), code -> {
                    JsonObject x = project(k, "GradeCode,GradeName");
                    x.add("ClassList", new JsonArray());
                    return x;
                });
                g.getAsJsonArray("ClassList").add(classView(k));
            }
            JsonArray a = new JsonArray();
            for (JsonObject g : grades.values()) a.add(g);
            return a;
        });
        one("SchoolClassInfo", "classes").id("classcode", "ClassCode").view((k, p) -> classView(k));
        update("UpdateClassAudit", "classes").id("classcode", "ClassCode").set("auditcode=SSTDataAudit").need("user");

        Function<Integer, Commands.Handler> depts = custom -> p -> {
            String school = p.req("school");
            JsonArray a = new JsonArray();
            for (JsonObject d : db.where("depts", d -> school.equals(str(d, "SchoolCode")) && num(d, "Custom") == custom)) {
                JsonObject o = project(d, "Code=Deptcode,Name=DepatName,Deptcode,DepatName");
                o.addProperty("ContactType", custom == 1 ? 3 : 1);
                a.add(o);
            }
            return a;
        };
        c.on("SchoolDepathList", depts.apply(0));
        c.on("SchoolCustomDepathList", depts.apply(1));
        Commands.Handler deptMembers = p -> {
            JsonObject d = db.find("depts", "Deptcode", p.req("Deptcode"));
            if (d == null) throw fail("部门不存在");
            JsonArray a = new JsonArray();
            for (JsonElement id : d.getAsJsonArray("Members")) {
                JsonObject u = c.user(id.getAsString());
                if (u == null) continue;
                JsonObject o = memberView(u);
                o.addProperty("Deptcode", str(d, "Deptcode"));
                o.addProperty("DepatName", str(d, "DepatName"));
                a.add(o);
            }
            return a;
        };
        c.on("SchoolDepathUserList", deptMembers);
        c.on("SchoolCustomDepathUserList", deptMembers);
        c.on("SchoolClassUserList", p -> {
            String cls = p.req("Classcode");
            if (db.find("classes", "ClassCode", cls) == null) throw fail("班级不存在");
            JsonArray a = new JsonArray();
            for (JsonObject u : db.where("users", u -> cls.equals(str(u, "ClassCode")) && num(u, "UserType") == 3)) a.add(memberView(u));
            return a;
        });
        c.on("UpdateUserAudit", p -> {
            JsonObject u = c.needUser(p.req("user"));
            if (!u.has("UserAudit")) u.add("UserAudit", new JsonObject());
            u.getAsJsonObject("UserAudit").addProperty(p.s("cmd"), p.req("auditcode"));
            return ok("");
        });
        c.on("SendYaoqing", p -> {
            JsonObject u = c.needUser(p.req("user"));
            String to = p.s("buser") + "|" + p.s("bmail");
            if (to.replace("|", "").trim().isEmpty()) throw fail("缺少参数: buser");
            JsonObject inv = new JsonObject();
            inv.addProperty("Id", db.newId());
            inv.addProperty("UserId", str(u, "UserId"));
            inv.addProperty("School", p.s("bschool"));
            inv.addProperty("To", to);
            inv.addProperty("CreateDate", Store.now());
            db.add("invitations", inv);
            return ok(str(inv, "Id"));
        });
        c.on("GetStudentTeacherList", p -> {
            JsonArray a = new JsonArray();
            String cls = p.s("classcode");
            for (JsonObject u : db.where("users", u -> num(u, "UserType") <= 2 && !cls.isEmpty() && (has(u, "Classes", cls) || cls.equals(str(u, "ClassCode"))))) {
                a.add(c.account(u));
            }
            return a;
        });
        c.on("GetUserInfoMation", p -> {
            JsonObject u = c.needUser(p.req("usercode"));
            JsonObject o = c.account(u);
            o.addProperty("Dream", str(u, "Dream"));
            o.add("TeDianList", Store.strings(split(str(u, "TeDian"))));
            JsonArray family = new JsonArray();
            String child = num(u, "UserType") == 3 ? str(u, "UserId") : str(u, "FamilyStudentUserId");
            for (JsonObject x : db.where("users", x -> !child.isEmpty() && child.equals(str(x, "FamilyStudentUserId")))) {
                family.add(project(x, "UserId,TrueName,Avatar,Relationship,Mobile,Tel=Mobile"));
            }
            o.add("FamilyList", family);
            List<JsonObject> photos = db.where("familyphotos", f -> str(u, "UserId").equals(str(f, "UserId")));
            o.addProperty("UserFamilyPhotoCount", photos.size());
            String cover = "";
            for (JsonObject f : photos) if (num(f, "Cover") == 1) cover = str(f, "PhotoUrl");
            o.addProperty("UserFamilyPhotoCover", cover);
            return o;
        });
        c.on("UpdateMasterUserRelationship", p -> {
            c.needUser(p.req("userId")).addProperty("Relationship", p.req("role"));
            return ok("");
        });
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split("[,|]")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    // comments and likes on any target (trends, notices, homework, second classroom, news)
    JsonObject commentView(JsonObject cm, String viewer) {
        JsonObject o = cm.deepCopy();
        o.addProperty("IsCanDetele", viewer.equals(str(cm, "UserId")) ? 1 : 0);
        return o;
    }

    List<JsonObject> commentsOf(String target) {
        List<JsonObject> l = db.where("comments", cm -> target.equals(str(cm, "TargetId")));
        Store.newestFirst(l, "CreateDate");
        java.util.Collections.reverse(l);
        return l;
    }

    List<JsonObject> likesOf(String target) {
        return db.where("praises", z -> target.equals(str(z, "TargetId")));
    }

    JsonObject addComment(String target, String school, String userId, String targetUserId, String content, String category) {
        JsonObject u = c.needUser(userId);
        if (content.trim().isEmpty()) throw fail("缺少参数: content");
        JsonObject cm = new JsonObject();
        cm.addProperty("Id", db.newId());
        cm.addProperty("TargetId", target);
        cm.addProperty("SchoolId", school.isEmpty() ? str(u, "SchoolCode") : school);
        cm.addProperty("Category", category.isEmpty() ? 0 : Integer.parseInt(category.replaceAll("[^0-9-]", "0")));
        cm.addProperty("UserId", userId);
        cm.addProperty("TrueName", str(u, "TrueName"));
        cm.addProperty("UserAvatar", str(u, "Avatar"));
        cm.addProperty("UserAccountType", num(u, "UserAccountType"));
        cm.addProperty("FamilyUserId", "");
        cm.addProperty("TargetUserId", targetUserId);
        cm.addProperty("TargetUserName", nameOf(targetUserId));
        cm.addProperty("TargetUserAccountType", 0);
        cm.addProperty("TargetFamilyUserId", "");
        cm.addProperty("ParentID", "");
        cm.addProperty("Content", content);
        cm.addProperty("Context", content);
        cm.addProperty("State", 0);
        cm.addProperty("CreateDate", Store.now());
        db.add("comments", cm);
        notifyOwner(target, userId, content);
        return cm;
    }

    /** A comment or like on someone's trend goes to their message inbox (GetUserPushMessageList). */
    void notifyOwner(String target, String fromUser, String content) {
        JsonObject g = db.find("growings", "Id", target);
        if (g == null || str(g, "UserId").equals(fromUser)) return;
        JsonObject from = c.user(fromUser);
        JsonObject m = new JsonObject();
        m.addProperty("Id", db.newId());
        m.addProperty("UserId", str(g, "UserId"));
        m.addProperty("Publisher", fromUser);
        m.addProperty("PublisherName", str(from, "TrueName"));
        m.addProperty("PublisherAvatar", str(from, "Avatar"));
        m.addProperty("Content", content);
        m.addProperty("TargetObject", target);
        m.addProperty("IsRead", 0);
        m.addProperty("CreateDate", Store.now());
        db.add("growmessages", m);
    }

    JsonElement like(String target, String userId, int category, boolean on, int alreadyCode) {
        JsonObject u = c.needUser(userId);
        List<JsonObject> mine = db.where("praises", z -> target.equals(str(z, "TargetId")) && userId.equals(str(z, "UserId")));
        if (on) {
            if (!mine.isEmpty()) throw new Fail(alreadyCode, "已经赞过了");
            JsonObject z = new JsonObject();
            z.addProperty("Id", db.newId());
            z.addProperty("TargetId", target);
            z.addProperty("Category", category);
            z.addProperty("UserId", userId);
            z.addProperty("TrueName", str(u, "TrueName"));
            z.addProperty("UserAvatar", str(u, "Avatar"));
            z.addProperty("UserAccountType", num(u, "UserAccountType"));
            z.addProperty("FamilyUserId", "");
            z.addProperty("CreateDate", Store.now());
            db.add("praises", z);
            notifyOwner(target, userId, "赞了你");
            return ok(str(z, "Id"));
        }
        if (mine.isEmpty()) throw fail("还没有赞过");
        for (JsonObject z : mine) db.remove("praises", z);
        return ok("");
    }

    private void commentsAndLikes() {
        c.on("GetCommentList", p -> {
            String target = p.req("target");
            String viewer = p.s("userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject cm : commentsOf(target)) rows.add(commentView(cm, viewer));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddComment", p -> ok(str(addComment(p.req("target"), p.s("school"), p.req("userid"), p.s("targetuserid"), p.s("content"), p.s("category")), "Id")));
        c.on("RemoveComment", p -> {
            JsonObject cm = db.find("comments", "Id", p.req("", "commentId", "id"));
            if (cm == null) throw fail("评论不存在");
            if (!p.s("userid").isEmpty() && !p.s("userid").equals(str(cm, "UserId")) && !p.s("userid").equals(ownerOf(str(cm, "TargetId")))) {
                throw fail("不能删除别人的评论");
            }
            db.remove("comments", cm);
            return ok("");
        });
        c.on("AddPraised", p -> like(p.req("target"), p.req("userid"), p.i("category", 0), true, 0));
        c.on("RemovePraised", p -> like(p.req("target"), p.req("userid"), p.i("category", 0), false, 0));

        // news and activities use their own comment and like commands
        c.on("GetSchoolNewAdvisoryCommentList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject cm : commentsOf(p.req("target"))) rows.add(commentView(cm, p.login().s("userId")));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddNewAdvisoryComment", p -> {
            if (db.find("news", "Id", p.req("target")) == null) throw fail("记录不存在");
            return ok(str(addComment(p.req("target"), p.s("school"), str(newsUser(p), "UserId"), "", p.s("wcontent"), "2"), "Id"));
        });
        c.on("AddNewAdvisoryZan", p -> {
            if (db.find("news", "Id", p.req("target")) == null) throw fail("记录不存在");
            return like(p.req("target"), p.req("usercode"), 2, true, -5);
        });
    }

    String ownerOf(String target) {
        for (String kind : new String[]{"growings", "notices", "homeworks", "submits", "classrooms", "news"}) {
            JsonObject o = db.find(kind, "Id", target);
            if (o != null) return str(o, "UserId");
        }
        return "";
    }

    // trends / growth records (jobs 20-28, 74-79)
    JsonObject growView(JsonObject g, String viewer, int commentCount) {
        JsonObject o = g.deepCopy();
        JsonArray zans = new JsonArray();
        boolean liked = false;
        for (JsonObject z : likesOf(str(g, "Id"))) {
            zans.add(project(z, "UserId,TrueName,UserAvatar,UserAccountType,FamilyUserId"));
            liked |= viewer.equals(str(z, "UserId"));
        }
        o.add("ZanList", zans);
        o.addProperty("GoodCount", zans.size());
        o.addProperty("IsZan", liked ? 1 : 0);
        JsonArray comments = new JsonArray();
        List<JsonObject> all = commentsOf(str(g, "Id"));
        for (int i = 0; i < all.size() && (commentCount <= 0 || i < commentCount); i++) comments.add(commentView(all.get(i), viewer));
        o.add("CommentList", comments);
        o.addProperty("CommentCount", all.size());
        // the feeds show ObjectCount as the comment count (and offer more above the 50 they list)
        o.addProperty("ObjectCount", all.size());
        // what the viewer may do with it: owners delete their own, class teachers audit, delete and collect
        JsonObject v = c.user(viewer);
        boolean owner = viewer.equals(str(g, "UserId")) || viewer.equals(str(g, "PublishUserId"));
        boolean teacher = false;
        if (v != null && num(v, "UserType") <= 2) for (String k : classCodes(v)) teacher |= has(g, "ClassCodes", k);
        o.addProperty("IsCanDelete", owner || teacher ? 1 : 0);
        o.addProperty("IsCanAudit", teacher && num(g, "State") == 0 ? 1 : 0);
        o.addProperty("IsCanCollect", teacher ? 1 : 0);
        o.addProperty("IsCanHide", teacher ? 1 : 0);
        o.addProperty("IsCanShare", num(g, "State") == 1 ? 1 : 0);
        o.addProperty("IsCanRecord", owner ? 1 : 0);
        o.addProperty("IsTeacherDaiFa", num(g, "UserType") <= 2 && !str(g, "PublishUserId").isEmpty() ? 1 : 0);
        o.addProperty("ShareUrl", c.server.base() + "/pages/growing?id=" + str(g, "Id"));
        o.addProperty("IsUploaded", 1);
        for (String f : new String[]{"GroupId", "CategoryName", "From", "AlbumnName", "AlbumnCover", "SmsTitle", "SmsContent"}) if (!o.has(f)) o.addProperty(f, "");
        for (String f : new String[]{"UploadFileCount", "SoundLength", "IsSendSMS"}) if (!o.has(f)) o.addProperty(f, 0);
        o.remove("ClassCodes");
        o.remove("ExcellentIn");
        return o;
    }

    JsonObject messageView(JsonObject m) {
        JsonObject o = project(m, "Publisher,PublisherName,PublisherAvatar,Content,CreateDate");
        JsonObject g = db.find("growings", "Id", str(m, "TargetObject"));
        JsonObject t = g == null ? new JsonObject() : project(g, "Id,Category,Context,PhotoUrl,VideoUrl,SoundUrl");
        o.add("TargetObject", t);
        return o;
    }

    private void trends() {
        // GetGrowingList / V2: one user's records (Userid) or a class's (Classcode), by category (0 = all)
        Commands.Handler growingList = p -> {
            String userId = p.s("Userid");
            String cls = p.s("Classcode");
            int category = p.i("Category", 0);
            String viewer = p.s("Loginuser");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> found = db.where("growings", g -> (userId.isEmpty() || userId.equals(str(g, "UserId")) || userId.equals(str(g, "FamilyUserId"))
                    || userId.equals(str(g, "PublishUserId")))
                    && (cls.isEmpty() || has(g, "ClassCodes", cls))
                    && (category <= 0 || category == num(g, "Category"))
                    && visible(g, viewer));
            Store.newestFirst(found, "SendDate");
            for (JsonObject g : found) rows.add(growView(g, viewer, p.i("Commentcount", 50)));
            return Store.page(rows, p.page(), p.size());
        };
        c.on("GetGrowingList", growingList);
        c.on("GetGrowingListV2", growingList);
        Commands.Handler schoolList = p -> {
            String school = p.req("school");
            String viewer = p.s("Loginuser");
            int category = p.i("Category", 0);
            List<JsonObject> found = db.where("growings", g -> school.equals(str(g, "SchoolId")) && (num(g, "Share") == 2 || num(g, "Recommend") == 1)
                    && (category <= 0 || category == num(g, "Category")) && num(g, "State") == 1);
            Store.newestFirst(found, "SendDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : found) rows.add(growView(g, viewer, p.i("Commentcount", 50)));
            return Store.page(rows, p.page(), p.size());
        };
        c.on("GetGrowingListForSchool", schoolList);
        c.on("GetGrowingListForSchoolV2", schoolList);
        Commands.Handler byDate = p -> {
            String userId = p.req("Userid");
            int category = p.i("Category", 0);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            List<JsonObject> found = db.where("growings", g -> userId.equals(str(g, "UserId")) && (category <= 0 || category == num(g, "Category")));
            Store.newestFirst(found, "SendDate");
            for (JsonObject g : found) {
                String day = str(g, "SendDate").length() >= 10 ? str(g, "SendDate").substring(0, 10) : str(g, "SendDate");
                JsonObject d = days.computeIfAbsent(day, k -> {
                    JsonObject x = new JsonObject();
                    x.addProperty("GroupDate", k);
                    x.add("List", new JsonArray());
                    return x;
                });
                d.getAsJsonArray("List").add(growView(g, p.s("Loginuser"), 0));
            }
            return Store.page(new ArrayList<>(days.values()), p.page(), p.size());
        };
        c.on("GetGrowingListForGroupDate", byDate);
        c.on("GetGrowingListForPhoto", byDate);
        Commands.Handler detail = p -> {
            JsonObject g = db.find("growings", "Id", p.req("id"));
            if (g == null) throw fail("记录不存在");
            return growView(g, p.s("Loginuser"), p.i("Commentcount", 0));
        };
        c.on("GetGrowingDetail", detail);
        c.on("GetGrowingDetailV2", detail);

        // publishing: one record per publish, shown in each class it is sent to
        Commands.Handler publish = p -> {
            JsonObject u = c.needUser(p.req("userid"));
            String content = p.s("content") + p.s("title");
            if (content.isEmpty() && p.s("photoUrl", "videourl", "soundurl").isEmpty()) throw fail("缺少参数: content");
            JsonObject g = new JsonObject();
            String id = db.newId();
            g.addProperty("Id", id);
            g.addProperty("UserId", str(u, "UserId"));
            g.addProperty("Truename", p.s("trueName").isEmpty() ? str(u, "TrueName") : p.s("trueName"));
            g.addProperty("Avatar", str(u, "Avatar"));
            g.addProperty("UserType", num(u, "UserType"));
            g.addProperty("UserAccountType", num(u, "UserAccountType"));
            g.addProperty("FamilyUserId", "");
            g.addProperty("Relationship", p.s("relationship"));
            g.addProperty("SchoolId", p.s("school").isEmpty() ? str(u, "SchoolCode") : p.s("school"));
            g.addProperty("Category", p.i("category", 0));
            g.addProperty("Title", p.s("title"));
            g.addProperty("Context", p.s("content"));
            g.addProperty("PhotoUrl", p.s("photoUrl"));
            g.addProperty("SoundUrl", p.s("soundurl"));
            g.addProperty("VideoUrl", p.s("videourl"));
            g.addProperty("ClassCode", p.s("classcodelist"));
            g.addProperty("ClassName", p.s("classnamelist"));
            g.add("ClassCodes", Store.strings(split(p.s("classcodelist"))));
            g.addProperty("Share", p.i("share", 0));
            g.addProperty("IsMy", p.i("ismy", 0));
            g.addProperty("PublishUserId", p.s("publishUserId"));
            g.addProperty("TargetId", p.s("targetId"));
            g.addProperty("RewardsStartCount", p.i("rewardsStartCount", 0));
            g.addProperty("GroupId", id);
            g.addProperty("IsSendSMS", p.i("issms", 0));
            g.addProperty("UploadFileCount", p.i("uploadCount", 0));
            JsonObject album = db.find("albums", "AlbumId", p.s("targetId"));
            if (album != null) {
                g.addProperty("AlbumnName", str(album, "AlbumName"));
                g.addProperty("AlbumnCover", str(album, "ImgUrl"));
            }
            // a parent's post in a class that audits posts waits for the teacher (State 0); others show at once (1)
            boolean audited = num(u, "UserType") >= 3 && classAudits(split(p.s("classcodelist")));
            g.addProperty("State", audited ? 0 : 1);
            g.addProperty("SendDate", Store.now());
            db.add("growings", g);
            // the album sync (ClassAlbumApi, which alone sends targetId) reads the id as text, the others a list of ids
            if (p.has("targetId")) return ok(id);
            JsonArray ids = new JsonArray();
            ids.add(id);
            return ids;
        };
        c.on("AddGrowing", publish);
        c.on("AddGrowing2", p -> {
            // forward / sync an existing record into a class or the personal space
            JsonObject src = db.find("growings", "Id", p.req("targetId"));
            if (src == null) throw fail("记录不存在");
            JsonObject u = c.needUser(p.req("userid", "userId"));
            JsonObject g = src.deepCopy();
            g.addProperty("Id", db.newId());
            g.addProperty("UserId", str(u, "UserId"));
            g.addProperty("Truename", str(u, "TrueName"));
            g.addProperty("Avatar", str(u, "Avatar"));
            g.addProperty("TargetId", str(src, "Id"));
            g.addProperty("ClassCode", p.s("classcode"));
            g.addProperty("ClassName", p.s("classname"));
            g.add("ClassCodes", Store.strings(split(p.s("classcode"))));
            if (!p.s("photourl").isEmpty()) g.addProperty("PhotoUrl", p.s("photourl"));
            g.addProperty("Category", p.i("category", p.i("growingCategory", num(src, "Category"))));
            g.addProperty("SendDate", Store.now());
            db.add("growings", g);
            return ok(str(g, "Id"));
        });
        c.on("RemoveGrowing", p -> {
            JsonObject g = db.find("growings", "Id", p.req("Id"));
            if (g == null) throw fail("记录不存在");
            db.remove("growings", g);
            for (JsonObject cm : commentsOf(str(g, "Id"))) db.remove("comments", cm);
            return ok("");
        });
        c.on("UpdateGrowing", p -> {
            // Cmd "recommend": share into the classes (Cmdcode 1) / the school (2), 0 off; "audit": 1 pass, -1 reject
            JsonObject g = db.find("growings", "Id", p.req("Target"));
            if (g == null) throw fail("记录不存在");
            String cmd = p.req("Cmd");
            int code = p.i("Cmdcode", 1);
            if (cmd.equalsIgnoreCase("audit")) {
                g.addProperty("State", code == 1 ? 1 : -1);
            } else if (cmd.equalsIgnoreCase("recommend")) {
                g.addProperty("Recommend", code == 0 ? 0 : 1);
                for (String k : split(p.s("Classcode"))) if (!has(g, "ClassCodes", k)) g.getAsJsonArray("ClassCodes").add(k);
            } else {
                g.addProperty(cmd, code);
            }
            return ok("");
        });
        c.on("SetClassExcellentWorks", p -> {
            JsonObject g = db.find("growings", "Id", p.req("growId"));
            if (g == null) throw new Fail(-4, "记录不存在");
            String cls = p.req("classCode");
            // operType 0 puts the trend in the class's excellent works, 1 takes it off
            boolean on = p.i("operType", 0) == 0;
            if (on && db.where("growings", x -> has(x, "ExcellentIn", cls)).size() >= 20) throw new Fail(-4, "优秀作品最多20个");
            if (!g.has("ExcellentIn")) g.add("ExcellentIn", new JsonArray());
            JsonArray in = g.getAsJsonArray("ExcellentIn");
            if (on && !has(g, "ExcellentIn", cls)) in.add(cls);
            if (!on) in.remove(new JsonPrimitive(cls));
            return ok("");
        });
        c.on("GetClassExcellentWorksList", p -> {
            String cls = p.req("classCode");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> found = db.where("growings", g -> has(g, "ExcellentIn", cls));
            Store.newestFirst(found, "SendDate");
            for (JsonObject g : found) rows.add(growView(g, p.s("userCode"), p.i("commentCount", 50)));
            return Store.page(rows, p.page(), p.size());
        });

        // the message inbox of one's own trends
        c.on("GetUserPushMessage", p -> {
            String me = p.req("usercode");
            List<JsonObject> unread = db.where("growmessages", m -> me.equals(str(m, "UserId")) && num(m, "IsRead") == 0);
            Store.newestFirst(unread, "CreateDate");
            JsonObject o = new JsonObject();
            o.addProperty("NoReadMessageCount", unread.size());
            o.addProperty("UserId", unread.isEmpty() ? "" : str(unread.get(0), "Publisher"));
            o.addProperty("Avatar", unread.isEmpty() ? "" : str(unread.get(0), "PublisherAvatar"));
            return o;
        });
        c.on("GetUserPushMessageList", p -> {
            String me = p.req("usercode");
            List<JsonObject> all = db.where("growmessages", m -> me.equals(str(m, "UserId")));
            Store.newestFirst(all, "CreateDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : all) rows.add(messageView(m));
            if (p.s("reset").equals("yes")) for (JsonObject m : all) m.addProperty("IsRead", 1);
            return Store.page(rows, p.page(), p.size());
        });
        c.on("RemoveAllUserPushMessage", p -> {
            String me = p.req("usercode");
            for (JsonObject m : db.where("growmessages", m -> me.equals(str(m, "UserId")))) db.remove("growmessages", m);
            return ok("");
        });

        c.on("UserActiveList", p -> {
            String school = p.req("school");
            JsonArray a = new JsonArray();
            for (JsonObject ad : db.where("banners", b -> school.equals(str(b, "SchoolCode")))) a.add(project(ad, "Key,IconUrl,Url,Title"));
            return a;
        });
        c.on("GetTeacherClassStatistics", p -> {
            String cls = p.req("ClassCode");
            JsonObject o = new JsonObject();
            o.addProperty("SecondClassArticleCount", db.where("classrooms", r -> cls.equals(str(r, "Classcode"))).size());
            o.addProperty("ZouYHonorNoAuditCount", db.where("honorapply", h -> cls.equals(str(h, "ClassCode")) && num(h, "State") == 0).size());
            return o;
        });
        c.on("GetGrowStatisticsByClass", p -> {
            String cls = p.req("classcode");
            JsonArray a = new JsonArray();
            for (JsonObject s : db.where("users", u -> cls.equals(str(u, "ClassCode")) && num(u, "UserType") == 3)) {
                String sid = str(s, "UserId");
                JsonObject o = project(s, "UserId,TrueName,Avatar,UserAccountType");
                o.addProperty("FamilyUserId", "");
                o.addProperty("ParentCount", db.where("growings", g -> sid.equals(str(g, "PublishUserId")) || isParentOf(str(g, "UserId"), sid)).size());
                o.addProperty("TeacherCount", db.where("growings", g -> sid.equals(str(g, "PublishUserId")) && num(g, "UserType") <= 2).size());
                a.add(o);
            }
            return a;
        });
        c.on("AddGrowNotice", p -> {
            // reminds the listed families to post growth records: lands in their message inbox
            List<String> to = split(p.req("userList"));
            for (String id : to) {
                JsonObject m = new JsonObject();
                m.addProperty("Id", db.newId());
                m.addProperty("UserId", id);
                m.addProperty("Publisher", p.s("loginUserId"));
                m.addProperty("PublisherName", nameOf(p.s("loginUserId")));
                m.addProperty("PublisherAvatar", "");
                m.addProperty("Content", "请记录孩子的成长");
                m.addProperty("TargetObject", "");
                m.addProperty("IsRead", 0);
                m.addProperty("CreateDate", Store.now());
                db.add("growmessages", m);
            }
            return ok(String.valueOf(to.size()));
        });
        c.on("IsSign", p -> new JsonPrimitive(signedToday(p.req("userId")) ? 1 : 0));
        c.on("AddSign", p -> {
            JsonObject u = c.needUser(p.req("userId"));
            if (signedToday(str(u, "UserId"))) throw fail("今天已经签到");
            JsonObject s = new JsonObject();
            s.addProperty("UserId", str(u, "UserId"));
            s.addProperty("Day", Store.now().substring(0, 10));
            db.add("signs", s);
            u.addProperty("Jifen", num(u, "Jifen") + 1);
            return ok(String.valueOf(num(u, "Jifen")));
        });
        c.on("GetSSTZoneImage", p -> {
            JsonObject z = zone(p);
            JsonObject o = new JsonObject();
            o.addProperty("ZoneBGImgUrl", z == null ? "" : str(z, "ZoneBGImgUrl"));
            return o;
        });
        c.on("SetSSTZoneImage", p -> {
            JsonObject z = zone(p);
            if (z == null) {
                z = new JsonObject();
                z.addProperty("ZoneType", p.req("zoneType"));
                z.addProperty("ZoneCode", p.req("zoneCode"));
                db.add("zones", z);
            }
            z.addProperty("ZoneBGImgUrl", p.s("isDel").equals("1") ? "" : p.req("zoneBgUrl"));
            return project(z, "ZoneBGImgUrl");
        });
        c.on("AddGrowQueue", p -> {
            // reserves one id per file of a background upload; AddGrowing fills them later
            JsonArray ids = new JsonArray();
            for (int i = 0; i < Math.max(1, p.i("fileCount", 1)); i++) {
                JsonObject q = new JsonObject();
                q.addProperty("Id", db.newId());
                q.addProperty("UserId", p.req("userid"));
                q.addProperty("CreateDate", Store.now());
                db.add("growqueue", q);
                ids.add(str(q, "Id"));
            }
            return ids;
        });
        remove("RemoveGrowQueue", "growqueue").id("growId", "Id");
    }

    /** Shown records, and those waiting for approval to their author and the class's teachers. */
    boolean visible(JsonObject g, String viewer) {
        if (num(g, "State") == 1) return true;
        if (num(g, "State") != 0) return false;
        if (viewer.equals(str(g, "UserId"))) return true;
        JsonObject v = c.user(viewer);
        if (v == null || num(v, "UserType") > 2) return false;
        for (String k : classCodes(v)) if (has(g, "ClassCodes", k)) return true;
        return false;
    }

    boolean classAudits(List<String> classes) {
        for (String k : classes) {
            JsonObject cls = db.find("classes", "ClassCode", k);
            if (cls != null && num(cls, "SSTDataAudit") == 1) return true;
        }
        return false;
    }

    boolean isParentOf(String parentId, String childId) {
        JsonObject u = c.user(parentId);
        return u != null && childId.equals(str(u, "FamilyStudentUserId"));
    }

    boolean signedToday(String userId) {
        String day = Store.now().substring(0, 10);
        return !db.where("signs", s -> userId.equals(str(s, "UserId")) && day.equals(str(s, "Day"))).isEmpty();
    }

    JsonObject zone(Params p) {
        String type = p.req("zoneType");
        String code = p.req("zoneCode");
        for (JsonObject z : db.all("zones")) if (type.equals(str(z, "ZoneType")) && code.equals(str(z, "ZoneCode"))) return z;
        return null;
    }

    // notices (jobs 61-63)
    JsonObject noticeView(JsonObject n, String viewer) {
        JsonObject o = project(n, "NoteID=Id,NewNoteId=Id,GroupId,GroupName,Title,Context,FileUrl,ImgUrl,SendDate,SendTrueName,SenderUserMail,UserMustSign");
        o.addProperty("IsViewNote", c.viewed(n, viewer) || viewer.equals(str(n, "SenderUserId")) ? 1 : 0);
        // UserMustSign 1 (to sign) reads 2 for a receiver who has signed
        if (num(n, "UserMustSign") == 1 && has(n, "Signers", viewer)) o.addProperty("UserMustSign", 2);
        int total = n.getAsJsonArray("Receivers").size();
        int seen = 0;   // the receivers who read it, or signed one to be signed (the sender's own views are no receipts)
        for (JsonElement r : n.getAsJsonArray("Receivers")) if (receipt(n, r.getAsString())) seen++;
        o.addProperty("TotalUserCount", total);
        o.addProperty("TotalViewUserCount", seen);
        o.addProperty("NoReadCount", total - seen);
        return o;
    }

    private void notices() {
        Commands.Handler list = p -> {
            JsonObject u = c.needUser(p.req("user", "usercode"));
            String group = p.s("group");
            List<JsonObject> found = c.noticesFor(u);
            found.removeIf(n -> !group.isEmpty() && !group.equals(str(n, "GroupId")));
            Store.newestFirst(found, "SendDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : found) rows.add(noticeView(n, str(u, "UserId")));
            return Store.page(rows, p.page(), p.size());
        };
        c.on("GetGroupNoteList", list);
        c.on("GetUserSendAndRecivedNoteList", list);
        c.on("GetNoteInfo", p -> {
            JsonObject n = db.find("notices", "Id", p.req("noteid"));
            if (n == null) throw fail("通知不存在");
            // resetcount=yes (every detail load) records the read; a signature comes with AddUserNoteView
            String viewer = p.s("user");
            if (p.s("resetcount").equals("yes") && !viewer.equals(str(n, "SenderUserId"))) markViewed(n, viewer);
            return noticeView(n, viewer);
        });
        c.on("AddUserNoteView", p -> {
            JsonObject n = db.find("notices", "Id", p.req("noteid"));
            if (n == null) throw fail("通知不存在");
            // on a notice to be signed it is the reader's signature, on any other a read
            markViewed(n, p.req("vuser"));
            if (num(n, "UserMustSign") == 1) mark(n, "Signers", p.req("vuser"));
            return ok("");
        });
        c.on("SendNote", p -> {
            JsonObject u = c.needUser(p.req("usercode"));
            String title = p.req("title");
            List<String> to = new ArrayList<>();
            for (String k : split(p.s("classcodelist"))) {
                for (JsonObject x : db.where("users", x -> k.equals(str(x, "ClassCode")) && num(x, "UserType") >= 3)) to.add(str(x, "UserId"));
            }
            for (String d : split(p.s("deptcodelist") + "," + p.s("cdeptcodelist"))) {
                JsonObject dept = db.find("depts", "Deptcode", d);
                if (dept != null) for (JsonElement m : dept.getAsJsonArray("Members")) to.add(m.getAsString());
            }
            for (String m : split(p.s("maillist"))) {
                for (JsonObject x : db.where("users", x -> m.equals(str(x, "MailNum")) || m.equals(str(x, "UserId")))) to.add(str(x, "UserId"));
            }
            String group = p.s("group");
            if (to.isEmpty() && group.isEmpty()) throw fail("缺少参数: classcodelist");
            if (!group.isEmpty()) {
                // a reply into an existing group goes to that group's readers
                for (JsonObject old : db.where("notices", n -> group.equals(str(n, "GroupId")))) {
                    for (JsonElement r : old.getAsJsonArray("Receivers")) to.add(r.getAsString());
                    to.add(str(old, "SenderUserId"));
                }
            }
            to.removeIf(x -> x.equals(str(u, "UserId")));
            JsonObject n = new JsonObject();
            String id = db.newId();
            n.addProperty("Id", id);
            n.addProperty("SchoolCode", str(u, "SchoolCode"));
            n.addProperty("GroupId", group.isEmpty() ? "G" + id : group);
            n.addProperty("GroupName", p.s("groupname").isEmpty() ? title : p.s("groupname"));
            n.addProperty("Title", title);
            n.addProperty("Context", p.s("context"));
            n.addProperty("FileUrl", p.s("photourls"));
            n.addProperty("ImgUrl", split(p.s("photourls")).isEmpty() ? "" : split(p.s("photourls")).get(0));
            n.addProperty("SendDate", Store.now());
            n.addProperty("SenderUserId", str(u, "UserId"));
            n.addProperty("UserId", str(u, "UserId"));
            n.addProperty("SendTrueName", p.s("truename").isEmpty() ? str(u, "TrueName") : p.s("truename"));
            n.addProperty("SenderUserMail", str(u, "MailNum"));
            n.addProperty("UserMustSign", p.i("userMustSign", 0));
            n.add("Receivers", Store.strings(new ArrayList<>(new java.util.LinkedHashSet<>(to))));
            n.add("Viewers", new JsonArray());
            db.add("notices", n);
            return noticeView(n, str(u, "UserId"));
        });
        c.on("GetNoteGroupUserList", p -> {
            // notestate (the app's NoticeStatusEnum): 0 unread, 1 read (of a notice to be signed: signed), 2 not installed (no push token)
            JsonObject n = db.find("notices", "Id", p.req("noteid"));
            if (n == null) throw fail("通知不存在");
            int state = p.i("notestate", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : n.getAsJsonArray("Receivers")) {
                JsonObject x = c.user(r.getAsString());
                if (x == null) continue;
                boolean read = receipt(n, str(x, "UserId"));
                boolean installed = !str(x, "PushToken").isEmpty();
                if ((state == 1 && read) || (state == 0 && !read) || (state == 2 && !installed)) rows.add(memberView(x));
            }
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddNoteUserMustSignTx", p -> {
            JsonObject n = db.find("notices", "Id", p.req("noteid"));
            if (n == null) throw fail("通知不存在");
            n.addProperty("UserMustSign", 1);
            n.addProperty("SignRemindDate", Store.now());
            return ok("");
        });
    }

    void markViewed(JsonObject n, String userId) {
        mark(n, "Viewers", userId);
    }

    /** Adds the user to the record's list (Viewers, a notice's Signers) once. */
    void mark(JsonObject n, String list, String userId) {
        if (userId.isEmpty() || has(n, list, userId)) return;
        if (!n.has(list)) n.add(list, new JsonArray());
        n.getAsJsonArray(list).add(userId);
    }

    /** What a notice counts of a receiver: the signature of one to be signed (UserMustSign 1), else the read. */
    boolean receipt(JsonObject n, String userId) {
        return num(n, "UserMustSign") == 1 ? has(n, "Signers", userId) : c.viewed(n, userId);
    }

    // homework / missions (jobs 33-37)
    JsonObject workView(JsonObject w, String viewer) {
        JsonObject o = w.deepCopy();
        List<JsonObject> subs = db.where("submits", s -> str(w, "Id").equals(str(s, "WorkId")));
        int pupils = 0;
        for (String k : split(str(w, "ClassCode"))) pupils += db.where("users", u -> k.equals(str(u, "ClassCode")) && num(u, "UserType") == 3).size();
        o.addProperty("JoinUserCount", String.valueOf(pupils));
        o.addProperty("SubmitCount", String.valueOf(subs.size()));
        o.addProperty("BrowseCount", String.valueOf(w.has("Viewers") ? w.getAsJsonArray("Viewers").size() : 0));
        JsonObject viewerUser = c.user(viewer);
        String child = viewerUser == null ? viewer : (num(viewerUser, "UserType") == 4 ? str(viewerUser, "FamilyStudentUserId") : viewer);
        o.addProperty("IsSubmited", subs.stream().anyMatch(s -> child.equals(str(s, "UserId"))));
        // a mission's own comments come only with a text mission (category 4); on the others the
        // detail lists just what its viewer writes there
        if (num(w, "Category") == 4) {
            JsonArray comments = new JsonArray();
            for (JsonObject cm : commentsOf(str(w, "Id"))) comments.add(commentView(cm, viewer));
            o.add("CommentList", comments);
        }
        JsonArray situation = new JsonArray();
        for (String k : split(str(w, "ClassCode"))) {
            JsonObject cls = db.find("classes", "ClassCode", k);
            JsonObject s = new JsonObject();
            s.addProperty("ClassCode", k);
            s.addProperty("ClassName", str(cls, "ClassName"));
            s.addProperty("SubmitCount", String.valueOf(subs.stream().filter(x -> k.equals(str(x, "ClassCode"))).count()));
            s.addProperty("JoinUserCount", String.valueOf(db.where("users", u -> k.equals(str(u, "ClassCode")) && num(u, "UserType") == 3).size()));
            situation.add(s);
        }
        o.add("WorkSituationList", situation);
        return o;
    }

    JsonObject submitView(JsonObject s, String viewer) {
        JsonObject o = s.deepCopy();
        JsonArray zans = new JsonArray();
        boolean liked = false;
        for (JsonObject z : likesOf(str(s, "Id"))) {
            zans.add(project(z, "UserId,TrueName,UserAvatar,UserAccountType,FamilyUserId"));
            liked |= viewer.equals(str(z, "UserId"));
        }
        o.add("ZanList", zans);
        o.addProperty("ZanCount", String.valueOf(zans.size()));
        o.addProperty("IsZan", liked ? "1" : "0");
        JsonArray comments = new JsonArray();
        for (JsonObject cm : commentsOf(str(s, "Id"))) comments.add(commentView(cm, viewer));
        o.add("CommentList", comments);
        o.addProperty("CommentCount", String.valueOf(comments.size()));
        o.addProperty("WorkStateId", str(s, "Id"));
        o.addProperty("HoursAgoInfo", hoursAgo(str(s, "CreateDate")));
        return o;
    }

    static String hoursAgo(String date) {
        try {
            long h = java.time.Duration.between(java.time.LocalDateTime.parse(date.replace(' ', 'T')), java.time.LocalDateTime.now()).toHours();
            return h < 1 ? "刚刚" : h < 24 ? h + "小时前" : (h / 24) + "天前";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The pupil a homework command is about: the user, or a parent's child. */
    String pupilOf(String userId) {
        JsonObject u = c.user(userId);
        return u != null && num(u, "UserType") == 4 ? str(u, "FamilyStudentUserId") : userId;
    }

    private void homework() {
        Commands.Handler addWork = p -> {
            JsonObject u = c.needUser(p.req("userid"));
            String classes = p.req("classcode");
            JsonObject w = new JsonObject();
            w.addProperty("Id", db.newId());
            w.addProperty("UserId", str(u, "UserId"));
            w.addProperty("TrueName", str(u, "TrueName"));
            w.addProperty("School", p.s("school"));
            w.addProperty("Category", p.i("worktype", 1));
            w.addProperty("Description", p.s("desc"));
            w.addProperty("PhotoUrl", p.s("photo"));
            w.addProperty("SoundUrl", p.s("sound"));
            w.addProperty("VideoUrl", p.s("video"));
            w.addProperty("ClassCode", classes);
            w.addProperty("ClassName", p.s("classname"));
            w.addProperty("NeedExplainedCount", "0");
            w.addProperty("IsAddWorkExplained", false);
            w.addProperty("CreateDate", Store.now());
            w.addProperty("UpdateDate", Store.now());
            db.add("homeworks", w);
            return ok(str(w, "Id"));
        };
        c.on("AddHomeWork", addWork);
        c.on("GetHomeWorkList", p -> {
            String me = p.req("userid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : sorted(db.where("homeworks", w -> me.equals(str(w, "UserId"))), "CreateDate")) rows.add(workView(w, me));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("GetUserHomeWorkList", p -> {
            String me = p.req("userid");
            String pupil = pupilOf(me);
            JsonObject pu = c.user(pupil);
            String cls = str(pu, "ClassCode");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : sorted(db.where("homeworks", w -> split(str(w, "ClassCode")).contains(cls)), "CreateDate")) rows.add(studentInfo(w, pupil, me));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("GetHomeWorkDetail", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            markViewed(w, p.s("userid"));
            return workView(w, p.s("userid"));
        });
        c.on("GetUserHomeWorkDetail", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            return studentInfo(w, pupilOf(p.req("userid")), p.s("userid"));
        });
        c.on("RemoveHomeWork", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            if (!p.s("userid").equals(str(w, "UserId"))) throw fail("只能删除自己布置的作业");
            db.remove("homeworks", w);
            for (JsonObject s : db.where("submits", s -> str(w, "Id").equals(str(s, "WorkId")))) db.remove("submits", s);
            return ok("");
        });
        c.on("SubmitHomeWork", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            String pupil = pupilOf(p.req("userid"));
            JsonObject pu = c.needUser(pupil);
            String url = p.s("photourl", "soundurl", "videourl");
            if (url.isEmpty()) throw fail("缺少参数: photourl");
            List<JsonObject> mine = db.where("submits", s -> str(w, "Id").equals(str(s, "WorkId")) && pupil.equals(str(s, "UserId")));
            JsonObject s = mine.isEmpty() ? new JsonObject() : mine.get(0);
            if (mine.isEmpty()) {
                s.addProperty("Id", db.newId());
                s.addProperty("WorkId", str(w, "Id"));
                s.addProperty("UserId", pupil);
                s.addProperty("TrueName", str(pu, "TrueName"));
                s.addProperty("Avater", str(pu, "Avatar"));
                s.addProperty("ClassCode", str(pu, "ClassCode"));
                s.addProperty("IsRecommend", false);
                s.addProperty("IsRead", false);
                db.add("submits", s);
            }
            s.addProperty("PhotoUrl", p.s("photourl"));
            s.addProperty("SoundUrl", p.s("soundurl"));
            s.addProperty("VideoUrl", p.s("videourl"));
            s.addProperty("CreateDate", Store.now());
            s.addProperty("CreateDateString", Store.now());
            return ok(str(s, "Id"));
        });
        c.on("GetSubmitHomeWorkList", p -> {
            // type 1: all submissions of the class, 2: the recommended ones
            String work = p.req("workid");
            String cls = p.s("classcode");
            boolean recommended = p.s("type").equals("2");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : sorted(db.where("submits", s -> work.equals(str(s, "WorkId")) && (cls.isEmpty() || cls.equals(str(s, "ClassCode")))
                    && (!recommended || s.get("IsRecommend").getAsBoolean())), "CreateDate")) rows.add(submitView(s, p.s("userid")));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("GetSubmitHomeWorkDetail", p -> {
            JsonObject s = db.find("submits", "Id", p.req("submitworkid"));
            if (s == null) throw fail("记录不存在");
            s.addProperty("IsRead", true);
            return submitView(s, p.s("userid"));
        });
        c.on("AddSubmitHomeWorkRecommended", p -> {
            JsonObject s = db.find("submits", "Id", p.req("submitworkid"));
            if (s == null) throw fail("记录不存在");
            s.addProperty("IsRecommend", p.s("isrecommend").equals("1"));
            return ok("");
        });
        c.on("AddWorkExplained", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            // a parent asks the teacher to explain (actiontype 1) or withdraws it (0)
            String who = p.req("userid");
            if (!w.has("ExplainAsked")) w.add("ExplainAsked", new JsonArray());
            JsonArray asked = w.getAsJsonArray("ExplainAsked");
            if (p.s("actiontype").equals("1") && !has(w, "ExplainAsked", who)) asked.add(who);
            if (p.s("actiontype").equals("0")) asked.remove(new JsonPrimitive(who));
            w.addProperty("NeedExplainedCount", String.valueOf(asked.size()));
            w.addProperty("IsAddWorkExplained", asked.size() > 0);
            return ok("");
        });
        c.on("GetHomeWorkSituationDetail", p -> {
            // searchtype 1: pupils who submitted, 2: those whose work the teacher has read, 3: those who have not submitted
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            String cls = p.req("classcode");
            int type = p.i("searchtype", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pu : db.where("users", u -> cls.equals(str(u, "ClassCode")) && num(u, "UserType") == 3)) {
                JsonObject info = studentInfo(w, str(pu, "UserId"), p.s("userid"));
                boolean submitted = info.get("IsSubmited").getAsBoolean();
                boolean read = submitted && info.getAsJsonObject("SubmitHomeWorkInfo").get("IsRead").getAsBoolean();
                if (type == 1 ? submitted : type == 2 ? read : !submitted) rows.add(info);
            }
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddHomeWorkReminded", p -> {
            JsonObject w = db.find("homeworks", "Id", p.req("workid"));
            if (w == null) throw fail("作业不存在");
            JsonObject r = new JsonObject();
            r.addProperty("Id", db.newId());
            r.addProperty("WorkId", str(w, "Id"));
            r.addProperty("UserId", p.req("userid"));
            r.addProperty("ClassCode", p.s("classcode"));
            r.addProperty("Content", p.req("content"));
            r.addProperty("CreateDate", Store.now());
            db.add("reminders", r);
            return ok(str(r, "Id"));
        });
        c.on("GetStudyTrackList", p -> {
            // one row per day, holding that day's study records
            String me = p.req("userid");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject t : sorted(db.where("studytracks", t -> me.equals(str(t, "UserId")) || pupilOf(me).equals(str(t, "UserId"))), "CreateTime")) {
                JsonObject d = days.computeIfAbsent(str(t, "Year") + str(t, "Month") + str(t, "Day"), k -> {
                    JsonObject x = project(t, "Year,Month,Day");
                    x.add("StudyTrackList", new JsonArray());
                    return x;
                });
                d.getAsJsonArray("StudyTrackList").add(t.deepCopy());
            }
            return Store.page(new ArrayList<>(days.values()), p.page(), p.size());
        });
    }

    JsonObject studentInfo(JsonObject w, String pupil, String viewer) {
        JsonObject pu = c.user(pupil);
        JsonObject o = new JsonObject();
        o.addProperty("Id", str(w, "Id"));
        o.addProperty("WorkId", str(w, "Id"));
        o.addProperty("TrueName", str(pu, "TrueName"));
        o.addProperty("Avater", str(pu, "Avatar"));
        List<JsonObject> subs = db.where("submits", s -> str(w, "Id").equals(str(s, "WorkId")) && pupil.equals(str(s, "UserId")));
        o.addProperty("IsSubmited", !subs.isEmpty());
        o.addProperty("SubmitCount", String.valueOf(subs.size()));
        o.add("HomeWorkInfo", workView(w, viewer));
        if (!subs.isEmpty()) o.add("SubmitHomeWorkInfo", submitView(subs.get(0), viewer));
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> l, String field) {
        Store.newestFirst(l, field);
        return l;
    }

    // school life: news, week plans, recipes, simple leave, visitors, feedback (jobs 43-46, 54-60, 64-65)
    JsonObject newsView(JsonObject n, Params p) {
        JsonObject o = n.deepCopy();
        String viewer = p.s("loginuser");
        List<JsonObject> z = likesOf(str(n, "Id"));
        o.addProperty("ZanCount", String.valueOf(z.size()));
        o.addProperty("IsZan", z.stream().anyMatch(x -> viewer.equals(str(x, "UserId"))) ? "1" : "0");
        return o;
    }

    /** News commands name the user by login name (username): that name's identity in the school sent. */
    JsonObject newsUser(Params p) {
        List<JsonObject> found = c.byLogin(p.req("username"));
        if (found.isEmpty()) throw fail("用户不存在");
        for (JsonObject u : found) if (p.s("school").equals(str(u, "SchoolCode"))) return u;
        return found.get(0);
    }

    private void schoolLife() {
        page("GetSchoolNewAdvisory", "news").where("school=School,type=Type").need("school").view(this::newsView);
        Rule saveNews = add("AddUpdateSchoolNewAdvisory", "news").need("school,title").author("userid")
                .set("type=Type,school=School,username=Username,truename=TrueName,fileurl=FileUrl,title=Title,nacnt=Content,stime=StartDate,etime=EndDate,address=Address")
                .stamp("CreateDate,CreateDateString");
        c.on("AddUpdateSchoolNewAdvisory", p -> {
            JsonObject raw = p.raw.deepCopy();
            raw.addProperty("userid", str(newsUser(p), "UserId"));
            return saveNews.run(new Params(raw));
        });
        remove("RemoveSchoolNewAdvisoty", "news");

        // week plans: to the classes sent; a parent sees those of the child's class
        page("GetTeacherPlanList", "plans").where("school=School,userid=UserId").need("userid");
        page("GetStudentParentPlanList", "plans").where("school=School,classCode=ClassCodes").need("classCode");
        add("AddPlan", "plans").need("userid,classcodelist,title").author("userid")
                .set("school=School,classcodelist=ClassCode,classcodelist=ClassCodes[],classnamelist=ClassName,title=Title,content=WContext,truename=Truename,fileurl=FileUrl,issms=IsSms")
                .fixed("State", "1").stamp("CreateDate,UpdateDate");
        remove("RemovePlan", "plans");

        // recipes: per school
        page("GetFoodList", "foods").where("school=School").need("school");
        add("AddFood", "foods").need("school,userid,title").author("userid")
                .set("school=School,truename=Truename,title=Title,content=WContext,fileurl=FileUrl,unixTime=SendDate,issms=IsSms")
                .fixed("State", "1").stamp("CreateDate,UpdateDate").then((f, p) -> {
                    // unixTime is the send time in seconds: now (FoodType 0) or a later time picked (1, "预计: SendDate 发出")
                    long at = p.s("unixTime").isEmpty() ? 0 : (long) Double.parseDouble(p.s("unixTime"));
                    f.addProperty("FoodType", at > System.currentTimeMillis() / 1000 ? "1" : "0");
                    if (at > 0) f.addProperty("SendDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(at * 1000)));
                });
        remove("RemoveFood", "foods");

        // simple leave: a parent asks for the child, the class teacher approves (IsAudit 1) or refuses (2)
        // the child's leaves for a parent (asked by the parent or filed by a teacher), a pupil's own for a pupil
        c.on("GetStudentParentLeaveList", p -> {
            JsonObject u = c.needUser(p.req("userid"));
            String pupil = num(u, "UserType") == 4 ? str(u, "FamilyStudentUserId") : str(u, "UserId");
            String school = p.s("school");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : sorted(db.where("leaves", l -> pupil.equals(str(l, "UserId"))
                    && (school.isEmpty() || school.equals(str(l, "School")))), "CreateDate")) rows.add(leaveView(l));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("GetTeacherLeaveList", p -> {
            JsonObject t = c.needUser(p.req("userid"));
            String cls = p.s("classcode");
            List<String> classes = cls.isEmpty() ? classCodes(t) : split(cls);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : sorted(db.where("leaves", l -> classes.contains(str(l, "ClasssCode"))), "CreateDate")) rows.add(leaveView(l));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddLeave", p -> {
            JsonObject who = c.needUser(p.req("userid"));
            String pupil = num(who, "UserType") == 4 ? str(who, "FamilyStudentUserId") : num(who, "UserType") == 3 ? str(who, "UserId") : p.s("tuserid");
            JsonObject pu = c.needUser(pupil.isEmpty() ? p.req("tuserid") : pupil);
            JsonObject l = new JsonObject();
            l.addProperty("Id", db.newId());
            l.addProperty("School", p.s("school"));
            l.addProperty("Applicant", str(who, "UserId"));
            l.addProperty("UserId", str(pu, "UserId"));
            l.addProperty("Truename", str(pu, "TrueName"));
            l.addProperty("Avatar", str(pu, "Avatar"));
            l.addProperty("ClasssCode", p.s("classcode").isEmpty() ? str(pu, "ClassCode") : p.s("classcode"));
            l.addProperty("ClassName", p.s("classname"));
            l.addProperty("Reason", p.req("reason"));
            l.addProperty("IfhaveLunch", p.s("islunch"));
            l.addProperty("LvStartDate", dateTime(p.req("starttime")));
            l.addProperty("LvEndDate", dateTime(p.req("endtime")));
            l.addProperty("TeaherCode", p.s("tuserid"));
            l.addProperty("TeaherName", p.s("tname"));
            l.addProperty("IsAudit", "0");
            l.addProperty("QJSource", num(who, "UserType") == 3 && !p.s("tuserid").isEmpty() ? "0" : "1");
            l.addProperty("CreateDate", Store.now());
            db.add("leaves", l);
            return ok(str(l, "Id"));
        });
        c.on("UpdateLeave", p -> {
            JsonObject l = db.find("leaves", "Id", p.req("leaveid"));
            if (l == null) throw fail("请假记录不存在");
            l.addProperty("IsAudit", p.req("isaudit"));
            l.addProperty("AuditUserId", p.s("userid"));
            l.addProperty("TeaherCode", p.s("userid"));
            l.addProperty("TeaherName", p.s("truename"));
            if (!p.s("reason").isEmpty()) l.addProperty("AuditReason", p.s("reason"));
            return ok("");
        });

        // visitors: the gate's sign-in book; the host confirms (IfLeave 1) or refuses (2)
        c.on("GetSchoolVisitSignUserList", p -> {
            String school = p.req("school");
            String key = p.s("key");
            String me = p.s("usercode");
            boolean mine = p.s("getme").equals("1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : sorted(db.where("visitors", v -> school.equals(str(v, "School"))
                    && (key.isEmpty() || str(v, "XM").contains(key) || str(v, "Tel").contains(key) || str(v, "Unit").contains(key))
                    && (!mine || me.equals(str(v, "LinkWho")))), "ETime")) rows.add(v.deepCopy());
            return Store.page(rows, p.page(), p.size());
        });
        update("UpdateVisitSignUser", "visitors").need("usercode").set("ifleave=IfLeave:int,number=Number")
                .then((v, p) -> v.addProperty("LTime", Store.now()));
    }

    List<String> classCodes(JsonObject u) {
        List<String> out = new ArrayList<>();
        for (JsonObject k : classesOf(u, str(u, "SchoolCode"))) out.add(str(k, "ClassCode"));
        return out;
    }

    JsonObject leaveView(JsonObject l) {
        JsonObject o = l.deepCopy();
        o.addProperty("LvStartDateString", str(l, "LvStartDate"));
        o.addProperty("LvEndDateString", str(l, "LvEndDate"));
        o.addProperty("CreateDateString", str(l, "CreateDate"));
        o.addProperty("LeaveDay", leaveDays(str(l, "LvStartDate"), str(l, "LvEndDate")));
        return o;
    }

    static final java.time.format.DateTimeFormatter LEAVE_TIME = new java.time.format.DateTimeFormatterBuilder().appendPattern("y-M-d[ H:m[:s]]")
            .parseDefaulting(java.time.temporal.ChronoField.HOUR_OF_DAY, 0).toFormatter();

    /** The leave's length as the app counts it (AppUtil.getIntervalText): whole days of the hours between, plus one. */
    static String leaveDays(String from, String to) {
        try {
            return String.valueOf(java.time.Duration.between(java.time.LocalDateTime.parse(from.trim(), LEAVE_TIME), java.time.LocalDateTime.parse(to.trim(), LEAVE_TIME)).toHours() / 24 + 1);
        } catch (java.time.format.DateTimeParseException e) {
            return "";
        }
    }

    /** A leave time as a date-time column keeps it, with seconds: "2024-09-26 06:02" gives "2024-09-26 06:02:00". */
    static String dateTime(String at) {
        try {
            return java.time.LocalDateTime.parse(at.trim(), LEAVE_TIME).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (java.time.format.DateTimeParseException e) {
            return at;
        }
    }

    // attendance (jobs 40-42, 13)
    private void attendance() {
        c.on("GetKaoqingList", p -> {
            // kcmd 1/4: one user's records (usercode), 2: the pupils' of that teacher's classes,
            // 3: a class's pupils, 5: a department's (sector)
            int kcmd = p.i("kcmd", 4);
            String school = p.s("school");
            String day = p.s("time");
            String user = p.s("usercode");
            String cls = p.s("classcode");
            String sector = p.s("sector");
            JsonObject dept = sector.isEmpty() ? null : db.find("depts", "Deptcode", sector);
            List<String> pupils = new ArrayList<>();
            if (kcmd == 2) {
                List<String> classes = classCodes(c.needUser(user));
                for (JsonObject u : db.where("users", u -> classes.contains(str(u, "ClassCode")) && num(u, "UserType") == 3)) pupils.add(str(u, "UserId"));
            }
            List<JsonObject> found = sorted(db.where("kaoqing", k -> (school.isEmpty() || school.equals(str(k, "School")))
                    && (day.isEmpty() || str(k, "Time").startsWith(day.length() > 10 ? day.substring(0, 10) : day))
                    && (kcmd == 2 ? pupils.contains(str(k, "UserCode"))
                    : kcmd == 3 ? cls.equals(str(k, "ClassCode")) && num(c.user(str(k, "UserCode")), "UserType") == 3
                    : kcmd == 5 ? dept != null && has(dept, "Members", str(k, "UserCode"))
                    : user.equals(str(k, "UserCode")) || user.equals(pupilOf(str(k, "UserCode"))) || str(k, "UserCode").equals(pupilOf(user)))), "Time");
            // one entry a person and day (the kindergarten's day detail shows the first): the day's
            // swipes and re-signs, each its own record (per period, as the statistics count them), in its LogList in time order
            java.util.Collections.reverse(found);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject k : found) {
                JsonObject o = days.computeIfAbsent(str(k, "UserCode") + " " + str(k, "Time").substring(0, Math.min(10, str(k, "Time").length())), x -> {
                    JsonObject d = k.deepCopy();
                    d.add("LogList", new JsonArray());
                    d.addProperty("MyUserCode", p.s("userid").isEmpty() ? p.login().s("userId") : p.s("userid"));
                    return d;
                });
                if (k.has("LogList")) o.getAsJsonArray("LogList").addAll(k.getAsJsonArray("LogList"));
            }
            List<JsonObject> rows = new ArrayList<>(days.values());
            java.util.Collections.reverse(rows);
            return Store.page(rows, p.page(), p.size());
        });
        c.on("KaoqingStatisList", p -> {
            String cls = p.req("code");
            String day = p.s("time");
            int period = p.i("kdaystate", 0);
            List<JsonObject> pupils = db.where("users", u -> cls.equals(str(u, "ClassCode")) && num(u, "UserType") == 3);
            int came = 0;
            for (JsonObject u : pupils) if (!recordsOn(str(u, "UserId"), day, period).isEmpty()) came++;
            JsonObject o = new JsonObject();
            o.addProperty("TotalUserCount", pupils.size());
            o.addProperty("KqUserCount", came);
            o.addProperty("NoUserCount", pupils.size() - came);
            return o;
        });
        c.on("KaoqingNoCardList", p -> {
            String cls = p.req("code");
            String day = p.s("time");
            int period = p.i("kdaystate", 0);
            JsonArray a = new JsonArray();
            for (JsonObject u : db.where("users", u -> cls.equals(str(u, "ClassCode")) && num(u, "UserType") == 3)) {
                if (!recordsOn(str(u, "UserId"), day, period).isEmpty()) continue;
                JsonObject o = project(u, "UserCode=UserId,TrueName,Avatar");
                o.addProperty("KTime", "");
                a.add(o);
            }
            return a;
        });
        c.on("ReSetKaoqing", p -> {
            // the teacher signs a pupil in by hand for a day without a card record
            JsonObject u = c.needUser(p.req("usercode"));
            JsonObject k = new JsonObject();
            k.addProperty("id", db.newId());
            k.addProperty("UserCode", str(u, "UserId"));
            k.addProperty("TrueName", str(u, "TrueName"));
            k.addProperty("Avatar", str(u, "Avatar"));
            k.addProperty("ClassCode", p.s("classcode").isEmpty() ? str(u, "ClassCode") : p.s("classcode"));
            k.addProperty("ClassName", p.s("classname"));
            k.addProperty("School", p.s("school"));
            String when = p.req("time") + (p.s("daystatetime").isEmpty() ? "" : " " + p.s("daystatetime"));
            k.addProperty("Time", when);
            // KqState is the pupil's card state (1 active: the app shows the record's media); the period is KDayState
            k.addProperty("KqState", num(u, "CardActive"));
            k.addProperty("KDayState", p.i("kdaystate", 1));
            k.addProperty("StoreType", "补签");
            JsonArray logs = new JsonArray();
            JsonObject log = new JsonObject();
            log.addProperty("CardDayTime", when);
            log.addProperty("UserId", str(u, "UserId"));
            log.addProperty("KaoqingType", "补签");
            log.addProperty("ErrType", 0);
            logs.add(log);
            k.add("LogList", logs);
            db.add("kaoqing", k);
            return ok(str(k, "id"));
        });
        c.on("KaoqingCalendar", p -> {
            // one entry per day from startdate to enddate: came (1), on leave (2), absent (3) on a past
            // school day; weekends are holidays, days to come have no state (0)
            String pupil = pupilOf(p.req("userId"));
            java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.ofPattern("y-M-d");
            java.time.LocalDate d = java.time.LocalDate.parse(p.req("startdate").split(" ")[0], ymd);
            java.time.LocalDate end = p.s("enddate").isEmpty() ? d.withDayOfMonth(d.lengthOfMonth()) : java.time.LocalDate.parse(p.s("enddate").split(" ")[0], ymd);
            java.time.LocalDate today = java.time.LocalDate.now();
            JsonArray days = new JsonArray();
            for (; !d.isAfter(end); d = d.plusDays(1)) {
                String day = d.toString();
                boolean holiday = d.getDayOfWeek().getValue() >= 6;
                int state = !recordsOn(pupil, day).isEmpty() ? 1 : onLeave(pupil, day) ? 2 : holiday || d.isAfter(today) ? 0 : 3;
                JsonObject o = new JsonObject();
                o.addProperty("DateStr", day);
                o.addProperty("Year", String.valueOf(d.getYear()));
                o.addProperty("Month", String.valueOf(d.getMonthValue()));
                o.addProperty("Day", String.valueOf(d.getDayOfMonth()));
                o.addProperty("State", state);
                o.addProperty("IsHoliday", holiday);
                o.addProperty("IsToday", d.equals(today));
                days.add(o);
            }
            JsonObject info = new JsonObject();
            info.add("KqDays", days);
            return info;
        });
        c.on("GetStudentParentLeaveDetail", p -> {
            String pupil = pupilOf(p.req("userid"));
            String day = p.req("date");
            JsonArray a = new JsonArray();
            for (JsonObject l : db.where("leaves", l -> pupil.equals(str(l, "UserId")) && covers(l, day))) a.add(leaveView(l));
            return a;
        });
        c.on("GetHongsPayUrl", p -> {
            // the camera vendor's H5 player page for one channel
            String mac = p.req("mac");
            return ok(c.server.base() + "/pages/player?mac=" + mac + "&channelNo=" + p.s("channelNo") + "&time=" + p.s("cardtime").replace(" ", "%20"));
        });
        c.on("KaoqingCardList", p -> {
            JsonObject u = c.needUser(p.req("userId"));
            String pupil = pupilOf(str(u, "UserId"));
            JsonObject pu = c.needUser(pupil);
            JsonArray cards = new JsonArray();
            if (!str(pu, "CardNo").isEmpty()) cards.add(str(pu, "CardNo"));
            JsonObject o = new JsonObject();
            o.add("CardList", cards);
            o.addProperty("State", num(pu, "CardActive"));
            return o;
        });
        c.on("UpdateCardActive", p -> {
            JsonObject pu = c.needUser(pupilOf(p.req("userId")));
            if (str(pu, "CardNo").isEmpty()) throw fail("没有考勤卡");
            pu.addProperty("CardActive", p.i("state", 0));
            return ok("");
        });
    }

    List<JsonObject> recordsOn(String userId, String day) {
        String d = day.length() > 10 ? day.substring(0, 10) : day;
        return db.where("kaoqing", k -> userId.equals(str(k, "UserCode")) && str(k, "Time").startsWith(d));
    }

    /** The records of one attendance period (1-6, the app's AttendancePeriod) of the day; 0 is any period. */
    List<JsonObject> recordsOn(String userId, String day, int period) {
        List<JsonObject> out = recordsOn(userId, day);
        out.removeIf(k -> period != 0 && num(k, "KDayState") != period);
        return out;
    }

    boolean covers(JsonObject leave, String day) {
        String d = day.length() > 10 ? day.substring(0, 10) : day;
        String from = str(leave, "LvStartDate"), to = str(leave, "LvEndDate");
        return from.length() >= 10 && to.length() >= 10 && from.substring(0, 10).compareTo(d) <= 0 && to.substring(0, 10).compareTo(d) >= 0;
    }

    boolean onLeave(String pupil, String day) {
        for (JsonObject l : db.where("leaves", l -> pupil.equals(str(l, "UserId")) && !"2".equals(str(l, "IsAudit")))) if (covers(l, day)) return true;
        for (JsonObject l : db.where("procleaves", l -> pupil.equals(str(l, "UserId")) && num(l, "IsAudit") != 2)) if (covers(l, day)) return true;
        return false;
    }

    // procedure leave with an audit chain (jobs 47-50): the class teacher, then the school's head
    private void leaveManage() {
        c.on("ProcedureLeaveAddLeave", p -> {
            JsonObject who = c.needUser(p.req("userid"));
            // fromtype 2: a teacher's own leave; 3: a pupil's (filed by the parent, or the teacher for them)
            String fromtype = p.s("fromtype").isEmpty() ? "2" : p.s("fromtype");
            String subject = fromtype.equals("3") ? (num(who, "UserType") == 4 ? str(who, "FamilyStudentUserId") : str(who, "UserId")) : str(who, "UserId");
            JsonObject su = c.needUser(subject);
            JsonObject l = new JsonObject();
            l.addProperty("Id", db.newId());
            l.addProperty("School", p.s("school"));
            l.addProperty("FromType", fromtype);
            l.addProperty("Applicant", str(who, "UserId"));
            l.addProperty("UserId", subject);
            l.addProperty("Truename", str(su, "TrueName"));
            l.addProperty("Avatar", str(su, "Avatar"));
            l.addProperty("ClassCode", p.s("classcode").isEmpty() ? str(su, "ClassCode") : p.s("classcode"));
            l.addProperty("ClassName", p.s("classname"));
            l.addProperty("Reason", p.req("reason"));
            l.addProperty("IfhaveLunch", p.s("islunch"));
            l.addProperty("IsParentKnow", p.s("isParentKnow"));
            l.addProperty("LvStartDate", dateTime(p.req("starttime")));
            l.addProperty("LvEndDate", dateTime(p.req("endtime")));
            l.addProperty("QjDays", p.s("qjdays"));
            l.addProperty("QjJieke", p.s("qjjieke"));
            l.addProperty("QjType", p.i("qjtype", 0));
            l.addProperty("TeaherCode", p.s("tuserid"));
            l.addProperty("TeaherName", p.s("tname"));
            l.addProperty("IsAudit", 0);
            l.addProperty("QJSource", num(who, "UserType") <= 2 && fromtype.equals("3") ? "1" : "0");
            l.addProperty("CreateDate", Store.now());
            JsonArray chain = new JsonArray();
            for (String auditor : auditorsFor(l)) {
                // one step per auditor: Xms who is to audit, Xm who did, IsAudit 0 waiting / 1 passed / 2 refused
                JsonObject step = new JsonObject();
                step.addProperty("Id", db.newId());
                step.addProperty("AuditUserId", auditor);
                step.addProperty("Xms", nameOf(auditor));
                step.addProperty("Xm", "");
                step.addProperty("IsAudit", 0);
                step.addProperty("AuditRemark", "");
                step.addProperty("Auidttime", "");
                chain.add(step);
            }
            if (chain.size() == 0) throw fail("没有审核人");
            l.add("ProcedureList", chain);
            db.add("procleaves", l);
            return ok(str(l, "Id"));
        });
        c.on("ProcedureLeaveGetMyLeaveList", p -> {
            String me = p.req("userid");
            JsonObject u = c.needUser(me);
            String pupil = num(u, "UserType") == 4 ? str(u, "FamilyStudentUserId") : "";
            return procPage(p, l -> me.equals(str(l, "Applicant")) || me.equals(str(l, "UserId")) || (!pupil.isEmpty() && pupil.equals(str(l, "UserId"))));
        });
        c.on("ProcedureLeaveGetWeCanAuditLeaveList", p -> {
            String me = p.req("userid");
            String cls = p.s("classcode");
            return procPage(p, l -> (cls.isEmpty() || cls.equals(str(l, "ClassCode"))) && stepOf(l, me) != null);
        });
        c.on("ProcedureLeaveGongGao", p -> {
            // the approved pupil leaves of the teacher's classes
            JsonObject t = c.needUser(p.req("userid"));
            String cls = p.s("classcode");
            List<String> classes = cls.isEmpty() ? classCodes(t) : split(cls);
            return procPage(p, l -> "3".equals(str(l, "FromType")) && classes.contains(str(l, "ClassCode")) && num(l, "IsAudit") == 1);
        });
        c.on("ProcedureLeaveGetLeaveInfo", p -> {
            JsonObject l = db.find("procleaves", "Id", p.req("qjid"));
            if (l == null) throw fail("请假记录不存在");
            JsonObject o = procView(l);
            JsonArray mine = new JsonArray();
            JsonObject step = stepOf(l, p.s("userid"));
            if (step != null && num(step, "IsAudit") == 0 && num(l, "IsAudit") == 0) mine.add(step.deepCopy());
            o.add("CurUserAuditList", mine);
            return o;
        });
        c.on("ProcedureLeaveAuditLeave", p -> {
            JsonObject l = db.find("procleaves", "Id", p.req("qjid"));
            if (l == null) throw fail("请假记录不存在");
            JsonObject step = null;
            for (JsonElement e : l.getAsJsonArray("ProcedureList")) {
                JsonObject s = e.getAsJsonObject();
                if (p.req("auditid").equals(str(s, "Id"))) step = s;
            }
            if (step == null) throw fail("审核环节不存在");
            if (!p.req("userid").equals(str(step, "AuditUserId"))) throw fail("无权审核");
            if (num(step, "IsAudit") != 0) throw fail("已经审核过");
            int audit = p.i("audit", 1);
            step.addProperty("IsAudit", audit);
            step.addProperty("Xm", p.s("auditXm").isEmpty() ? str(step, "Xms") : p.s("auditXm"));
            step.addProperty("AuditRemark", p.s("auditRemark"));
            step.addProperty("Auidttime", Store.now());
            // refused at any step: refused (2); passed at every step: approved (1)
            boolean all = true;
            for (JsonElement e : l.getAsJsonArray("ProcedureList")) all &= num(e.getAsJsonObject(), "IsAudit") == 1;
            l.addProperty("IsAudit", audit == 2 ? 2 : all ? 1 : 0);
            return ok("");
        });
    }

    List<String> auditorsFor(JsonObject leave) {
        List<String> out = new ArrayList<>();
        if ("3".equals(str(leave, "FromType"))) {
            JsonObject cls = db.find("classes", "ClassCode", str(leave, "ClassCode"));
            if (cls != null) for (JsonElement t : cls.getAsJsonArray("Teachers")) out.add(t.getAsString());
        } else {
            JsonObject school = db.find("schools", "SchoolCode", str(c.user(str(leave, "UserId")), "SchoolCode"));
            for (JsonObject u : db.where("users", u -> num(u, "Identity") == 1 && str(school, "SchoolCode").equals(str(u, "SchoolCode")))) out.add(str(u, "UserId"));
            if (out.isEmpty()) {
                // no head in the school: another teacher of the department approves
                for (JsonObject u : db.where("users", u -> num(u, "UserType") <= 2 && str(school, "SchoolCode").equals(str(u, "SchoolCode"))
                        && !str(u, "UserId").equals(str(leave, "UserId")))) out.add(str(u, "UserId"));
                if (out.isEmpty()) out.add(str(leave, "UserId"));
            }
        }
        return out;
    }

    JsonObject stepOf(JsonObject leave, String userId) {
        for (JsonElement e : leave.getAsJsonArray("ProcedureList")) {
            if (userId.equals(str(e.getAsJsonObject(), "AuditUserId"))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject procView(JsonObject l) {
        JsonObject o = leaveView(l);
        o.remove("Applicant");
        o.addProperty("LeaveDay", str(l, "QjDays"));
        return o;
    }

    JsonElement procPage(Params p, java.util.function.Predicate<JsonObject> keep) {
        String from = p.s("starttime");
        String to = p.s("endtime");
        int state = p.i("auditstate", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : sorted(db.where("procleaves", l -> keep.test(l)
                && (from.isEmpty() || str(l, "LvEndDate").compareTo(from) >= 0)
                && (to.isEmpty() || str(l, "LvStartDate").compareTo(to) <= 0)
                && (state < 0 || num(l, "IsAudit") == state)), "CreateDate")) rows.add(procView(l));
        return Store.page(rows, p.page(), p.size());
    }

    // class albums and photo walls (jobs 51-53, 82, 26)
    private void albumsAndPhotos() {
        page("GetClassPhotoAlbumList", "albums").where("school=School,oldclasscode=ClassCode").need("school").sort("UpdateDate")
                .view((a, p) -> {
                    JsonObject o = a.deepCopy();
                    List<JsonObject> photos = db.where("albumphotos", x -> str(a, "AlbumId").equals(str(x, "AlbumId")));
                    o.addProperty("PhotoCount", photos.size());
                    if (str(a, "ImgUrl").isEmpty() && !photos.isEmpty()) o.addProperty("ImgUrl", str(photos.get(0), "PhotoUrl"));
                    return o;
                });
        c.on("GetClassAlbumPhotoList", p -> {
            // an album's photos, or (no albumid) the class's recent photos
            String album = p.s("albumid");
            String cls = p.s("oldclasscode");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : sorted(db.where("albumphotos", x -> album.isEmpty() ? cls.equals(str(x, "ClassCode")) : album.equals(str(x, "AlbumId"))), "CreateDate")) {
                rows.add(x.deepCopy());
            }
            return Store.page(rows, p.page(), p.size());
        });
        add("CreateClassPhotoAlbum", "albums").id("albumid", "AlbumId").need("albumname,usercode,oldclasscode")
                .set("albumname=AlbumName,school=School,usercode=UserId,usercode=userCode,oldclasscode=ClassCode,Cover=ImgUrl")
                .fixed("State", "1").stamp("CreateDate,UpdateDate");
        update("SetClassPhotoAlbumCover", "albums").id("albumid", "AlbumId").set("coverurl=ImgUrl,albumname=AlbumName");
        remove("RemoveClassPhotoAlbum", "albums").id("albumid", "AlbumId").then((a, p) -> {
            for (JsonObject x : db.where("albumphotos", x -> str(a, "AlbumId").equals(str(x, "AlbumId")))) db.remove("albumphotos", x);
        });
        remove("RemoveClassAlbumPhoto", "albumphotos").id("photoid", "PhotoId");
        c.on("AddClassAlbumPhoto", p -> {
            JsonObject a = db.find("albums", "AlbumId", p.req("albumid"));
            if (a == null) throw fail("相册不存在");
            JsonArray added = new JsonArray();
            for (String url : split(p.req("photourl"))) {
                JsonObject x = new JsonObject();
                x.addProperty("PhotoId", db.newId());
                x.addProperty("AlbumId", str(a, "AlbumId"));
                x.addProperty("ClassCode", str(a, "ClassCode"));
                x.addProperty("PhotoName", p.s("photoname"));
                x.addProperty("UserId", p.req("usercode"));
                x.addProperty("PhotoUrl", url);
                x.addProperty("CreateDate", Store.now());
                db.add("albumphotos", x);
                added.add(project(x, "PhotoId,AlbumId,PhotoUrl,PhotoName"));
            }
            a.addProperty("UpdateDate", Store.now());
            return added;
        });

        // family photo wall: category 1 my photos, 2 family photos
        page("GetUserFamilyPhoto", "familyphotos").where("usercode=UserId,category=Category").need("usercode");
        c.on("AddUserFamilyPhoto", p -> {
            JsonObject u = c.needUser(p.req("usercode"));
            JsonArray added = new JsonArray();
            for (String url : split(p.req("photourl"))) {
                JsonObject x = new JsonObject();
                x.addProperty("Id", db.newId());
                x.addProperty("UserId", str(u, "UserId"));
                x.addProperty("PhotoUrl", url);
                x.addProperty("PhotoName", "");
                x.addProperty("Category", p.i("category", 2));
                x.addProperty("Cover", 0);
                x.addProperty("CreateDate", Store.now());
                db.add("familyphotos", x);
                added.add(x.deepCopy());
            }
            return added;
        });
        c.on("UpdateUserFamilyPhoto", p -> {
            JsonObject x = db.find("familyphotos", "Id", p.req("id"));
            if (x == null) throw fail("照片不存在");
            if (p.i("iscover", 0) == 1) {
                for (JsonObject y : db.where("familyphotos", y -> str(x, "UserId").equals(str(y, "UserId")))) y.addProperty("Cover", 0);
                x.addProperty("Cover", 1);
            }
            if (!p.s("url").isEmpty()) x.addProperty("CoverUrl", p.s("url"));
            return ok("");
        });
        remove("RemoveUserFamilyPhoto", "familyphotos");
    }

    // personal information (jobs 26, 27, 81, 86)
    private void personInfo() {
        c.on("AddUpdateUserExtion", p -> {
            JsonObject u = c.needUser(p.req("usercode"));
            if (p.has("wcontext")) u.addProperty("Dream", p.s("wcontext"));
            if (p.has("sex")) u.addProperty("Sex", p.i("sex", 1));
            if (p.has("blood")) u.addProperty("Blood", p.s("blood"));
            if (p.has("birthday")) u.addProperty("Birthday", p.s("birthday") + " 00:00:00");   // the app sends yyyy-MM-dd, reads a date-time
            return ok("");
        });
        c.on("UpdateUserInfoTeDian", p -> {
            c.needUser(p.req("userId")).addProperty("TeDian", p.s("tedian"));
            return ok("");
        });
        c.on("UpdateUserInfoAddress", p -> {
            JsonObject u = c.needUser(p.req("userId"));
            u.addProperty("ProvinceName", p.s("prvName"));
            u.addProperty("ProvinceCode", p.s("prvCode"));
            u.addProperty("CityName", p.s("cityName"));
            u.addProperty("CityCode", p.s("cityCode"));
            u.addProperty("CountyName", p.s("countyName"));
            u.addProperty("CountyCode", p.s("countyCode"));
            u.addProperty("Address", p.s("address"));
            return ok("");
        });
        c.on("ProfileLabelList", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : db.all("labels")) a.add(str(l, "Name"));
            return a;
        });
        c.on("GetAreaList", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("Version", 1);
            JsonArray prv = new JsonArray(), city = new JsonArray(), county = new JsonArray();
            if (p.i("version", 0) != 1) {
                for (JsonObject a : db.all("areas")) {
                    String level = str(a, "Level");
                    if (level.equals("1")) prv.add(project(a, "Prvcode=Code,Prvname=Name"));
                    if (level.equals("2")) city.add(project(a, "Citycode=Code,Cityname=Name,Prvcode=Parent"));
                    if (level.equals("3")) county.add(project(a, "Countycode=Code,Countyname=Name,Citycode=Parent"));
                }
            }
            o.add("PrvList", prv);
            o.add("CityList", city);
            o.add("CountyList", county);
            return o;
        });

        // family members invited to a kindergarten child's account (job 86)
        c.on("GetFamilyUserList", p -> {
            JsonObject me = c.needUser(p.req("userId"));
            String child = pupilOf(str(me, "UserId"));
            JsonArray list = new JsonArray();
            for (JsonObject x : db.where("users", x -> child.equals(str(x, "FamilyStudentUserId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", str(x, "UserId"));
                o.addProperty("Relatioship", str(x, "Relationship"));
                o.addProperty("Tel", str(x, "Mobile"));
                o.addProperty("Pwd", str(x, "Password"));
                o.addProperty("Avatar", str(x, "Avatar"));
                o.addProperty("StudentUserId", child);
                o.addProperty("IsMaster", num(x, "IsMaster"));
                o.addProperty("IsManager", num(x, "IsMaster"));
                o.addProperty("TrueName", str(x, "TrueName"));
                list.add(o);
            }
            JsonObject all = new JsonObject();
            all.addProperty("IsManager", num(me, "IsMaster"));
            all.add("List", list);
            return all;
        });
        c.on("AddFamilyUser", p -> {
            JsonObject me = c.needUser(p.req("userId"));
            if (num(me, "IsMaster") != 1) throw fail("只有管理员可以邀请亲友");
            String tel = p.req("tel");
            String child = pupilOf(str(me, "UserId"));
            if (!db.where("users", x -> tel.equals(str(x, "Mobile")) && child.equals(str(x, "FamilyStudentUserId"))).isEmpty()) throw fail("该手机号已经是亲友");
            JsonObject x = c.account(me);
            x.addProperty("UserId", "F" + db.newId());
            x.addProperty("Yhm", tel);
            x.addProperty("Mobile", tel);
            x.addProperty("Password", p.req("pwd"));
            x.addProperty("TrueName", p.s("truename"));
            x.addProperty("Avatar", p.s("avatar"));
            x.addProperty("Relationship", p.s("relatioship"));
            x.addProperty("UserAccountType", 1);
            x.addProperty("IsMaster", 0);
            x.addProperty("FamilyStudentUserId", child);
            db.add("users", x);
            return ok(str(x, "UserId"));
        });
        c.on("UpdateFamilyUser", p -> {
            // the edit screen names the member (userId, the list's Id) and sends the phone as edited
            JsonObject member = c.needUser(p.req("userId"));
            if (str(member, "FamilyStudentUserId").isEmpty()) throw fail("亲友不存在");
            member.addProperty("Mobile", p.req("tel"));
            if (p.has("avatar")) member.addProperty("Avatar", p.s("avatar"));
            if (p.has("relatioship")) member.addProperty("Relationship", p.s("relatioship"));
            return ok("");
        });
        c.on("RemoveFamilyUser", p -> {
            JsonObject me = c.needUser(p.req("userId"));
            String child = pupilOf(str(me, "UserId"));
            String tel = p.req("tel");
            List<JsonObject> found = db.where("users", x -> tel.equals(str(x, "Mobile")) && child.equals(str(x, "FamilyStudentUserId")) && num(x, "IsMaster") != 1);
            if (found.isEmpty()) throw fail("亲友不存在");
            db.remove("users", found.get(0));
            return ok("");
        });
    }

    // live class cameras, open periods and baby-online videos (jobs 68-70)
    private void videoClass() {
        Function<String, BiFunction<JsonObject, Params, JsonObject>> withCameras = x -> (o, p) -> {
            JsonObject v = o.deepCopy();
            JsonArray cams = new JsonArray();
            for (String id : split(str(o, "CameraIds"))) {
                JsonObject cam = db.find("cameras", "Id", id);
                if (cam != null) cams.add(cam.deepCopy());
            }
            v.add("CameraList", cams);
            return v;
        };
        // fstate/state: 0 waiting for approval, 1 approved, 2 refused; the app sends -1 for all
        c.on("GetOpenClassList", p -> {
            String school = p.req("school");
            String cls = p.s("classcode");
            int state = p.i("fstate", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : sorted(db.where("openclasses", o -> school.equals(str(o, "School")) && (cls.isEmpty() || cls.equals(str(o, "ClassCode")))
                    && (state < 0 || state == num(o, "State"))), "CreateDate")) rows.add(withCameras.apply("").apply(o, p));
            return Store.page(rows, p.page(), p.size());
        });
        c.on("GetSchoolOpenClassList", p -> {
            String school = p.req("school");
            int state = p.i("state", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : sorted(db.where("openclasses", o -> school.equals(str(o, "School")) && (state < 0 || state == num(o, "State"))), "CreateDate")) {
                rows.add(withCameras.apply("").apply(o, p));
            }
            return Store.page(rows, p.page(), p.size());
        });
        add("AddOpenClass", "openclasses").need("school,usercode,classcode,tstart,tend,cameralist")
                .set("school=School,usercode=UserId,usercode=userId,classcode=ClassCode,classcode=classId,classname=ClassName,tstart=StartDate,tend=EndDate,ifplayvoice=IfPlayvoice:int,ifrecord=IfRecord:int,ifpublic=IfPublic:int,cameralist=CameraIds")
                .fixed("State", 0).fixed("IfAudit", 0).then((o, p) -> {
                    // cameralist is "id,ifAudit|id,ifAudit": the periods keep the camera ids
                    List<String> ids = new ArrayList<>();
                    for (String cam : p.s("cameralist").split("\\|")) if (!cam.split(",")[0].trim().isEmpty()) ids.add(cam.split(",")[0].trim());
                    o.addProperty("CameraIds", String.join(",", ids));
                });
        c.on("UpdateOpenClass", p -> {
            JsonObject o = db.find("openclasses", "Id", p.req("openclassid"));
            if (o == null) throw fail("记录不存在");
            int state = p.i("state", 1);
            o.addProperty("State", state);
            o.addProperty("IfAudit", state == 1 ? 1 : 0);
            o.addProperty("AuditUserId", p.s("usercode"));
            return ok("");
        });
        page("GetSchoolCameraList", "cameras").where("school=School").need("school").sort("Id").oldestFirst();
        c.on("UpdateCamera", p -> {
            JsonObject cam = db.find("cameras", "Id", p.req("cid"));
            if (cam == null) throw fail("摄像头不存在");
            for (String[] kv : new String[][]{{"cameraID", "CameraID"}, {"deviceID", "DeviceID"}, {"deviceSerial", "DeviceSerial"}, {"picUrl", "VideoPicURL"}}) {
                if (p.has(kv[0])) cam.addProperty(kv[1], p.s(kv[0]));
            }
            return ok("");
        });
        list("GetLitterClassVideo", "babyvideos").where("school=School,classcode=ClassCode").need("classcode").sort("Id").oldestFirst();
    }

    // learning: second classroom, badges, online apps, class card, parent-child courses (jobs 29-33, 39, 83-85)
    private void learning() {
        page("SecondClassTeacherList", "classrooms").where("School=School,ClassCode=Classcode").need("School").sort("PostDate").view(this::classroomView);
        c.on("SecondClassStudentList", p -> {
            JsonObject pu = c.needUser(pupilOf(p.req("UserId")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : sorted(db.where("classrooms", r -> str(pu, "ClassCode").equals(str(r, "Classcode"))), "PostDate")) rows.add(classroomView(r, p));
            return Store.page(rows, p.page(), p.size());
        });
        one("SecondClassDetail", "classrooms").view((r, p) -> {
            r.addProperty("ViewCount", num(r, "ViewCount") + 1);
            return classroomView(r, p);
        });
        c.on("SecondClassUpdateStatus", p -> {
            JsonObject r = db.find("classrooms", "Id", p.req("Id"));
            if (r == null) throw fail("记录不存在");
            // the app's states: 3 takes the images off the entry, 4 the text
            r.addProperty("State", p.req("State"));
            if (p.s("State").equals("3")) {
                r.addProperty("ImgUrl", "");
                r.add("ImgList", new JsonArray());
            }
            if (p.s("State").equals("4")) r.addProperty("Context", "");
            return ok("");
        });
        c.on("SecondClassEdit", p -> {
            JsonObject u = c.needUser(p.req("UserId"));
            JsonObject r = p.s("Id").isEmpty() ? null : db.find("classrooms", "Id", p.s("Id"));
            if (!p.s("Id").isEmpty() && r == null) throw fail("记录不存在");
            if (r == null) {
                r = new JsonObject();
                r.addProperty("Id", db.newId());
                r.addProperty("UserId", str(u, "UserId"));
                r.addProperty("TrueName", str(u, "TrueName"));
                r.addProperty("Avater", str(u, "Avatar"));
                r.addProperty("ViewCount", 0);
                r.addProperty("PostDate", Store.now());
                db.add("classrooms", r);
            }
            r.addProperty("School", p.s("School"));
            r.addProperty("Classcode", p.s("ClassCode").isEmpty() ? str(u, "ClassCode") : p.s("ClassCode"));
            r.addProperty("Title", p.req("Title"));
            r.addProperty("Context", p.s("Context"));
            r.addProperty("ImgUrl", p.s("ImgUrls"));
            r.add("ImgList", Store.strings(split(p.s("ImgUrls"))));
            r.addProperty("ZhuTiId", p.s("ZhuTiId"));
            r.addProperty("UpdateDate", Store.now());
            return ok(str(r, "Id"));
        });

        // 雏鹰争章 badges: the teacher's class view, the pupil's shelf, and who earned one
        page("ZouYHonorTeacherList", "honors").where("School=SchoolCode,GradeGBKCode=Grade").need("School").sort("Sort").oldestFirst().view((h, p) -> {
            // WeiShen: the class's applications for the badge not yet audited
            JsonObject o = h.deepCopy();
            String cls = p.s("ClassCode");
            o.addProperty("WeiShen", String.valueOf(db.where("honorapply", a -> str(h, "Id").equals(str(a, "HonorId"))
                    && (cls.isEmpty() || cls.equals(str(a, "ClassCode"))) && num(a, "State") == 0).size()));
            return o;
        });
        c.on("ExampleHonorTeacherDetail", this::honorAuditList);
        c.on("ZouYHonorStudentList", p -> {
            JsonObject pu = c.needUser(pupilOf(p.req("UserId")));
            String grade = p.s("GradeGBKCode");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : db.where("honors", h -> str(pu, "SchoolCode").equals(str(h, "SchoolCode")) && (grade.isEmpty() || grade.equals(str(h, "Grade"))))) {
                JsonObject o = new JsonObject();
                o.addProperty("HonorImg", str(h, "ImgUrl"));
                o.addProperty("HonorState", str(h, "State"));
                List<JsonObject> got = db.where("honorapply", a -> str(h, "Id").equals(str(a, "HonorId")) && str(pu, "UserId").equals(str(a, "UserId")));
                o.addProperty("HonorUserState", got.isEmpty() ? "0" : str(got.get(0), "State"));
                o.addProperty("HonorStateMessage", str(h, "Name"));
                rows.add(o);
            }
            // the page's List is one object: the shelf's head image and its badges
            JsonObject page = Store.page(rows, p.page(), p.size());
            JsonObject shelf = new JsonObject();
            shelf.addProperty("HonorHeadImg", "");
            shelf.add("honorList", page.get("List"));
            page.add("List", shelf);
            return page;
        });

        list("GetWebAppInfoList", "webapps").where("school=SchoolCode").need("school").sort("AppName").oldestFirst();
        c.on("GetRedirectLinsheinUrl", p -> {
            JsonObject o = new JsonObject();   // the app parses the value's text as {Url, JToken}
            o.addProperty("Url", c.server.base() + "/pages/classcard?school=" + p.req("school") + "&user=" + p.req("user"));
            o.addProperty("JToken", "jt-" + p.req("user"));
            return ok(o.toString());
        });

        // parent-child courses and tasks (kindergarten)
        // the month's recommended courses; a course the seed gives no Month is recommended every month
        c.on("GetXQCourseList", p -> {
            int month = p.i("month", 0);
            JsonArray a = new JsonArray();
            for (JsonObject o : db.where("courses", o -> str(o, "Month").isEmpty() || num(o, "Month") == month)) {
                JsonObject v = o.deepCopy();
                v.addProperty("Month", month);
                a.add(v);
            }
            return a;
        });
        c.on("GetXQXueQuLeYuanList", p -> {
            String key = p.s("Key");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : db.where("coursewares", w -> key.isEmpty() || str(w, "Title").contains(key))) rows.add(w.deepCopy());
            return Store.page(rows, p.page(), p.size());
        });
        c.on("AddUpdateUserXQCourse", p -> {
            JsonObject u = c.needUser(p.req("usercode"));
            JsonObject t = new JsonObject();
            t.addProperty("Id", db.newId());
            t.addProperty("UserId", str(u, "UserId"));
            t.addProperty("TrueName", str(u, "TrueName"));
            t.addProperty("School", p.s("school"));
            t.addProperty("ClassCode", p.req("classcode"));
            t.addProperty("ClassName", p.s("classname"));
            t.addProperty("Content", p.s("content"));
            t.addProperty("PhotoUrls", p.s("photourls"));
            t.addProperty("VideoUrls", p.s("videourls"));
            JsonElement courses = p.raw.get("courselist");
            if (courses != null) t.add("CourseList", courses.deepCopy());
            JsonElement kejian = p.raw.get("kejianlist");
            if (kejian != null) t.add("KejianList", kejian.deepCopy());
            t.add("FinishedBy", new JsonArray());
            t.addProperty("CreateDate", Store.now());
            db.add("childtasks", t);
            return ok(str(t, "Id"));
        });
    }

    JsonObject classroomView(JsonObject r, Params p) {
        JsonObject o = r.deepCopy();
        String viewer = p.s("UserId");
        o.addProperty("CommentCount", commentsOf(str(r, "Id")).size());
        List<JsonObject> z = likesOf(str(r, "Id"));
        o.addProperty("GoodCount", z.size());
        o.addProperty("IsZan", z.stream().anyMatch(x -> viewer.equals(str(x, "UserId"))) ? 1 : 0);
        JsonObject cls = db.find("classes", "ClassCode", str(r, "Classcode"));
        o.addProperty("ClassName", str(cls, "ClassName"));
        return o;
    }

    /** The badge detail screen: the class's applications for the badge that await audit. */
    JsonElement honorAuditList(Params p) {
        String honor = p.req("HonorId");
        String cls = p.s("ClassCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : sorted(db.where("honorapply", a -> honor.equals(str(a, "HonorId")) && (cls.isEmpty() || cls.equals(str(a, "ClassCode")))
                && num(a, "State") == 0), "AuditDate")) {
            JsonObject u = c.user(str(a, "UserId"));
            JsonObject o = new JsonObject();
            o.addProperty("TrueName", str(u, "TrueName"));
            o.addProperty("Avater", str(u, "Avatar"));
            o.addProperty("AuditDate", str(a, "AuditDate"));
            rows.add(o);
        }
        return Store.page(rows, p.page(), p.size());
    }
}
