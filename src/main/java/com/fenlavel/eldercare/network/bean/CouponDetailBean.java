/*
 * Wraps one coupon in resultBody.detail and reuses the coupon list entry type, so a detail and a
 * list entry share every field and getter.
 */
package com.fenlavel.eldercare.network.bean;

public class CouponDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private CouponListBean.ResultBodyBean.CouponlistBean detail;

        public CouponListBean.ResultBodyBean.CouponlistBean getDetail() {
            return detail;
        }
    }
}
