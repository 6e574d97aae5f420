/*
 * Wraps one Retrofit proxy of HSerInterface in static methods that pass their arguments through
 * unchanged and return the resulting Call without running it. The proxy lives in a single static
 * field that is built when the class loads and replaced by rebuildService, so each wrapper uses
 * whichever proxy is current when it is called. Each interface method fixes the relative path, the
 * HTTP verb and the appType header, and decides how each argument travels: userToken always as a
 * request header, the rest as query parameters, URL-encoded form fields or multipart parts.
 * Nothing here checks arguments or reads replies; callers do both.
 */
package com.fenlavel.eldercare.network.service;

import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.CommuSerDetailBean;
import com.fenlavel.eldercare.network.bean.CompanySelectBean;
import com.fenlavel.eldercare.network.bean.ComplainOrderDetailBean;
import com.fenlavel.eldercare.network.bean.ComplainOrderListBean;
import com.fenlavel.eldercare.network.bean.ComplainOrderTrackBean;
import com.fenlavel.eldercare.network.bean.ConsultCompanyDetailBean;
import com.fenlavel.eldercare.network.bean.ConsultCompanyListBean;
import com.fenlavel.eldercare.network.bean.HSAllJudgeListBean;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;
import com.fenlavel.eldercare.network.bean.HSerCancelOrderReasonBean;
import com.fenlavel.eldercare.network.bean.HSerEvalBean;
import com.fenlavel.eldercare.network.bean.HSerListBean;
import com.fenlavel.eldercare.network.bean.HSerListCountBean;
import com.fenlavel.eldercare.network.bean.HSerNewBean;
import com.fenlavel.eldercare.network.bean.HSerOrderDetailBean;
import com.fenlavel.eldercare.network.bean.HSerRefundProcessBean;
import com.fenlavel.eldercare.network.bean.HSerSysAutoBean;
import com.fenlavel.eldercare.network.bean.HSerTipsBean;
import com.fenlavel.eldercare.network.bean.HSerTrackingBean;
import com.fenlavel.eldercare.network.bean.OtherPayBean;
import com.fenlavel.eldercare.network.bean.ServerDetailBean;
import com.fenlavel.eldercare.network.bean.WaitorInfoBean;
import com.fenlavel.eldercare.network.bean.WaitorListBean;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Static facade over the home-service calls: service information, booking, orders, evaluation,
 * refunds, complaints and payment. Like PInfoService, every wrapper only builds a Call.
 */
public class HSerService extends BaseService {
    /**
     * Built from BASE_URL when the class loads. If BASE_URL is still empty at that point,
     * getRetrofit falls back to the centre-list address, so calls made before rebuildService go to
     * that root instead of a chosen centre.
     */
    private static HSerInterface service = getRetrofit(BASE_URL).create(HSerInterface.class);

    /**
     * Rebuilds the proxy from getRetrofit(BASE_URL). ServiceUtil.reloadService calls this.
     */
    public static void rebuildService() {
        // Must run after BASE_URL changes. The proxy captures its root when built, so changing
        // BASE_URL alone leaves every wrapper on the old root.
        service = getRetrofit(BASE_URL).create(HSerInterface.class);
    }

    // ---- orders ----

    /** Order counts per status; showType selects which orders are counted. */
    public static Call<HSerListCountBean> getSerListCount(String userToken, String showType) {
        // showType is sent as the query parameter showType. Retrofit leaves a null value out of
        // the URL rather than sending it empty.
        return service.getSerListCount(userToken, showType);
    }

    /** One page of home-service orders. serType "" means every status. */
    public static Call<HSerListBean> getSerOrderList(String userToken, int start, int limit, String serType, int order, String showType) {
        // serType goes out as the query parameter type, not serType. start, limit and order are
        // ints, so they are always sent; for example, start 0 and limit 10 add start=0&limit=10 to
        // the query.
        return service.getSerOrderList(userToken, start, limit, serType, order, showType);
    }

    /**
     * Reads one order by workOrderId as a GET query. The same id also keys deleteOrder,
     * getHSerTracking, getEvalInfo and setEvalInfo.
     */
    public static Call<HSerOrderDetailBean> getHSerOrderDetail(String userToken, String workOrderId) {
        return service.getHSerOrderDetail(userToken, workOrderId);
    }

    /**
     * Unlike the order reads, the delete is a POST with workOrderId in a URL-encoded form body.
     */
    public static Call<BaseBean> deleteOrder(String userToken, String workOrderId) {
        return service.deleteOrder(userToken, workOrderId);
    }

