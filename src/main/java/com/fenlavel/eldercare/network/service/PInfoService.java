/*
 * Exposes the user account, message, balance, recharge, coupon and family-relative HTTP endpoints
 * as static methods. Each method returns a Retrofit Call that has not run yet; the caller runs it
 * with execute or enqueue. Each wrapper forwards its arguments unchanged to the nested interface.
 * That interface's annotations tell Retrofit the relative path, the HTTP method, the fixed appType
 * header and how each argument is sent: as the token header, a query parameter, a form field or a
 * multipart part. The proxy for that interface lives in one static field, built from the inherited
 * getRetrofit(BASE_URL) when the class loads and replaced by rebuildService.
 */
package com.fenlavel.eldercare.network.service;

import com.fenlavel.eldercare.network.bean.BalanceBean;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.CouponDetailBean;
import com.fenlavel.eldercare.network.bean.CouponLimitBean;
import com.fenlavel.eldercare.network.bean.CouponListBean;
import com.fenlavel.eldercare.network.bean.ElderDefaultBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeCheckBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeCommunityBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeVeryfyBean;
import com.fenlavel.eldercare.network.bean.LoginBean;
import com.fenlavel.eldercare.network.bean.NewsListBean;
import com.fenlavel.eldercare.network.bean.PInfoBean;
import com.fenlavel.eldercare.network.bean.RechargeBean;
import com.fenlavel.eldercare.network.bean.RechargeLogBean;
import com.fenlavel.eldercare.network.bean.RelativeDetailTipsBean;
import com.fenlavel.eldercare.network.bean.SearchCustomerBean;
import com.fenlavel.eldercare.network.bean.UserQRCodeBean;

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
 * Holds no instance state: every member is static, and all wrappers but getNewsCount share the
 * single proxy field.
 */
public class PInfoService extends BaseService {
    /**
     * Built once at class initialization. The wrappers read this field each time they are called,
     * so after rebuildService new Calls come from the new proxy, while Calls already handed out
     * keep the proxy that built them.
     */
    private static PInfoInterface service = getRetrofit(BASE_URL).create(PInfoInterface.class);

    /**
     * Replaces the cached proxy with one built from what getRetrofit(BASE_URL) returns at this
     * moment. ServiceUtil.reloadService calls this together with the other service classes'
     * rebuildService so that they all switch at once.
     */
    public static void rebuildService() {
        service = getRetrofit(BASE_URL).create(PInfoInterface.class);
    }

    /**
     * Posts username, password and deviceTag as form fields. Like the verification, reset,
     * register, community and reminder requests, it sends no userToken header.
     */
    public static Call<LoginBean> login(String userName, String password, String deviceTag) {
        return service.login(userName, password, deviceTag);
    }

    /**
     * Forwards to the interface method spelled getVerificationtCode. Because it is a GET, both
     * phone and type travel in the URL as the phoneNo and type query parameters.
     */
    public static Call<BaseBean> getVerificationCode(String phone, String type) {
        return service.getVerificationtCode(phone, type);
    }

    /**
     * Same three-field form as register, but posted to reset.do. The new password and the code go
     * out as password and verificationCode.
     */
    public static Call<BaseBean> forgetPwd(String userName, String password, String verificationCode) {
        return service.forgetPwd(userName, password, verificationCode);
    }

    /**
     * Identical in shape to forgetPwd; only the path differs, so both must change together if the
     * field names change.
     */
    public static Call<BaseBean> register(String userName, String password, String verificationCode) {
        return service.register(userName, password, verificationCode);
    }

    /**
     * start and limit become query parameters. For example, start=20 and limit=10 produce
     * start=20&limit=10 on messageList.do; any page-to-offset arithmetic is left to the caller.
     */
    public static Call<NewsListBean> getNewsList(String userToken, int start, int limit) {
        return service.getNewsList(userToken, start, limit);
    }

    /**
     * The ids string is sent in a form field named id (singular, unlike deleteNews, which uses
     * ids). The boolean is written as true or false by Retrofit's default string conversion.
     */
    public static Call<BaseBean> setRead(String userToken, String ids, boolean read) {
        return service.setRead(userToken, ids, read);
    }

    /**
     * Sends the ids string as one form field exactly as given, so any joining of several ids has
     * to happen before this call.
     */
    public static Call<BaseBean> deleteNews(String userToken, String ids) {
        return service.deleteNews(userToken, ids);
    }

    /**
     * Unlike the other wrappers, this builds a fresh proxy on each call instead of using the
     * cached field. The count request therefore always uses the getRetrofit(BASE_URL) result of
     * that moment, even without rebuildService.
     */
    public static Call<BaseBean> getNewsCount(String userToken) {
        return getRetrofit(BASE_URL).create(PInfoInterface.class).newsCount(userToken);
    }

