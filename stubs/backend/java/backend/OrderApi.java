/*
 * Part of the backend stand-in: the user's home-service orders after booking (lists and counts by tab, detail,
 * tracking, evaluation, delete, refund/cancel) and complaints with their attachments.
 *
 * Stand-in-only endpoints (no app screen calls them; a run or a test calls them in place of the other party):
 *   POST /stub/order/advance   workOrderSn (or workOrderId), status (optional; default: the next step)
 *        the platform / the waiter moves an order on: toPay→paid (paid outside the app; optional payType, default
 *        "offline"), paid→toSignIn (dispatch;
 *        a free waiter is picked when the booking named none), toSignIn→toSignOut (waiter signs in),
 *        toSignOut→signOut or toEval (waiter signs out), signOut→toEval.
 *   POST /stub/refund/approve  workOrderSn (or workOrderId)
 *        the centre approves a cancellation: toRefund→refund, the paid amount goes back to the balance (not when
 *        the order's payType is "5" cash on delivery or "offline" = made paid by this stub), a coupon used on the
 *        order becomes usable again.
 *   POST /stub/complain/handle id (complaint id), dealContent, status (optional "处理中"/"已处理"; default: next)
 *        the centre handles a complaint: adds a tracking entry and moves its status.
 *   GET  /stub/order/get       workOrderSn (or workOrderId): the stored order as it is (Raw JSON).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {
    static final String[] COMPLAIN_STATUS = {"待处理", "处理中", "已处理"};

    public static void register(Backend b) {
        Store s = b.store;

        // HSerListCountBean: the counts of the order tabs.
        b.route("app/house/order/count.do", req -> {
            Store.User u = req.user();
            boolean relation = "relationOrder".equals(req.param("showType"));
            Map<String, Integer> n = new LinkedHashMap<>();
            for (String k : new String[]{"all", "unPay", "serving", "finish", "refund"}) {
                n.put(k, 0);
            }
            for (JSONObject o : visible(s, u, relation)) {
                n.merge("all", 1, Integer::sum);
                n.merge(Orders.tab(o.getString("status")), 1, Integer::sum);
            }
            return new JSONObject(new LinkedHashMap<String, Object>(n));
        });

        // HSerListBean: one page of a tab (type all/unPay/serving/finish/refund), newest first when order=1.
        b.route("app/house/order/list.do", req -> {
            Store.User u = req.user();
            boolean relation = "relationOrder".equals(req.param("showType"));
            String type = req.param("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : visible(s, u, relation)) {
                if (type.isEmpty() || "all".equals(type) || type.equals(Orders.tab(o.getString("status")))) {
                    list.add(o);
                }
            }
            if (req.intParam("order", 1) == 1) {
                Collections.reverse(list);
            }
            int start = Math.max(0, req.intParam("start", 0));
            int limit = req.intParam("limit", 10);
            JSONArray items = new JSONArray();
            for (int i = start; i < Math.min(list.size(), start + limit); i++) {
                JSONObject o = list.get(i);
                JSONObject e = new JSONObject(true);
                e.put("workOrderId", o.getString("workOrderId"));
                e.put("orderTitle", o.getString("orderTitle"));
                e.put("payCount", Orders.money(o.getDoubleValue("orderAmount")));
                e.put("serialnumber", o.getString("workOrderSn"));
                e.put("cashOnDelivery", o.getString("cashOnDelivery"));
                e.put("serviceDate", o.getString("serviceDate"));
                e.put("serviceUrl", o.getString("serviceUrl"));
                e.put("serviceNames", o.getString("serviceName"));
                e.put("statusName", Orders.appName(o.getString("status")));
                e.put("statusCode", Orders.appCode(o.getString("status")));
                e.put("orderType", Orders.relationOf(s, u, o));
                items.add(e);
            }
            JSONObject body = new JSONObject(true);
            body.put("items", items);
            return new Backend.Paged(body, list.size());
        });

        // HSerOrderDetailBean
        b.route("app/house/order/detail.do", req -> {
            Store.User u = req.user();
            JSONObject o = visibleOrder(s, u, req.param("workOrderId"));
            JSONObject e = new JSONObject(true);
            e.put("workOrderId", o.getString("workOrderId"));
            e.put("statusName", Orders.appName(o.getString("status")));
            e.put("statusCode", Orders.appCode(o.getString("status")));
            e.put("payCount", Orders.money(o.getDoubleValue("orderAmount")));
            e.put("serviceUrl", o.getString("serviceUrl"));
            e.put("serialnumber", o.getString("workOrderSn"));
            e.put("customer", o.getString("customer"));
            e.put("customerId", o.getString("customerId"));
            e.put("serviceName", o.getString("serviceName"));
            e.put("orderTitle", o.getString("orderTitle"));
            e.put("waiterName", o.getString("waiterName"));
            e.put("waiterPhone", o.getString("waiterPhone"));
            e.put("waiterPhotoUrl", o.getString("waiterPhotoUrl"));
            e.put("waiterId", o.getString("waiterId"));
            e.put("serviceRemark", o.getString("remark"));
            e.put("serviceTime", o.getString("serviceDate"));
            e.put("serviceHour", o.getString("serviceHour"));
            e.put("companyId", o.getString("companyId"));
            e.put("createDate", o.getString("createDate"));
            e.put("serviceAddress", o.getString("address"));
            e.put("serviceId", o.getString("serviceId"));
            e.put("isComplain", complaintOf(s, o) == null ? "0" : "1");
            e.put("cashOnDelivery", o.getString("cashOnDelivery"));
            e.put("orderType", Orders.relationOf(s, u, o));
            return e;
        });

        // Deletes the user's own order when nothing is under way: unpaid, served (to evaluate / finished) or refunded.
        b.route("app/house/order/delete.do", req -> {
            Store.User u = req.user();
            JSONObject o = ownOrder(s, u, req.param("workOrderId"));
            String st = o.getString("status");
            if (!Arrays.asList(Orders.TO_PAY, Orders.TO_EVAL, Orders.FINISH, Orders.REFUND).contains(st)) {
                throw new Backend.ApiError("1", "订单" + Orders.appName(st) + "，不能删除");
            }
            if (Orders.TO_PAY.equals(st)) {
                HomeServiceApi.usedCoupons(u).remove(o.getString("couponId"));
            }
            Orders.all(s).remove(o.getString("workOrderSn"));
            for (JSONObject m : u.messages) {
                if (Orders.MESSAGE_TYPE.equals(m.getString("type")) && o.getString("workOrderId").equals(m.getString("number"))) {
                    m.put("type", "invalidclick");
                }
            }
            return null;
        });

        // HSerTrackingBean: one entry per status change, oldest first (the app reverses it).
        b.route("app/house/order/flow.do", req -> {
            JSONObject o = visibleOrder(s, req.user(), req.param("workOrderId"));
            JSONArray flow = new JSONArray();
            for (Object f : o.getJSONArray("flow")) {
                JSONObject e = new JSONObject(true);
                e.put("service_date", ((JSONObject) f).getString("service_date"));
                e.put("service_detail", ((JSONObject) f).getString("service_detail"));
                flow.add(e);
            }
            JSONObject body = new JSONObject(true);
            body.put("flow", flow);
            return body;
        });

        // HSerEvalBean: eval_total 0 = not evaluated, 1 = evaluated (one change left), 2 = changed (locked).
        b.route("app/house/order/evalInfo.do", req -> {
            JSONObject o = visibleOrder(s, req.user(), req.param("workOrderId"));
            JSONObject ev = o.getJSONObject("eval");
            JSONObject e = new JSONObject(true);
            e.put("workOrderId", o.getString("workOrderId"));
            e.put("eval_total", o.getIntValue("evalTotal"));
            e.put("eval_flag", ev == null ? 0 : 1);
            e.put("eval_level", ev == null ? 0 : ev.getIntValue("eval_level"));
            e.put("eval_remark", ev == null ? "" : ev.getString("eval_remark"));
            for (String k : new String[]{"timeScore", "attitudeScore", "normScore", "qualityScore"}) {
                e.put(k, ev == null ? "" : ev.getString(k));
            }
            e.put("serviceName", o.getString("serviceName"));
            e.put("waiterName", o.getString("waiterName"));
            JSONObject body = new JSONObject(true);
            body.put("orderEval", e);
            return body;
        });

        // Saves (or changes once) the evaluation; the first one finishes the order. It joins the service's evalList.
        b.route("app/house/order/saveEval.do", req -> {
            Store.User u = req.user();
            JSONObject o = visibleOrder(s, u, req.param("workOrderId"));
            String st = o.getString("status");
            if (!Orders.TO_EVAL.equals(st) && !Orders.FINISH.equals(st)) {
                throw new Backend.ApiError("1", "服务完成后才能评价");
            }
            int total = o.getIntValue("evalTotal");
            if (total >= 2) {
                throw new Backend.ApiError("1", "您已修改过评价，无法再次修改");
            }
            if (req.param("eval_remark").trim().isEmpty()) {
                throw new Backend.ApiError("1", "请先填写评价");
            }
            JSONObject ev = new JSONObject(true);
            ev.put("eval_remark", req.param("eval_remark"));
            String[] keys = {"timeScore", "attitudeScore", "normScore", "qualityScore"};
            double sum = 0;
            for (String k : keys) {
                double v = Math.max(0, Math.min(100, req.doubleParam(k, 100)));
                ev.put(k, String.valueOf(v));
                sum += v;
            }
            double level = req.doubleParam("eval_level", sum / keys.length);
            ev.put("eval_level", (int) Math.round(level));
            ev.put("time", Orders.now());
            o.put("eval", ev);
            o.put("evalTotal", total + 1);

            // the service's evaluation list (HomeServiceApi evalList): one entry per order, replaced on change
            List<JSONObject> evals = HomeServiceApi.savedEvaluations(s);
            evals.removeIf(x -> o.getString("workOrderSn").equals(x.getString("workOrderSn")));
            JSONObject pub = new JSONObject(true);
            pub.put("workOrderSn", o.getString("workOrderSn"));
            pub.put("serviceId", o.getString("serviceId"));
            pub.put("companyId", o.getString("companyId"));
            pub.put("waiterId", o.getString("waiterId"));
            pub.put("userName", u.name);
            pub.put("photoUrl", u.avatarUrl);
            pub.put("interviewRemark", req.param("eval_remark"));
            pub.put("createDate", Orders.now());
            pub.put("score", Math.round(level));
            evals.add(pub);

            if (Orders.TO_EVAL.equals(st)) {
                Orders.setStatus(s, o.getString("workOrderSn"), Orders.FINISH);
            } else {
                Orders.addFlow(o, "您修改了评价");
            }
            return null;
        });

        // HSerCancelOrderReasonBean
        b.route("app/house/refund/reasons.do", req -> {
            JSONArray data = new JSONArray();
            for (Object o : s.list("refundReasons")) {
                data.add(o);
            }
            JSONObject body = new JSONObject(true);
            body.put("data", data);
            return body;
        });

        // The notice before cancelling (resultMsg).
        b.route("app/house/refund/note.do", req -> {
            JSONObject o = ownOrder(s, req.user(), req.param("serialnumber"));
            checkCancellable(o);
            String text = "订单金额¥" + Orders.money(o.getDoubleValue("orderAmount")) + "。" + s.catalogue.getString("refundNote");
            return new Backend.WithMsg(null, text);
        });

        // Cancels a paid order that is not served yet: toRefund until the centre approves (/stub/refund/approve).
        b.route("app/house/refund/apply.do", req -> {
            Store.User u = req.user();
            JSONObject o = ownOrder(s, u, req.param("serialnumber"));
            checkCancellable(o);
            String reason = req.param("reason").trim();
            if (reason.isEmpty()) {
                throw new Backend.ApiError("1", "请选择取消原因");
            }
            JSONObject r = new JSONObject(true);
            r.put("reason", reason);
            r.put("remark", req.param("remark"));
            r.put("applyTime", Orders.now());
            r.put("approveTime", "");
            r.put("amount", o.getDoubleValue("orderAmount"));
            o.put("refund", r);
            String remark = req.param("remark").trim();
            Orders.setStatus(s, o.getString("workOrderSn"), Orders.TO_REFUND,
                    "您已申请取消订单（" + reason + (remark.isEmpty() ? "" : "：" + remark) + "），等待平台审核退款");
            return null;
        });

        // HSerRefundProcessBean: 3 nodes (applied, approved, refunded); the reason goes with the last one.
        b.route("app/house/refund/process.do", req -> {
            JSONObject o = visibleOrder(s, req.user(), req.param("serialnumber"));
            JSONObject r = o.getJSONObject("refund");
            if (r == null) {
                throw new Backend.ApiError("1", "该订单没有退款记录");
            }
            boolean done = Orders.REFUND.equals(o.getString("status"));
            JSONArray nodes = new JSONArray();
            nodes.add(node("1", "提交申请", "", r.getString("applyTime"), true));
            nodes.add(node("2", done ? "平台审核通过" : "平台审核中", "", done ? r.getString("approveTime") : "", done));
            nodes.add(node("3", done ? "退款成功" : "退款", r.getString("reason"), done ? r.getString("approveTime") : "", done));
            JSONObject d = new JSONObject(true);
            d.put("serialnumber", o.getString("workOrderSn"));
            d.put("orderTime", o.getString("createDate"));
            d.put("payCount", Orders.money(o.getDoubleValue("orderAmount")));
            d.put("cancelTime", r.getString("applyTime"));
            d.put("status", done ? "已退款" : "退款中");
            d.put("nodes", nodes);
            JSONObject body = new JSONObject(true);
            body.put("data", d);
            return body;
        });

        // ComplainOrderListBean: the user's complaints, newest first.
        b.route("app/complain/list.do", req -> {
            Store.User u = req.user();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : complaints(s).values()) {
                if (u.id.equals(c.getString("userId"))) {
                    mine.add(0, c);
                }
            }
            int start = Math.max(0, req.intParam("start", 0));
            int limit = req.intParam("limit", 10);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(mine.size(), start + limit); i++) {
                JSONObject e = complaintBean(s, mine.get(i));
                e.remove("files");
                page.add(e);
            }
            JSONObject body = new JSONObject(true);
            body.put("complainOrders", page);
            return new Backend.Paged(body, mine.size());
        });

        // ComplainOrderDetailBean: by complaint id (orderId) or by the order's serialnumber.
        b.route("app/complain/detail.do", req -> {
            JSONObject c = userComplaint(s, req.user(), req.param("orderId"), req.param("serialnumber"));
            JSONObject body = new JSONObject(true);
            body.put("complainOrders", complaintBean(s, c));
            return body;
        });

        // ComplainOrderTrackBean: newest first.
        b.route("app/complain/track.do", req -> {
            Store.User u = req.user();
            JSONArray flow = new JSONArray();
            String id = req.param("orderId");
            if (!id.isEmpty()) {
                JSONObject c = userComplaint(s, u, id, "");
                for (Object f : c.getJSONArray("flow")) {
                    flow.add(0, f);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("complainFlow", flow);
            return body;
        });

        // Multipart: serialnumber, reason, serviceId and 0..n image parts "files". One complaint per order.
        b.route("app/complain/create.do", req -> {
            Store.User u = req.user();
            JSONObject o = ownOrder(s, u, req.param("serialnumber"));
            if (!Arrays.asList(Orders.TO_SIGN_OUT, Orders.SIGN_OUT, Orders.TO_EVAL, Orders.FINISH).contains(o.getString("status"))) {
                throw new Backend.ApiError("1", "服务开始后才能发起投诉");
            }
            if (complaintOf(s, o) != null) {
                throw new Backend.ApiError("1", "该订单已投诉，请等待处理");
            }
            String reason = req.param("reason").trim();
            if (reason.isEmpty()) {
                throw new Backend.ApiError("1", "请填写投诉原因");
            }
            String id = s.newId();
            JSONObject c = new JSONObject(true);
            c.put("id", id);
            c.put("userId", u.id);
            c.put("workOrderSn", o.getString("workOrderSn"));
            c.put("serviceId", req.param("serviceId").isEmpty() ? o.getString("serviceId") : req.param("serviceId"));
            c.put("reason", reason);
            c.put("createDate", Orders.now());
            c.put("statusIndex", 0);
            JSONArray files = new JSONArray();
            int i = 0;
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (!f.getKey().startsWith("files")) {
                    continue;
                }
                String path = "/upload/complain/" + id + "/" + (++i) + ".jpg";
                s.images.put(path, f.getValue());
                JSONObject fb = new JSONObject(true);
                fb.put("fileUrl", s.baseUrl + path);
                fb.put("size", f.getValue().length);
                files.add(fb);
            }
            c.put("files", files);
            c.put("orderCopy", o.clone());
            c.put("flow", new JSONArray());
            complaints(s).put(id, c);
            complainFlow(c, "投诉已提交", "您的投诉已提交，等待平台处理");
            Orders.addFlow(o, "您发起了投诉（投诉编号" + id + "）");
            return new Backend.WithMsg(null, "投诉成功请等待相关人员处理");
        });

        // ---------------------------------------------------------------- stand-in-only endpoints

        b.route("stub/order/advance", req -> {
            JSONObject o = Orders.byIdOrSn(s, key(req));
            if (o == null) {
                throw new Backend.ApiError("1", "订单不存在");
            }
            String from = o.getString("status");
            String to = req.param("status");
            List<String> allowed = nextSteps(from);
            if (to.isEmpty()) {
                if (allowed.isEmpty()) {
                    throw new Backend.ApiError("1", "订单" + from + "没有下一步");
                }
                to = allowed.get(0);
            }
            if (!allowed.contains(to)) {
                throw new Backend.ApiError("1", "订单状态" + from + "不能变为" + to + "，可变为" + allowed);
            }
            if (Orders.TO_SIGN_IN.equals(to) && o.getString("waiterId").isEmpty()) {
                dispatch(s, o);
            }
            if (Orders.PAID.equals(to)) {
                // paid outside the app (nothing was taken from the balance), unless payType says how
                o.put("payType", req.param("payType").isEmpty() ? "offline" : req.param("payType"));
            }
            Orders.setStatus(s, o.getString("workOrderSn"), to);
            return o;
        });

        b.route("stub/refund/approve", req -> {
            JSONObject o = Orders.byIdOrSn(s, key(req));
            if (o == null) {
                throw new Backend.ApiError("1", "订单不存在");
            }
            if (!Orders.TO_REFUND.equals(o.getString("status"))) {
                throw new Backend.ApiError("1", "订单不在退款审核中");
            }
            Store.User u = Orders.userOf(s, o);
            JSONObject r = o.getJSONObject("refund");
            r.put("approveTime", Orders.now());
            double amount = o.getDoubleValue("orderAmount");
            String payType = o.getString("payType");
            boolean back = u != null && amount > 0 && !"5".equals(payType) && !"offline".equals(payType);
            if (back) {
                u.balance = HomeServiceApi.round(u.balance + amount);
            }
            r.put("refunded", back ? amount : 0);
            if (u != null && !o.getString("couponId").isEmpty()) {
                HomeServiceApi.usedCoupons(u).remove(o.getString("couponId"));
            }
            Orders.setStatus(s, o.getString("workOrderSn"), Orders.REFUND, back
                    ? "平台已同意退款，¥" + Orders.money(amount) + "已退回您的账户余额"
                    : "平台已同意取消，订单已取消");
            return o;
        });

        b.route("stub/complain/handle", req -> {
            JSONObject c = complaints(s).get(req.param("id"));
            if (c == null) {
                throw new Backend.ApiError("1", "投诉不存在");
            }
            int idx = c.getIntValue("statusIndex");
            int to = req.param("status").isEmpty() ? idx + 1 : Arrays.asList(COMPLAIN_STATUS).indexOf(req.param("status"));
            if (to <= idx || to >= COMPLAIN_STATUS.length) {
                throw new Backend.ApiError("1", "投诉" + COMPLAIN_STATUS[idx] + "，不能变为"
                        + (req.param("status").isEmpty() ? "下一状态" : req.param("status")));
            }
            c.put("statusIndex", to);
            String deal = req.param("dealContent");
            complainFlow(c, to == 2 ? "投诉已处理完成" : "平台正在处理投诉", deal.isEmpty() ? COMPLAIN_STATUS[to] : deal);
            Store.User u = null;
            for (Store.User x : s.users.values()) {
                if (x.id.equals(c.getString("userId"))) {
                    u = x;
                }
            }
            if (u != null) {
                s.message(u, "投诉进度", "您的投诉（编号" + c.getString("id") + "）" + COMPLAIN_STATUS[to] + "："
                        + (deal.isEmpty() ? COMPLAIN_STATUS[to] : deal), "complain");
            }
            return c;
        });

        b.route("stub/order/get", req -> {
            JSONObject o = Orders.byIdOrSn(s, key(req));
            if (o == null) {
                throw new Backend.ApiError("1", "订单不存在");
            }
            return new Backend.Raw(o);
        });
    }

    // ---------------------------------------------------------------- orders

    /** The orders u sees in the tab group (mine, or relatives'), in creation order. */
    static List<JSONObject> visible(Store s, Store.User u, boolean relation) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : Orders.all(s).values()) {
            String rel = Orders.relationOf(s, u, o);
            if (rel != null && rel.equals(relation ? "relation" : "mine")) {
                list.add(o);
            }
        }
        return list;
    }

    static JSONObject visibleOrder(Store s, Store.User u, String key) throws Backend.ApiError {
        JSONObject o = Orders.byIdOrSn(s, key);
        if (o == null || Orders.relationOf(s, u, o) == null) {
            throw new Backend.ApiError("1", "订单不存在或已删除");
        }
        return o;
    }

    static JSONObject ownOrder(Store s, Store.User u, String key) throws Backend.ApiError {
        JSONObject o = visibleOrder(s, u, key);
        if (!u.id.equals(o.getString("userId"))) {
            throw new Backend.ApiError("1", "只能操作自己的订单");
        }
        return o;
    }

    static void checkCancellable(JSONObject o) throws Backend.ApiError {
        String st = o.getString("status");
        if (!Orders.PAID.equals(st) && !Orders.TO_SIGN_IN.equals(st)) {
            throw new Backend.ApiError("1", "订单" + Orders.appName(st) + "，不能取消");
        }
    }

    static List<String> nextSteps(String status) {
        switch (status) {
            case Orders.TO_PAY:
                return Collections.singletonList(Orders.PAID);
            case Orders.PAID:
                return Collections.singletonList(Orders.TO_SIGN_IN);
            case Orders.TO_SIGN_IN:
                return Collections.singletonList(Orders.TO_SIGN_OUT);
            case Orders.TO_SIGN_OUT:
                return Arrays.asList(Orders.TO_EVAL, Orders.SIGN_OUT);
            case Orders.SIGN_OUT:
                return Collections.singletonList(Orders.TO_EVAL);
            default:
                return Collections.emptyList();
        }
    }

    /** The platform's dispatch of an order booked without a waiter: the best free waiter (of its company, if any). */
    static void dispatch(Store s, JSONObject o) throws Backend.ApiError {
        JSONObject sv = HomeServiceApi.service(s, o.getString("serviceId"));
        List<JSONObject> free = HomeServiceApi.freeWaiters(s, sv, o.getString("companyId"), o.getString("city"),
                o.getLongValue("startMs"), o.getLongValue("endMs"));
        if (free.isEmpty()) {
            throw new Backend.ApiError("-103", "该时段暂无空闲的服务人员");
        }
        JSONObject w = free.get(0);
        HomeServiceApi.setWaiter(o, w);
        if (o.getString("companyId").isEmpty()) {
            JSONObject c = HomeServiceApi.company(s, w.getString("companyId"));
            o.put("companyId", c.getString("id"));
            o.put("companyName", c.getString("name"));
        }
    }

    static String key(Backend.Req req) {
        String k = req.param("workOrderSn");
        return k.isEmpty() ? req.param("workOrderId") : k;
    }

    private static JSONObject node(String id, String content, String reason, String time, boolean open) {
        JSONObject n = new JSONObject(true);
        n.put("id", id);
        n.put("content", content);
        n.put("reason", reason == null ? "" : reason);
        n.put("time", time == null ? "" : time);
        n.put("isOpen", open);
        return n;
    }

    // ---------------------------------------------------------------- complaints

    @SuppressWarnings("unchecked")
    static Map<String, JSONObject> complaints(Store s) {
        return (Map<String, JSONObject>) s.shared.computeIfAbsent("complaints", k -> new LinkedHashMap<String, JSONObject>());
    }

    static JSONObject complaintOf(Store s, JSONObject order) {
        for (JSONObject c : complaints(s).values()) {
            if (order.getString("workOrderSn").equals(c.getString("workOrderSn"))) {
                return c;
            }
        }
        return null;
    }

    static JSONObject userComplaint(Store s, Store.User u, String id, String sn) throws Backend.ApiError {
        JSONObject c = null;
        if (id != null && !id.isEmpty()) {
            c = complaints(s).get(id);
        } else if (sn != null && !sn.isEmpty()) {
            for (JSONObject x : complaints(s).values()) {
                if (sn.equals(x.getString("workOrderSn"))) {
                    c = x;
                }
            }
        }
        if (c == null || !u.id.equals(c.getString("userId"))) {
            throw new Backend.ApiError("1", "投诉不存在");
        }
        return c;
    }

    static void complainFlow(JSONObject c, String content, String deal) {
        JSONObject f = new JSONObject(true);
        f.put("orderFlowId", String.valueOf(c.getJSONArray("flow").size() + 1));
        f.put("time", Orders.now());
        f.put("flowContent", content);
        f.put("dealContent", deal);
        c.getJSONArray("flow").add(f);
    }

    /** The complaint as ComplainOrderListBean / ComplainOrderDetailBean read it (order fields from its order). */
    static JSONObject complaintBean(Store s, JSONObject c) {
        JSONObject e = new JSONObject(true);
        JSONObject o = Orders.find(s, c.getString("workOrderSn"));
        if (o == null) {
            o = c.getJSONObject("orderCopy");
        }
        e.put("id", c.getString("id"));
        e.put("createDate", c.getString("createDate"));
        e.put("status", COMPLAIN_STATUS[c.getIntValue("statusIndex")]);
        e.put("currentStatusId", String.valueOf(c.getIntValue("statusIndex") + 1));
        e.put("reason", c.getString("reason"));
        e.put("serialnumber", c.getString("workOrderSn"));
        e.put("createUserId", c.getString("userId"));
        e.put("dealWithUserId", c.getIntValue("statusIndex") > 0 ? "platform" : "");
        e.put("files", c.getJSONArray("files"));
        if (o != null) {
            e.put("serviceName", o.getString("serviceName"));
            e.put("serviceTime", o.getString("serviceDate"));
            e.put("customerName", o.getString("customer"));
            e.put("serviceAddress", o.getString("address"));
            e.put("waiterName", o.getString("waiterName"));
            e.put("waiterId", o.getString("waiterId"));
            e.put("waiterPhone", o.getString("waiterPhone"));
            e.put("serviceCompanyId", o.getString("companyId"));
            e.put("serviceCompanyName", o.getString("companyName"));
            e.put("housewiferyId", o.getString("serviceId"));
            e.put("housewiferyName", o.getString("serviceName"));
        }
        return e;
    }
}