    public static Call<HSerTrackingBean> getHSerTracking(String userToken, String workOrderId) {
        return service.getHSerTracking(userToken, workOrderId);
    }

    // ---- evaluation ----

    public static Call<HSerEvalBean> getEvalInfo(String userToken, String workOrderId) {
        // Returns an HSerEvalBean, while setEvalInfo returns only a BaseBean, so saving an
        // evaluation gives back no evaluation data.
        return service.getEvalInfo(userToken, workOrderId);
    }

    /**
     * All eight arguments are Strings; the order must match the interface one for one.
     */
    public static Call<BaseBean> setEvalInfo(String userToken, String workOrderId, String eval_remark, String eval_level,
                                             String timeScore, String attitudeScore, String normScore, String qualityScore) {
        // The scores travel as String form fields, so any number formatting is up to the caller;
        // passing "5" sends timeScore=5 unchanged.
        return service.setEvalInfo(userToken, workOrderId, eval_remark, eval_level, timeScore, attitudeScore, normScore, qualityScore);
    }

    // ---- refunds ----

    public static Call<HSerCancelOrderReasonBean> refundReason() {
        // Takes no userToken argument, unlike the other refund calls, which all key on
        // serialnumber.
        return service.refundReason();
    }

    /** The notice shown before a refund; the text comes back as resultMsg. */
    public static Call<BaseBean> refundNote(String userToken, String serialnumber) {
        return service.refundNote(userToken, serialnumber);
    }

    public static Call<BaseBean> applyRefund(String userToken, String serialnumber, String reason, String remark) {
        // The refund calls key on serialnumber rather than workOrderId. reason and remark go as
        // form fields beside it, and a null remark is left out of the body.
        return service.applyRefund(userToken, serialnumber, reason, remark);
    }

    public static Call<HSerRefundProcessBean> refundProcess(String userToken, String serialnumber) {
        // Tracks a refund requested through applyRefund, read back by the same serialnumber.
        return service.refundProcess(userToken, serialnumber);
    }

    // ---- complaints ----

    public static Call<ComplainOrderListBean> getComplainOrderList(String userToken, int start, int limit) {
        // Paged like getSerOrderList, with start and limit as int query parameters, but it has no
        // status filter.
        return service.getComplainOrderList(userToken, start, limit);
    }

    public static Call<ComplainOrderDetailBean> getComplainOrderDetail(String userToken, String orderId, String serialnumber) {
        // Needs both orderId and serialnumber, while getComplainOrderTrack takes orderId alone.
        return service.getComplainOrderDetail(userToken, orderId, serialnumber);
    }

    public static Call<ComplainOrderTrackBean> getComplainOrderTrack(String userToken, String orderId) {
        return service.getComplainOrderTrack(userToken, orderId);
    }

    /**
     * Multipart: each map key is a part name (text parts serialnumber, reason, serviceId and
     * picture parts named files).
     */
    public static Call<BaseBean> createComplainOrder(String userToken, Map<String, RequestBody> map) {
        // The map is sent as given. Retrofit writes one part per entry, named by its key, with the
        // content type of its RequestBody, so callers must build text and picture bodies with the
        // right media type.
        return service.createComplainOrder(userToken, map);
    }

    // ---- service information ----

    /** Next level of the region tree: type names the level wanted, code the parent region. */
    public static Call<HSerAreaBean> getAreaList(String type, String code, String isNeedTown) {
        // Takes no userToken argument. All three values are query parameters, and isNeedTown is a
        // String rather than a boolean, so the caller picks its wire form.
        return service.getAreaList(type, code, isNeedTown);
    }

    /** Introduction of a service in a city (same call as UrlConfig.HSERVER_INTRODUCE). */
    public static Call<ServerDetailBean> getHSerDetail(String service_id, String city_name) {
        // Despite its get name, this is a POST with a form body, so service_id and city_name
        // travel in the body, not the URL.
        return service.getHSerDetail(service_id, city_name);
    }

    public static Call<HSerTipsBean> getHSerTips() {
        return service.getHSerTips();
    }

    /** Evaluations of a service, optionally narrowed to a company and a waiter ("" = any). */
    public static Call<HSAllJudgeListBean> getHSerAllJudgeList(String userToken, String serviceId, String city, String companyId,
                                                               String waiterId, int start, int limit) {
        // An empty companyId or waiterId is still sent, as companyId= or waiterId=; only null
        // drops it from the query.
        return service.getHSerAllJudgeList(userToken, serviceId, city, companyId, waiterId, start, limit);
    }

