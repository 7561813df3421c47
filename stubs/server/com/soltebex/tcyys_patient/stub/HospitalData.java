package com.soltebex.tcyys_patient.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 代替医院的 HTTPS 接口服务器：数据与各接口的处理。状态保存在内存中，由同目录的 seed.json 播种；
 * 请求参数是 App 发来的 json 字段，返回 {"errcode":0,"errmsg":"..",...}。
 */
class HospitalData {

    static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;
    static final String IMG = "https://api.service.example:18088/images/";
    /**
     * Any image name not stored through upload() gets this one fixed PNG. Expert, department and
     * news picture URLs therefore all load the same image rather than a picture of their own.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNgrv6PFTEMLQkA+ORfQRsICn8AAAAASUVORK5CYII=");
    static final String[] WEEK = {"", "一", "二", "三", "四", "五", "六", "日"};
    // 需要登录（令牌）的接口
    static final Set<String> NEEDS_LOGIN = new HashSet<>(Arrays.asList("user/password", "user/modify", "user/avatar",
            "family/query", "family/create", "family/modify", "quest/hospital_create", "quest/hospital_query",
            "register/create", "register/my", "register/cancel.jsp", "check/report.jsp", "examine/report.jsp",
            "drug/report.jsp", "drug/show.jsp", "pay/report.jsp", "pay/show.jsp", "sheet/sheets.jsp", "sheet/show.jsp"));

    final JsonObject seed = readSeed();
    final LocalDate today = LocalDate.now();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokenUser = new HashMap<>();
    final Map<String, Long> tokenTime = new HashMap<>();
    final Map<String, String> branchCode = new HashMap<>();
    final Map<String, JsonObject> depts = new LinkedHashMap<>();
    final Map<String, JsonObject> experts = new LinkedHashMap<>();
    final Map<String, JsonArray> slots = new HashMap<>();       // "N|科室|日期|半天"或"E|专家|日期|半天" → 号源时段
    final Map<String, JsonObject> held = new HashMap<>();       // 预约id → 占用的时段
    final Map<String, List<JsonObject>> bookings = new HashMap<>(); // 用户 → 预约（新的在前）
    final List<JsonObject> news = new ArrayList<>();
    final List<JsonObject> medicals = new ArrayList<>();
    final Map<String, JsonObject> symptoms = new LinkedHashMap<>();
    final Map<String, JsonArray> questions = new HashMap<>();
    final Map<String, String> lastCard = new HashMap<>();       // 用户+报告种类 → 一级列表所查的卡号
    final Map<String, byte[]> images = new HashMap<>();
    final JsonObject app = seed.getAsJsonObject("app");
    int nextId = 1;

    HospitalData() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            for (JsonElement c : u.getAsJsonArray("contacts"))
                c.getAsJsonObject().addProperty("friend_id", String.valueOf(nextId++));
            users.put(str(u, "user_name"), u);
        }
        JsonArray branches = seed.getAsJsonArray("branches");
        int k = 0;
        for (int b = 0; b < branches.size(); b++) {
            JsonObject branch = branches.get(b).getAsJsonObject();
            branchCode.put(str(branch, "id"), str(branch, "code"));
            int di = 0;
            for (Map.Entry<String, JsonElement> de : branch.getAsJsonObject("depts").entrySet()) {
                int id = (b + 1) * 100 + ++di;
                JsonObject d = obj("id", id, "dept_name", de.getKey(), "branch", str(branch, "id"),
                        "branch_name", str(branch, "name"));
                depts.put(String.valueOf(id), d);
                for (int day = 1; day <= 7; day++)
                    for (int half = 1; half <= 2; half++)
                        slots.put("N|" + id + "|" + today.plusDays(day) + "|" + half, timeSlots(20, half, "N" + id + day + half));
                int ei = 0;
                for (JsonElement x : de.getValue().getAsJsonArray()) {
                    String eid = String.valueOf(id * 10 + ++ei);
                    int half = k % 2 + 1, w1 = Math.min(k % 5, (k + 2) % 5) + 1, w2 = Math.max(k % 5, (k + 2) % 5) + 1;
                    String halfName = half == 1 ? "上午" : "下午";
                    String title = at(x, 1);
                    JsonObject e = obj("id", eid, "name", at(x, 0), "avatar", IMG + "expert" + eid + ".png",
                            "specialty", at(x, 2), "title", title,
                            "time", "周" + WEEK[w1] + halfName + "、周" + WEEK[w2] + halfName);
                    int fee = title.startsWith("主任") ? 30 : title.startsWith("副主任") ? 20 : 15;
                    JsonArray schedules = new JsonArray();
                    for (int day = 1; day <= 7; day++) {
                        LocalDate date = today.plusDays(day);
                        int w = date.getDayOfWeek().getValue();
                        if (w != w1 && w != w2) continue;
                        schedules.add(obj("id", eid + "-" + date + "-" + half, "branch", Integer.parseInt(str(branch, "id")),
                                "branch_name", str(branch, "name"), "dept_id", String.valueOf(id), "dept_name", de.getKey(),
                                "expert_id", eid, "expert_name", str(e, "name"), "register_type", 2, "date", date.toString(),
                                "half", half, "register_name", "专家门诊", "registry_fee", fee, "work_status", 1));
                        slots.put("E|" + eid + "|" + date + "|" + half, timeSlots(5, half, "E" + eid + day));
                    }
                    e.addProperty("dept", String.valueOf(id));
                    e.addProperty("fee", fee);
                    e.add("schedules", schedules);
                    experts.put(eid, e);
                    k++;
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            JsonObject s = e.getAsJsonObject();
            LocalDate date = today.plusDays(s.get("day").getAsInt());
            JsonObject x = experts.get(str(s, "expert"));
            String key = (x == null ? "N|" + str(s, "dept") : "E|" + str(x, "id")) + "|" + date + "|" + str(s, "half");
            book(str(s, "owner"), depts.get(str(s, "dept")), x, date.toString(), str(s, "start"),
                    slot(slots.get(key), str(s, "start")), str(s, "name"), str(s, "state"), date.minusDays(3) + " 10:00:00");
        }
        JsonArray list = seed.getAsJsonArray("news");
        for (int i = 0; i < list.size(); i++) {
            int id = list.size() - i;
            news.add(obj("news_id", id, "title", at(list.get(i), 0), "time", today.minusDays(2 * i).toString(),
                    "url", IMG + "news" + id + ".png", "text", at(list.get(i), 1)));
        }
        String[] typeNames = {"", "西药", "成药", "草药"};
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("drugs").entrySet()) {
            int i = 0;
            for (JsonElement x : t.getValue().getAsJsonArray()) {
                String code = t.getKey() + String.format("%03d", ++i);
                medicals.add(obj("trade_name", at(x, 0), "producer", at(x, 1), "drug_type_name", typeNames[Integer.parseInt(t.getKey())],
                        "drug_code", "YP" + code, "trade_code", "SP" + code, "pack_unit", at(x, 3), "specs", at(x, 2),
                        "drug_type", t.getKey(), "zx_unit", at(x, 4), "$type$", "drug"));
            }
        }
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("triage").entrySet())
            for (JsonElement x : p.getValue().getAsJsonArray()) {
                String id = String.valueOf(symptoms.size() + 1);
                symptoms.put(id, obj("symptom_id", id, "symptom_name", at(x, 0), "partname", p.getKey(), "sex", at(x, 1), "diseases", x));
            }
        for (Map.Entry<String, JsonElement> q : seed.getAsJsonObject("questions").entrySet()) {
            JsonArray qs = new JsonArray();
            for (JsonElement x : q.getValue().getAsJsonArray())
                qs.add(obj("question", at(x, 0), "createDate", at(x, 1), "replyDate", at(x, 2), "remessage", at(x, 3)));
            questions.put(q.getKey(), qs);
        }
    }

    /**
     * 处理一个请求：path 如 /v2/user/login，q 为解密后的 json；路径不存在时返回 null
     */
    JsonObject answer(String path, JsonObject q) {
        String p = path.replaceFirst("^/v2/", "");
        JsonObject user = null;
        if (q.has("token") && !p.equals("user/token")) {
            String token = str(q, "token");
            if (!tokenUser.containsKey(token)) return err(20004, "登录已失效，请重新登录");
            if (System.currentTimeMillis() - tokenTime.get(token) > TOKEN_LIFE) return err(20002, "令牌已过期");
            user = users.get(tokenUser.get(token));
        }
        if (user == null && NEEDS_LOGIN.contains(p)) return err(20004, "请先登录");
        JsonObject d, e;
        JsonArray list = new JsonArray();
        switch (p) {
            case "app/update.jsp":
                return with(ok(""), "app", app);
            case "user/login":
                for (JsonObject u : users.values())
                    if ((str(q, "user_name").equals(str(u, "user_name")) || str(q, "user_name").equals(str(u, "phone")))
                            && str(q, "password").equals(str(u, "password")))
                        return with(with(ok("登录成功"), "user", userJson(u)), "auth", obj("token", issue(str(u, "user_name"))));
                return err(10001, "用户名或密码错误");
            case "user/create":
                for (JsonObject u : users.values()) {
                    if (str(q, "user_name").equals(str(u, "user_name"))) return err(10002, "该用户名已被注册");
                    if (str(q, "phone").equals(str(u, "phone"))) return err(10003, "该手机号已被注册");
                }
                JsonObject u = obj("user_name", str(q, "user_name"), "password", str(q, "password"), "name", str(q, "user_name"),
                        "avatar", "", "gender", str(q, "gender"), "phone", str(q, "phone"), "card_number", str(q, "card_number"),
                        "card_type", str(q, "card_type"), "birthday", str(q, "birth"), "city", str(q, "city"), "patient_id", "");
                u.add("contacts", new JsonArray());
                users.put(str(u, "user_name"), u);
                return ok("注册成功");
            case "user/token":
                String old = str(q, "token");
                if (!tokenUser.containsKey(old)) return err(20004, "登录已失效，请重新登录");
                return obj("errcode", 0, "errmsg", "", "token", issue(tokenUser.get(old)));
            case "user/password":
                if (!str(q, "old_password").equals(str(user, "password"))) return err(10004, "原密码错误");
                if (!str(q, "password").equals(str(q, "repassword"))) return err(10005, "两次输入的新密码不一致");
                user.addProperty("password", str(q, "password"));
                return ok("密码修改成功");
            case "user/modify":
                for (String key : new String[]{"name", "phone", "gender", "card_type", "city"})
                    if (q.has(key)) user.addProperty(key, str(q, key));
                if (q.has("birth")) user.addProperty("birthday", str(q, "birth"));
                return with(ok("修改成功"), "user", userJson(user));
            case "user/avatar":
                user.addProperty("avatar", str(q, "avatar"));
                return ok("头像修改成功");
            case "family/query":
                list.add(obj("name", str(user, "name"), "friend_type", "本人", "gender", str(user, "gender"),
                        "card_number", str(user, "card_number"), "phone", str(user, "phone"),
                        "birthday", str(user, "birthday"), "friend_id", "0"));
                list.addAll(user.getAsJsonArray("contacts"));
                return with(ok(""), "list", list);
            case "family/create":
            case "family/modify":
                JsonObject c = null;
                if (str(q, "sex").isEmpty()) return err(30002, "请选择性别");
                if (p.equals("family/create")) {
                    c = obj("friend_id", String.valueOf(nextId++));
                    user.getAsJsonArray("contacts").add(c);
                } else {
                    for (JsonElement x : user.getAsJsonArray("contacts"))
                        if (str(x.getAsJsonObject(), "friend_id").equals(str(q, "friend_id"))) c = x.getAsJsonObject();
                    if (c == null) return err(30001, "联系人不存在");
                }
                c.addProperty("name", str(q, "name"));
                c.addProperty("friend_type", str(q, "friend_type"));
                c.addProperty("gender", str(q, "sex"));
                c.addProperty("card_number", str(q, "cart_no"));
                c.addProperty("phone", str(q, "friend_tel"));
                c.addProperty("birthday", str(q, "birthday"));
                return with(ok(p.equals("family/create") ? "添加成功" : "修改成功"), "contact", c);
            case "quest/hospital_create":
                list.add(obj("question", str(q, "message"), "createDate", now().substring(0, 16), "replyDate", "", "remessage", ""));
                list.addAll(questions.getOrDefault(str(q, "id_card"), new JsonArray()));
                questions.put(str(q, "id_card"), list);
                return ok("提交成功");
            case "quest/hospital_query":
                int size = num(q, "page_size") > 0 ? num(q, "page_size") : 10, skip = (Math.max(num(q, "page_no"), 1) - 1) * size;
                for (JsonElement x : questions.getOrDefault(str(q, "id_card"), new JsonArray()))
                    if (str(x.getAsJsonObject(), "replyDate").isEmpty() == (num(q, "status") == 0) && skip-- <= 0 && list.size() < size)
                        list.add(x);
                return with(ok(""), "list", list);
            case "register/depts.jsp":
            case "expert/depts.jsp":
            case "dept/depts.jsp":
                for (JsonObject x : depts.values())
                    if (str(x, "branch").equals(str(q, "hospital"))) list.add(pick(x, "id", "dept_name"));
                return with(ok(""), "depts", list);
            case "dept/show.jsp":
                d = depts.get(str(q, "id"));
                if (d == null) return err(40401, "科室不存在");
                String intro = str(d, "branch_name") + str(d, "dept_name") + "门诊专家：";
                for (JsonObject x : experts.values())
                    if (str(x, "dept").equals(str(d, "id")))
                        intro += "<br>" + str(x, "name") + "（" + str(x, "title") + "），擅长" + str(x, "specialty");
                return with(ok(""), "dept", web(str(d, "dept_name"), today.toString(), str(d, "dept_name"), intro,
                        IMG + "dept" + str(d, "id") + ".png"));
            case "register/period.jsp":
                d = depts.get(str(q, "id"));
                for (int day = 1; d != null && day <= 7; day++)
                    for (int half = 1; half <= 2; half++)
                        list.add(obj("id", str(d, "id"), "date", today.plusDays(day).toString(), "registry_fee", 12.0, "half", half));
                return with(ok(""), "schedule", list);
            case "register/schedule.jsp":
                String key = (num(q, "register_type") == 1 ? "N|" + str(q, "dept_id") : "E|" + str(q, "expert_id"))
                        + "|" + date10(str(q, "date")) + "|" + num(q, "half");
                return with(ok(""), "schedule", slots.getOrDefault(key, list));
            case "register/experts.jsp":
            case "expert/experts.jsp":
            case "register/query":
                for (JsonObject x : experts.values()) {
                    d = depts.get(str(x, "dept"));
                    String text = str(x, "name") + str(d, "dept_name") + str(x, "specialty");
                    if (p.equals("register/query") ? str(d, "branch").equals(str(q, "hospital")) && text.contains(str(q, "key"))
                            : str(x, "dept").equals(str(q, "id")))
                        list.add(pick(x, "id", "name", "avatar", "specialty", "title", "time"));
                }
                return with(ok(""), p.equals("register/query") ? "list" : "experts", list);
            case "register/show.jsp":
            case "expert/show":
                e = experts.get(str(q, "id"));
                if (e == null) return err(40402, "专家不存在");
                return with(with(ok(""), "expert", pick(e, "id", "name", "avatar", "specialty", "title", "time")),
                        "schedules", e.get("schedules"));
            case "register/create":
                e = num(q, "is_expert") == 1 ? experts.get(str(q, "expert_id")) : null;
                d = depts.get(e != null ? str(e, "dept") : str(q, "dept_id"));
                String date = date10(str(q, "date"));
                JsonObject slot = d == null ? null : slot(slots.get((e == null ? "N|" + str(d, "id") : "E|" + str(e, "id"))
                        + "|" + date + "|" + num(q, "half")), str(q, "start_time"));
                if (slot == null) return err(40001, "该时段没有号源");
                if (slot.get("left_num").getAsInt() <= 0) return err(40002, "该时段号源已满");
                book(str(user, "user_name"), d, e, date, str(q, "start_time"), slot, str(q, "name"), "0", now());
                return ok("预约成功");
            case "register/my":
                bookings.getOrDefault(str(user, "user_name"), new ArrayList<>()).forEach(list::add);
                return with(ok(""), "list", list);
            case "register/cancel.jsp":
                for (JsonObject r : bookings.getOrDefault(str(user, "user_name"), new ArrayList<>())) {
                    if (!str(r, "id").equals(str(q, "id"))) continue;
                    if (str(r, "state").equals("1")) return err(40003, "该预约已退号");
                    if (date10(str(r, "date")).compareTo(today.toString()) < 0) return err(40004, "已过期的预约不能退号");
                    r.addProperty("state", "1");
                    JsonObject s = held.remove(str(r, "id"));
                    if (s != null) s.addProperty("left_num", s.get("left_num").getAsInt() + 1);
                    return ok("退号成功");
                }
                return err(40404, "预约不存在");
            case "news/news.jsp":
                int max = str(q, "maxId").isEmpty() ? Integer.MAX_VALUE : num(q, "maxId");
                for (JsonObject n : news)
                    if (n.get("news_id").getAsInt() < max && list.size() < 25) list.add(pick(n, "news_id", "title", "time", "url"));
                return with(ok(""), "news", list);
            case "news/show.jsp":
                for (JsonObject n : news)
                    if (n.get("news_id").getAsInt() == num(q, "news_id"))
                        return with(ok(""), "news", web(str(n, "title"), str(n, "time"), "", str(n, "text"), str(n, "url")));
                return err(40405, "新闻不存在");
            case "drug_helper/query.jsp":
                for (JsonObject m : medicals)
                    if (str(m, "trade_name").contains(str(q, "trade_name"))
                            && (num(q, "drug_type") == 0 || str(m, "drug_type").equals(str(q, "drug_type"))))
                        list.add(m);
                return with(ok(""), "drug_list", list);
            case "smart_triage/symptom":
                for (JsonObject s : symptoms.values())
                    if (str(s, "partname").equals(str(q, "part")) && (str(s, "sex").isEmpty() || str(s, "sex").equals(str(q, "sex"))))
                        list.add(pick(s, "symptom_id", "symptom_name", "partname"));
                return with(ok(""), "symptom", list);
            case "smart_triage/disease":
                JsonObject s = symptoms.get(str(q, "symptom_id"));
                JsonArray names = s == null ? new JsonArray() : s.getAsJsonArray("diseases");
                for (int i = 2; i < names.size(); i++) {
                    JsonElement a = seed.getAsJsonObject("diseases").get(at(names, i));
                    list.add(obj("disease_name", at(names, i), "part", at(a, 0), "medical_dept", at(a, 1), "content", at(a, 2)));
                }
                return with(ok(""), "disease", list);
            case "check/report.jsp":
            case "examine/report.jsp":
            case "drug/report.jsp":
            case "drug/show.jsp":
            case "pay/report.jsp":
            case "pay/show.jsp":
            case "sheet/sheets.jsp":
            case "sheet/show.jsp":
                return report(p, q, user);
            default:
                return null;
        }
    }

