/* Part of the backend stand-in: the home-service orders that the groups share (see HomeServiceApi, OrderApi, PayApi). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home-service orders, by workOrderSn (= the serialnumber the app shows and pays with), in creation order.
 * Each order also has a workOrderId (the id the app's detail, flow, eval and delete calls send).
 * <p>
 * Internal statuses (the constants below) and what the app is answered (its beans and adapters switch on
 * statusCode): toPay→"toPay"; paid (paid, waiting for the platform to dispatch)→"toSignIn" (the app knows no
 * "paid"; it offers cancel there); toSignIn→"toSignIn"; toSignOut (waiter signed in, serving)→"toSignOut";
 * signOut (waiter signed out)→"signOut"; toEval→"toEval"; finish→"finish"; toRefund→"toRefund";
 * refund→"refund".
 */
public class Orders {
    public static final String TO_PAY = "toPay";
    public static final String PAID = "paid";
    public static final String TO_SIGN_IN = "toSignIn";
    public static final String TO_SIGN_OUT = "toSignOut";
    /** The waiter has signed out; an optional step between TO_SIGN_OUT and TO_EVAL (the app shows it as "signOut"). */
    public static final String SIGN_OUT = "signOut";
    public static final String TO_EVAL = "toEval";
    public static final String FINISH = "finish";
    public static final String TO_REFUND = "toRefund";
    public static final String REFUND = "refund";

    /** The message type the app's news list opens as a home-service order (NewsActivity: "workorder" + number). */
    public static final String MESSAGE_TYPE = "workorder";

    public static Map<String, JSONObject> all(Store store) {
        return Store.kept(store.shared, "hserOrders", LinkedHashMap::new);
    }

    public static JSONObject find(Store store, String sn) {
        return all(store).get(sn);
    }

    /** The order whose workOrderId or workOrderSn is key, or null. */
    public static JSONObject byIdOrSn(Store store, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        JSONObject o = find(store, key);
        if (o != null) {
            return o;
        }
        for (JSONObject order : all(store).values()) {
            if (key.equals(order.getString("workOrderId"))) {
                return order;
            }
        }
        return null;
    }

    /** Moves an order to status and tells its user with a message of type workorder. */
    public static void setStatus(Store store, String sn, String status) {
        setStatus(store, sn, status, null);
    }

    /**
     * Moves an order to status: records a flow (tracking) entry with the time (detail, or the status's
     * default text) and messages the order's user.
     */
    public static void setStatus(Store store, String sn, String status, String detail) {
        JSONObject order = find(store, sn);
        if (order == null) {
            return;
        }
        order.put("status", status);
        String text = detail != null ? detail : defaultFlowText(order, status);
        addFlow(order, text);
        Store.User u = userOf(store, order);
        if (u != null) {
            notify(store, u, order, "订单状态变更", "您的订单" + sn + "（" + order.getString("serviceName") + "）：" + text);
        }
    }

    /** Appends one tracking entry (service_date, service_detail) to the order. */
    public static void addFlow(JSONObject order, String text) {
        JSONArray flow = order.getJSONArray("flow");
        if (flow == null) {
            flow = new JSONArray();
            order.put("flow", flow);
        }
        JSONObject f = new JSONObject(true);
        f.put("service_date", now());
        f.put("service_detail", text);
        f.put("status", order.getString("status"));
        flow.add(f);
    }

    /** A news message about the order that the app opens as the order's detail. */
    public static void notify(Store store, Store.User u, JSONObject order, String title, String content) {
        store.message(u, title, content, MESSAGE_TYPE);
        u.messages.get(0).put("number", order.getString("workOrderId"));
    }

    public static Store.User userOf(Store store, JSONObject order) {
        for (Store.User u : store.users.values()) {
            if (u.id.equals(order.getString("userId"))) {
                return u;
            }
        }
        return null;
    }

