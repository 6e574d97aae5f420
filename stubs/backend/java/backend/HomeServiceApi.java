/*
 * Part of the backend stand-in: home services of the catalogue (catalogue-home.json) and booking them:
 * service introduction, tips, evaluations, companies and waiters with their prices and free time, the
 * system's pick, areas, community bookings, consult companies, and creating an order (OrderApi runs it after).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeServiceApi {
    static final long HOUR = 3600_000L;

    public static void register(Backend b) {
        Store s = b.store;

        // ServerDetailBean (also UrlConfig.HSERVER_INTRODUCE through OkHttp).
        b.route("app/house/service-info.do", req -> {
            JSONObject sv = serviceOrFail(s, req.param("service_id"));
            JSONObject info = new JSONObject(true);
            info.put("serviceId", sv.getString("id"));
            info.put("serviceName", sv.getString("name"));
            info.put("serviceBrief", sv.getString("brief"));
            info.put("serviceDesc", sv.getString("desc"));
            info.put("serviceImg", sv.getString("imgurl"));
            JSONObject body = new JSONObject(true);
            body.put("serviceInfo", info);
            return body;
        });

        // HSerTipsBean
        b.route("app/house/notes.do", req -> {
            JSONObject note = new JSONObject(true);
            note.put("description", s.catalogue.getString("serviceNote"));
            JSONObject body = new JSONObject(true);
            body.put("noteinfo", note);
            return body;
        });

        // HSAllJudgeListBean: evaluations of a service (newest first), narrowed to a company / waiter.
        b.route("app/house/evalList.do", req -> {
            String sid = req.param("serviceId");
            String cid = req.param("companyId");
            String wid = req.param("waiterId");
            List<JSONObject> match = new ArrayList<>();
            for (JSONObject e : evaluations(s)) {
                if ((sid.isEmpty() || sid.equals(e.getString("serviceId")))
                        && (cid.isEmpty() || cid.equals(e.getString("companyId")))
                        && (wid.isEmpty() || wid.equals(e.getString("waiterId")))) {
                    match.add(e);
                }
            }
            match.sort(Comparator.comparing((JSONObject e) -> e.getString("createDate")).reversed());
            int start = Math.max(0, req.intParam("start", 0));
            int limit = req.intParam("limit", 10);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(match.size(), start + limit); i++) {
                JSONObject e = match.get(i);
                JSONObject o = new JSONObject(true);
                o.put("photoUrl", e.getString("photoUrl"));
                o.put("userName", e.getString("userName"));
                o.put("interviewRemark", e.getString("interviewRemark"));
                o.put("createDate", e.getString("createDate"));
                o.put("score", e.getDoubleValue("score"));
                page.add(o);
            }
            JSONObject body = new JSONObject(true);
            body.put("evallist", page);
            return new Backend.Paged(body, match.size());
        });

        // CompanySelectBean: companies offering the service in the city that have a free waiter at that time.
        b.route("app/house/companyList.do", req -> {
            req.user();
            JSONObject sv = serviceOrFail(s, req.param("serviceId"));
            long start = parseTime(req.param("serviceStartTime"));
            long end = start < 0 ? -1 : start + hours(sv, duration(sv, req.param("serviceLength"))) ;
            List<JSONObject> list = new ArrayList<>();
            for (Object o : s.list("homeCompanies")) {
                JSONObject c = (JSONObject) o;
                if (price(c, sv.getString("id")) == null || !inCity(c, city(req, "customerId"), s)) {
                    continue;
                }
                if (start >= 0 && freeWaiters(s, sv, c.getString("id"), "", start, end).isEmpty()) {
                    continue;
                }
                list.add(companyBean(c, sv));
            }
            // "order": price low to high, "orderdesc": high to low
            String sort = req.param("priceSort");
            if ("order".equals(sort)) {
                list.sort(Comparator.comparingDouble(c -> Double.parseDouble(c.getString("price"))));
            } else if ("orderdesc".equals(sort)) {
                list.sort(Comparator.comparingDouble((JSONObject c) -> Double.parseDouble(c.getString("price"))).reversed());
            }
            JSONObject body = new JSONObject(true);
            body.put("companyList", list);
            return body;
        });

        // WaitorListBean: the company's waiters offering the service who are free at that time.
        b.route("app/house/waiterList.do", req -> {
            req.user();
            JSONObject sv = serviceOrFail(s, req.param("service_id"));
            long start = requiredTime(req.param("service_date"));
            long end = start + hours(sv, duration(sv, req.param("service_length")));
            JSONArray list = new JSONArray();
            for (JSONObject w : freeWaiters(s, sv, req.param("companyId"), city(req, "customer_id"), start, end)) {
                String name = req.param("waiterName");
                if (name.isEmpty() || w.getString("name").contains(name)) {
                    list.add(waiterBean(s, w));
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("waiterlist", list);
            return body;
        });

        // WaitorInfoBean
        b.route("app/house/waiterInfo.do", req -> {
            req.user();
            JSONObject w = waiter(s, req.param("waiterId"));
            if (w == null) {
                throw new Backend.ApiError("1", "服务人员不存在");
            }
            JSONObject c = company(s, w.getString("companyId"));
            JSONObject info = new JSONObject(true);
            info.put("number", w.getString("number"));
            info.put("name", w.getString("name"));
            info.put("tel", w.getString("phone"));
            info.put("companyName", c == null ? "" : c.getString("name"));
            info.put("photoUrl", w.getString("photoUrl"));
            info.put("isAllowCall", w.getString("isAllowCall"));
            info.put("score", score(s, w));
            JSONArray names = new JSONArray();
            for (Object sid : w.getJSONArray("services")) {
                JSONObject sv = service(s, sid.toString());
                if (sv != null) {
                    names.add(sv.getString("name"));
                }
            }
            info.put("services", names);
            JSONObject body = new JSONObject(true);
            body.put("waiterinfo", info);
            return body;
        });

        // HSerSysAutoBean: the system's pick (best-scored free waiter and that waiter's company); -103 = none free.
        b.route("app/house/autoWaiter.do", req -> {
            req.user();
            JSONObject sv = serviceOrFail(s, req.param("service_id"));
            long start = requiredTime(req.param("serviceStartTime"));
            long end = start + hours(sv, sv.getDoubleValue("unitLessthan"));
            List<JSONObject> free = freeWaiters(s, sv, "", city(req, "customer_id"), start, end);
            if (free.isEmpty()) {
                throw new Backend.ApiError("-103", "该时段暂无空闲的服务人员");
            }
            JSONObject w = free.get(0);
            JSONObject body = new JSONObject(true);
            body.put("company", companyBean(company(s, w.getString("companyId")), sv));
            body.put("waiter", waiterBean(s, w));
            return body;
        });

        // HSerNewBean: creates the order (status toPay) with its price from the catalogue.
        b.route("app/house/order/create.do", req -> createOrder(s, req));

        // The page of the web booking variant (OrderServerWebActivity): picks go through the app's bridge.
        b.route("SpringElder/AllServer.html", req -> new Backend.Text("text/html;charset=UTF-8", WEB_BOOKING));

        // HSerAreaBean: province (state) → city → district → town (when isNeedTown).
        b.route("app/address/getArea.do", req -> {
            String type = req.param("type");
            String code = req.param("code");
            boolean town = "yes".equalsIgnoreCase(req.param("isNeedTown")) || "1".equals(req.param("isNeedTown"))
                    || "true".equalsIgnoreCase(req.param("isNeedTown"));
            JSONArray level;
            String next;
            switch (type) {
                case "state":
                    level = s.catalogue.getJSONArray("areas");
                    next = "city";
                    break;
                case "city":
                    level = children(s.catalogue.getJSONArray("areas"), code);
                    next = "district";
                    break;
                case "district":
                    level = children(allAt(s, 1), code);
                    next = town ? "town" : "";
                    break;
                case "town":
                    level = children(allAt(s, 2), code);
                    next = "";
                    break;
                default:
                    throw new Backend.ApiError("1", "区域类型不正确");
            }
            if (level == null) {
                throw new Backend.ApiError("1", "区域不存在");
            }
            JSONArray list = new JSONArray();
            for (Object o : level) {
                JSONObject a = new JSONObject(true);
                a.put("code", ((JSONObject) o).getString("code"));
                a.put("name", ((JSONObject) o).getString("name"));
                list.add(a);
            }
            JSONObject body = new JSONObject(true);
            body.put("nextType", next);
            body.put("list", list);
            return body;
        });

        // CommuSerDetailBean: a community service's booking page.
        b.route("app/community/serviceDetail.do", req -> {
            JSONObject cs = communityService(s, req.param("serviceId"));
            JSONObject icon = new JSONObject(true);
            icon.put("icon_url", cs.getString("icon_url"));
            JSONObject body = new JSONObject(true);
            body.put("service", icon);
            body.put("bookService", cs.getJSONArray("bookService"));
            return body;
        });

        // Books a community service for the user (kept in user.data "communityBookings").
        b.route("app/community/book.do", req -> {
            Store.User u = req.user();
            JSONObject cs = communityService(s, req.param("serviceId"));
            JSONObject sv = service(s, cs.getString("serviceId"));
            @SuppressWarnings("unchecked")
            List<JSONObject> bookings = (List<JSONObject>) u.data.computeIfAbsent("communityBookings",
                    k -> new ArrayList<JSONObject>());
            for (JSONObject bk : bookings) {
                if (sv.getString("id").equals(bk.getString("serviceId")) && "待受理".equals(bk.getString("status"))) {
                    throw new Backend.ApiError("1", "您已预约该服务，请等待工作人员联系");
                }
            }
            JSONObject bk = new JSONObject(true);
            bk.put("id", s.newId());
            bk.put("serviceId", sv.getString("id"));
            bk.put("serviceName", sv.getString("name"));
            bk.put("createDate", Orders.now());
            bk.put("status", "待受理");
            bookings.add(bk);
            s.message(u, "预约成功", "您已成功预约" + sv.getString("name") + "，工作人员将尽快与您联系。", "community");
            return new Backend.WithMsg(null, "预约成功，工作人员将尽快与您联系");
        });

        // ConsultCompanyListBean: companies answering a consult service (in the city, when it is one we serve).
        b.route("app/consult/companyList.do", req -> {
            String sid = req.param("serviceId");
            JSONArray list = new JSONArray();
            for (Object o : s.list("consultCompanies")) {
                JSONObject c = (JSONObject) o;
                if (!c.getJSONArray("serviceIds").contains(sid)) {
                    continue;
                }
                String city = req.param("city");
                if (knownCity(s, city) && !sameCity(city, c.getString("city"))) {
                    continue;
                }
                JSONObject e = new JSONObject(true);
                for (String k : new String[]{"id", "jzname", "province", "city", "county", "address", "telephone"}) {
                    e.put(k, c.getString(k));
                }
                list.add(e);
            }
            JSONObject body = new JSONObject(true);
            body.put("servicelist", list);
            return body;
        });

        // ConsultCompanyDetailBean
        b.route("app/consult/companyDetail.do", req -> {
            for (Object o : s.list("consultCompanies")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("id").equals(req.param("companyId"))) {
                    JSONObject e = new JSONObject(true);
                    for (String k : new String[]{"jzname", "province", "city", "county", "address", "contacts", "telephone"}) {
                        e.put(k, c.getString(k));
                    }
                    e.put("serviceNames", c.getJSONArray("serviceNames"));
                    JSONObject body = new JSONObject(true);
                    body.put("companyInfo", e);
                    return body;
                }
            }
            throw new Backend.ApiError("1", "机构不存在");
        });
    }

    // ---------------------------------------------------------------- booking

    static final String WEB_BOOKING = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>预约服务</title></head><body>\n"
            + "<h3 id=\"name\"></h3><ul id=\"picks\"></ul><p>"
            + "<button onclick=\"pick('person')\">服务对象</button> <button onclick=\"pick('address')\">服务地址</button> "
            + "<button onclick=\"pick('time')\">服务时间</button> <button onclick=\"pick('company')\">服务公司</button> "
            + "<button onclick=\"pick('waiter')\">服务人员</button></p>\n"
            + "<p><button onclick=\"book()\">立即预约</button> <button onclick=\"b.backToNativeApp()\">返回</button></p>\n<script>\n"
            + "var b=window.orderSerBridge,sv=JSON.parse(b.getServerData()),sel={};\n"
            + "document.getElementById('name').innerText=sv.name;\n"
            + "function pick(t){b.orderSelectDo(t,''+sv.unitLessthan);}\n"
            + "function setUserToken(t){}\n"
            + "function orderSelectReturn(t,j){sel[t]=JSON.parse(j);var li=document.createElement('li');"
            + "li.innerText=t+': '+j;document.getElementById('picks').appendChild(li);}\n"
            + "function book(){if(!b.getUserToken()){b.userLogin();return;}\n"
            + " var p=sel.person||{},tm=sel.time||{},c=sel.company||{},w=sel.waiter||{},a=sel.address;\n"
            + " var f={service_id:sv.id,customer_id:p.id||'',service_date:(tm.date||'')+' '+(tm.time||''),"
            + "service_duration:''+sv.unitLessthan,waiter_company_id:c.companyId||'',waiter_id:w.id>0?''+w.id:'',"
            + "address:a?a.province+a.city+a.area+a.detail:(p.liveAddress||''),province:a?a.province:'',"
            + "city:a?a.city:'',area:a?a.area:''};\n"
            + " var x=new XMLHttpRequest();x.open('POST',b.getBaseUrl()+'/app/house/order/create.do');\n"
            + " x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.setRequestHeader('userToken',b.getUserToken());\n"
            + " x.onload=function(){var r=JSON.parse(x.responseText);if(r.resultCode!='0'){b.showToasty(r.resultMsg);return;}"
            + "b.payDo(r.resultBody.orderTitle,''+r.resultBody.orderAmount,r.resultBody.workOrderSn);};\n"
            + " x.send(Object.keys(f).map(function(k){return k+'='+encodeURIComponent(f[k]);}).join('&'));}\n"
            + "</script></body></html>\n";

    static Object createOrder(Store s, Backend.Req req) throws Backend.ApiError {
        Store.User u = req.user();
        JSONObject sv = serviceOrFail(s, req.param("service_id"));
        if (!bookable(sv)) {
            throw new Backend.ApiError("1", "该服务不支持在线下单");
        }
        String customerId = req.param("customer_id");
        if (customerId.isEmpty()) {
            throw new Backend.ApiError("1", "请选择服务对象");
        }
        long start = requiredTime(req.param("service_date"));
        if (start < System.currentTimeMillis()) {
            throw new Backend.ApiError("1", "服务时间不能早于当前时间");
        }
        double duration = duration(sv, req.param("service_duration"));
        if ("1".equals(sv.getString("isEdit")) && duration < sv.getDoubleValue("unitLessthan")) {
            throw new Backend.ApiError("1", sv.getString("unitDescribe") + "不能小于" + sv.getString("unitLessthan") + sv.getString("unit"));
        }
        long end = start + hours(sv, duration);
        String sid = sv.getString("id");

        JSONObject company = null;
        JSONObject waiter = null;
        String cid = req.param("waiter_company_id");
        String wid = req.param("waiter_id");
        if (!cid.isEmpty()) {
            company = company(s, cid);
            if (company == null || price(company, sid) == null) {
                throw new Backend.ApiError("1", "该服务公司不提供此服务");
            }
        }
        if (!wid.isEmpty() && !"-1".equals(wid)) {
            waiter = waiter(s, wid);
            if (waiter == null || !waiter.getJSONArray("services").contains(sid)) {
                throw new Backend.ApiError("1", "该服务人员不提供此服务");
            }
            if (company != null && !company.getString("id").equals(waiter.getString("companyId"))) {
                throw new Backend.ApiError("1", "服务人员不属于所选服务公司");
            }
            if (!isFree(s, waiter.getString("id"), start, end, null)) {
                throw new Backend.ApiError("1", "该服务人员在所选时段已有预约，请重新选择");
            }
            if (company == null) {
                company = company(s, waiter.getString("companyId"));
            }
        }

        double unitPrice = unitPrice(sv, company, waiter);
        double amount = round(unitPrice * duration);
        double worth = 0;
        String couponId = req.param("coupon_id");
        JSONObject coupon = null;
        if (!couponId.isEmpty()) {
            coupon = usableCoupon(s, u, couponId, amount, company == null ? "" : company.getString("id"), sid);
            worth = coupon.getDoubleValue("worth");
        }
        double pay = Math.max(0, round(amount - worth));

        // the service object: one of the user's relatives (user.data "relatives") or the user
        String customerName = u.name;
        String customerMobile = u.phone;
        java.util.Map<?, ?> m = relative(u, customerId);
        if (m != null) {
            customerName = String.valueOf(m.get("name"));
            Object mob = m.get("mobile") != null ? m.get("mobile") : m.get("mobile_phone");
            customerMobile = mob == null ? "" : mob.toString();
        }

        String sn = newSn(s);
        JSONObject o = new JSONObject(true);
        o.put("workOrderSn", sn);
        o.put("serialnumber", sn);
        o.put("workOrderId", s.newId());
        o.put("userId", u.id);
        o.put("userPhone", u.phone);
        o.put("customerId", customerId);
        o.put("customer", customerName);
        o.put("customerMobile", customerMobile);
        String title = req.param("order_title");
        o.put("orderTitle", title.isEmpty() ? sv.getString("name") + " 上门服务时间 " + req.param("service_date") : title);
        o.put("serviceId", sid);
        o.put("serviceName", sv.getString("name"));
        o.put("serviceUrl", sv.getString("imgurl"));
        o.put("serviceDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start)));
        o.put("serviceDuration", duration);
        o.put("serviceHour", trim(duration) + sv.getString("unit"));
        o.put("startMs", start);
        o.put("endMs", end);
        o.put("unitPrice", unitPrice);
        o.put("originalAmount", amount);
        o.put("couponId", coupon == null ? "" : couponId);
        o.put("couponWorth", coupon == null ? 0 : worth);
        o.put("orderAmount", pay);
        o.put("cashOnDelivery", "1".equals(sv.getString("cashOnDelivery")) ? "1" : "0");
        o.put("companyId", company == null ? "" : company.getString("id"));
        o.put("companyName", company == null ? "" : company.getString("name"));
        setWaiter(o, waiter);
        o.put("province", req.param("province"));
        o.put("city", city(req, "customer_id"));
        o.put("area", req.param("area"));
        o.put("address", req.param("address"));
        o.put("remark", req.param("remark"));
        o.put("createDate", Orders.now());
        o.put("evalTotal", 0);
        o.put("flow", new JSONArray());
        Orders.all(s).put(sn, o);
        if (coupon != null) {
            usedCoupons(u).add(couponId);
        }
        Orders.setStatus(s, sn, Orders.TO_PAY, "订单已提交（¥" + Orders.money(pay) + "），等待付款");

        JSONObject body = new JSONObject(true);
        body.put("workOrderSn", sn);
        body.put("orderTitle", o.getString("orderTitle"));
        body.put("orderAmount", pay);
        body.put("cashOnDelivery", o.getString("cashOnDelivery"));
        return body;
    }

    /** The city of a booking: the "city" param, else the city of the service object (customer) named by idParam. */
    static String city(Backend.Req req, String idParam) throws Backend.ApiError {
        if (!req.param("city").isEmpty()) {
            return req.param("city");
        }
        java.util.Map<?, ?> r = relative(req.user(), req.param(idParam));
        Object c = r == null ? null : r.get("city");
        return c == null ? "" : c.toString();
    }

    /** The user's relative (user.data "relatives", kept by the personal group) with that id, or null. */
    static java.util.Map<?, ?> relative(Store.User u, String id) {
        Object rel = u.data.get("relatives");
        if (rel instanceof List && id != null) {
            for (Object r : (List<?>) rel) {
                if (r instanceof java.util.Map && id.equals(String.valueOf(((java.util.Map<?, ?>) r).get("id")))) {
                    return (java.util.Map<?, ?>) r;
                }
            }
        }
        return null;
    }

    static String newSn(Store s) {
        return "JZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + s.newId();
    }

    static void setWaiter(JSONObject order, JSONObject waiter) {
        order.put("waiterId", waiter == null ? "" : waiter.getString("id"));
        order.put("waiterName", waiter == null ? "" : waiter.getString("name"));
        order.put("waiterPhone", waiter == null ? "" : waiter.getString("phone"));
        order.put("waiterPhotoUrl", waiter == null ? "" : waiter.getString("photoUrl"));
    }

    /** A coupon of the catalogue that u may use on an order of amount for company/service, or ApiError. */
    static JSONObject usableCoupon(Store s, Store.User u, String id, double amount, String companyId, String serviceId)
            throws Backend.ApiError {
        for (Object o : s.list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (!id.equals(c.getString("id"))) {
                continue;
            }
            if (usedCoupons(u).contains(id)) {
                throw new Backend.ApiError("1", "该优惠券已使用");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            String from = c.getString("startDate");
            String to = c.getString("endDate");
            if ((from != null && today.compareTo(from) < 0) || (to != null && today.compareTo(to) > 0)) {
                throw new Backend.ApiError("1", "该优惠券不在有效期内");
            }
            if (amount < c.getDoubleValue("limitAmonut")) {
                throw new Backend.ApiError("1", "订单金额未满" + trim(c.getDoubleValue("limitAmonut")) + "元，不能使用该优惠券");
            }
            String cc = c.getString("companyId");
            String cs = c.getString("serviceId");
            if ((cc != null && !cc.isEmpty() && !cc.equals(companyId)) || (cs != null && !cs.isEmpty() && !cs.equals(serviceId))) {
                throw new Backend.ApiError("1", "该优惠券不适用于此服务");
            }
            return c;
        }
        throw new Backend.ApiError("1", "优惠券不存在");
    }

    /** Coupon ids the user has used (user.data "usedCoupons"). */
    @SuppressWarnings("unchecked")
    static Set<String> usedCoupons(Store.User u) {
        return (Set<String>) u.data.computeIfAbsent("usedCoupons", k -> new LinkedHashSet<String>());
    }

    // ---------------------------------------------------------------- catalogue

    static JSONObject service(Store s, String id) {
        for (Object o : s.list("homeServices")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject serviceOrFail(Store s, String id) throws Backend.ApiError {
        JSONObject sv = service(s, id);
        if (sv == null) {
            throw new Backend.ApiError("1", "服务不存在");
        }
        return sv;
    }

    /** The services of a category (null = all) offered in city. */
    static List<JSONObject> services(Store s, String city, String catId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.list("homeServices")) {
            JSONObject sv = (JSONObject) o;
            if ((catId == null || catId.equals(sv.getString("catId"))) && inCity(sv, city, s)
                    && (!bookable(sv) || offeredBySomeCompany(s, sv, city))) {
                list.add(sv);
            }
        }
        return list;
    }

    /** Whether the service is booked as a home-service order (not a consult or community-booking one). */
    static boolean bookable(JSONObject sv) {
        String type = sv.getString("serviceType");
        return !"consult".equals(type) && !"yuyue".equals(type);
    }

    static boolean offeredBySomeCompany(Store s, JSONObject sv, String city) {
        for (Object o : s.list("homeCompanies")) {
            JSONObject c = (JSONObject) o;
            if (price(c, sv.getString("id")) != null && inCity(c, city, s)) {
                return true;
            }
        }
        return false;
    }

    /** The service as AllServerListBean's ListBean. */
    static JSONObject listBean(JSONObject sv) {
        JSONObject e = new JSONObject(true);
        for (String k : new String[]{"id", "name", "brief", "imgurl", "catId", "serviceType", "unit", "unitDescribe", "isEdit"}) {
            e.put(k, sv.getString(k));
        }
        e.put("price", trim(sv.getDoubleValue("price")));
        e.put("unitLessthan", sv.getFloatValue("unitLessthan"));
        e.put("step", sv.getFloatValue("step"));
        return e;
    }

    static JSONObject communityService(Store s, String serviceId) throws Backend.ApiError {
        for (Object o : s.list("communityServices")) {
            if (((JSONObject) o).getString("serviceId").equals(serviceId)) {
                return (JSONObject) o;
            }
        }
        throw new Backend.ApiError("1", "服务不存在");
    }

    static JSONObject company(Store s, String id) {
        for (Object o : s.list("homeCompanies")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject waiter(Store s, String id) {
        for (Object o : s.list("homeWaiters")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The price of a service at a company or waiter (its "prices" map), or null. */
    static Double price(JSONObject companyOrWaiter, String serviceId) {
        JSONObject p = companyOrWaiter == null ? null : companyOrWaiter.getJSONObject("prices");
        return p == null || !p.containsKey(serviceId) ? null : p.getDouble(serviceId);
    }

    /** The unit price of an order: the company's price, else the service's list price (what the booking form
     *  shows and totals; the app shows no price of a waiter's own). */
    static double unitPrice(JSONObject sv, JSONObject company, JSONObject waiter) {
        Double p = price(company, sv.getString("id"));
        return p != null ? p : sv.getDoubleValue("price");
    }

    static JSONObject companyBean(JSONObject c, JSONObject sv) {
        JSONObject e = new JSONObject(true);
        e.put("companyId", c.getString("id"));
        e.put("companyName", c.getString("name"));
        Double p = price(c, sv.getString("id"));
        e.put("price", trim(p != null ? p : sv.getDoubleValue("price")));
        return e;
    }

    static JSONObject waiterBean(Store s, JSONObject w) {
        JSONObject c = company(s, w.getString("companyId"));
        JSONObject e = new JSONObject(true);
        e.put("id", w.getIntValue("id"));
        e.put("name", w.getString("name"));
        e.put("photoUrl", w.getString("photoUrl"));
        e.put("phone", w.getString("phone"));
        e.put("companyName", c == null ? "" : c.getString("name"));
        e.put("duty", w.getString("duty"));
        e.put("isBoss", w.getString("isBoss"));
        e.put("companyId", w.getString("companyId"));
        e.put("score", score(s, w));
        return e;
    }

    /** A waiter's score (0-100): the catalogue's score averaged with the evaluations of their orders. */
    static double score(Store s, JSONObject w) {
        double sum = w.getDoubleValue("score");
        int n = 1;
        for (JSONObject e : evaluations(s)) {
            if (w.getString("id").equals(e.getString("waiterId"))) {
                sum += e.getDoubleValue("score");
                n++;
            }
        }
        return Math.round(sum / n * 10) / 10.0;
    }

    /** Evaluations: the catalogue's and those saved for orders (store.shared "homeEvals"). */
    static List<JSONObject> evaluations(Store s) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.list("homeEvaluations")) {
            list.add((JSONObject) o);
        }
        list.addAll(savedEvaluations(s));
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> savedEvaluations(Store s) {
        return (List<JSONObject>) s.shared.computeIfAbsent("homeEvals", k -> new ArrayList<JSONObject>());
    }

    /** Waiters offering the service (of company, "" = any; in city when given) free from start to end, best first. */
    static List<JSONObject> freeWaiters(Store s, JSONObject sv, String companyId, String city, long start, long end) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.list("homeWaiters")) {
            JSONObject w = (JSONObject) o;
            if (!w.getJSONArray("services").contains(sv.getString("id"))) {
                continue;
            }
            if (companyId != null && !companyId.isEmpty() && !companyId.equals(w.getString("companyId"))) {
                continue;
            }
            JSONObject c = company(s, w.getString("companyId"));
            if (c == null || price(c, sv.getString("id")) == null || !inCity(c, city, s)) {
                continue;
            }
            if (isFree(s, w.getString("id"), start, end, null)) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparingDouble((JSONObject w) -> score(s, w)).reversed());
        return list;
    }

    /** Whether the waiter has no order (other than exceptSn) holding the time from start to end. */
    static boolean isFree(Store s, String waiterId, long start, long end, String exceptSn) {
        for (JSONObject o : Orders.all(s).values()) {
            if (waiterId.equals(o.getString("waiterId")) && Orders.holdsWaiter(o.getString("status"))
                    && !o.getString("workOrderSn").equals(exceptSn)
                    && o.getLongValue("startMs") < end && start < o.getLongValue("endMs")) {
                return false;
            }
        }
        return true;
    }

    /** The booked quantity: the given one (for editable services), else the service's minimum. */
    static double duration(JSONObject sv, String given) {
        double min = sv.getDoubleValue("unitLessthan");
        if (!"1".equals(sv.getString("isEdit"))) {
            return min;
        }
        try {
            return Double.parseDouble(given.trim());
        } catch (NumberFormatException e) {
            return min;
        }
    }

    /** The time a booking takes: quantity hours, or quantity × hoursPerUnit (default 2) for a per-visit service. */
    static long hours(JSONObject sv, double quantity) {
        double h = "小时".equals(sv.getString("unit")) ? quantity
                : quantity * (sv.containsKey("hoursPerUnit") ? sv.getDoubleValue("hoursPerUnit") : 2);
        return (long) (h * HOUR);
    }

    /** parseTime, refusing a time that can't be read. */
    static long requiredTime(String t) throws Backend.ApiError {
        long time = parseTime(t);
        if (time < 0) {
            throw new Backend.ApiError("1", "服务时间格式不正确");
        }
        return time;
    }

    static long parseTime(String t) {
        if (t == null || t.trim().isEmpty()) {
            return -1;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                return df.parse(t.trim()).getTime();
            } catch (ParseException ignored) {
                // next format
            }
        }
        return -1;
    }

    /** Whether a catalogue item (with "cities", empty = all) is offered in city; an unknown city sees everything. */
    static boolean inCity(JSONObject item, String city, Store s) {
        JSONArray cities = item.getJSONArray("cities");
        if (cities == null || cities.isEmpty() || !knownCity(s, city)) {
            return true;
        }
        for (Object c : cities) {
            if (sameCity(city, c.toString())) {
                return true;
            }
        }
        return false;
    }

    static boolean knownCity(Store s, String city) {
        if (city == null || city.isEmpty()) {
            return false;
        }
        for (Object c : s.catalogue.getJSONArray("homeCities")) {
            if (sameCity(city, c.toString())) {
                return true;
            }
        }
        return false;
    }

    /** "合肥市" and "合肥" (or the app's shortened "合肥市...") name the same city. */
    static boolean sameCity(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        a = a.replace("...", "").replaceAll("市$", "");
        b = b.replace("...", "").replaceAll("市$", "");
        return !a.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    private static JSONArray children(JSONArray level, String code) {
        if (level == null) {
            return null;
        }
        for (Object o : level) {
            if (((JSONObject) o).getString("code").equals(code)) {
                JSONArray c = ((JSONObject) o).getJSONArray("children");
                return c == null ? new JSONArray() : c;
            }
        }
        return null;
    }

    /** Every area at depth (0 provinces, 1 cities, 2 districts). */
    private static JSONArray allAt(Store s, int depth) {
        JSONArray level = s.catalogue.getJSONArray("areas");
        for (int d = 0; d < depth; d++) {
            JSONArray next = new JSONArray();
            for (Object o : level) {
                JSONArray c = ((JSONObject) o).getJSONArray("children");
                if (c != null) {
                    next.addAll(c);
                }
            }
            level = next;
        }
        return level;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** 40.0 → "40", 2.5 → "2.5" */
    static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