    /**
     * 报告：一级（无 date）列出 family_card_id（无则 patient_id、card_id）的各日期，并记下该卡号；
     * 二级（带 date）给出 family_card_id（无则同一用户最近一次一级列表所查卡号，未查过时用 patient_id）在该日期的明细。
     */
    JsonObject report(String p, JsonObject q, JsonObject user) {
        String kind = p.startsWith("check") ? "result" : p.startsWith("examine") ? "examines"
                : p.startsWith("drug") ? "drugs" : p.startsWith("pay") ? "clinics" : "inventories";
        String who = str(user, "user_name") + "|" + kind, card;
        boolean level2 = q.has("date") && !kind.equals("result");
        if (level2) {
            card = first(str(q, "family_card_id"), lastCard.getOrDefault(who, str(q, "patient_id")));
        } else {
            card = first(str(q, "family_card_id"), str(q, "patient_id"), str(q, "card_id"));
            lastCard.put(who, card);
        }
        Set<String> cards = new HashSet<>();
        cards.add(str(user, "card_number"));
        for (JsonElement c : user.getAsJsonArray("contacts")) cards.add(str(c.getAsJsonObject(), "card_number"));
        JsonObject reports = seed.getAsJsonObject("reports").getAsJsonObject(card);
        JsonArray items = cards.contains(card) && reports != null && reports.has(kind) ? reports.getAsJsonArray(kind) : new JsonArray();
        JsonArray list = new JsonArray();
        Set<String> dates = new HashSet<>();
        for (JsonElement x : items) {
            String time = date10(str(x.getAsJsonObject(), "time"));
            if (kind.equals("result") || level2 && time.equals(date10(str(q, "date")))) list.add(x);
            else if (!level2 && dates.add(time)) list.add(obj("time", time));
        }
        return with(ok(""), kind, list);
    }

