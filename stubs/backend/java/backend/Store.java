/* Part of the backend stand-in: its in-memory data, and the catalogue read from catalogue.json. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

public class Store {
    /** The server's own address (set when it starts); catalogue URLs written "@base@" point here. */
    public String baseUrl = "";
    public final JSONObject catalogue;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Verification codes by type + ":" + phone. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** Pictures this server serves as they are (uploaded head images and complaint photos, generated codes), by path. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** The one picture served for every catalogue picture (/img/...), for which there is no art: placeholder.png. */
    public final byte[] placeholder;
    /** Data that one endpoint group keeps and others reach (orders, shop orders, ...), by name. */
    public final Map<String, Object> shared = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    /** Mobiles of the relatives subscribed to the location service; only test code adds one (see LocationApi). */
    public final Set<String> subscribed = new HashSet<>();

    public static class User {
        public final String id;
        public final String phone;
        public String pwd;
        public String token;
        public String name = "";
        public String avatarUrl = "";
        public boolean complete;
        public double balance;
        public final List<JSONObject> messages = new ArrayList<>();
        /** Free-form per-user data that the endpoint groups keep (cart, addresses, relatives, ...). */
        public final Map<String, Object> data = new LinkedHashMap<>();

        User(String id, String phone, String pwd) {
            this.id = id;
            this.phone = phone;
            this.pwd = pwd;
        }
    }

    public Store() {
        catalogue = new JSONObject(true);
        for (String name : new String[]{"/catalogue.json", "/catalogue-home.json", "/catalogue-shop.json"}) {
            try (InputStream in = Store.class.getResourceAsStream(name)) {
                if (in != null) {
                    catalogue.putAll(JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/placeholder.png")) {
            placeholder = Backend.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value kept in map (shared, or a user's data) under key, made by empty on first use. */
    @SuppressWarnings("unchecked")
    public static <T> T kept(Map<String, Object> map, String key, Supplier<T> empty) {
        return (T) map.computeIfAbsent(key, k -> empty.get());
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public String newCode(String type, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(type + ":" + phone, code);
        return code;
    }

    public boolean checkCode(String type, String phone, String code) {
        return code != null && code.equals(codes.get(type + ":" + phone));
    }

    public User addUser(String phone, String pwd) {
        User u = new User(newId(), phone, pwd);
        u.name = phone;
        u.balance = catalogue.getDoubleValue("initialBalance");
        users.put(phone, u);
        return u;
    }

    /** Logs the user in: a new token replaces the old one, which then answers token-invalid. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public User byToken(String token) {
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** A message in the user's news list (raised by the other endpoints, e.g. an order's status change). */
    public void message(User u, String title, String content, String type) {
        JSONObject m = new JSONObject(true);
        m.put("id", newId());
        m.put("title", title);
        m.put("connect", content);
        m.put("type", type);
        m.put("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        m.put("isRead", "false");
        u.messages.add(0, m);
    }

    /** A catalogue list with "@base@" in its strings replaced by this server's address. */
    public JSONArray list(String name) {
        JSONArray a = catalogue.getJSONArray(name);
        return a == null ? new JSONArray() : JSON.parseArray(a.toJSONString().replace("@base@", baseUrl));
    }
}
