package com.fenlavel.eldercare.network.bean;

public class CouponDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private CouponListBean.ResultBodyBean.CouponlistBean detail;

        public CouponListBean.ResultBodyBean.CouponlistBean getDetail() {
            return detail;
        }

        public void setDetail(CouponListBean.ResultBodyBean.CouponlistBean detail) {
            this.detail = detail;
        }
    }
}