    /**
     * A GET that carries only the token header and no parameters.
     */
    public static Call<BalanceBean> getBalance(String userToken) {
        return service.getBalance(userToken);
    }

    /**
     * All three order values are strings and go out as form fields named pay_type, order_amount
     * and customerId. No formatting or validation of the amount happens here.
     */
    public static Call<RechargeBean> recharge(String userToken, String pay_type, String order_amount, String customerId) {
        return service.recharge(userToken, pay_type, order_amount, customerId);
    }

    /**
     * Paged the same way as getNewsList, with start and limit in the query string.
     */
    public static Call<RechargeLogBean> rechargeLog(String userToken, int start, int limit) {
        return service.rechargeLog(userToken, start, limit);
    }

    /**
     * Multipart POST: each map key becomes a part name, and each RequestBody supplies that part's
     * content and media type. The token still travels as a header, not as a part.
     */
    public static Call<BaseBean> uploadHeadImage(String userToken, Map<String, RequestBody> map) {
        return service.uploadHeadImage(userToken, map);
    }

    /**
     * Declared as a POST, yet it carries no form fields or body parameters; the token header is
     * its only input.
     */
    public static Call<PInfoBean> getPInfo(String userToken) {
        return service.getPInfo(userToken);
    }

    public static Call<UserQRCodeBean> getUserQRCode(String userToken) {
        return service.getUserQRCode(userToken);
    }

    /**
     * All six filters are strings sent as query parameters. Retrofit leaves out a query parameter
     * whose value is null, so a caller can pass null for any filter it does not use.
     */
    public static Call<CouponListBean> getCouponList(String userToken,
                                                     String property,
                                                     String couponType,
                                                     String orderPrice,
                                                     String consume,
                                                     String companyId,
                                                     String serviceId) {
        return service.getCouponList(userToken, property, couponType, orderPrice, consume, companyId, serviceId);
    }

    /**
     * Sends couponId as a query parameter to detail.do. getCouponLimit sends the same parameter to
     * couponScope.do and gets back a different bean type.
     */
    public static Call<CouponDetailBean> getCouponDetail(String userToken, String couponId) {
        return service.getCouponDetail(userToken, couponId);
    }

    public static Call<CouponLimitBean> getCouponLimit(String userToken, String couponId) {
        return service.getCouponLimit(userToken, couponId);
    }

    /**
     * Posts the four region values as form fields of the same names, with no token header.
     */
    public static Call<FamilyRelativeCommunityBean> getFamilyRelativeCommu(String state, String city, String district, String town) {
        return service.getFamilyRelativeCommu(state, city, district, town);
    }

    /**
     * The twelve values after the token map one-to-one onto form fields of the same names. age is
     * a String like the others, so no numeric check or conversion happens on this path.
     */
    public static Call<BaseBean> savePInfo(String userToken,
                                           String name,
                                           String sex,
                                           String age,
                                           String birth,
                                           String identifyID,
                                           String liveAddress,
                                           String state,
                                           String city,
                                           String district,
                                           String town,
                                           String communityName,
                                           String address) {
        return service.savePInfo(userToken, name, sex, age, birth, identifyID, liveAddress,
                state, city, district, town, communityName, address);
    }

    /**
     * Uses the same fields as savePInfo plus id, mobilePhone and verificationCode. phone is sent
     * as mobilePhone and veryfyCode as verificationCode; these are the only places where the
     * parameter names and the wire names differ.
     */
    public static Call<BaseBean> saveFamilyRelative(String userToken,
                                                    String id,
                                                    String phone,
                                                    String name,
                                                    String sex,
                                                    String age,
                                                    String birth,
                                                    String identifyID,
                                                    String liveAddress,
                                                    String state,
                                                    String city,
                                                    String district,
                                                    String town,
                                                    String communityName,
                                                    String address,
                                                    String veryfyCode) {
        return service.saveFamilyRelative(userToken, id, phone, name, sex, age, birth, identifyID, liveAddress,
                state, city, district, town, communityName, address, veryfyCode);
    }

    /**
     * Needs no token: type is the only input and is sent as a query parameter.
     */
    public static Call<RelativeDetailTipsBean> getFamilyRelativeTips(String type) {
        return service.getFamilyRelativeTips(type);
    }

    public static Call<com.fenlavel.eldercare.network.bean.FamilyRelativeCheckBean> getFamilyRelativeCheck(String userToken) {
        return service.getFamilyRelativeCheck(userToken);
    }

    /**
     * Sends phoneNo in the query string next to the token header, and returns its own bean type
     * rather than the BaseBean of getVerificationCode.
     */
    public static Call<FamilyRelativeVeryfyBean> getFamilyVeryfyCode(String userToken, String phoneNo) {
        return service.getFamilyVeryfyCode(userToken, phoneNo);
    }

