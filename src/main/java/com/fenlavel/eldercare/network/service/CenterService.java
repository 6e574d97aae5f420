package com.fenlavel.eldercare.network.service;

import com.fenlavel.eldercare.network.bean.CenterListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Static facade over the centre list. It is called before any centre is chosen, so its root is
 * not BASE_URL but the centre-list address (System property "eldercare.center.url", see
 * BaseService.getCenterUrl()).
 */
public class CenterService extends BaseService {
    private static CenterInterface service = getRetrofit(getCenterUrl()).create(CenterInterface.class);

    /**
     * Rebuilds the proxy on the current centre-list address. ServiceUtil.reloadService calls this.
     */
    public static void rebuildService() {
        service = getRetrofit(getCenterUrl()).create(CenterInterface.class);
    }

    /**
     * The service centres to choose from. The reply lists them under "data", not resultBody.
     */
    public static Call<CenterListBean> getCenterList() {
        return service.getCenterList();
    }

    interface CenterInterface {
        @Headers("appType: child")
        @GET("app/center/list.do")
        Call<CenterListBean> getCenterList();
    }
}
