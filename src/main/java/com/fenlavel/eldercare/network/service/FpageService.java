package com.fenlavel.eldercare.network.service;

import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.EagleFenceSerListBean;
import com.fenlavel.eldercare.network.bean.FPageAdInfoBean;
import com.fenlavel.eldercare.network.bean.FPageCityListBean;
import com.fenlavel.eldercare.network.bean.FPageGroupOtherBean;
import com.fenlavel.eldercare.network.bean.FenceWarnListBean;
import com.fenlavel.eldercare.network.bean.PositionInfoBean;
import com.fenlavel.eldercare.network.bean.RelativeListAllBean;
import com.fenlavel.eldercare.network.bean.RelativeListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Static facade over the first-page, location and fence calls. Like PInfoService, every wrapper
 * only builds a Call; the caller executes or enqueues it.
 */
public class FpageService extends BaseService {
    private static FpageInterface service = getRetrofit(BASE_URL).create(FpageInterface.class);

    /**
     * Rebuilds the proxy from getRetrofit(BASE_URL). ServiceUtil.reloadService calls this.
     */
    public static void rebuildService() {
        service = getRetrofit(BASE_URL).create(FpageInterface.class);
    }

    /** Service categories and extra entries of the first page (UrlConfig.FPAGE_INFO_URL). */
    public static Call<FPageGroupOtherBean> getFPageInfo(String city) {
        return service.getFPageInfo(city);
    }

    /** First-page adverts of a city (UrlConfig.FPAGE_AD_URL). */
    public static Call<FPageAdInfoBean> getFPageAdInfo(String city) {
        return service.getFPageAdInfo(city);
    }

    /** Counts a click on an advert (UrlConfig.FPAGE_ADCLICK_URL); adId goes as form field "id". */
    public static Call<BaseBean> adClick(String adId) {
        return service.adClick(adId);
    }

    /** Cities served (UrlConfig.FPAGE_CITY_URL). */
    public static Call<FPageCityListBean> getFPageCityList() {
        return service.getFPageCityList();
    }

    /** Every home service of a city, grouped by category. */
    public static Call<AllServerListBean> getAllSerList(String city) {
        return service.getAllSerList(city);
    }

    /** Fence alarms of one relative's phone, a page at a time; fenceType "" means all. */
    public static Call<FenceWarnListBean> getFenceWarnList(String userToken, String mobile, int start, int limit, String fenceType) {
        return service.getFenceWarnList(userToken, mobile, start, limit, fenceType);
    }

    /** Deletes fence alarms; ids is a comma-joined list of alarm ids. */
    public static Call<BaseBean> deleteFenceWarn(String userToken, String ids) {
        return service.deleteFenceWarn(userToken, ids);
    }

    /** The relatives whose phones can be located. */
    public static Call<RelativeListBean> getRelativeList(String userToken) {
        return service.getRelativeList(userToken);
    }

    /** Every relative, with the source of each. */
    public static Call<RelativeListAllBean> getRelativeListAll(String userToken) {
        return service.getRelativeListAll(userToken);
    }

    /** Last known position of a relative's phone. */
    public static Call<PositionInfoBean> getPosition(String userToken, String mobile) {
        return service.getPosition(userToken, mobile);
    }

    /** The trace fences saved for a phone; resultCode "104" means none. */
    public static Call<EagleFenceSerListBean> queryEagleFence(String userToken, String mobile) {
        return service.queryEagleFence(userToken, mobile);
    }

    /** Saves a trace fence (created in the trace service) for a phone. */
    public static Call<BaseBean> saveEagleFence(String userToken, String mobile, int fenceId, String fenceAddress) {
        return service.saveEagleFence(userToken, mobile, fenceId, fenceAddress);
    }

    /** Deletes a saved trace fence. */
    public static Call<BaseBean> deleteEagleFence(String userToken, int fenceId) {
        return service.deleteEagleFence(userToken, fenceId);
    }

    interface FpageInterface {
        @Headers("appType: child")
        @GET("app/frame/info.do")
        Call<FPageGroupOtherBean> getFPageInfo(@Query("city") String city);

        @Headers("appType: child")
        @GET("app/frame/adindex.do")
        Call<FPageAdInfoBean> getFPageAdInfo(@Query("city") String city);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/frame/adclick.do")
        Call<BaseBean> adClick(@Field("id") String id);

        @Headers("appType: child")
        @GET("app/frame/getDistricts.do")
        Call<FPageCityListBean> getFPageCityList();

        @Headers("appType: child")
        @GET("app/house/serviceList.do")
        Call<AllServerListBean> getAllSerList(@Query("city") String city);

        @Headers("appType: child")
        @GET("app/strategy/alarmList.do")
        Call<FenceWarnListBean> getFenceWarnList(@Header("userToken") String userToken,
                                                 @Query("mobile") String mobile,
                                                 @Query("start") int start,
                                                 @Query("limit") int limit,
                                                 @Query("fenceType") String fenceType);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/strategy/delAlarm.do")
        Call<BaseBean> deleteFenceWarn(@Header("userToken") String userToken,
                                       @Field("ids") String ids);

        @Headers("appType: child")
        @GET("app/location/relativeList.do")
        Call<RelativeListBean> getRelativeList(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/location/relativeListAll.do")
        Call<RelativeListAllBean> getRelativeListAll(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/location/position.do")
        Call<PositionInfoBean> getPosition(@Header("userToken") String userToken,
                                           @Query("mobile") String mobile);

        @Headers("appType: child")
        @GET("app/fence/list.do")
        Call<EagleFenceSerListBean> queryEagleFence(@Header("userToken") String userToken,
                                                    @Query("mobile") String mobile);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/fence/save.do")
        Call<BaseBean> saveEagleFence(@Header("userToken") String userToken,
                                      @Field("mobile") String mobile,
                                      @Field("fenceId") int fenceId,
                                      @Field("fenceAddress") String fenceAddress);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/fence/delete.do")
        Call<BaseBean> deleteEagleFence(@Header("userToken") String userToken,
                                        @Field("fenceId") int fenceId);
    }
}
