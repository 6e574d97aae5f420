/* Part of the backend stand-in: accounts (verification code, register, login, reset) and messages. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class UserApi {
    static void register(Backend b) {
        Store s = b.store;
        for (Object o : s.catalogue.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            Store.User user = s.addUser(u.getString("phone"), md5(u.getString("password")));
            user.name = u.getString("name");
            user.complete = u.getBooleanValue("complete");
        }

        b.route("app/phone/verificationCode.do", req -> {
            String phone = req.param("phoneNo");
            String type = req.param("type");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError("1", "手机号码格式不正确");
            }
            // the SMS gateway is not here: the code is answered in resultMsg, where the app reads it
            return new Backend.WithMsg(null, s.newCode(type, phone));
        });

        b.route("app/user/register.do", req -> {
            String phone = req.param("username");
            if (s.users.containsKey(phone)) {
                throw new Backend.ApiError("205", "该手机号已注册");
            }
            if (!s.checkCode("register", phone, req.param("verificationCode"))) {
                throw new Backend.ApiError("1", "验证码错误");
            }
            s.addUser(phone, req.param("password"));
            return null;
        });

        b.route("app/user/reset.do", req -> {
            Store.User u = s.users.get(req.param("username"));
            if (u == null) {
                throw new Backend.ApiError("1", "该手机号未注册");
            }
            if (!s.checkCode("reset", u.phone, req.param("verificationCode"))) {
                throw new Backend.ApiError("1", "验证码错误");
            }
            u.pwd = req.param("password");
            u.token = null;
            return new Backend.WithMsg(null, "密码重置成功");
        });

        b.route("app/user/login.do", req -> {
            Store.User u = s.users.get(req.param("username"));
            if (u == null || !u.pwd.equalsIgnoreCase(req.param("password"))) {
                throw new Backend.ApiError("1", "用户名或密码错误");
            }
            JSONObject body = new JSONObject(true);
            body.put("userToken", s.login(u));
            body.put("serviceId", s.catalogue.getString("eagleServiceId"));
            body.put("isComplete", String.valueOf(u.complete));
            body.put("WXPayAppId", s.catalogue.getString("wxPayAppId"));
            body.put("loginFlag", "1");
            u.data.put("deviceTag", req.param("deviceTag"));
            return body;
        });

        b.route("app/user/messageUnread.do", req -> {
            int unread = 0;
            for (JSONObject m : req.user().messages) {
                if (!"true".equals(m.getString("isRead"))) {
                    unread++;
                }
            }
            return new Backend.Paged(null, unread);
        });

        b.route("app/user/messageList.do", req -> {
            Store.User u = req.user();
            int start = req.intParam("start", 0);
            int limit = req.intParam("limit", 10);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(u.messages.size(), start + limit); i++) {
                page.add(u.messages.get(i));
            }
            JSONObject body = new JSONObject(true);
            body.put("messageList", page);
            return new Backend.Paged(body, u.messages.size());
        });

        b.route("app/user/setMessage.do", req -> {
            Set<String> ids = new HashSet<>(Arrays.asList(req.param("id").split(",")));
            for (JSONObject m : req.user().messages) {
                if (ids.contains(m.getString("id"))) {
                    m.put("isRead", req.param("isRead"));
                }
            }
            return null;
        });

        b.route("app/user/delMessage.do", req -> {
            Set<String> ids = new HashSet<>(Arrays.asList(req.param("ids").split(",")));
            req.user().messages.removeIf(m -> ids.contains(m.getString("id")));
            return null;
        });
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