    // ---- booking ----

    public static Call<CompanySelectBean> companySelect(String userToken, String customerId, String serviceId, String priceSort,
                                                        String province, String city, String area,
                                                        String serviceLength, String serviceStartTime) {
        // Nine String arguments map by position onto nine form fields. Swapping two of them, such
        // as city and area, still compiles but sends wrong data, so keep the order of
        // companySelect in HSerInterface.
        return service.companySelect(userToken, customerId, serviceId, priceSort, province, city, area, serviceLength, serviceStartTime);
    }

    /**
     * Ten String arguments matched by position to the form fields of getWaitorList; as with
     * companySelect, the compiler cannot catch a swap.
     */
    public static Call<WaitorListBean> getWaitorList(String userToken, String service_id, String customer_id, String service_date,
                                                     String service_length, String companyId, String waiterName,
                                                     String province, String city, String area) {
        return service.getWaitorList(userToken, service_id, customer_id, service_date, service_length, companyId, waiterName,
                province, city, area);
    }

    public static Call<WaitorInfoBean> getWaitorInfo(String userToken, String waiterId, String companyId) {
        // Looks up one waiter by waiterId together with companyId, both sent as query Strings.
        return service.getWaitorInfo(userToken, waiterId, companyId);
    }

    /** Lets the system pick a company and a waiter; "-103" means none is free. */
    public static Call<HSerSysAutoBean> systemAutoWaitor(String userToken, String customer_id, String service_id,
                                                         String province, String city, String area,
                                                         String address, String serviceStartTime) {
        // Eight positional String arguments. Unlike hserNew, it sends address and serviceStartTime
        // but no waiter or company id.
        return service.systemAutoWaitor(userToken, customer_id, service_id, province, city, area, address, serviceStartTime);
    }

    /**
     * Creates a home-service order. All fourteen arguments are Strings; the order must match the
     * interface one for one.
     */
    public static Call<HSerNewBean> hserNew(String userToken, String service_date, String customer_id, String service_duration,
                                            String waiter_id, String remark, String service_id, String order_title,
                                            String waiter_company_id, String coupon_id, String address,
                                            String province, String city, String area) {
        // Fields go out under snake_case names such as service_date and waiter_company_id. A null
        // coupon_id is dropped from the body, while an empty one is sent as coupon_id=.
        return service.hserNew(userToken, service_date, customer_id, service_duration, waiter_id, remark, service_id,
                order_title, waiter_company_id, coupon_id, address, province, city, area);
    }

    // ---- payment ----

    /**
     * Pays an order (UrlConfig.PAY_URL). pay_type "1" Alipay, "2" WeChat, "3" balance.
     */
    public static Call<OtherPayBean> otherPay(String userToken, String pay_type, String order_type, String raw_order_sn, String coupon_id) {
        // All four values after the token are Strings sent as form fields. A null coupon_id is
        // left out of the body rather than sent empty.
        return service.otherPay(userToken, pay_type, order_type, raw_order_sn, coupon_id);
    }

    /** Pays a shop order started from the web shop. */
    public static Call<OtherPayBean> webShopPay(String userToken, String pay_type, String order_id) {
        // Returns the same OtherPayBean type as otherPay but posts only pay_type and order_id,
        // with no order_type or coupon_id.
        return service.webShopPay(userToken, pay_type, order_id);
    }

    // ---- community services ----

    public static Call<CommuSerDetailBean> getCommunitySerDetail(String serviceId, String city) {
        // Reads a community service by serviceId and city with no userToken argument.
        return service.getCommunitySerDetail(serviceId, city);
    }

    public static Call<BaseBean> createBookOrder(String userToken, String serviceId) {
        // Posts serviceId as the only form field. The reply is a BaseBean, so no order data comes
        // back typed.
        return service.createBookOrder(userToken, serviceId);
    }

    public static Call<ConsultCompanyListBean> getConsultCompanyList(String serviceId, String city) {
        // Takes the same serviceId and city pair as getCommunitySerDetail, both as query
        // parameters and with no token argument.
        return service.getConsultCompanyList(serviceId, city);
    }

    public static Call<ConsultCompanyDetailBean> getConsultCompanyDetail(String companyId) {
        // Looks up one company by companyId; like the other consult calls, it takes no token
        // argument.
        return service.getConsultCompanyDetail(companyId);
    }

