/*
 * Part of the backend stand-in: the service-centre list, the app's version check (centre-list address) and the
 * download QR codes (the version's addresses).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class CenterApi {
    public static void register(Backend b) {
        Store s = b.store;

        // CenterListBean: the centres come in a top-level "data" (no resultBody); headUrl/shopUrl point here.
        b.route("app/center/list.do", req -> {
            JSONObject o = new JSONObject(true);
            o.put("resultCode", "0");
            o.put("resultMsg", "成功");
            o.put("data", s.list("centres"));
            return new Backend.Raw(o);
        });

        // UpdateUtil: the latest version; the app updates only when versionCode > its own.
        b.route("app/version/check.do", req -> {
            JSONObject v = s.catalogue.getJSONObject("version");
            if (v == null) {
                v = new JSONObject();
            }
            JSONObject body = new JSONObject(true);
            body.put("versionCode", v.getIntValue("versionCode"));
            body.put("versionName", v.getString("versionName") == null ? "" : v.getString("versionName"));
            String url = v.getString("url") != null ? v.getString("url") : v.getString("downloadUrl");
            body.put("downloadUrl", url == null ? "" : url.replace("@base@", s.baseUrl));
            body.put("description", v.getString("description") == null ? "" : v.getString("description"));
            boolean force = v.getBooleanValue("force") || "1".equals(v.getString("forceUpdate"));
            body.put("forceUpdate", force ? "1" : "0");
            return body;
        });

        // QRCodeShowActivity: the download addresses of this app (the version check's) and of the parents' app, as QR codes.
        b.route("url/uploadFiles/uploadImgs/qrcode/eldercare.jpg", req -> downloadCode(s, "url"));
        b.route("url/uploadFiles/uploadImgs/qrcode/eldercare_parent.jpg", req -> downloadCode(s, "parentUrl"));
    }

    private static Backend.Text downloadCode(Store s, String key) {
        String url = s.catalogue.getJSONObject("version").getString(key).replace("@base@", s.baseUrl);
        return new Backend.Text("image/png", PersonalApi.qrImage(url));
    }
}