    /**
     * Posts the relative's id as the form field id to relieveRelationInfo.do.
     */
    public static Call<BaseBean> deleteFamilyRelative(String userToken, String id) {
        return service.deleteFamilyRelative(userToken, id);
    }

    /**
     * type is sent as the form field recognitionCode. Here start and limit are form fields rather
     * than query parameters, as they are in the other paged calls.
     */
    public static Call<SearchCustomerBean> searchCustomer(String userToken, String key, String type, int start, int limit) {
        return service.searchCustomer(userToken, key, type, start, limit);
    }

    /**
     * Posts customerId as a single form field to toBindRelation.do.
     */
    public static Call<BaseBean> bindFamilyRelative(String userToken, String customerId) {
        return service.bindFamilyRelative(userToken, customerId);
    }

    /**
     * module goes into the query string unchanged; the response uses the same ElderListBean type
     * as the interface's getElderList.
     */
    public static Call<ElderListBean> getElderListByModule(String userToken, String module) {
        return service.getElderListByModule(userToken, module);
    }

    /**
     * Delegates to getHSerDefaultAddr, which posts customerId under the form field name id.
     */
    public static Call<ElderDefaultBean> getDefaultAddr(String userToken, String customerId) {
        return service.getHSerDefaultAddr(userToken, customerId);
    }

    /**
     * Package-private, so only code in this package can create proxies of it; Retrofit implements
     * it at runtime. Every method carries the same fixed appType: child header. The paths have no
     * leading slash, so they resolve against the base URL given to getRetrofit.
     */
    interface PInfoInterface {
        /**
         * FormUrlEncoded is what permits Field parameters; if it is removed while the Field
         * annotations stay, Retrofit rejects the method when the proxy is used.
         */
        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/user/login.do")
        Call<LoginBean> login(@Field("username") String username,
                              @Field("password") String password,
                              @Field("deviceTag") String deviceTag);

        @Headers("appType: child")
        @GET("app/phone/verificationCode.do")
        Call<BaseBean> getVerificationtCode(@Query("phoneNo") String phone, @Query("type") String type);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/user/reset.do")
        Call<BaseBean> forgetPwd(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("verificationCode") String verificationCode);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/user/register.do")
        Call<BaseBean> register(@Field("username") String username,
                                @Field("password") String password,
                                @Field("verificationCode") String verificationCode);

        @Headers("appType: child")
        @GET("app/user/messageList.do")
        Call<NewsListBean> getNewsList(@Header("userToken") String userToken,
                                       @Query("start") int start,
                                       @Query("limit") int limit);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/user/setMessage.do")
        Call<BaseBean> setRead(@Header("userToken") String userToken,
                               @Field("id") String id,
                               @Field("isRead") boolean read);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/user/delMessage.do")
        Call<BaseBean> deleteNews(@Header("userToken") String userToken,
                                  @Field("ids") String ids);

