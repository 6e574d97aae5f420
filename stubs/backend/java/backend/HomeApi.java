/* Part of the backend stand-in: the first page (categories, extra entries, adverts, cities) and the service list. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeApi {
    public static void register(Backend b) {
        Store s = b.store;

        // FPageGroupOtherBean: category grid (+ "更多服务"), extra entries, the platform's phone.
        b.route("app/frame/info.do", req -> {
            JSONArray cats = new JSONArray();
            for (Object o : s.list("homeCategories")) {
                JSONObject c = (JSONObject) o;
                if (HomeServiceApi.services(s, req.param("city"), c.getString("catId")).isEmpty()) {
                    continue;
                }
                JSONObject e = new JSONObject(true);
                e.put("id", c.getString("catId"));
                e.put("icon", c.getString("icon"));
                e.put("service_category", c.getString("catName"));
                cats.add(e);
            }
            JSONObject more = new JSONObject(true);
            more.put("id", "");
            more.put("icon", s.catalogue.getString("moreCategoryIcon"));
            more.put("service_category", "更多服务");
            cats.add(more);
            JSONObject body = new JSONObject(true);
            body.put("categoryInfo", cats);
            body.put("otherInfo", s.list("homeExtras"));
            body.put("phoneinfo", s.catalogue.getString("platformPhone"));
            return body;
        });

        // FPageAdInfoBean: the adverts of the city (and those of every city), and the click count.
        adverts(b, "homeAds", "app/frame/adindex.do", "app/frame/adclick.do", "adClicks");

        // FPageCityListBean: the cities served.
        b.route("app/frame/getDistricts.do", req -> {
            JSONArray list = new JSONArray();
            for (Object c : s.catalogue.getJSONArray("homeCities")) {
                JSONObject d = new JSONObject(true);
                d.put("name", c.toString());
                list.add(d);
            }
            JSONObject body = new JSONObject(true);
            body.put("districts", list);
            return body;
        });

        // AllServerListBean: every service of the city, grouped by category.
        b.route("app/house/serviceList.do", req -> {
            JSONArray groups = new JSONArray();
            for (Object o : s.list("homeCategories")) {
                JSONObject c = (JSONObject) o;
                JSONArray items = new JSONArray();
                for (JSONObject sv : HomeServiceApi.services(s, req.param("city"), c.getString("catId"))) {
                    items.add(HomeServiceApi.listBean(sv));
                }
                if (items.isEmpty()) {
                    continue;
                }
                JSONObject cat = new JSONObject(true);
                cat.put("catId", c.getString("catId"));
                cat.put("catName", c.getString("catName"));
                JSONObject g = new JSONObject(true);
                g.put("category", cat);
                g.put("list", items);
                groups.add(g);
            }
            JSONObject body = new JSONObject(true);
            body.put("servicelist", groups);
            return body;
        });
    }

    /**
     * The advert list (of the city and of every city) and click endpoints over the catalogue list ads; the
     * first page and the shop each have theirs. Clicks per advert id are kept in store.shared under clicks.
     */
    static void adverts(Backend b, String ads, String listPath, String clickPath, String clicks) {
        Store s = b.store;
        b.route(listPath, req -> {
            JSONArray list = new JSONArray();
            for (Object o : s.list(ads)) {
                JSONObject a = (JSONObject) o;
                if (HomeServiceApi.inCity(a, req.param("city"), s)) {
                    JSONObject e = new JSONObject(true);
                    e.put("id", a.getString("id"));
                    e.put("name", a.getString("name"));
                    e.put("url", a.getString("url"));
                    e.put("image", a.getString("image"));
                    list.add(e);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("adinfo", list);
            return body;
        });

        b.route(clickPath, req -> {
            String id = req.param("id");
            boolean known = false;
            for (Object o : s.list(ads)) {
                known |= id.equals(((JSONObject) o).getString("id"));
            }
            if (!known) {
                throw new Backend.ApiError("1", "广告不存在");
            }
            Store.<Map<String, Integer>>kept(s.shared, clicks, LinkedHashMap::new).merge(id, 1, Integer::sum);
            return null;
        });
    }
}