    void book(String owner, JsonObject d, JsonObject e, String date, String start, JsonObject slot, String patient,
              String state, String registeredAt) {
        String id = String.valueOf(nextId++);
        int fee = e == null ? 12 : e.get("fee").getAsInt();
        if (slot != null && state.equals("0")) {
            slot.addProperty("left_num", slot.get("left_num").getAsInt() - 1);
            held.put(id, slot);
        }
        bookings.computeIfAbsent(owner, o -> new ArrayList<>()).add(0, obj("id", id,
                "doctor_name", e == null ? "" : str(e, "name"), "dept_name", str(d, "dept_name"), "name", patient,
                "cost", fee + ".00元", "register_id", String.format("GH%06d", Integer.parseInt(id)),
                "num", slot == null ? "3" : String.valueOf(Integer.parseInt(str(slot, "total_num")) - slot.get("left_num").getAsInt()),
                "register_date", registeredAt, "date", date + " " + start, "hospital", branchCode.get(str(d, "branch")),
                "state", state, "dept_id", str(d, "id"), "expert_id", e == null ? "" : str(e, "id"),
                "is_expert", e == null ? "0" : "1", "regtype", e == null ? "1" : "2"));
    }

    /** 三个号源时段：专家号每段 5 个（最后一段已满），普通号每段 20 个 */
    static JsonArray timeSlots(int total, int half, String id) {
        String[] t = half == 1 ? new String[]{"08:00:00", "09:00:00", "10:00:00", "11:00:00"}
                : new String[]{"13:30:00", "14:30:00", "15:30:00", "16:30:00"};
        JsonArray a = new JsonArray();
        for (int i = 0; i < 3; i++)
            a.add(obj("work_time_id", id + i, "total_num", String.valueOf(total),
                    "left_num", total == 5 && i == 2 ? 0 : total - 4 * i, "start_time", t[i], "end_time", t[i + 1]));
        return a;
    }

