/*
 * Holds the endpoint paths of the eldercare app's server as public static strings, grouped by
 * screen: home page, discovery shop, video monitoring, location fence, orders, personal data and
 * payment. Each path is relative, and tokens written as @name@ are template slots that have to be
 * replaced with real values before the path can be used. None of the fields is final, so any code
 * can reassign them at runtime, and code that joins a path to a base has to read the current
 * value.
 */
package com.fenlavel.eldercare.util;

public class UrlConfig {
	/*
	 * 【规则】本项目中所有接口url 当前静态类中均不添加BASEURL
	 */
	
	/* 服务器 */
	public static String BASE_URL = "";
	public static String SHOP_ROOT_URL = "";
	/**
	 * Unlike the paths below, PROTOCAL holds a complete absolute address, so it must not be
	 * prefixed with a base.
	 */
	public static String PROTOCAL = "http://cms.vendor.example:6060/cms/static/agreement/eldercare.html";
	
	// 【首页】

	public static String FPAGE_INFO_URL = "/app/frame/info.do";//首页接口
	public static String FPAGE_AD_URL = "/app/frame/adindex.do?city=@city@";
	public static String FPAGE_ADCLICK_URL = "/app/frame/adclick.do";
	public static String FPAGE_CITY_URL = "/app/frame/getDistricts.do";//获取城市列表
	public static String HSERVER_INTRODUCE = "/app/house/service-info.do";// 关于居家服务
	
	// 【发现】

	public static String FOUND_SHOP_ALLSORT = "/app/shop/categoryList.do?parentId=@parentId@&start=@start@&limit=@limit@";
	public static String FOUND_SHOP_GOODSLIST_BY_TYPE = "/app/shop/goodsList.do?categoryId=@categoryId@&start=@start@&limit=@limit@";
	public static String FOUND_SHOP_AD_URL = "/app/shop/adshop.do?city=@city@";
	public static String FOUND_SHOP_AD_CLICK = "/app/shop/adclick.do";
	public static String FOUND_SHOP_GOODSINFO = "/app/shop/goodsinfo.do?goods_id=@id@";
	public static String FOUND_SHOP_GOODSJUDGEINFO = "/app/shop/getgoodseval.do?start=@start@&limit=@limit@&goods_id=@goods_id@";
	public static String FOUND_SHOP_CARLIST = "/app/shop/cart/list.do?start=@start@&limit=@limit@";
	public static String FOUND_SHOP_CARADD = "/app/shop/cart/add.do?good_id=@good_id@&goods_number=@goods_number@";
	public static String FOUND_SHOP_CARDELETE = "/app/shop/cart/delete.do?cart_id=@cart_id@";
	public static String FOUND_SHOP_CARSETNUM = "/app/shop/cart/setnum.do?cart_id=@cart_id@&num=@num@";
	public static String FOUND_SHOP_ADDORDER = "/app/shop/addorder.do";
	
	// 【视频监控】

	public static String FOUND_GETCAMERALIST_URL = "/app/video/getvideodevicelist.do"; //获取用户设备列表
	
	// 【位置安防】

	public static String LOCATION_FENCE_GETRANGESET = "/app/strategy/Strategy_status.do?location_phone=@location_phone@";
	public static String LOCATION_FENCE_SETRANGE = "/app/strategy/saveStrategy.do";
	public static String LOCATION_FENCE_GETFENCESTATUS = "/app/strategy/Dy_status.do?location_phone=@location_phone@";
	public static String LOCATION_FENCE_SETFENCESTATUS = "/app/strategy/Openswitch.do?location_phone=@location_phone@&switch_status=@switch_status@";
	public static String LOCATION_FENCE_OFFCURRENTWARN = "/app/strategy/Close_Call.do?location_phone=@location_phone@";
	
	// 【订单】

	public static String ORDER_SHOP_ORDERLIST = "/app/shop/queryorder.do?type=@type@&start=@start@&limit=@limit@";
	public static String ORDER_SHOP_ORDERDETAILINFO = "/app/shop/orderinfo.do?order_id=@order_id@";
	public static String ORDER_SHOP_ORDERDELETE = "/app/shop/deleteorder.do?order_id=@order_id@";
	public static String ORDER_SHOP_ORDERSURE = "/app/shop/confirmorder.do?order_id=@order_id@";
	public static String ORDER_SHOP_ORDERCANCEL = "/app/shop/cancelorder.do?order_id=@order_id@";
	public static String ORDER_SHOP_SETJUDGE = "/app/shop/setgoodseval.do";
	public static String ORDER_SHOP_ORDERJUDGEINFO = "/app/shop/queryEvalInfo.do?order_id=@order_id@";
	
	// 【个人】

	public static String PERSON_USERINFO = "/app/user/info.do";// 获取用户信息
	public static String PERSON_USER_COUPON = "/app/user/coupon/list.do?type=@type@&order_price=@order_price@";
	public static String PERSON_USER_POINT = "/app/user/info/points.do";
	public static String PERSON_USEDADDRLIST = "/app/user/address/list.do";
	public static String PERSON_USEDADDRNEW = "/app/user/address/add.do";
	public static String PERSON_USEDADDREDIT = "/app/user/address/edit.do";
	public static String PERSON_USEDADDRDELETE = "/app/user/address/delete.do?id=@id@";
	public static String PERSON_USEDADDRSETDEFAULT = "/app/user/address/setdefault.do?id=@id@";
	public static String PERSON_USEDADDRGETDEFAULT = "/app/user/address/getdefault.do";
	public static String PERSON_USEDHSERVADDRLIST = "/app/user/getCustomers.do";// 获取首页地址列表
	public static String PERSON_USER_CHANGEPWD = "/app/user/info/modifypw.do?oldpw=@oldpw@&newpw=@newpw@";
	public static String PERSON_USER_FEEDBACK = "/app/user/submitfeedback.do";
	
	// 【支付】

	public static String PAY_URL = "/app/pay/createOrder.do";
	/**
	 * PAY_URL sits under /app like the rest, while the three membership-payment paths start with
	 * /v1.0. The cash-pay path puts the applicant's name and both mobile numbers in as tokens.
	 */
	public static String APPLYMEMBER_CASHPAY_URL = "/v1.0/pay/cashpay?name=@name@&mobile=@mobile@&rela_mobile=@rela_mobile@";
	public static String QUERY_PAYSTATE_URL = "/v1.0/pay/query";
	public static String PAY_MEMBER_ORDER_URL = "/v1.0/pay/create";
}