    /**
     * Package-private, so code outside this package reaches these endpoints only through the
     * static wrappers above, each of which calls the method of the same name here.
     */
    interface HSerInterface {
        /**
         * Every method in this interface carries the fixed header appType: child, which is sent
         * alongside any userToken header.
         */
        @Headers("appType: child")
        @GET("app/house/order/count.do")
        Call<HSerListCountBean> getSerListCount(@Header("userToken") String userToken,
                                                @Query("showType") String showType);

        /**
         * The int parameters are turned into text, so order 1 is sent as order=1; only the String
         * parameters can be dropped by passing null.
         */
        @Headers("appType: child")
        @GET("app/house/order/list.do")
        Call<HSerListBean> getSerOrderList(@Header("userToken") String userToken,
                                           @Query("start") int start,
                                           @Query("limit") int limit,
                                           @Query("type") String serType,
                                           @Query("order") int order,
                                           @Query("showType") String showType);

        @Headers("appType: child")
        @GET("app/house/order/detail.do")
        Call<HSerOrderDetailBean> getHSerOrderDetail(@Header("userToken") String userToken,
                                                     @Query("workOrderId") String workOrderId);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/order/delete.do")
        Call<BaseBean> deleteOrder(@Header("userToken") String userToken,
                                   @Field("workOrderId") String workOrderId);

        @Headers("appType: child")
        @GET("app/house/order/flow.do")
        Call<HSerTrackingBean> getHSerTracking(@Header("userToken") String userToken,
                                               @Query("workOrderId") String workOrderId);

        @Headers("appType: child")
        @GET("app/house/order/evalInfo.do")
        Call<HSerEvalBean> getEvalInfo(@Header("userToken") String userToken,
                                       @Query("workOrderId") String workOrderId);

        /**
         * One header and seven form fields, in the order the setEvalInfo wrapper passes them.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/order/saveEval.do")
        Call<BaseBean> setEvalInfo(@Header("userToken") String userToken,
                                   @Field("workOrderId") String workOrderId,
                                   @Field("eval_remark") String eval_remark,
                                   @Field("eval_level") String eval_level,
                                   @Field("timeScore") String timeScore,
                                   @Field("attitudeScore") String attitudeScore,
                                   @Field("normScore") String normScore,
                                   @Field("qualityScore") String qualityScore);

        @Headers("appType: child")
        @GET("app/house/refund/reasons.do")
        Call<HSerCancelOrderReasonBean> refundReason();

        /**
         * A GET, so serialnumber travels in the URL query, while applyRefund posts it in a form
         * body.
         */
        @Headers("appType: child")
        @GET("app/house/refund/note.do")
        Call<BaseBean> refundNote(@Header("userToken") String userToken,
                                  @Query("serialnumber") String serialnumber);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/refund/apply.do")
        Call<BaseBean> applyRefund(@Header("userToken") String userToken,
                                   @Field("serialnumber") String serialnumber,
                                   @Field("reason") String reason,
                                   @Field("remark") String remark);

        @Headers("appType: child")
        @GET("app/house/refund/process.do")
        Call<HSerRefundProcessBean> refundProcess(@Header("userToken") String userToken,
                                                  @Query("serialnumber") String serialnumber);

        @Headers("appType: child")
        @GET("app/complain/list.do")
        Call<ComplainOrderListBean> getComplainOrderList(@Header("userToken") String userToken,
                                                         @Query("start") int start,
                                                         @Query("limit") int limit);

        @Headers("appType: child")
        @GET("app/complain/detail.do")
        Call<ComplainOrderDetailBean> getComplainOrderDetail(@Header("userToken") String userToken,
                                                             @Query("orderId") String orderId,
                                                             @Query("serialnumber") String serialnumber);

        @Headers("appType: child")
        @GET("app/complain/track.do")
        Call<ComplainOrderTrackBean> getComplainOrderTrack(@Header("userToken") String userToken,
                                                           @Query("orderId") String orderId);

        @Multipart
        @Headers("appType: child")
        @POST("app/complain/create.do")
        Call<BaseBean> createComplainOrder(@Header("userToken") String userToken,
                                           @PartMap Map<String, RequestBody> map);

        @Headers("appType: child")
        @GET("app/address/getArea.do")
        Call<HSerAreaBean> getAreaList(@Query("type") String type,
                                       @Query("code") String code,
                                       @Query("isNeedTown") String isNeedTown);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/service-info.do")
        Call<ServerDetailBean> getHSerDetail(@Field("service_id") String service_id,
                                             @Field("city_name") String city_name);

        @Headers("appType: child")
        @GET("app/house/notes.do")
        Call<HSerTipsBean> getHSerTips();

