/*
 * Part of the backend stand-in (a working replacement): the shop. Categories, goods and shop ads come from
 * catalogue-shop.json; per user it keeps the cart, the shipping addresses (one default) and the shop orders
 * (user.data "cart", "addresses", "shopOrders"); goods evaluations are kept for all users (shared "goodsEvals").
 * Also serves the minimal web-shop page /shop/index.html that the app's WebView opens.
 *
 * Shop order status (orderStatus, as the app shows it): 0 to pay, 1 to ship, 2 to receive, 3 finished.
 * There is no merchant here, so a paid order is shipped at once (it goes from 0 straight to 2, with the
 * process steps "paid" and "shipped"); confirming receipt makes it 3, where its goods can be evaluated.
 * A cancelled order (from 0) leaves the lists; a finished one can be deleted.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
    static final int TO_PAY = 0;
    static final int TO_SHIP = 1;
    static final int TO_RECEIVE = 2;
    static final int FINISHED = 3;

    static void register(Backend b) {
        Store s = b.store;

        // ---------------------------------------------------------------- catalogue
        b.route("app/shop/categoryList.do", req -> {
            String parentId = req.param("parentId").trim();
            List<JSONObject> cats = new ArrayList<>();
            for (Object o : s.list("shopCategories")) {
                JSONObject c = (JSONObject) o;
                if (parentId.equals(c.getString("parentId"))) {
                    cats.add(c);
                }
            }
            cats.sort(Comparator.comparingInt(c -> c.getIntValue("sort_order")));
            List<JSONObject> page = page(cats, req);
            JSONObject body = new JSONObject(true);
            body.put("categorylist", page);
            return new Backend.Paged(body, cats.size());
        });

        b.route("app/shop/goodsList.do", req -> {
            String cat = req.param("categoryId").trim();
            List<JSONObject> found = new ArrayList<>();
            for (Object o : s.list("shopGoods")) {
                JSONObject g = (JSONObject) o;
                if (cat.isEmpty() || inCategory(s, g.getString("categoryId"), cat)) {
                    found.add(goodsRow(g));
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("goodslist", page(found, req));
            return new Backend.Paged(body, found.size());
        });

        b.route("app/shop/goodsinfo.do", req -> {
            JSONObject g = goods(s, req.param("goods_id"));
            if (g == null) {
                throw new Backend.ApiError("1", "商品不存在");
            }
            JSONObject info = goodsRow(g);
            info.put("goodsDesc", g.getString("goodsDesc"));
            info.put("categoryId", g.getString("categoryId"));
            JSONArray imgs = g.getJSONArray("ggLt");
            info.put("ggLt", imgs == null ? new JSONArray() : imgs);
            JSONObject body = new JSONObject(true);
            body.put("goodsinfo", info);
            return body;
        });

        HomeApi.adverts(b, "shopAds", "app/shop/adshop.do", "app/shop/adclick.do", "shopAdClicks");

        b.route("app/shop/getgoodseval.do", req -> {
            String goodsId = req.param("goods_id").trim();
            if (goods(s, goodsId) == null) {
                throw new Backend.ApiError("1", "商品不存在");
            }
            List<JSONObject> all = evals(s, goodsId);
            JSONArray out = new JSONArray();
            for (JSONObject e : page(all, req)) {
                JSONObject row = new JSONObject(true);
                row.put("goodsId", e.getString("goodsId"));
                // stored on the app's 0-100 scale; the goods page shows it straight on a 5-star bar
                row.put("score", e.getIntValue("score") / 20.0);
                row.put("remark", e.getString("remark"));
                row.put("userName", e.getString("userName"));
                row.put("evalDate", e.getLongValue("evalDate"));
                out.add(row);
            }
            JSONObject body = new JSONObject(true);
            body.put("evallist", out);
            return new Backend.Paged(body, all.size());
        });

        // ---------------------------------------------------------------- cart
        b.route("app/shop/cart/add.do", req -> {
            Store.User u = req.user();
            JSONObject g = goods(s, req.param("good_id"));
            if (g == null) {
                throw new Backend.ApiError("1", "商品不存在");
            }
            int n = req.intParam("goods_number", 0);
            if (n < 1) {
                throw new Backend.ApiError("1", "商品数量不正确");
            }
            List<JSONObject> cart = cart(u);
            for (JSONObject c : cart) {
                if (c.getIntValue("goodsId") == g.getIntValue("goodsId")) {
                    c.put("goodsNumber", c.getIntValue("goodsNumber") + n);
                    return cartRow(s, c);
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("cartId", Integer.parseInt(s.newId()));
            c.put("goodsId", g.getIntValue("goodsId"));
            c.put("goodsNumber", n);
            cart.add(0, c);
            return cartRow(s, c);
        });

        b.route("app/shop/cart/list.do", req -> {
            List<JSONObject> cart = cart(req.user());
            JSONArray out = new JSONArray();
            for (JSONObject c : page(cart, req)) {
                out.add(cartRow(s, c));
            }
            JSONObject body = new JSONObject(true);
            body.put("cartgoodslist", out);
            return new Backend.Paged(body, cart.size());
        });

        b.route("app/shop/cart/setnum.do", req -> {
            JSONObject c = cartItem(req.user(), req.param("cart_id"));
            int n = req.intParam("num", 0);
            if (n < 1) {
                throw new Backend.ApiError("1", "商品数量不正确");
            }
            c.put("goodsNumber", n);
            return cartRow(s, c);
        });

        b.route("app/shop/cart/delete.do", req -> {
            Store.User u = req.user();
            cart(u).remove(cartItem(u, req.param("cart_id")));
            return null;
        });

        // ---------------------------------------------------------------- shipping addresses
        b.route("app/user/address/list.do", req -> {
            JSONObject body = new JSONObject(true);
            body.put("list", new JSONArray(new ArrayList<Object>(addresses(req.user()))));
            return body;
        });

        b.route("app/user/address/add.do", req -> {
            Store.User u = req.user();
            JSONObject a = new JSONObject(true);
            a.put("id", s.newId());
            fillAddress(a, req);
            List<JSONObject> list = addresses(u);
            a.put("isDefault", list.isEmpty() ? 1 : 0);
            list.add(a);
            return a;
        });

        b.route("app/user/address/edit.do", req -> {
            JSONObject a = address(req.user(), req.param("id"));
            fillAddress(a, req);
            return a;
        });

        b.route("app/user/address/delete.do", req -> {
            Store.User u = req.user();
            JSONObject a = address(u, req.param("id"));
            List<JSONObject> list = addresses(u);
            list.remove(a);
            if (a.getIntValue("isDefault") == 1 && !list.isEmpty()) {
                list.get(0).put("isDefault", 1);
            }
            return null;
        });

        b.route("app/user/address/setdefault.do", req -> {
            Store.User u = req.user();
            JSONObject a = address(u, req.param("id"));
            for (JSONObject o : addresses(u)) {
                o.put("isDefault", o == a ? 1 : 0);
            }
            return a;
        });

        b.route("app/user/address/getdefault.do", req -> {
            JSONObject body = new JSONObject(true);
            for (JSONObject a : addresses(req.user())) {
                if (a.getIntValue("isDefault") == 1) {
                    body.put("addressinfo", a);
                }
            }
            // no address yet: a body without addressinfo (the app then waits for the user to pick one)
            return body;
        });

        // ---------------------------------------------------------------- orders
        b.route("app/shop/addorder.do", req -> {
            Store.User u = req.user();
            JSONObject addr = null;
            for (JSONObject a : addresses(u)) {
                if (a.getString("id").equals(req.param("address_id"))) {
                    addr = a;
                }
            }
            if (addr == null) {
                throw new Backend.ApiError("1", "请选择收货地址");
            }
            JSONArray items = new JSONArray();
            BigDecimal amount = BigDecimal.ZERO;
            for (String part : req.param("goods").split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String[] idNum = part.trim().split(":");
                JSONObject g = goods(s, idNum[0]);
                int n;
                try {
                    n = idNum.length == 2 ? Integer.parseInt(idNum[1].trim()) : 0;
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if (g == null) {
                    throw new Backend.ApiError("1", "商品不存在: " + idNum[0]);
                }
                if (n < 1) {
                    throw new Backend.ApiError("1", "商品数量不正确");
                }
                JSONObject it = new JSONObject(true);
                it.put("goodsId", g.getIntValue("goodsId"));
                it.put("goodsName", g.getString("goodsName"));
                it.put("shopPrice", g.getDoubleValue("shopPrice"));
                it.put("goodsNumber", n);
                it.put("goodsThumb", g.getString("goodsThumb"));
                it.put("score", 0);
                it.put("remark", "");
                items.add(it);
                amount = amount.add(BigDecimal.valueOf(g.getDoubleValue("shopPrice")).multiply(BigDecimal.valueOf(n)));
            }
            if (items.isEmpty()) {
                throw new Backend.ApiError("1", "请选择商品");
            }
            String id = s.newId();
            String title = req.param("order_title").isEmpty() ? "商城订单支付" : req.param("order_title");
            JSONObject o = new JSONObject(true);
            o.put("orderId", Integer.parseInt(id));
            o.put("orderSn", "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            o.put("userId", u.id);
            o.put("orderStatus", TO_PAY);
            o.put("payStatus", 0);
            o.put("shippingStatus", 0);
            o.put("shippingId", req.param("shipping_id"));
            o.put("orderTitle", title);
            o.put("orderAmount", amount.setScale(2, RoundingMode.HALF_UP).doubleValue());
            o.put("remark", req.param("remark"));
            for (String k : new String[]{"consignee", "tel", "province", "city", "county", "address", "zipcode"}) {
                o.put(k, addr.getString(k));
            }
            o.put("goodsList", items);
            o.put("processInfoList", new JSONArray());
            process(o, 1);
            orders(u).add(0, o);
            // goods settled from the cart leave it (the cart screen sends its rows' exact counts)
            for (Object it : items) {
                JSONObject item = (JSONObject) it;
                cart(u).removeIf(c -> c.getIntValue("goodsId") == item.getIntValue("goodsId")
                        && c.getIntValue("goodsNumber") == item.getIntValue("goodsNumber"));
            }
            JSONObject body = new JSONObject(true);
            body.put("orderId", o.getIntValue("orderId"));
            body.put("outOrderSn", o.getString("orderSn"));
            body.put("orderTitle", title);
            body.put("orderAmount", o.getDoubleValue("orderAmount"));
            return body;
        });

        b.route("app/shop/queryorder.do", req -> {
            String type = req.param("type").trim();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : orders(req.user())) {
                if (type.isEmpty() || type.equals(String.valueOf(o.getIntValue("orderStatus")))) {
                    found.add(o);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject o : page(found, req)) {
                JSONObject row = pick(o, "orderId", "orderSn", "orderStatus", "shippingStatus", "payStatus",
                        "remark", "orderAmount", "orderTitle");
                JSONArray goods = new JSONArray();
                JSONArray judged = new JSONArray();
                for (Object g : o.getJSONArray("goodsList")) {
                    JSONObject it = (JSONObject) g;
                    goods.add(pick(it, GOODS_ROW));
                    if (it.getIntValue("score") > 0) {
                        judged.add(pick(it, "goodsId", "score", "remark"));
                    }
                }
                row.put("seiLt", judged);
                row.put("list", goods);
                out.add(row);
            }
            JSONObject body = new JSONObject(true);
            body.put("orderlist", out);
            return new Backend.Paged(body, found.size());
        });

        b.route("app/shop/orderinfo.do", req -> {
            JSONObject o = order(req.user(), req.param("order_id"));
            JSONObject info = pick(o, "orderId", "orderSn", "orderStatus", "shippingStatus", "payStatus",
                    "orderTitle", "orderAmount", "remark", "consignee", "tel", "province", "city", "county",
                    "address", "zipcode", "processInfoList");
            JSONArray goods = new JSONArray();
            for (Object g : o.getJSONArray("goodsList")) {
                goods.add(pick((JSONObject) g, GOODS_ROW));
            }
            info.put("goodsList", goods);
            JSONObject body = new JSONObject(true);
            body.put("orderdetailinfo", info);
            return body;
        });

        b.route("app/shop/cancelorder.do", req -> {
            Store.User u = req.user();
            JSONObject o = order(u, req.param("order_id"));
            requireStatus(o, TO_PAY, "只有待付款的订单可以取消");
            o.put("cancelled", true);
            orders(u).remove(o);
            cancelled(u).add(o);
            return new JSONObject();
        });

        b.route("app/shop/confirmorder.do", req -> {
            JSONObject o = order(req.user(), req.param("order_id"));
            requireStatus(o, TO_RECEIVE, "只有待收货的订单可以确认收货");
            o.put("orderStatus", FINISHED);
            o.put("shippingStatus", 2);
            process(o, 4);
            return new JSONObject();
        });

        b.route("app/shop/deleteorder.do", req -> {
            Store.User u = req.user();
            JSONObject o = order(u, req.param("order_id"));
            requireStatus(o, FINISHED, "只有已完成的订单可以删除");
            orders(u).remove(o);
            return new JSONObject();
        });

        b.route("app/shop/queryEvalInfo.do", req -> {
            JSONObject o = order(req.user(), req.param("order_id"));
            JSONArray out = new JSONArray();
            for (Object g : o.getJSONArray("goodsList")) {
                JSONObject gr = pick((JSONObject) g, GOODS_ROW);
                gr.put("score", ((JSONObject) g).get("score"));
                gr.put("remark", ((JSONObject) g).get("remark"));
                out.add(gr);
            }
            JSONObject body = new JSONObject(true);
            body.put("orderId", o.getIntValue("orderId"));
            body.put("goodslist", out);
            return body;
        });

        b.route("app/shop/setgoodseval.do", req -> {
            Store.User u = req.user();
            JSONObject o = order(u, req.param("order_id"));
            requireStatus(o, FINISHED, "确认收货后才能评价");
            JSONObject item = null;
            for (Object g : o.getJSONArray("goodsList")) {
                if (((JSONObject) g).getString("goodsId").equals(req.param("goods_id").trim())) {
                    item = (JSONObject) g;
                }
            }
            if (item == null) {
                throw new Backend.ApiError("1", "订单中没有该商品");
            }
            if (item.getIntValue("score") > 0) {
                throw new Backend.ApiError("1", "该商品已评价");
            }
            int score = req.intParam("score", -1);
            if (score < 1 || score > 100) {
                throw new Backend.ApiError("1", "评分不正确");
            }
            item.put("score", score);
            item.put("remark", req.param("remark"));
            JSONObject e = new JSONObject(true);
            e.put("goodsId", item.getString("goodsId"));
            e.put("orderId", o.getIntValue("orderId"));
            e.put("score", score);
            e.put("remark", req.param("remark"));
            e.put("userName", u.name == null || u.name.isEmpty() ? u.phone : u.name);
            e.put("evalDate", System.currentTimeMillis());
            evals(s, item.getString("goodsId")).add(0, e);
            return e;
        });

        // ---------------------------------------------------------------- web shop page
        Backend.Handler page = req -> new Backend.Text("text/html;charset=UTF-8", webPage(s));
        b.route("shop/index.html", page);
        b.route("shop/", page);
    }

    // -------------------------------------------------------------------- shared with PayApi

    /** The fields of an order's goods that its list row and detail show. */
    static final String[] GOODS_ROW = {"goodsId", "goodsName", "shopPrice", "goodsNumber", "goodsThumb"};

    /** A new object with the given keys of from, in that order. */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    static List<JSONObject> userList(Store.User u, String key) {
        return Store.kept(u.data, key, ArrayList::new);
    }

    static List<JSONObject> cart(Store.User u) {
        return userList(u, "cart");
    }

    static List<JSONObject> addresses(Store.User u) {
        return userList(u, "addresses");
    }

    /** The user's shop orders, newest first (cancelled ones are not here). */
    static List<JSONObject> orders(Store.User u) {
        return userList(u, "shopOrders");
    }

    static List<JSONObject> cancelled(Store.User u) {
        return userList(u, "shopOrdersCancelled");
    }

    /** The user's (not cancelled) shop order with this orderId or orderSn, or null. */
    static JSONObject findOrder(Store.User u, String idOrSn) {
        String k = idOrSn == null ? "" : idOrSn.trim();
        for (JSONObject o : orders(u)) {
            if (k.equals(o.getString("orderSn")) || k.equals(String.valueOf(o.getIntValue("orderId")))) {
                return o;
            }
        }
        return null;
    }

    /** Marks a to-pay shop order paid by payType ("1" Alipay, "2" WeChat, "3" balance) and ships it. */
    static void markPaid(Store s, Store.User u, JSONObject o, String payType) {
        o.put("payStatus", 2);
        o.put("payType", payType);
        process(o, 2);
        // no merchant in the stand-in: the goods go out at once
        o.put("shippingStatus", 1);
        o.put("orderStatus", TO_RECEIVE);
        process(o, 3);
        s.message(u, "商城订单", "您的商城订单" + o.getString("orderSn") + "已支付，商品已发货", "商城订单");
    }

    // -------------------------------------------------------------------- helpers

    private static JSONObject order(Store.User u, String idOrSn) throws Backend.ApiError {
        JSONObject o = findOrder(u, idOrSn);
        if (o == null) {
            throw new Backend.ApiError("1", "订单不存在");
        }
        return o;
    }

    private static void requireStatus(JSONObject o, int status, String msg) throws Backend.ApiError {
        if (o.getIntValue("orderStatus") != status) {
            throw new Backend.ApiError("1", msg);
        }
    }

    private static void process(JSONObject o, int type) {
        JSONObject p = new JSONObject(true);
        p.put("type", type);
        p.put("happenTime", System.currentTimeMillis());
        o.getJSONArray("processInfoList").add(p);
    }

    private static JSONObject cartItem(Store.User u, String cartId) throws Backend.ApiError {
        for (JSONObject c : cart(u)) {
            if (String.valueOf(c.getIntValue("cartId")).equals(cartId.trim())) {
                return c;
            }
        }
        throw new Backend.ApiError("1", "购物车中没有该商品");
    }

    private static JSONObject cartRow(Store s, JSONObject c) {
        JSONObject g = goods(s, c.getString("goodsId"));
        JSONObject row = goodsRow(g);
        row.put("cartId", c.getIntValue("cartId"));
        row.put("goodsNumber", c.getIntValue("goodsNumber"));
        return row;
    }

    private static JSONObject address(Store.User u, String id) throws Backend.ApiError {
        for (JSONObject a : addresses(u)) {
            if (a.getString("id").equals(id.trim())) {
                return a;
            }
        }
        throw new Backend.ApiError("1", "地址不存在");
    }

    private static void fillAddress(JSONObject a, Backend.Req req) throws Backend.ApiError {
        String consignee = req.param("consignee").trim();
        String tel = req.param("tel").trim();
        if (consignee.isEmpty()) {
            throw new Backend.ApiError("1", "请填写收货人");
        }
        if (!tel.matches("[0-9+\\- ]{5,20}")) {
            throw new Backend.ApiError("1", "请填写正确的联系电话");
        }
        if (req.param("province").trim().isEmpty() || req.param("city").trim().isEmpty()
                || req.param("county").trim().isEmpty()) {
            throw new Backend.ApiError("1", "请填写省、市、区");
        }
        if (req.param("address").trim().isEmpty()) {
            throw new Backend.ApiError("1", "请填写详细地址");
        }
        a.put("consignee", consignee);
        a.put("tel", tel);
        a.put("province", req.param("province").trim());
        a.put("city", req.param("city").trim());
        a.put("county", req.param("county").trim());
        a.put("address", req.param("address").trim());
        a.put("zipcode", req.param("zipcode").trim());
    }

    static JSONObject goods(Store s, String id) {
        String k = id == null ? "" : id.trim();
        for (Object o : s.list("shopGoods")) {
            JSONObject g = (JSONObject) o;
            if (k.equals(g.getString("goodsId"))) {
                return g;
            }
        }
        return null;
    }

    /** The list fields of a goods (thumb path relative: the app puts its BASE_URL in front). */
    private static JSONObject goodsRow(JSONObject g) {
        JSONObject row = new JSONObject(true);
        row.put("goodsId", g.getIntValue("goodsId"));
        row.put("goodsSn", g.getString("goodsSn"));
        row.put("goodsName", g.getString("goodsName"));
        row.put("goodsBrief", g.getString("goodsBrief"));
        row.put("shopPrice", g.getDoubleValue("shopPrice"));
        row.put("marketPrice", g.getDoubleValue("marketPrice"));
        row.put("goodsThumb", g.getString("goodsThumb"));
        return row;
    }

    /** Whether goods category cat is wanted, or a child of wanted. */
    private static boolean inCategory(Store s, String cat, String wanted) {
        if (wanted.equals(cat)) {
            return true;
        }
        for (Object o : s.list("shopCategories")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(cat)) {
                return wanted.equals(c.getString("parentId"));
            }
        }
        return false;
    }

    static List<JSONObject> evals(Store s, String goodsId) {
        Map<String, List<JSONObject>> all = sharedMap(s, "goodsEvals");
        return all.computeIfAbsent(goodsId, k -> new ArrayList<>());
    }

    private static <V> Map<String, V> sharedMap(Store s, String key) {
        return Store.kept(s.shared, key, LinkedHashMap::new);
    }

    /** start (offset) and limit; an empty or bad value means from 0 / everything. */
    static <T> List<T> page(List<T> all, Backend.Req req) {
        int start = Math.max(0, req.intParam("start", 0));
        int limit = req.intParam("limit", 0);
        if (start >= all.size()) {
            return Collections.emptyList();
        }
        int end = limit <= 0 ? all.size() : Math.min(all.size(), start + limit);
        return new ArrayList<>(all.subList(start, end));
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The web shop: the goods list, and (hash #/OrderList...) the user's shop orders with a pay button that
     * hands the order to the app through jsBridge.orderPay. The app calls setUserToken and orderPayResult.
     */
    private static String webPage(Store s) {
        StringBuilder goods = new StringBuilder();
        for (Object o : s.list("shopGoods")) {
            JSONObject g = (JSONObject) o;
            goods.append("<li class=\"goods\"><img src=\"").append(esc(s.baseUrl + g.getString("goodsThumb")))
                    .append("\" width=\"60\" height=\"60\"> <b>").append(esc(g.getString("goodsName")))
                    .append("</b> ¥").append(g.getDoubleValue("shopPrice")).append("<br><small>")
                    .append(esc(g.getString("goodsBrief"))).append("</small></li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n"
                + "<title>商城</title></head>\n<body>\n"
                + "<h3 id=\"title\">商城</h3>\n"
                + "<div id=\"home\"><ul>\n" + goods + "</ul></div>\n"
                + "<div id=\"orders\" style=\"display:none\"><ul id=\"orderList\"></ul></div>\n"
                + "<p id=\"msg\"></p>\n"
                + "<p><a href=\"javascript:back()\">返回</a></p>\n"
                + "<script>\n"
                + "var token='';\n"
                + "function hashToken(){var m=/userToken=([^&]*)/.exec(location.hash);return m?decodeURIComponent(m[1]):'';}\n"
                + "function bridge(){return window.jsBridge;}\n"
                + "function setUserToken(t){token=t||'';show();}\n"
                + "function back(){if(bridge()){bridge().backToNativeApp();}else{history.back();}}\n"
                + "function orderPayResult(r){document.getElementById('msg').innerText='支付结果: '+r;show();}\n"
                + "function pay(title,amount,orderId){if(bridge()){bridge().orderPay(JSON.stringify({title:title,amount:''+amount,orderId:''+orderId}));}}\n"
                + "function show(){\n"
                + " var isOrders=location.hash.indexOf('#/OrderList')==0;\n"
                + " document.getElementById('home').style.display=isOrders?'none':'block';\n"
                + " document.getElementById('orders').style.display=isOrders?'block':'none';\n"
                + " document.getElementById('title').innerText=isOrders?'商城订单':'商城';\n"
                + " if(!isOrders){return;}\n"
                + " if(!token){document.getElementById('msg').innerHTML='请先<a href=\"javascript:bridge()&&bridge().userLogin()\">登录</a>';return;}\n"
                + " var x=new XMLHttpRequest();x.open('GET','/app/shop/queryorder.do?type=&start=0&limit=50');\n"
                + " x.setRequestHeader('userToken',token);\n"
                + " x.onload=function(){var r=JSON.parse(x.responseText);var ul=document.getElementById('orderList');ul.innerHTML='';\n"
                + "  if(r.resultCode!='0'){document.getElementById('msg').innerText=r.resultMsg;return;}\n"
                + "  var st=['待付款','待发货','待收货','完成'];\n"
                + "  (r.resultBody.orderlist||[]).forEach(function(o){var li=document.createElement('li');\n"
                + "   li.innerText=o.orderSn+' '+o.orderTitle+' ¥'+o.orderAmount+' '+(st[o.orderStatus]||'');\n"
                + "   if(o.orderStatus==0){var b=document.createElement('button');b.innerText='去付款';\n"
                + "    b.onclick=function(){pay(o.orderTitle,o.orderAmount,o.orderId);};li.appendChild(b);}\n"
                + "   ul.appendChild(li);});};\n"
                + " x.send();\n"
                + "}\n"
                + "token=hashToken();if(!token&&bridge()){try{token=bridge().getUserToken()||'';}catch(e){}}\n"
                + "window.onhashchange=show;show();\n"
                + "</script>\n</body></html>\n";
    }
}
