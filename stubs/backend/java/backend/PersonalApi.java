/*
 * Part of the backend stand-in (a working replacement for the app's server): the personal endpoints —
 * profile (detail, save, head image, QR image, change password, feedback, points), coupons (list for the
 * "mine" screen and for choosing one for an order, detail, scope), communities, and the relatives (elders):
 * verification code, add, edit, delete, tips, check, search and bind, lists by module, default customer.
 *
 * Relatives are kept in user.data "relatives" (a List<JSONObject>, see relatives()). The user's own
 * customer record (the "default customer" the app fills its profile and orders from) is the entry with
 * "self": true; it is always first and is left out of the relatives screens and the location lists.
 * Fields of an entry: id, name, mobile, sex, age, birth, idCard, province, city, area (district), town,
 * communityName, address (the detail), liveAddress (the whole address), latitude, longitude (doubles, the
 * last recorded position, see LocationApi), source, photoUrl, self.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PersonalApi {
    /** Where uploaded head images and the generated user code images are served (on this server). */
    static final String IMAGE_PATH = "/img/u/";
    /** A relative's default position until its device reports one: the centre of 合肥. */
    static final double DEFAULT_LAT = 31.820587;
    static final double DEFAULT_LNG = 117.227239;

    /** The user's customers: the own record ("self": true, first) and the relatives. Created on first use. */
    public static List<JSONObject> relatives(Store.User u) {
        List<JSONObject> list = Store.kept(u.data, "relatives", ArrayList::new);
        if (list.isEmpty() || !list.get(0).getBooleanValue("self")) {
            JSONObject self = newCustomer(u.id);
            self.put("self", true);
            self.put("name", u.name);
            self.put("mobile", u.phone);
            list.add(0, self);
        }
        return list;
    }

    /** The user's own customer record. */
    public static JSONObject self(Store.User u) {
        JSONObject self = relatives(u).get(0);
        self.put("name", u.name);
        self.put("photoUrl", u.avatarUrl);
        return self;
    }

    /** The customer (own record or relative) with this id, or null. */
    public static JSONObject customer(Store.User u, String id) {
        for (JSONObject r : relatives(u)) {
            if (r.getString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The relatives only (without the own record). */
    static List<JSONObject> relativesOnly(Store.User u) {
        List<JSONObject> list = new ArrayList<>(relatives(u));
        list.remove(0);
        return list;
    }

    private static JSONObject newCustomer(String id) {
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        for (String k : new String[]{"name", "mobile", "sex", "age", "birth", "idCard", "province", "city", "area",
                "town", "communityName", "address", "liveAddress", "photoUrl"}) {
            c.put(k, "");
        }
        c.put("latitude", DEFAULT_LAT);
        c.put("longitude", DEFAULT_LNG);
        c.put("source", "手机定位");
        c.put("self", false);
        return c;
    }

    /** A customer in the shape of ElderListBean.CustomerlistBean. */
    static JSONObject customerBean(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("mobile_phone", c.getString("mobile"));
        o.put("liveAddress", c.getString("liveAddress"));
        o.put("identifyID", c.getString("idCard"));
        o.put("state", c.getString("province"));
        o.put("city", c.getString("city"));
        o.put("district", c.getString("area"));
        o.put("town", c.getString("town"));
        o.put("address", c.getString("address"));
        o.put("community_name", c.getString("communityName"));
        return o;
    }

    private static JSONObject customerList(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject c : list) {
            a.add(customerBean(c));
        }
        JSONObject body = new JSONObject(true);
        body.put("customerlist", a);
        return body;
    }

    /** Copies the profile form fields (saveInfo / saveRelationInfo) into a customer record. */
    private static void fill(JSONObject c, Backend.Req req) {
        c.put("name", req.param("name").trim());
        c.put("sex", req.param("sex"));
        c.put("age", req.param("age"));
        c.put("birth", req.param("birth"));
        c.put("idCard", req.param("identifyID"));
        c.put("province", req.param("state"));
        c.put("city", req.param("city"));
        c.put("area", req.param("district"));
        c.put("town", req.param("town"));
        c.put("communityName", req.param("communityName"));
        c.put("address", req.param("address"));
        String live = req.param("liveAddress");
        if (live.isEmpty()) {
            live = req.param("state") + req.param("city") + req.param("district") + req.param("town")
                    + req.param("communityName") + req.param("address");
        }
        c.put("liveAddress", live);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- coupons

    static boolean used(Store.User u, String couponId) {
        Object o = u.data.get("usedCoupons");
        return o instanceof Collection && ((Collection<?>) o).contains(couponId);
    }

    /** "used", "outmoded" (past its end date), "notStarted" or "usable". */
    static String couponState(Store.User u, JSONObject c) {
        String today = today();
        if (used(u, c.getString("id"))) {
            return "used";
        }
        String end = c.getString("endDate");
        String start = c.getString("startDate");
        if (end != null && !end.isEmpty() && today.compareTo(end) > 0) {
            return "outmoded";
        }
        if (start != null && !start.isEmpty() && today.compareTo(start) < 0) {
            return "notStarted";
        }
        return "usable";
    }

    private static boolean inScope(String scope, String value) {
        if (scope == null || scope.trim().isEmpty()) {
            return true;
        }
        return Arrays.asList(scope.split(",")).contains(value);
    }

    /** The coupon as CouponListBean.CouponlistBean (with its other catalogue fields beside). */
    static JSONObject couponBean(Store.User u, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.put("limitAmonut", String.valueOf(c.getDoubleValue("limitAmonut")));
        o.put("worth", c.getDoubleValue("worth"));
        o.put("outmoded", couponState(u, c));
        return o;
    }

    /**
     * The user's coupons. property "valid": only those usable for the order given by orderPrice
     * (>= limitAmonut), companyId and serviceId (the coupon's scope; empty = any); another non-empty
     * property must equal the coupon's. couponType "" or "0" means any type.
     */
    static List<JSONObject> coupons(Store store, Store.User u, String property, String couponType,
                                    String orderPrice, String companyId, String serviceId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (!couponType.isEmpty() && !"0".equals(couponType) && !couponType.equals(c.getString("couponType"))) {
                continue;
            }
            if ("valid".equals(property)) {
                if (!"usable".equals(couponState(u, c))) {
                    continue;
                }
                double price;
                try {
                    price = Double.parseDouble(orderPrice.trim());
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if (price < c.getDoubleValue("limitAmonut")) {
                    continue;
                }
                if (!inScope(c.getString("companyId"), companyId) || !inScope(c.getString("serviceId"), serviceId)) {
                    continue;
                }
            } else if (!property.isEmpty() && !property.equals(c.getString("property"))) {
                continue;
            }
            out.add(couponBean(u, c));
        }
        return out;
    }

    static int usableCouponCount(Store store, Store.User u) {
        int n = 0;
        for (Object o : store.list("coupons")) {
            if ("usable".equals(couponState(u, (JSONObject) o))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject couponById(Store store, String id) throws Backend.ApiError {
        for (Object o : store.list("coupons")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Backend.ApiError("1", "优惠券不存在");
    }

    /** Companies of the catalogue ("homeCompanies": companyId or id, companyName or name). */
    private static JSONArray scopeOf(Store store, JSONObject coupon) {
        JSONArray services = new JSONArray();
        for (Object o : store.list("homeServices")) {
            JSONObject s = (JSONObject) o;
            if (s.containsKey("list")) {
                // grouped as in the service list (category + list)
                for (Object i : s.getJSONArray("list")) {
                    services.add(i);
                }
            } else {
                services.add(s);
            }
        }
        JSONArray inScopeServices = new JSONArray();
        for (Object o : services) {
            JSONObject s = (JSONObject) o;
            String id = s.getString("id") != null ? s.getString("id") : s.getString("serviceId");
            if (inScope(coupon.getString("serviceId"), id)) {
                JSONObject b = new JSONObject(true);
                b.put("id", id);
                b.put("name", s.getString("name") != null ? s.getString("name") : s.getString("serviceName"));
                b.put("imgurl", s.getString("imgurl") != null ? s.getString("imgurl") : s.getString("serviceImg"));
                b.put("brief", s.getString("brief"));
                b.put("price", s.getString("price"));
                b.put("unit", s.getString("unit"));
                inScopeServices.add(b);
            }
        }
        if (inScopeServices.isEmpty()) {
            JSONObject b = new JSONObject(true);
            b.put("id", coupon.getString("serviceId"));
            b.put("name", emptyOr(coupon.getString("serviceId"), "全部居家服务"));
            inScopeServices.add(b);
        }
        JSONArray companies = new JSONArray();
        for (Object o : store.list("homeCompanies")) {
            JSONObject c = (JSONObject) o;
            String id = c.getString("companyId") != null ? c.getString("companyId") : c.getString("id");
            if (inScope(coupon.getString("companyId"), id)) {
                JSONObject b = new JSONObject(true);
                b.put("companyId", id);
                b.put("companyName", c.getString("companyName") != null ? c.getString("companyName") : c.getString("name"));
                // each company its own copy: fastjson writes a shared one as {"$ref":...} after the first
                b.put("serviceList", JSON.parseArray(inScopeServices.toJSONString()));
                companies.add(b);
            }
        }
        if (companies.isEmpty()) {
            JSONObject b = new JSONObject(true);
            b.put("companyId", coupon.getString("companyId"));
            b.put("companyName", emptyOr(coupon.getString("companyId"), "全部服务商"));
            b.put("serviceList", inScopeServices);
            companies.add(b);
        }
        return companies;
    }

    private static String emptyOr(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    // ---------------------------------------------------------------- images

    /** A QR code of text, 210 pixels square, as a PNG. */
    static byte[] qrImage(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 210, 210);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ImageIO.write(img, "png", out);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- endpoints

    public static void register(Backend b) {
        Store s = b.store;

        // ---- profile
        b.route("app/user/detailInfo.do", req -> {
            Store.User u = req.user();
            JSONObject self = self(u);
            JSONObject body = new JSONObject(true);
            body.put("name", u.name);
            body.put("mobile", u.phone);
            body.put("address", self.getString("liveAddress"));
            body.put("avatarUrl", u.avatarUrl);
            body.put("balance", String.valueOf(u.balance));
            body.put("points", String.valueOf(points(u)));
            body.put("couponCount", String.valueOf(usableCouponCount(s, u)));
            return body;
        });

        b.route("app/user/info.do", req -> {
            Store.User u = req.user();
            JSONObject body = new JSONObject(true);
            body.put("avatarUrl", u.avatarUrl);
            body.put("name", u.name);
            body.put("mobile", u.phone);
            body.put("address", self(u).getString("liveAddress"));
            return body;
        });

        b.route("app/user/info/points.do", req -> {
            JSONObject body = new JSONObject(true);
            body.put("points", String.valueOf(points(req.user())));
            return body;
        });

        b.route("app/user/info/uploadImage.do", req -> {
            Store.User u = req.user();
            if (req.files.isEmpty()) {
                throw new Backend.ApiError("1", "请选择图片");
            }
            byte[] img = req.files.containsKey("photo") ? req.files.get("photo") : req.files.values().iterator().next();
            if (img.length == 0) {
                throw new Backend.ApiError("1", "图片为空");
            }
            String path = IMAGE_PATH + "avatar-" + u.id + "-" + s.newId() + ".jpg";
            s.images.put(path, img);
            u.avatarUrl = s.baseUrl + path;
            self(u);
            return new Backend.WithMsg(null, "头像上传成功");
        });

        b.route("app/user/getQRCode.do", req -> {
            Store.User u = req.user();
            String path = IMAGE_PATH + "code-" + u.id + ".png";
            if (!s.images.containsKey(path)) {
                // the user's own code: the customer id that toBindRelation.do takes
                s.images.put(path, qrImage(u.id));
            }
            JSONObject body = new JSONObject(true);
            body.put("result", s.baseUrl + path);
            return body;
        });

        b.route("app/user/saveInfo.do", req -> {
            Store.User u = req.user();
            if (req.param("name").trim().isEmpty()) {
                throw new Backend.ApiError("1", "名字不能为空");
            }
            JSONObject self = self(u);
            fill(self, req);
            u.name = self.getString("name");
            u.complete = !self.getString("province").isEmpty() && !self.getString("city").isEmpty()
                    && !self.getString("area").isEmpty() && !self.getString("address").isEmpty();
            return new Backend.WithMsg(null, "保存成功");
        });

        b.route("app/user/info/modifypw.do", req -> {
            Store.User u = req.user();
            String oldPw = req.param("oldpw");
            String newPw = req.param("newpw");
            if (oldPw.isEmpty() || newPw.isEmpty()) {
                throw new Backend.ApiError("-102", "请求参数缺失");
            }
            if (!u.pwd.equalsIgnoreCase(oldPw)) {
                throw new Backend.ApiError("203", "旧密码错误");
            }
            u.pwd = newPw;
            u.token = null;
            return new Backend.WithMsg(null, "密码修改成功，请重新登录");
        });

        b.route("app/user/submitfeedback.do", req -> {
            Store.User u = req.user();
            String content = req.param("content").trim();
            if (content.isEmpty()) {
                throw new Backend.ApiError("-102", "请输入反馈内容");
            }
            JSONObject f = new JSONObject(true);
            f.put("id", s.newId());
            f.put("userId", u.id);
            f.put("mobile", u.phone);
            f.put("content", content);
            f.put("dateTime", now());
            feedback(s).add(f);
            JSONObject body = new JSONObject(true);
            body.put("id", f.getString("id"));
            return new Backend.WithMsg(body, "反馈成功");
        });

        // ---- coupons
        b.route("app/coupon/list.do", req -> {
            Store.User u = req.user();
            List<JSONObject> list = coupons(s, u, req.param("property"), req.param("couponType"),
                    req.param("orderPrice"), req.param("companyId"), req.param("serviceId"));
            JSONObject body = new JSONObject(true);
            body.put("couponlist", list);
            return new Backend.Paged(body, list.size());
        });

        b.route("app/user/coupon/list.do", req -> {
            Store.User u = req.user();
            String type = req.param("type");
            List<JSONObject> list = coupons(s, u, "valid".equals(type) ? "valid" : "", "",
                    req.param("order_price"), "", "");
            JSONObject body = new JSONObject(true);
            body.put("couponlist", list);
            return new Backend.Paged(body, list.size());
        });

        b.route("app/coupon/detail.do", req -> {
            Store.User u = req.user();
            JSONObject body = new JSONObject(true);
            body.put("detail", couponBean(u, couponById(s, req.param("couponId"))));
            return body;
        });

        b.route("app/coupon/couponScope.do", req -> {
            req.user();
            JSONObject body = new JSONObject(true);
            body.put("companyList", scopeOf(s, couponById(s, req.param("couponId"))));
            return body;
        });

        // ---- communities (no token): a few per district or town
        b.route("app/address/getCommunity.do", req -> {
            String place = !req.param("town").isEmpty() ? req.param("town") : req.param("district");
            JSONArray list = new JSONArray();
            if (!place.isEmpty()) {
                for (String n : new String[]{"第一社区", "第二社区", "幸福社区"}) {
                    JSONObject c = new JSONObject(true);
                    c.put("id", String.valueOf(Math.abs((place + n).hashCode())));
                    c.put("name", place + n);
                    list.add(c);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("communityList", list);
            return body;
        });

        // ---- relatives
        b.route("app/frame/getKindlyReminder.do", req -> {
            JSONObject tip = new JSONObject(true);
            tip.put("content", "温馨提示：添加亲属需验证亲属手机号，验证码将发送至亲属手机，请及时联系亲属获取。");
            tip.put("font_color", "#FFA726");
            tip.put("font_size", "28");
            JSONObject body = new JSONObject(true);
            body.put("kindlReminder", tip);
            return body;
        });

        b.route("app/user/getIsFamilyCheck.do", req -> {
            req.user();
            JSONObject body = new JSONObject(true);
            body.put("isFamilyCheck", "Yes");
            return body;
        });

        b.route("app/user/relationshipCode.do", req -> {
            req.user();
            String phone = req.param("phoneNo").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError("1", "手机号码格式不正确");
            }
            JSONObject body = new JSONObject(true);
            // no SMS gateway: the code is answered (the app compares it itself)
            body.put("code", s.newCode("relation", phone));
            body.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
            return body;
        });

        b.route("app/user/saveRelationInfo.do", req -> {
            Store.User u = req.user();
            String id = req.param("id");
            String phone = req.param("mobilePhone").trim();
            if (req.param("name").trim().isEmpty()) {
                throw new Backend.ApiError("1", "名字不能为空");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError("1", "手机号码格式不正确");
            }
            if (phone.equals(u.phone)) {
                throw new Backend.ApiError("1", "不能添加自己为亲属");
            }
            JSONObject c = id.isEmpty() ? null : customer(u, id);
            if (!id.isEmpty() && (c == null || c.getBooleanValue("self"))) {
                throw new Backend.ApiError("1", "亲属不存在");
            }
            for (JSONObject r : relativesOnly(u)) {
                if (r != c && phone.equals(r.getString("mobile"))) {
                    throw new Backend.ApiError("1", "该手机号的亲属已添加");
                }
            }
            boolean phoneChanged = c == null || !phone.equals(c.getString("mobile"));
            String code = req.param("verificationCode");
            if (phoneChanged || !code.isEmpty()) {
                if (!s.checkCode("relation", phone, code)) {
                    throw new Backend.ApiError("1", "验证码错误");
                }
                s.codes.remove("relation:" + phone);
            }
            if (c == null) {
                c = newCustomer(s.newId());
                relatives(u).add(c);
            }
            fill(c, req);
            c.put("mobile", phone);
            LocationApi.applyLastPosition(s, c);
            return new Backend.WithMsg(null, "保存成功");
        });

        b.route("app/user/relieveRelationInfo.do", req -> {
            Store.User u = req.user();
            JSONObject c = customer(u, req.param("id"));
            if (c == null || c.getBooleanValue("self")) {
                throw new Backend.ApiError("1", "亲属不存在");
            }
            relatives(u).remove(c);
            // the phone fence kept for that relative goes with it
            LocationApi.phoneFences(u).remove(c.getString("mobile"));
            return new Backend.WithMsg(null, "解除关联成功");
        });

        b.route("app/user/searchCustomer.do", req -> {
            Store.User u = req.user();
            String key = req.param("searchKey").trim();
            int start = req.intParam("start", 0);
            int limit = req.intParam("limit", 15);
            List<JSONObject> found = key.isEmpty() ? new ArrayList<>() : search(s, u, key);
            if (found.isEmpty()) {
                throw new Backend.ApiError("104", "未搜索到相关会员");
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(found.size(), start + limit); i++) {
                JSONObject c = found.get(i);
                JSONObject o = new JSONObject(true);
                o.put("customerId", c.getString("id"));
                o.put("name", c.getString("name"));
                o.put("photoUrl", c.getString("photoUrl"));
                o.put("sex", c.getString("sex"));
                o.put("birth", c.getString("birth"));
                o.put("phone", c.getString("mobile"));
                o.put("identifyID", c.getString("idCard"));
                o.put("province", c.getString("province"));
                o.put("city", c.getString("city"));
                o.put("district", c.getString("area"));
                o.put("address", c.getString("address"));
                page.add(o);
            }
            JSONObject body = new JSONObject(true);
            body.put("customerList", page);
            return new Backend.Paged(body, found.size());
        });

        b.route("app/user/toBindRelation.do", req -> {
            Store.User u = req.user();
            String id = req.param("customerId");
            JSONObject found = null;
            for (JSONObject c : allCustomers(s)) {
                if (c.getString("id").equals(id)) {
                    found = c;
                }
            }
            if (found == null) {
                throw new Backend.ApiError("1", "会员不存在");
            }
            if (found.getString("mobile").equals(u.phone)) {
                throw new Backend.ApiError("1", "不能绑定自己");
            }
            for (JSONObject r : relativesOnly(u)) {
                if (r.getString("id").equals(id) || r.getString("mobile").equals(found.getString("mobile"))) {
                    throw new Backend.ApiError("1", "该会员已是您的亲属");
                }
            }
            JSONObject c = (JSONObject) found.clone();
            c.put("self", false);
            relatives(u).add(c);
            return new Backend.WithMsg(null, "绑定成功");
        });

        b.route("app/user/getCustomersByModule.do", req -> {
            Store.User u = req.user();
            // "relation" (the relatives screen) lists the relatives; "order" and "recharge" the own record too
            self(u);
            return customerList("relation".equals(req.param("module")) ? relativesOnly(u) : relatives(u));
        });

        b.route("app/user/getCustomers.do", req -> {
            Store.User u = req.user();
            self(u);
            return customerList(relatives(u));
        });

        b.route("app/user/getCustomers2.do", req -> {
            Store.User u = req.user();
            self(u);
            return customerList(relatives(u));
        });

        b.route("app/user/getDefaultCustomer2.do", req -> {
            Store.User u = req.user();
            String id = req.param("id");
            JSONObject c = id.isEmpty() ? self(u) : customer(u, id);
            if (c == null) {
                throw new Backend.ApiError("1", "亲属不存在");
            }
            JSONObject body = new JSONObject(true);
            body.put("customer", customerBean(c));
            return body;
        });
    }

    static int points(Store.User u) {
        Object p = u.data.get("points");
        return p instanceof Number ? ((Number) p).intValue() : 0;
    }

    static List<JSONObject> feedback(Store store) {
        return Store.kept(store.shared, "feedback", ArrayList::new);
    }

    /** Every customer record of every user (own records and relatives), one per id. */
    static List<JSONObject> allCustomers(Store store) {
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (Store.User u : store.users.values()) {
            self(u);
            for (JSONObject c : relatives(u)) {
                byId.putIfAbsent(c.getString("id"), c);
            }
        }
        return new ArrayList<>(byId.values());
    }

    /** Customers whose name or mobile contains key, except the user and the user's relatives (by mobile). */
    static List<JSONObject> search(Store store, Store.User u, String key) {
        List<String> mine = new ArrayList<>();
        for (JSONObject r : relatives(u)) {
            mine.add(r.getString("mobile"));
        }
        Map<String, JSONObject> byMobile = new LinkedHashMap<>();
        for (JSONObject c : allCustomers(store)) {
            String m = c.getString("mobile");
            if (m.isEmpty() || mine.contains(m)) {
                continue;
            }
            if (c.getString("name").contains(key) || m.contains(key)) {
                byMobile.putIfAbsent(m, c);
            }
        }
        return new ArrayList<>(byMobile.values());
    }
}