    static JsonObject slot(JsonArray slots, String start) {
        for (JsonElement x : slots == null ? new JsonArray() : slots)
            if (str(x.getAsJsonObject(), "start_time").equals(start)) return x.getAsJsonObject();
        return null;
    }

    /** 网页内容：正文为 lead、图片占位 <!--IMG0--> 与一段文字（科室页的正文以标题开头，页面会去掉它） */
    static JsonObject web(String title, String time, String lead, String text, String img) {
        JsonArray imgs = new JsonArray();
        imgs.add(obj("ref", "<!--IMG0-->", "src", img));
        return with(obj("title", title, "time", time, "body", lead + "<!--IMG0--><p>" + text + "</p>"), "imgs", imgs);
    }

    String issue(String userName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenUser.put(token, userName);
        tokenTime.put(token, System.currentTimeMillis());
        return token;
    }

    void ageTokens() {
        tokenTime.replaceAll((t, time) -> time - TOKEN_LIFE - 60000);
    }

    JsonObject upload(byte[] file) {
        if (file == null) return err(1, "没有收到图片");
        String name = "avatar" + nextId++ + ".jpg";
        images.put(name, file);
        return obj("errcode", 0, "errmsg", "上传成功", "img", IMG + name);
    }

    byte[] image(String name) {
        return images.getOrDefault(name, PNG);
    }

    static JsonObject userJson(JsonObject u) {
        return pick(u, "user_name", "name", "avatar", "gender", "phone", "card_number", "card_type", "birthday", "city", "patient_id");
    }

    static JsonObject readSeed() {
        try (InputStream in = HospitalData.class.getResourceAsStream("seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    static String at(JsonElement array, int i) {
        return array.getAsJsonArray().get(i).getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String first(String... values) {
        for (String v : values) if (!v.isEmpty()) return v;
        return "";
    }

    static String date10(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    /** 由键值对构造对象，值为字符串、数字或 Json 元素 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.get(k));
        return r;
    }

    static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    static JsonObject ok(String msg) {
        return obj("errcode", 0, "errmsg", msg);
    }

    static JsonObject err(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }
}