        /**
         * Seven parameters: the token header, four String queries, and the int start and limit.
         */
        @Headers("appType: child")
        @GET("app/house/evalList.do")
        Call<HSAllJudgeListBean> getHSerAllJudgeList(@Header("userToken") String userToken,
                                                     @Query("serviceId") String serviceId,
                                                     @Query("city") String city,
                                                     @Query("companyId") String companyId,
                                                     @Query("waiterId") String waiterId,
                                                     @Query("start") int start,
                                                     @Query("limit") int limit);

        /**
         * Field names mix styles: customerId and serviceId here, but customer_id and service_id in
         * getWaitorList and systemAutoWaitor, so copy each endpoint's names exactly rather than
         * unify them.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/companyList.do")
        Call<CompanySelectBean> companySelect(@Header("userToken") String userToken,
                                              @Field("customerId") String customerId,
                                              @Field("serviceId") String serviceId,
                                              @Field("priceSort") String priceSort,
                                              @Field("province") String province,
                                              @Field("city") String city,
                                              @Field("area") String area,
                                              @Field("serviceLength") String serviceLength,
                                              @Field("serviceStartTime") String serviceStartTime);

        /**
         * service_length is the field name here, while companySelect sends the same kind of value
         * as serviceLength.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/waiterList.do")
        Call<WaitorListBean> getWaitorList(@Header("userToken") String userToken,
                                           @Field("service_id") String service_id,
                                           @Field("customer_id") String customer_id,
                                           @Field("service_date") String service_date,
                                           @Field("service_length") String service_length,
                                           @Field("companyId") String companyId,
                                           @Field("waiterName") String waiterName,
                                           @Field("province") String province,
                                           @Field("city") String city,
                                           @Field("area") String area);

        @Headers("appType: child")
        @GET("app/house/waiterInfo.do")
        Call<WaitorInfoBean> getWaitorInfo(@Header("userToken") String userToken,
                                           @Query("waiterId") String waiterId,
                                           @Query("companyId") String companyId);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/autoWaiter.do")
        Call<HSerSysAutoBean> systemAutoWaitor(@Header("userToken") String userToken,
                                               @Field("customer_id") String customer_id,
                                               @Field("service_id") String service_id,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("area") String area,
                                               @Field("address") String address,
                                               @Field("serviceStartTime") String serviceStartTime);

        /**
         * Fourteen parameters: the token header plus thirteen form fields, matched to hserNew's
         * arguments by position.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/house/order/create.do")
        Call<HSerNewBean> hserNew(@Header("userToken") String userToken,
                                  @Field("service_date") String service_date,
                                  @Field("customer_id") String customer_id,
                                  @Field("service_duration") String service_duration,
                                  @Field("waiter_id") String waiter_id,
                                  @Field("remark") String remark,
                                  @Field("service_id") String service_id,
                                  @Field("order_title") String order_title,
                                  @Field("waiter_company_id") String waiter_company_id,
                                  @Field("coupon_id") String coupon_id,
                                  @Field("address") String address,
                                  @Field("province") String province,
                                  @Field("city") String city,
                                  @Field("area") String area);

        /**
         * otherPay and webShopPay post to different paths under app/pay, but both replies are
         * parsed as OtherPayBean.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/pay/createOrder.do")
        Call<OtherPayBean> otherPay(@Header("userToken") String userToken,
                                    @Field("pay_type") String pay_type,
                                    @Field("order_type") String order_type,
                                    @Field("raw_order_sn") String raw_order_sn,
                                    @Field("coupon_id") String coupon_id);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/pay/shopPay.do")
        Call<OtherPayBean> webShopPay(@Header("userToken") String userToken,
                                      @Field("pay_type") String pay_type,
                                      @Field("order_id") String order_id);

        @Headers("appType: child")
        @GET("app/community/serviceDetail.do")
        Call<CommuSerDetailBean> getCommunitySerDetail(@Query("serviceId") String serviceId,
                                                       @Query("city") String city);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/community/book.do")
        Call<BaseBean> createBookOrder(@Header("userToken") String userToken,
                                       @Field("serviceId") String serviceId);

        @Headers("appType: child")
        @GET("app/consult/companyList.do")
        Call<ConsultCompanyListBean> getConsultCompanyList(@Query("serviceId") String serviceId,
                                                           @Query("city") String city);

        @Headers("appType: child")
        @GET("app/consult/companyDetail.do")
        Call<ConsultCompanyDetailBean> getConsultCompanyDetail(@Query("companyId") String companyId);
    }
}
