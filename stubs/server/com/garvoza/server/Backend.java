/*
 * State and endpoints of the stand-in backend (StubServer carries the wire rules, the keys and the admin list).
 * Rows are JsonObjects keyed as the app's pojos read them; the seed file gives the first state.
 */
package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Backend {

    static final class Fail extends RuntimeException {
        final int code;
        JsonObject extra;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Picture {
        final String type;
        final byte[] bytes;

        Picture(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    interface Publisher {
        void publish(long memberId, JsonObject message);
    }

    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().create();
    private static final String[] PASSENGER_INFO = {"id", "version", "name", "phone", "avatar", "company_id",
            "country", "can_sign", "gender", "urgent_name", "urgent_phone"};

    private final File seedFile;
    private final Publisher push;
    private final SecureRandom random = new SecureRandom();

    String appKey, signSecret, mqttUser, mqttPassword;
    private JsonObject seed, company, update;
    private final Map<Long, JsonObject> passengers = new LinkedHashMap<>(), drivers = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(),
            notices = new LinkedHashMap<>();
    private final Map<Long, JsonArray> paths = new HashMap<>();
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), picCodes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final java.util.Set<String> picPassed = new java.util.HashSet<>();
    private final Map<String, Picture> uploads = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>(), invoices = new ArrayList<>(),
            feedback = new ArrayList<>(), devices = new ArrayList<>();
    private long nextId;

    Backend(File seedFile, Publisher push) throws IOException {
        this.seedFile = seedFile;
        this.push = push;
        reset();
    }

    synchronized void reset() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        appKey = s(seed, "app_key");
        signSecret = s(seed, "sign_secret");
        mqttUser = s(seed, "mqtt_user");
        mqttPassword = s(seed, "mqtt_password");
        company = seed.getAsJsonObject("company");
        update = seed.getAsJsonObject("update").deepCopy();
        for (Map<?, ?> m : new Map<?, ?>[]{passengers, drivers, orders, addresses, coupons, notices, paths, payments,
                smsCodes, picCodes, verified, uploads}) m.clear();
        picPassed.clear();
        for (List<?> l : new List<?>[]{records, invoices, feedback, devices}) l.clear();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("version", 1);
            p.addProperty("qiniu_token", token());
            passengers.put(l(p, "member_id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) drivers.put(l(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("begin_time", now - 86400);
            c.addProperty("end_time", now + 86400 * c.get("days").getAsLong());
            coupons.put(l(c, "id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("time", now + 86400 * n.get("days").getAsLong());
            notices.put(l(n, "id"), n);
        }
        nextId = 1001;
        StubServer.log("state loaded from seed");
    }

    // ---------------------------------------------------------------- API

    synchronized JsonObject api(String method, String path, Map<String, String> params) {
        P p = new P(params);
        switch (method + " " + path.replaceFirst("^/passenger/api/v1/", "/")) {
            // login
            case "GET /check": passenger(phone(p), true); return ok();
            case "GET /picCode": return picCode(p);
            case "GET /smsCode": return smsCode(p);
            case "POST /checkCode": return checkCode(p);
            case "POST /register": return register(p);
            case "POST /login": return login(p);
            // address
            case "GET /address": return addressList(p);
            case "POST /address": return addAddress(p);
            case "DELETE /address": if (addresses.remove(p.l("id")) == null) throw missing(); return ok();
            case "GET /companyAddress": return ok("addresss", each(seed.getAsJsonArray("cities"), c -> {
                JsonObject city = with(c, "company_id", companyOf(c).get("id"));
                city.remove("company");
                return city;
            }));
            // base
            case "GET /company": return company(p);
            case "GET /runningOrders": return ok("orders", page(ordersOf(p.l("passenger_id"), true), p));
            case "GET /activesInfo": return actives(p);
            case "GET /noticeInfo": return ok("noticeRecord", notice(p.l("id")));
            case "GET /coupons": return couponList(p);
            case "GET /article": return article(a -> a.get("id").getAsLong() == p.l("id"));
            case "GET /articleAlias": return article(a -> s(a, "alias").equals(p.req("alias", 20000)));
            case "POST /device": devices.add(p.json()); return ok();
            case "GET /passenger": return passengerRes(member(p.l("id")));
            case "GET /sysInfo": return ok("passenger_pay_channel", seed.get("pay_channel"));
            case "GET /tags": return ok("tags", page(list(seed.getAsJsonArray("tags"), t -> s(t, "type").equals(p.s("type"))), p));
            case "GET /nearDrivers": return nearDrivers(p);
            case "GET /order": return oneOrder(order(p.l("id")));
            case "GET /pathway": order(p.l("order_id")); return ok("points", paths.getOrDefault(p.l("order_id"), new JsonArray()));
            // daijia
            case "GET /getBudgetPrice": return budget(p);
            case "POST /createOrder": return createOrder(p);
            case "PUT /rateOrder": return rate(p);
            case "GET /getBusiness": return ok("categories", list(seed.getAsJsonArray("categories"),
                    c -> s(c, "business").equals(p.s("business")) && p.l("company_id") == l(company, "id")));
            case "PUT /cancelOrder": return cancel(order(p.l("order_id")), p.s("remark"), p.l("passenger_id"));
            case "GET /couponType": member(p.l("passenger_id")); return ok();
            // personal
            case "PUT /couponCodeKey": return bindCoupon(p);
            case "GET /invoiceOrders": return invoiceOrders(p);
            case "POST /invoicesApply": return applyInvoice(p);
            case "GET /invoicesApply": return paged("invoicesApplys", filter(invoices, i -> l(i, "customer_id") == p.l("customer_id")
                    && ofBusiness(s(i, "order_type"), p.s("order_type"))), p);
            case "GET /orders": return travel(p);
            case "GET /notice": return noticeList(p);
            case "GET /readNotice": notice(p.l("id")).addProperty("state", 0); return ok();
            case "GET /tag": return likes(p);
            case "POST /tag": return commitLikes(p);
            case "GET /customerPreSaveSerials": return paged("customerPreSaveSerials", filter(records, r -> l(r, "customer_id") == p.l("cid")), p);
            case "GET /customerPreSave": return wallet(member(p.l("id")));
            case "PUT /passenger": return putInfo(p);
            case "GET /articles": return ok("articles", list(seed.getAsJsonArray("articles"), a -> l(a, "category_id") == p.l("category_id")));
            case "GET /articlesbyalias": return paged("articles", list(seed.getAsJsonArray("articles"), a -> s(a, "alias").equals(p.s("alias"))), p);
            case "POST /api/v1/feedback": return addFeedback(p);
            case "GET /api/v1/shareLink": member(p.l("id"));
                return ok("url", "http://localhost:8960/pic/active.png?inviter=" + p.l("id") + "&company_id=" + p.l("company_id") + "&type=" + p.l("type"));
            case "POST /resetPassword": return resetPassword(p);
            // pay
            case "PUT /api/v1/finishOrder": return payOrder(p);
            case "PUT /api/v1/recharge": return recharge(p);
            default: throw new Fail(20000, "no such call: " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------- login

    private String phone(P p) {
        String phone = decrypt(p.s("phone"));
        if (phone == null || !phone.matches("\\+?\\d{5,15}")) throw new Fail(20004, "电话无效");
        return phone;
    }

    private JsonObject passenger(String phone, boolean required) {
        for (JsonObject m : passengers.values()) if (s(m, "phone").equals(phone)) return m;
        if (required) throw new Fail(30016, "乘客不存在");
        return null;
    }

    private JsonObject picCode(P p) {
        String phone = phone(p);
        String code = String.valueOf(1000 + random.nextInt(9000));
        picCodes.put(phone, code);
        StubServer.log("picture code for " + phone + ": " + code);
        return ok("pic_code", code);
    }

    /** A phone whose earlier SMS code is still unused must pass a picture code before it gets another. */
    private JsonObject smsCode(P p) {
        String phone = phone(p);
        if (smsCodes.containsKey(phone) && !picPassed.remove(phone)) throw new Fail(20002, "请先输入图形验证码");
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        StubServer.log("SMS code for " + phone + ": " + code);
        return ok();
    }

    /** code_type "pic" checks the picture code, any other the SMS code (which lets the phone set its password). */
    private JsonObject checkCode(P p) {
        String phone = phone(p);
        String code = decrypt(p.s("code"));
        if ("pic".equals(p.s("code_type"))) {
            if (code == null || !code.equalsIgnoreCase(picCodes.remove(phone))) throw new Fail(20032, "图形验证码错误");
            picPassed.add(phone);
            return ok();
        }
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Fail(20047, "无效的短信验证码");
        smsCodes.remove(phone);
        verified.put(phone, System.currentTimeMillis() + 600_000);
        return ok();
    }

    /** Sets the password of a phone whose SMS code was checked: registers a new passenger or resets one. */
    private JsonObject register(P p) {
        String phone = phone(p);
        Long until = verified.get(phone);
        if (until == null || until < System.currentTimeMillis()) throw new Fail(20047, "无效的短信验证码");
        String password = password(p.s("password"));
        JsonObject m = passenger(phone, false);
        if (m == null) {
            m = new JsonObject();
            long id = passengers.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
            for (Object[] kv : new Object[][]{{"member_id", id}, {"phone", phone}, {"country", p.s("country")},
                    {"name", "乘客" + phone.substring(phone.length() - 4)}, {"gender", 0}, {"avatar", "avatar.png"},
                    {"company_id", p.l("company_id") == 0 ? l(company, "id") : p.l("company_id")}, {"can_sign", 1},
                    {"single_order", 1}, {"urgent_name", ""}, {"urgent_phone", ""}, {"present_balance", 0},
                    {"non_present_balance", 0}, {"version", 0}}) m.add((String) kv[0], json(kv[1]));
            m.add("likes", new JsonArray());
            passengers.put(id, m);
        }
        verified.remove(phone);
        m.addProperty("password", password);
        m.addProperty("version", l(m, "version") + 1);
        m.addProperty("qiniu_token", token());
        return passengerRes(m);
    }

    private JsonObject login(P p) {
        JsonObject m = passenger(phone(p), true);
        if (!s(m, "password").equals(decrypt(p.s("password")))) throw new Fail(20046, "密码错误");
        m.addProperty("qiniu_token", token());
        return passengerRes(m);
    }

    private JsonObject resetPassword(P p) {
        JsonObject m = versioned(p);
        m.addProperty("password", password(p.s("password")));
        return ok();
    }

    private JsonObject putInfo(P p) {
        JsonObject m = versioned(p);
        for (String k : new String[]{"avatar", "name", "urgent_name", "urgent_phone"}) if (p.s(k) != null) m.addProperty(k, p.s(k));
        if (p.s("gender") != null) m.addProperty("gender", p.i("gender"));
        return ok();
    }

    /** The passenger of the request's id whose version matches, with the version moved on. */
    private JsonObject versioned(P p) {
        JsonObject m = member(p.l("id"));
        if (p.i("version") != m.get("version").getAsInt()) throw new Fail(20032, "数据不匹配");
        m.addProperty("version", m.get("version").getAsInt() + 1);
        return m;
    }

    private String password(String encrypted) {
        String password = decrypt(encrypted);
        if (password == null || password.length() < 6 || password.length() > 16) throw new Fail(20051, "密码错误");
        return password;
    }

    private JsonObject passengerRes(JsonObject m) {
        JsonObject info = new JsonObject();
        for (String k : PASSENGER_INFO) info.add(k, m.get(k.equals("id") ? "member_id" : k));
        JsonObject res = ok("passenger", info);
        res.add("grade", obj("single_order", m.get("single_order")));
        res.add("token", obj("qiniu_token", m.get("qiniu_token")));
        return res;
    }

    private JsonObject member(long id) {
        JsonObject m = passengers.get(id);
        if (m == null) throw new Fail(30016, "乘客不存在");
        return m;
    }

    private String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(s(seed, "aes_key").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String token() {
        return "qn-" + Long.toHexString(random.nextLong());
    }

    // ---------------------------------------------------------------- addresses, company, content

    private JsonObject addressList(P p) {
        member(p.l("passenger_id"));
        return ok("address", filter(addresses.values(), a -> l(a, "passenger_id") == p.l("passenger_id")));
    }

    /** Home (0) and company (1) replace the earlier one of their type; common (2) add up. */
    private JsonObject addAddress(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        int type = p.i("address_type");
        if (type < 0 || type > 2) throw new Fail(20017, "无效地址类");
        String name = p.req("address", 20016);
        if (type < 2) addresses.values().removeIf(a -> l(a, "passenger_id") == pid && l(a, "address_type") == type);
        long id = nextId++;
        addresses.put(id, obj("id", id, "passenger_id", pid, "address_type", type, "address", name,
                "detail", p.s("detail"), "latitude", p.d("lat"), "longitude", p.d("lng")));
        return ok("id", id);
    }

    /**
     * The company serving the city, by city code or ad code, with its businesses; a city with a company of its own
     * gets that one, which has no businesses, and a city not served gets the seed's company with none.
     */
    private JsonObject company(P p) {
        String city = p.s("city_code"), ad = p.s("ad_code");
        JsonObject served = null;
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            String prefix = s(c, "ad_code").replaceFirst("0+$", "");
            if (served == null && (s(c, "city_code").equals(city) || ad != null && !prefix.isEmpty() && ad.startsWith(prefix))) served = c;
        }
        JsonObject of = served == null ? company : companyOf(served);
        JsonObject res = ok("companyinfo", of);
        res.add("business", of == company && served != null
                ? each(seed.getAsJsonArray("business"), b -> with(b, "company_id", company.get("id"))) : new JsonArray());
        return res;
    }

    /** The company of a service city: its own where the seed gives it one, else the seed's company. */
    private JsonObject companyOf(JsonObject city) {
        return city.has("company") ? city.getAsJsonObject("company") : company;
    }

    private JsonObject actives(P p) {
        long now = now();
        List<JsonObject> list = list(seed.getAsJsonArray("actives"), a -> p.l("company_id") == 0 || l(a, "company_id") == p.l("company_id"));
        for (JsonObject a : list) {
            a.addProperty("begin_time", now + 86400 * l(a, "begin_days"));
            a.addProperty("end_time", now + 86400 * l(a, "end_days"));
        }
        return paged("active", list, p);
    }

    private JsonObject article(Predicate<JsonObject> which) {
        JsonObject a = list(seed.getAsJsonArray("articles"), which).stream().findFirst().orElseThrow(Backend::missing);
        return ok("article", obj("title", a.get("title"), "contents", a.get("contents"), "company_logo", company.get("company_logo"),
                "company_phone", company.get("telephone"), "company_web_address", company.get("company_web_address")));
    }

    private JsonObject notice(long id) {
        JsonObject n = notices.get(id);
        if (n == null) throw missing();
        return n;
    }

    private JsonObject noticeList(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        List<JsonObject> list = filter(notices.values(), n -> l(n, "passenger_id") == 0 || l(n, "passenger_id") == pid);
        list.sort(Comparator.comparingLong((JsonObject n) -> l(n, "time")).reversed());
        return paged("noticeRecords", list, p);
    }

    private JsonObject likes(P p) {
        JsonArray chosen = member(p.l("id")).getAsJsonArray("likes");
        return ok("likes", each(seed.getAsJsonArray("likes"), t -> with(t, "is_choose", new JsonPrimitive(chosen.contains(t.get("id")) ? 1 : 0))));
    }

    private JsonObject commitLikes(P p) {
        JsonObject m = member(p.l("id"));
        JsonArray chosen = new JsonArray();
        for (String id : p.s("ids") == null ? new String[0] : p.s("ids").split(",")) {
            if (id.isEmpty()) continue;
            Long n = P.parse(id, Long::valueOf);
            JsonPrimitive v = new JsonPrimitive(n);
            if (list(seed.getAsJsonArray("likes"), t -> t.get("id").equals(v)).isEmpty()) throw new Fail(20006, "无效id");
            chosen.add(v);
        }
        m.add("likes", chosen);
        return ok();
    }

    private JsonObject addFeedback(P p) {
        member(p.l("user_id"));
        p.req("content", 20060);
        feedback.add(p.json());
        return ok();
    }

    // ---------------------------------------------------------------- coupons, invoices

    private JsonObject couponList(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        long now = now();
        List<JsonObject> list = filter(coupons.values(), c -> l(c, "owner") == pid
                && (p.s("state") == null || l(c, "state") == p.l("state") && l(c, "end_time") >= now));
        return paged("coupon", list.stream().map(c -> pick(c, "id", "code", "coupon_type", "discount", "deductible",
                "main_service_type", "state", "begin_time", "end_time")).collect(Collectors.toList()), p);
    }

    private JsonObject bindCoupon(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        JsonObject c = filter(coupons.values(), x -> s(x, "code").equalsIgnoreCase(p.s("code"))).stream().findFirst()
                .orElseThrow(() -> new Fail(20056, "无效优惠券编码"));
        if (!s(c, "code_key").equalsIgnoreCase(p.s("code_key"))) throw new Fail(20046, "密码错误");
        if (l(c, "owner") != 0) throw new Fail(31005, "该优惠券已绑定");
        if (l(c, "end_time") < now()) throw new Fail(20082, "优惠券已失效");
        c.addProperty("owner", pid);
        return ok();
    }

    private JsonObject invoiceOrders(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        return paged("invoiceOrders", ordersOf(pid, false).stream()
                .filter(o -> l(o, "status") != 45 && (p.s("business") == null || s(o, "business").equals(p.s("business"))))
                .map(o -> obj("id", o.get("id"), "destination", o.get("destination"), "book_time", o.get("book_time"),
                        "total", o.get("real_pay"), "book_address", o.get("book_address"))).collect(Collectors.toList()), p);
    }

    /** An application's order type ("代驾费用") is of the business asked for by its code ("daijia") or name. */
    private boolean ofBusiness(String type, String asked) {
        if (asked == null || asked.isEmpty() || type.equals(asked)) return true;
        return !list(seed.getAsJsonArray("business"), b -> s(b, "business").equals(asked) && type.startsWith(s(b, "business_name"))).isEmpty();
    }

    private JsonObject applyInvoice(P p) {
        member(p.l("customer_id"));
        p.req("title", 20059);
        if (P.parse(p.req("invoices_amount", 30003), Double::parseDouble) <= 0) throw new Fail(30003, "无效金额");
        JsonObject i = p.json();
        for (String k : new String[]{"customer_id", "application_date"}) i.addProperty(k, p.l(k));
        i.addProperty("invoices_amount", p.d("invoices_amount"));
        i.addProperty("examine_type", 1);
        invoices.add(0, i);
        return ok();
    }

    // ---------------------------------------------------------------- orders

    private JsonObject budget(P p) {
        JsonObject cat = category(p.l("typeId"));
        if (p.d("distance") < 0 || p.i("time") < 0) throw new Fail(30002, "无效距离");
        JsonObject fee = price(cat, p.d("distance"), p.i("time"), 0);
        return ok("budgetFee", obj("startPrice", fee.get("start_price"), "total", fee.get("total_fee"), "memo", rule(cat)));
    }

    private JsonObject createOrder(P p) {
        JsonObject m = member(p.l("passenger_id"));
        long pid = l(m, "member_id");
        if (p.l("company_id") != l(company, "id")) throw new Fail(20003, "公司id无效");
        JsonObject cat = category(p.l("cid"));
        String address = p.req("book_address", 20016);
        int number = p.s("number") == null ? 1 : p.i("number");
        if (number < 1 || number > l(m, "single_order")) throw new Fail(20009, "无效单次下单数量");
        long unpaid = ordersOf(pid, true).stream().filter(o -> l(o, "status") == 30).count();
        if (unpaid > 0) {
            Fail f = new Fail(2000, "有" + unpaid + "个订单未支付");
            f.extra = obj("total", unpaid);
            throw f;
        }
        if (ordersOf(pid, true).size() + number > seed.get("max_running").getAsInt()) throw new Fail(20091, "执行中订单已达上限");
        JsonObject coupon = null;
        if (p.l("coupon_id") != 0) {
            if (number > 1) throw new Fail(31010, "同时下多个订单，不能使用优惠券");
            coupon = coupons.get(p.l("coupon_id"));
            if (coupon == null || l(coupon, "owner") != pid || l(coupon, "state") != 1 || l(coupon, "end_time") < now()) {
                throw new Fail(20082, "优惠券已失效");
            }
            coupon.addProperty("state", 2);
        }
        long now = now(), bookTime = p.l("book_time") > now ? p.l("book_time") : now;
        JsonArray ids = new JsonArray();
        for (int i = 0; i < number; i++) {
            long id = nextId++;
            JsonObject o = obj("id", id, "order_no", "DJ" + id, "status", 1, "book_time", bookTime, "business", cat.get("business"),
                    "book_address", address, "destination", p.s("destination"), "isBookOrder", bookTime > now + 600 ? 1 : 0,
                    "orderTypeName", cat.get("name"), "book_address_lat", p.d("book_address_lat"),
                    "book_address_lng", p.d("book_address_lng"), "total_fee", 0, "real_pay", 0, "company_phone", company.get("telephone"),
                    "passenger_id", pid, "cid", l(cat, "id"), "budget_fee", p.d("budget_fee"), "user_phone", p.s("user_phone"),
                    "coupon_id", i == 0 && coupon != null ? l(coupon, "id") : 0);
            if (p.s("destination_lat") != null) {
                o.addProperty("destination_lat", p.d("destination_lat"));
                o.addProperty("destination_lng", p.d("destination_lng"));
            }
            orders.put(id, o);
            ids.add(id);
        }
        JsonObject res = ok("ids", ids);
        res.addProperty("total", number);
        return res;
    }

    /** The order as the app reads it (the fee goes in orderFee, with the pricing rule of the order's kind). */
    private static JsonObject wire(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("fee");
        return c;
    }

    private JsonObject oneOrder(JsonObject o) {
        JsonObject res = ok("order", wire(o));
        JsonObject fee = o.has("fee") ? o.getAsJsonObject("fee").deepCopy() : new JsonObject();
        fee.add("id", o.get("id"));
        fee.add("order_no", o.get("order_no"));
        fee.addProperty("rule", rule(category(l(o, "cid"))));
        res.add("orderFee", fee);
        return res;
    }

    private JsonObject rate(P p) {
        JsonObject o = order(p.l("order_id"));
        if (l(o, "passenger_id") != p.l("passenger_id") || l(o, "status") != 35) throw new Fail(20032, "数据不匹配");
        int score = p.i("score");
        if (score < 1 || score > 5) throw new Fail(20000, "请求参数无效");
        o.addProperty("rate_score", score);
        o.addProperty("rate_content", p.s("remark"));
        o.addProperty("rate_sign", p.s("rate_sign"));
        JsonObject d = drivers.get(l(o, "employ_id"));
        if (d != null) {
            long n = l(d, "total_orders");
            d.addProperty("score", Math.round((d.get("score").getAsDouble() * n + score) / (n + 1) * 10) / 10.0);
        }
        return moveTo(o, 40);
    }

    /** Cancels before the drive starts; passengerId 0 is the driver's side. */
    private JsonObject cancel(JsonObject o, String reason, long passengerId) {
        if (passengerId != 0 && l(o, "passenger_id") != passengerId) throw new Fail(20013, "无效客户id");
        if (l(o, "status") >= 25) throw new Fail(20032, "行程已开始，不能取消");
        free(o);
        JsonObject c = coupons.get(l(o, "coupon_id"));
        if (c != null) c.addProperty("state", 1);
        o.addProperty("cancel_reason", reason);
        o.addProperty("status", 45);
        push.publish(l(o, "passenger_id"), obj("msg", "cancelOrder", "type", "order", "data", wire(o)));
        return ok();
    }

    /** Driver side: 1 -> 10 assigns the nearest free driver, 10 -> 20 arrives, 20 -> 25 drives, 25 -> 30 bills. */
    private JsonObject advance(JsonObject o, P p) {
        int status = o.get("status").getAsInt();
        double lat = o.get("book_address_lat").getAsDouble(), lng = o.get("book_address_lng").getAsDouble();
        if (status == 1) {
            JsonObject d = drivers.values().stream().filter(x -> l(x, "status") == 10)
                    .min(Comparator.comparingDouble(x -> meters(lat, lng, x))).orElseThrow(() -> new Fail(30044, "没有空闲司机"));
            d.addProperty("status", 20);
            o.addProperty("employ_id", l(d, "id"));
            for (String[] k : new String[][]{{"employ_name", "name"}, {"employ_phone", "phone"}, {"employ_head_path", "head_path"},
                    {"score", "score"}, {"employ_total_orders", "total_orders"}}) o.add(k[0], d.get(k[1]));
            return moveTo(o, 10);
        } else if (status == 10) {
            at(o, lat, lng);
            return moveTo(o, 20);
        } else if (status == 20) {
            o.addProperty("start_time", System.currentTimeMillis());
            paths.put(l(o, "id"), new JsonArray());
            at(o, lat, lng);
            return moveTo(o, 25);
        } else if (status != 25) {
            throw new Fail(20032, "订单状态" + status + "不能由司机推进");
        }
        boolean dest = o.has("destination_lat");
        double toLat = dest ? o.get("destination_lat").getAsDouble() : lat, toLng = dest ? o.get("destination_lng").getAsDouble() : lng;
        JsonArray path = paths.get(l(o, "id"));
        JsonObject last = path.get(path.size() - 1).getAsJsonObject();
        double fromLat = last.get("lat").getAsDouble(), fromLng = last.get("lng").getAsDouble();
        for (int i = 1; i <= 10; i++) path.add(obj("lat", fromLat + (toLat - fromLat) * i / 10, "lng", fromLng + (toLng - fromLng) * i / 10));
        double km = p.s("distance") != null ? p.d("distance") : Math.round(pathMeters(path) * 1.2 / 100) / 10.0;
        int minutes = p.s("time") != null ? p.i("time") : (int) Math.ceil(km * 2);
        JsonObject fee = price(category(l(o, "cid")), km, minutes, p.i("wait"));
        JsonObject c = coupons.get(l(o, "coupon_id"));
        double total = fee.get("total_fee").getAsDouble(), off = 0;
        if (c != null) off = l(c, "coupon_type") == 1 ? total - total * c.get("discount").getAsDouble() / 100 : c.get("deductible").getAsDouble();
        off = Math.min(total, round(off));
        fee.addProperty("coupon_fee", off);
        fee.addProperty("total_fee", round(total - off));
        o.add("fee", fee);
        o.add("total_fee", fee.get("total_fee"));
        o.add("real_pay", fee.get("total_fee"));
        free(o);
        JsonObject d = drivers.get(l(o, "employ_id"));
        d.addProperty("lat", toLat);
        d.addProperty("lng", toLng);
        return moveTo(o, 30);
    }

    /** The driver's position: on the way it only moves, while driving it lays the track and pushes the running cost. */
    private JsonObject at(JsonObject o, double lat, double lng) {
        JsonObject d = drivers.get(l(o, "employ_id"));
        if (d == null || l(o, "status") >= 30) throw new Fail(20032, "订单没有进行中的司机");
        d.addProperty("lat", lat);
        d.addProperty("lng", lng);
        JsonArray path = paths.get(l(o, "id"));
        if (path == null) return ok();
        path.add(obj("lat", lat, "lng", lng));
        double km = Math.round(pathMeters(path) / 100) / 10.0;
        int minutes = (int) ((System.currentTimeMillis() - l(o, "start_time")) / 60000);
        JsonObject fee = price(category(l(o, "cid")), km, minutes, 0);
        JsonObject info = obj("OrderId", l(o, "id"), "Lat", lat, "Lng", lng, "Mileges", km, "MileageCost", fee.get("distance_fee"),
                "DriverTime", minutes, "DriveTimeCost", fee.get("time_fee"), "WaitTime", 0, "WaitTimeFee", 0,
                "StartPrice", fee.get("start_price"), "TotalAmount", fee.get("total_fee"), "OrderType", o.get("orderTypeName"));
        push.publish(l(o, "passenger_id"), obj("msg", "costInfo", "type", "order", "data", info));
        return ok("info", info);
    }

    private JsonObject moveTo(JsonObject o, int status) {
        o.addProperty("status", status);
        push.publish(l(o, "passenger_id"), obj("msg", "orderStatus", "type", "order", "data", wire(o)));
        return ok("order", wire(o));
    }

    private void free(JsonObject o) {
        JsonObject d = drivers.get(l(o, "employ_id"));
        if (d != null) d.addProperty("status", 10);
    }

    private JsonObject nearDrivers(P p) {
        double lat = p.d("lat"), lng = p.d("lng");
        if (list(seed.getAsJsonArray("business"), b -> s(b, "business").equals(p.s("business"))).isEmpty()) return ok("emploies", new JsonArray());
        return ok("emploies", arr(drivers.values(), d -> meters(lat, lng, d) <= p.d("distance") ? pick(d, "id", "name", "phone",
                "status", "lat", "lng", "head_path", "score") : null));
    }

    private JsonObject travel(P p) {
        long pid = member(p.l("passenger_id")).get("member_id").getAsLong();
        List<JsonObject> run = ordersOf(pid, true), done = ordersOf(pid, false);
        JsonObject res = ok("runTotal", run.size());
        res.add("runOrders", page(run, p));
        res.addProperty("finnishTotal", done.size());
        res.add("finishOrders", page(done, p));
        return res;
    }

    /** A passenger's orders, newest first: running (below 35) or finished (35 and up). */
    private List<JsonObject> ordersOf(long pid, boolean running) {
        List<JsonObject> list = filter(orders.values(), o -> l(o, "passenger_id") == pid && (l(o, "status") < 35) == running);
        list.sort(Comparator.comparingLong((JsonObject o) -> l(o, "id")).reversed());
        return list;
    }

    private JsonObject order(long id) {
        JsonObject o = orders.get(id);
        if (o == null) throw missing();
        return o;
    }

    private JsonObject category(long id) {
        return list(seed.getAsJsonArray("categories"), c -> l(c, "id") == id).stream().findFirst()
                .orElseThrow(() -> new Fail(20092, "未找到收费标准"));
    }

    private JsonObject price(JsonObject cat, double km, int minutes, int wait) {
        double start = cat.get("start_price").getAsDouble();
        double distanceFee = round(Math.max(0, km - cat.get("start_km").getAsDouble()) * cat.get("per_km").getAsDouble());
        double timeFee = round(minutes * cat.get("per_min").getAsDouble()), waitFee = round(wait * cat.get("wait_per_min").getAsDouble());
        double min = cat.get("min_cost").getAsDouble();
        return obj("start_price", start, "distance", km, "distance_fee", distanceFee, "time", minutes, "time_fee", timeFee,
                "wait_time", wait, "wait_fee", waitFee, "cross_fee", 0, "other_fee", 0, "pre_pay", 0, "min_cost", min,
                "total_fee", round(Math.max(min, start + distanceFee + timeFee + waitFee)));
    }

    private static String rule(JsonObject c) {
        return "起步价" + num(c, "start_price") + "元(含" + num(c, "start_km") + "公里)，超出每公里" + num(c, "per_km")
                + "元，行驶每分钟" + num(c, "per_min") + "元，等待每分钟" + num(c, "wait_per_min") + "元，最低消费" + num(c, "min_cost") + "元";
    }

    // ---------------------------------------------------------------- pay

    private JsonObject payOrder(P p) {
        JsonObject o = order(p.l("id"));
        if (l(o, "status") != 30) throw new Fail(20032, "订单不在待支付状态");
        JsonObject m = member(l(o, "passenger_id"));
        double amount = o.get("real_pay").getAsDouble();
        String type = p.s("pay_type");
        if ("balance".equals(type)) {
            double cash = m.get("non_present_balance").getAsDouble(), gift = m.get("present_balance").getAsDouble();
            if (cash + gift < amount) throw new Fail(20088, "当前客户余额不足");
            double fromCash = Math.min(cash, amount);
            m.addProperty("non_present_balance", round(cash - fromCash));
            m.addProperty("present_balance", round(gift - (amount - fromCash)));
            record(l(m, "member_id"), "订单支付", -amount);
        } else if ("sign".equals(type)) {
            if (l(m, "can_sign") != 2) throw new Fail(20087, "当前客户不能签单");
        } else {
            return thirdParty(type, obj("kind", "order", "id", l(o, "id"), "amount", amount));
        }
        paid(o, type);
        return ok();
    }

    private JsonObject recharge(P p) {
        member(p.l("user_id"));
        if (p.d("money") <= 0) throw new Fail(30047, "无效充值金额");
        return thirdParty(p.s("pay_type"), obj("kind", "recharge", "id", p.l("user_id"), "amount", round(p.d("money"))));
    }

    /** A WeChat, Alipay or UnionPay payment: answers the channel's pay data and stays unpaid until /admin/paid. */
    private JsonObject thirdParty(String type, JsonObject payment) {
        String channel = type == null ? "" : type.equals("weixin") ? "CHANNEL_APP_WECHAT" : type.equals("alipay") ? "CHANNEL_APP_ALI"
                : type.equals("unionpay") ? "CHANNEL_APP_UNION" : "";
        if (channel.isEmpty() || !s(seed, "pay_channel").contains(channel)) throw new Fail(20081, "无效的方式");
        String trade = "T" + (nextId++);
        payment.addProperty("trade", trade);
        payment.addProperty("pay_type", type);
        payment.addProperty("paid", false);
        payments.put(trade, payment);
        String amount = String.format("%.2f", payment.get("amount").getAsDouble());
        if (type.equals("unionpay")) return ok("unionResult", obj("un_app_tn", trade));
        if (type.equals("alipay")) return ok("aliPayResult", obj("ali_app_url", "app_id=" + s(seed, "ali_app_id")
                + "&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + amount + "\"}&method=alipay.trade.app.pay"));
        String nonce = Long.toHexString(random.nextLong()), ts = String.valueOf(now());
        return ok("weixinResult", obj("wx_app_id", seed.get("wx_app_id"), "wx_mch_id", seed.get("wx_mch_id"), "wx_pre_id", trade,
                "wx_app_nonce", nonce, "wx_app_pkg", "Sign=WXPay", "wx_app_ts", ts,
                "wx_app_sign", sha1(s(seed, "wx_app_id") + trade + nonce + ts + amount)));
    }

    private void paid(JsonObject o, String type) {
        o.getAsJsonObject("fee").addProperty("pay_type", type);
        moveTo(o, 35);
    }

    private void record(long pid, String style, double cost) {
        records.add(0, obj("customer_id", pid, "style", style, "cost", round(cost), "time", now()));
    }

    private JsonObject wallet(JsonObject m) {
        return ok("customerPreSave", obj("company_id", m.get("company_id"), "customer_id", m.get("member_id"),
                "customer_name", m.get("name"), "present_balance", m.get("present_balance"),
                "non_present_balance", m.get("non_present_balance")));
    }

    // ---------------------------------------------------------------- pictures, update, admin

    synchronized Picture picture(String key) {
        Picture up = uploads.get(key);
        if (up != null) return up;
        File f = new File(seedFile.getParentFile(), "pic/" + key);
        try {
            return key.matches("[\\w.-]+") && f.isFile() ? new Picture("image/png", Files.readAllBytes(f.toPath())) : null;
        } catch (IOException e) {
            return null;
        }
    }

    synchronized JsonObject upload(Map<String, Object> parts) {
        Object token = parts.get("token"), file = parts.get("file");
        if (!(file instanceof Picture) || passengers.values().stream().noneMatch(m -> s(m, "qiniu_token").equals(token))) {
            throw new Fail(401, "bad token or no file");
        }
        String hash = sha1(new String(((Picture) file).bytes, StandardCharsets.ISO_8859_1));
        uploads.put(hash, (Picture) file);
        return obj("hash", hash, "key", hash);
    }

    /** Answer of the update check: a newer version only when the state's version_code passes the app's shortVersion. */
    synchronized JsonObject checkUpdate(Map<String, String> params) {
        P p = new P(params);
        if (!appKey.equals(p.s("appkey"))) throw new Fail(20001, "appkey无效");
        JsonObject res = ok("has_update", l(update, "version_code") > p.l("shortVersion"));
        update.entrySet().forEach(e -> res.add(e.getKey(), e.getValue()));
        return res;
    }

    synchronized JsonObject admin(String what, Map<String, String> params) throws IOException {
        P p = new P(params);
        switch (what) {
            case "ping": return ok();
            case "reset": reset(); return ok();
            case "advance": return advance(order(p.l("id")), p);
            case "position": return at(order(p.l("id")), p.d("lat"), p.d("lng"));
            case "cancel": return cancel(order(p.l("id")), p.s("reason") == null ? "司机取消" : p.s("reason"), 0);
            case "paid": {
                JsonObject pay = payments.get(p.s("trade"));
                if (pay == null || pay.get("paid").getAsBoolean()) throw missing();
                pay.addProperty("paid", true);
                if (s(pay, "kind").equals("order")) {
                    paid(order(l(pay, "id")), s(pay, "pay_type"));
                } else {
                    JsonObject m = member(l(pay, "id"));
                    m.addProperty("non_present_balance", round(m.get("non_present_balance").getAsDouble() + pay.get("amount").getAsDouble()));
                    record(l(m, "member_id"), "充值", pay.get("amount").getAsDouble());
                }
                return ok("payment", pay);
            }
            case "notice": {
                long id = nextId++, pid = p.l("passenger_id");
                notices.put(id, obj("id", id, "passenger_id", pid, "title", p.s("title"), "content", p.s("content"), "state", 1, "time", now()));
                for (long to : pid == 0 ? passengers.keySet() : java.util.Collections.singleton(pid)) {
                    push.publish(to, obj("msg", "notice", "type", "notice", "data", obj("id", id)));
                }
                return ok("id", id);
            }
            case "update":
                for (String k : new String[]{"version_code", "version_name", "apk_url", "description", "force"}) {
                    if (p.s(k) != null) update.add(k, k.equals("version_code") ? new JsonPrimitive(p.l(k))
                            : k.equals("force") ? new JsonPrimitive(Boolean.parseBoolean(p.s(k))) : new JsonPrimitive(p.s(k)));
                }
                return ok("update", update);
            case "state": {
                JsonObject state = ok();
                Object[] parts = {"passengers", passengers.values(), "drivers", drivers.values(), "orders", orders.values(),
                        "addresses", addresses.values(), "coupons", coupons.values(), "notices", notices.values(),
                        "payments", payments.values(), "records", records, "invoices", invoices, "feedback", feedback,
                        "devices", devices, "sms", smsCodes, "pic_codes", picCodes, "uploads", uploads.keySet(),
                        "update", update, "paths", paths};
                for (int i = 0; i < parts.length; i += 2) state.add((String) parts[i], json(parts[i + 1]));
                return state;
            }
            default: throw new Fail(20000, "no such admin call: " + what);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Request parameters; a number that does not parse is 20000, an absent one 0. */
    static final class P {
        private final Map<String, String> m;

        P(Map<String, String> m) {
            this.m = m;
        }

        String s(String k) {
            return m.get(k);
        }

        String req(String k, int code) {
            String v = m.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(code, "缺少" + k);
            return v;
        }

        long l(String k) {
            return m.get(k) == null || m.get(k).isEmpty() ? 0 : parse(m.get(k), x -> (long) Double.parseDouble(x));
        }

        int i(String k) {
            return (int) l(k);
        }

        double d(String k) {
            return m.get(k) == null || m.get(k).isEmpty() ? 0 : parse(m.get(k), Double::parseDouble);
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            m.forEach(o::addProperty);
            return o;
        }

        static <T> T parse(String v, java.util.function.Function<String, T> f) {
            try {
                return f.apply(v.trim());
            } catch (RuntimeException e) {
                throw new Fail(20000, "请求参数无效");
            }
        }
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = obj("code", 1, "msg", "ok");
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** The items mapped to JSON; an item mapped to null is left out. */
    private static <T> JsonArray arr(Iterable<T> items, java.util.function.Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : items) if (f.apply(t) != null) a.add(json(f.apply(t)));
        return a;
    }

    private static JsonArray each(JsonArray items, java.util.function.Function<JsonObject, Object> f) {
        return arr(list(items, x -> true), f);
    }

    /** Copies of the seed rows that pass. */
    private static List<JsonObject> list(JsonArray a, Predicate<JsonObject> keep) {
        return filter(GSON.fromJson(a, JsonObject[].class), keep);
    }

    private static List<JsonObject> filter(Iterable<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (keep.test(o)) out.add(o);
        return out;
    }

    private static List<JsonObject> filter(JsonObject[] items, Predicate<JsonObject> keep) {
        return filter(java.util.Arrays.asList(items), keep);
    }

    private static JsonObject with(JsonObject o, String k, JsonElement v) {
        JsonObject c = o.deepCopy();
        c.add(k, v);
        return c;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.add(k, o.get(k));
        return c;
    }

    /** One page (page 1 when the app asks for page 0) of the list. */
    private static JsonArray page(List<JsonObject> items, P p) {
        int limit = p.i("limit") <= 0 ? items.size() : p.i("limit"), from = (Math.max(1, p.i("page")) - 1) * limit;
        return arr(items.subList(Math.min(from, items.size()), Math.min(from + limit, items.size())), Backend::wire);
    }

    private static JsonObject paged(String key, List<JsonObject> items, P p) {
        JsonObject res = ok("total", items.size());
        res.add(key, page(items, p));
        return res;
    }

    private static Fail missing() {
        return new Fail(30044, "数据不存在");
    }

    private static String s(JsonObject o, String k) {
        return o.get(k) == null || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static long l(JsonObject o, String k) {
        return o.get(k) == null || o.get(k).isJsonNull() ? 0 : o.get(k).getAsLong();
    }

    private static String num(JsonObject o, String k) {
        return o.get(k).getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double meters(double lat, double lng, JsonObject at) {
        return meters(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double pathMeters(JsonArray path) {
        double m = 0;
        for (int i = 1; i < path.size(); i++) m += meters(path.get(i - 1).getAsJsonObject().get("lat").getAsDouble(),
                path.get(i - 1).getAsJsonObject().get("lng").getAsDouble(), path.get(i).getAsJsonObject());
        return m;
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.ISO_8859_1))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