        /**
         * Reached only through getNewsCount, which builds a fresh proxy for each call instead of
         * using the cached field.
         */
        @Headers("appType: child")
        @GET("app/user/messageUnread.do")
        Call<BaseBean> newsCount(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/user/info/balance.do")
        Call<BalanceBean> getBalance(@Header("userToken") String userToken);

        @FormUrlEncoded
        @Headers("appType: child")
        @POST("app/pay/recharge.do")
        Call<RechargeBean> recharge(@Header("userToken") String userToken,
                                    @Field("pay_type") String pay_type,
                                    @Field("order_amount") String order_amount,
                                    @Field("customerId") String customerId);

        @Headers("appType: child")
        @GET("app/user/info/rechargeRecord.do")
        Call<RechargeLogBean> rechargeLog(@Header("userToken") String userToken,
                                          @Query("start") int start,
                                          @Query("limit") int limit);

        /**
         * Retrofit does not allow Multipart and FormUrlEncoded on the same method, so this method
         * uses PartMap and has no Field parameters.
         */
        @Multipart
        @Headers("appType: child")
        @POST("app/user/info/uploadImage.do")
        Call<BaseBean> uploadHeadImage(@Header("userToken") String token, @PartMap Map<String, RequestBody> map);

        @Headers("appType: child")
        @POST("app/user/detailInfo.do")
        Call<PInfoBean> getPInfo(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/user/getQRCode.do")
        Call<UserQRCodeBean> getUserQRCode(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/coupon/list.do")
        Call<CouponListBean> getCouponList(@Header("userToken") String userToken,
                                           @Query("property") String property,
                                           @Query("couponType") String couponType,
                                           @Query("orderPrice") String orderPrice,
                                           @Query("consume") String consume,
                                           @Query("companyId") String companyId,
                                           @Query("serviceId") String serviceId);

        @Headers("appType: child")
        @GET("app/coupon/detail.do")
        Call<CouponDetailBean> getCouponDetail(@Header("userToken") String userToken,
                                               @Query("couponId") String couponId);

        @Headers("appType: child")
        @GET("app/coupon/couponScope.do")
        Call<CouponLimitBean> getCouponLimit(@Header("userToken") String userToken,
                                             @Query("couponId") String couponId);

        /**
         * Annotation order does not matter to Retrofit; from here on, FormUrlEncoded comes after
         * the path annotation, but the effect is the same as above.
         */
        @Headers("appType: child")
        @POST("app/address/getCommunity.do")
        @FormUrlEncoded
        Call<FamilyRelativeCommunityBean> getFamilyRelativeCommu(@Field("state") String state,
                                                                 @Field("city") String city,
                                                                 @Field("district") String district,
                                                                 @Field("town") String town);

        @Headers("appType: child")
        @POST("app/user/saveInfo.do")
        @FormUrlEncoded
        Call<BaseBean> savePInfo(@Header("userToken") String userToken,
                                 @Field("name") String name,
                                 @Field("sex") String sex,
                                 @Field("age") String age,
                                 @Field("birth") String birth,
                                 @Field("identifyID") String identifyID,
                                 @Field("liveAddress") String liveAddress,
                                 @Field("state") String state,
                                 @Field("city") String city,
                                 @Field("district") String district,
                                 @Field("town") String town,
                                 @Field("communityName") String communityName,
                                 @Field("address") String address);

        @Headers("appType: child")
        @POST("app/user/saveRelationInfo.do")
        @FormUrlEncoded
        Call<BaseBean> saveFamilyRelative(@Header("userToken") String userToken,
                                          @Field("id") String id,
                                          @Field("mobilePhone") String phone,
                                          @Field("name") String name,
                                          @Field("sex") String sex,
                                          @Field("age") String age,
                                          @Field("birth") String birth,
                                          @Field("identifyID") String identifyID,
                                          @Field("liveAddress") String liveAddress,
                                          @Field("state") String state,
                                          @Field("city") String city,
                                          @Field("district") String district,
                                          @Field("town") String town,
                                          @Field("communityName") String communityName,
                                          @Field("address") String address,
                                          @Field("verificationCode") String veryfyCode);

        @Headers("appType: child")
        @GET("app/frame/getKindlyReminder.do")
        Call<RelativeDetailTipsBean> getFamilyRelativeTips(@Query("type") String type);

        @Headers("appType: child")
        @GET("app/user/getIsFamilyCheck.do")
        Call<com.fenlavel.eldercare.network.bean.FamilyRelativeCheckBean> getFamilyRelativeCheck(@Header("userToken") String userToken);

        @Headers("appType: child")
        @GET("app/user/relationshipCode.do")
        Call<FamilyRelativeVeryfyBean> getFamilyVeryfyCode(@Header("userToken") String userToken,
                                                           @Query("phoneNo") String phoneNo);

        @Headers("appType: child")
        @POST("app/user/relieveRelationInfo.do")
        @FormUrlEncoded
        Call<BaseBean> deleteFamilyRelative(@Header("userToken") String userToken,
                                            @Field("id") String id);

        /**
         * The wire name comes only from the Field value, so renaming the Java parameter
         * recognitionCode or the wrapper's type changes nothing sent.
         */
        @Headers("appType: child")
        @POST("app/user/searchCustomer.do")
        @FormUrlEncoded
        Call<SearchCustomerBean> searchCustomer(@Header("userToken") String userToken,
                                                @Field("searchKey") String key,
                                                @Field("recognitionCode") String recognitionCode,
                                                @Field("start") int start,
                                                @Field("limit") int limit);

        @Headers("appType: child")
        @POST("app/user/toBindRelation.do")
        @FormUrlEncoded
        Call<BaseBean> bindFamilyRelative(@Header("userToken") String userToken,
                                          @Field("customerId") String customerId);

        @Headers("appType: child")
        @GET("app/user/getCustomersByModule.do")
        Call<ElderListBean> getElderListByModule(@Header("userToken") String userToken,
                                                 @Query("module") String module);

        @Headers("appType: child")
        @GET("app/user/getCustomers2.do")
        Call<ElderListBean> getElderList(@Header("userToken") String userToken);

        /**
         * The Java parameter is named id to match the wire field, while the wrapper that calls it
         * names the same value customerId.
         */
        @Headers("appType: child")
        @POST("app/user/getDefaultCustomer2.do")
        @FormUrlEncoded
        Call<ElderDefaultBean> getHSerDefaultAddr(@Header("userToken") String userToken,
                                               @Field("id") String id);

    }
}
