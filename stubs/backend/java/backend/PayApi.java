/*
 * Part of the backend stand-in (a working replacement): payments and the balance.
 * - app/pay/createOrder.do (home-service order_type "1", shop order_type "2") and app/pay/shopPay.do (web shop):
 *   pay_type "3" (balance) takes the amount from the user's balance when it covers it and marks the order paid
 *   (home: Orders.setStatus(store, sn, Orders.PAID); shop: ShopApi.markPaid); otherwise it answers result 1 with
 *   a message and changes nothing. pay_type "5" (cash on delivery, home orders that allow it) marks the order
 *   paid-on-delivery and moves it on like a paid one. pay_type "1" (Alipay) / "2" (WeChat) only answer the
 *   order string / sign fields for the SDK stand-ins: there is no payment notification here, so the order
 *   stays unpaid.
 * - app/pay/recharge.do answers the Alipay / WeChat fields only; a recharge is logged (and credited) only once
 *   paid, which never happens in the stand-in.
 * - app/user/info/balance.do, app/user/info/rechargeRecord.do: the balance and its log (status 0 top-up,
 *   1 spending, 2 refund), kept in user.data "balanceLog" (newest first).
 * - /v1.0/pay/query, /v1.0/pay/cashpay, /v1.0/pay/create: the member application (fee from catalogue
 *   "memberFee") per relative's phone, kept in shared "memberApplications"; order_status "1" once applied in
 *   cash (or paid), "0" otherwise. These answer in the envelope too (the app parses them with OkHttpUtil).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PayApi {
    static final int LOG_TOP_UP = 0;
    static final int LOG_SPENDING = 1;
    static final int LOG_REFUND = 2;

    static void register(Backend b) {
        Store s = b.store;

        b.route("app/pay/createOrder.do", req -> {
            Store.User u = req.user();
            String payType = req.param("pay_type");
            String sn = req.param("raw_order_sn").trim();
            if ("1".equals(req.param("order_type"))) {
                return payHomeOrder(s, u, payType, sn);
            }
            if ("2".equals(req.param("order_type"))) {
                return payShopOrder(s, u, payType, sn);
            }
            throw new Backend.ApiError("1", "订单类型不正确");
        });

        b.route("app/pay/shopPay.do", req -> payShopOrder(s, req.user(), req.param("pay_type"), req.param("order_id").trim()));

        b.route("app/pay/recharge.do", req -> {
            Store.User u = req.user();
            String payType = req.param("pay_type");
            double amount = req.doubleParam("order_amount", -1);
            if (!(amount > 0) || amount > 100000) {
                throw new Backend.ApiError("1", "充值金额不正确");
            }
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new Backend.ApiError("1", "请选择支付宝或微信支付");
            }
            String sn = "RC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId();
            JSONObject r = new JSONObject(true);
            r.put("rechargeSn", sn);
            r.put("amount", money(amount));
            r.put("customerId", req.param("customerId"));
            r.put("payType", payType);
            r.put("paid", false);
            r.put("create_date", now());
            ShopApi.userList(u, "recharges").add(0, r);
            return online(s, payType, sn, amount, "账户充值");
        });

        b.route("app/user/info/balance.do", req -> {
            JSONObject body = new JSONObject(true);
            body.put("balance", money(req.user().balance));
            return body;
        });

        b.route("app/user/info/rechargeRecord.do", req -> {
            List<JSONObject> log = ShopApi.userList(req.user(), "balanceLog");
            JSONObject body = new JSONObject(true);
            body.put("rechargeLogs", new JSONArray(new java.util.ArrayList<Object>(ShopApi.page(log, req))));
            return new Backend.Paged(body, log.size());
        });

        // ---------------------------------------------------------------- member application
        b.route("v1.0/pay/query", req -> {
            String rela = req.param("rela_mobile").trim();
            if (rela.isEmpty()) {
                throw new Backend.ApiError("1", "缺少联系人号码");
            }
            JSONObject a = members(s).get(rela);
            JSONObject body = new JSONObject(true);
            body.put("rela_mobile", rela);
            body.put("order_status", a == null ? "0" : a.getString("order_status"));
            return body;
        });

        b.route("v1.0/pay/cashpay", req -> {
            String name = req.param("name").trim();
            String mobile = req.param("mobile").trim();
            String rela = req.param("rela_mobile").trim();
            if (name.isEmpty() || !mobile.matches("1\\d{10}") || rela.isEmpty()) {
                throw new Backend.ApiError("1", "请填写姓名和有效的手机号");
            }
            JSONObject a = members(s).get(rela);
            if (a != null && "1".equals(a.getString("order_status"))) {
                // already applied: the application stands as it is
                return a;
            }
            a = application(s, name, mobile, rela, "cash");
            a.put("order_status", "1");
            return a;
        });

        b.route("v1.0/pay/create", req -> {
            String name = req.param("name").trim();
            String mobile = req.param("mobile").trim();
            String rela = req.param("rela_mobile").trim();
            String payType = req.param("pay_type");
            if (name.isEmpty() || mobile.isEmpty() || rela.isEmpty()) {
                throw new Backend.ApiError("1", "请填写姓名和手机号");
            }
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new Backend.ApiError("1", "请选择支付宝或微信支付");
            }
            JSONObject a = members(s).get(rela);
            if (a != null && "1".equals(a.getString("order_status"))) {
                throw new Backend.ApiError("1", "您已申请成为会员，无需重复支付");
            }
            a = application(s, name, mobile, rela, payType);
            a.put("identity", req.param("identity"));
            // unpaid until a payment notification, which the stand-in never gets
            a.put("order_status", "0");
            double fee = s.catalogue.containsKey("memberFee") ? s.catalogue.getDoubleValue("memberFee") : 120;
            return online(s, payType, a.getString("orderSn"), fee, "养老服务一年会员费");
        });
    }

    // -------------------------------------------------------------------- for the other groups

    /** Adds an entry to the user's balance log (status 0 top-up, 1 spending, 2 refund), after the change. */
    static void logBalance(Store.User u, int status, double amount, String remark) {
        JSONObject e = new JSONObject(true);
        e.put("status", status);
        e.put("amount", money(amount));
        e.put("balance", money(u.balance));
        e.put("create_date", now());
        e.put("remark", remark);
        ShopApi.userList(u, "balanceLog").add(0, e);
    }

    // -------------------------------------------------------------------- payment

    private static Object payHomeOrder(Store s, Store.User u, String payType, String sn) throws Backend.ApiError {
        JSONObject o = Orders.find(s, sn);
        if (o == null) {
            throw new Backend.ApiError("1", "订单不存在");
        }
        if (!Orders.TO_PAY.equals(o.getString("status"))) {
            throw new Backend.ApiError("1", "该订单不是待付款状态");
        }
        double amount = o.getDoubleValue("orderAmount");
        String title = o.getString("orderTitle") == null ? "家政服务订单" : o.getString("orderTitle");
        switch (payType) {
            case "1":
            case "2":
                return online(s, payType, sn, amount, title);
            case "3":
                if (!takeBalance(u, amount, "家政订单" + sn)) {
                    return result(1, "余额不足，请选择其他支付方式");
                }
                o.put("payType", "3");
                Orders.setStatus(s, sn, Orders.PAID);
                return result(0, "支付成功");
            case "5":
                if (!"1".equals(o.getString("cashOnDelivery"))) {
                    throw new Backend.ApiError("1", "该订单不支持货到付款");
                }
                o.put("payType", "5");
                o.put("payOnDelivery", "1");
                Orders.setStatus(s, sn, Orders.PAID);
                return result(0, "已选择货到付款，请在服务完成后付款");
            default:
                throw new Backend.ApiError("1", "不支持的支付方式");
        }
    }

    private static Object payShopOrder(Store s, Store.User u, String payType, String idOrSn) throws Backend.ApiError {
        JSONObject o = ShopApi.findOrder(u, idOrSn);
        if (o == null) {
            throw new Backend.ApiError("1", "订单不存在");
        }
        if (o.getIntValue("orderStatus") != ShopApi.TO_PAY) {
            throw new Backend.ApiError("1", "该订单不是待付款状态");
        }
        double amount = o.getDoubleValue("orderAmount");
        switch (payType) {
            case "1":
            case "2":
                o.put("payRequested", payType);
                return online(s, payType, o.getString("orderSn"), amount, o.getString("orderTitle"));
            case "3":
                if (!takeBalance(u, amount, "商城订单" + o.getString("orderSn"))) {
                    return result(1, "余额不足，请选择其他支付方式");
                }
                ShopApi.markPaid(s, u, o, "3");
                return result(0, "支付成功");
            case "5":
                throw new Backend.ApiError("1", "商城订单不支持货到付款");
            default:
                throw new Backend.ApiError("1", "不支持的支付方式");
        }
    }

    /** Takes amount from the balance when it covers it (and logs the spending); false otherwise. */
    private static boolean takeBalance(Store.User u, double amount, String remark) {
        BigDecimal bal = BigDecimal.valueOf(u.balance);
        BigDecimal amt = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        if (amt.signum() < 0 || bal.compareTo(amt) < 0) {
            return false;
        }
        u.balance = bal.subtract(amt).setScale(2, RoundingMode.HALF_UP).doubleValue();
        if (amt.signum() > 0) {
            logBalance(u, LOG_SPENDING, amt.doubleValue(), remark);
        }
        return true;
    }

    private static JSONObject result(int result, String message) {
        JSONObject body = new JSONObject(true);
        body.put("result", result);
        body.put("message", message);
        return body;
    }

    /**
     * The fields the app hands to the payment SDK stand-ins: Alipay ("1") an order string, WeChat ("2") the
     * sign fields. Nothing is paid by this.
     */
    private static JSONObject online(Store s, String payType, String sn, double amount, String subject) {
        JSONObject body = result(0, "请在" + ("1".equals(payType) ? "支付宝" : "微信") + "中完成支付");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("1".equals(payType)) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("app_id", "2016000000000000");
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.put("version", "1.0");
            p.put("biz_content", "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + money(amount)
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(enc(e.getValue()));
            }
            // The sign here is an MD5 hash of the query string plus a random nonce, even though
            // sign_type says RSA2. Alipay's real order string carries an RSA2 signature made with
            // the merchant's private key.
            sb.append("&sign=").append(UserApi.md5(sb.toString() + nonce));
            body.put("orderString", sb.toString());
        } else {
            String appid = s.catalogue.getString("wxPayAppId");
            String partnerId = "1900000109";
            String prepayId = "wx" + ts + nonce.substring(0, 10);
            String pkg = "Sign=WXPay";
            body.put("appid", appid);
            body.put("partnerId", partnerId);
            body.put("prepayId", prepayId);
            body.put("package", pkg);
            body.put("nonceStr", nonce);
            body.put("timeStamp", ts);
            // The sign is an uppercased MD5 of the fields with no API key mixed in. WeChat Pay's
            // APP sign also hashes the merchant's API key, appended after the sorted fields.
            body.put("sign", UserApi.md5("appid=" + appid + "&noncestr=" + nonce + "&package=" + pkg
                    + "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + ts).toUpperCase());
        }
        return body;
    }

    private static Map<String, JSONObject> members(Store s) {
        return Store.kept(s.shared, "memberApplications", LinkedHashMap::new);
    }

    private static JSONObject application(Store s, String name, String mobile, String rela, String payType) {
        JSONObject a = new JSONObject(true);
        a.put("orderSn", "MB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId());
        a.put("name", name);
        a.put("mobile", mobile);
        a.put("rela_mobile", rela);
        a.put("pay_type", payType);
        a.put("fee", s.catalogue.containsKey("memberFee") ? s.catalogue.getDoubleValue("memberFee") : 120);
        a.put("create_date", now());
        members(s).put(rela, a);
        return a;
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