    /** The statusCode the app switches on for an internal status. */
    public static String appCode(String status) {
        return PAID.equals(status) ? TO_SIGN_IN : status;
    }

    /** The status text the app shows. */
    public static String appName(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case TO_PAY:
                return "待付款";
            case PAID:
                return "待派单";
            case TO_SIGN_IN:
                return "待签到";
            case TO_SIGN_OUT:
                return "服务中";
            case SIGN_OUT:
                return "已签退";
            case TO_EVAL:
                return "待评价";
            case FINISH:
                return "已完成";
            case TO_REFUND:
                return "退款中";
            case REFUND:
                return "已退款";
            default:
                return status;
        }
    }

    /** The order tab (type of the list/count calls) a status belongs to: unPay, serving, finish or refund. */
    public static String tab(String status) {
        if (TO_PAY.equals(status)) {
            return "unPay";
        }
        if (PAID.equals(status) || TO_SIGN_IN.equals(status) || TO_SIGN_OUT.equals(status) || SIGN_OUT.equals(status)) {
            return "serving";
        }
        if (TO_EVAL.equals(status) || FINISH.equals(status)) {
            return "finish";
        }
        return "refund";
    }

    /** Whether the order holds its waiter's time (a new booking of that waiter may not overlap it). */
    public static boolean holdsWaiter(String status) {
        return TO_PAY.equals(status) || PAID.equals(status) || TO_SIGN_IN.equals(status)
                || TO_SIGN_OUT.equals(status);
    }

    static String defaultFlowText(JSONObject order, String status) {
        switch (status) {
            case TO_PAY:
                return "订单已提交，等待付款";
            case PAID:
                return "订单已付款（¥" + money(order.getDoubleValue("orderAmount")) + "），等待平台派单";
            case TO_SIGN_IN:
                return "平台已派单，服务人员" + order.getString("waiterName") + "（" + order.getString("waiterPhone")
                        + "）将于" + order.getString("serviceDate") + "上门服务";
            case TO_SIGN_OUT:
                return "服务人员" + order.getString("waiterName") + "已签到，开始服务";
            case SIGN_OUT:
                return "服务人员" + order.getString("waiterName") + "已签退";
            case TO_EVAL:
                return "服务已完成，等待您的评价";
            case FINISH:
                return "您已评价，订单完成";
            case TO_REFUND:
                return "已申请取消订单，等待平台审核退款";
            case REFUND:
                return "平台已同意退款，订单已取消";
            default:
                return appName(status);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An amount as the app shows it, e.g. 120.00 */
    static String money(double d) {
        return String.format("%.2f", d);
    }

    /** Mobile numbers of the user's relatives (user.data "relatives", kept by the personal group). */
    static java.util.Set<String> relativeMobiles(Store.User u) {
        java.util.Set<String> set = new java.util.HashSet<>();
        Object o = u.data.get("relatives");
        if (o instanceof List) {
            for (Object r : (List<?>) o) {
                if (r instanceof Map) {
                    Object m = ((Map<?, ?>) r).get("mobile");
                    if (m == null) {
                        m = ((Map<?, ?>) r).get("mobile_phone");
                    }
                    if (m != null && !m.toString().isEmpty()) {
                        set.add(m.toString());
                    }
                }
            }
        }
        return set;
    }

    /** "mine" when u placed the order; "relation" when it is a relative's order (placed by a relative of u, or
     *  placed by someone else for u or one of u's relatives); null when u may not see it. */
    static String relationOf(Store store, Store.User u, JSONObject order) {
        if (u.id.equals(order.getString("userId"))) {
            return "mine";
        }
        java.util.Set<String> mobiles = relativeMobiles(u);
        String customerMobile = order.getString("customerMobile");
        if (mobiles.contains(order.getString("userPhone"))
                || (customerMobile != null && (customerMobile.equals(u.phone) || mobiles.contains(customerMobile)))) {
            return "relation";
        }
        return null;
    }
}
