package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CouponListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<CouponlistBean> couponlist;

        public List<CouponlistBean> getCouponlist() {
            return couponlist;
        }

        public void setCouponlist(List<CouponlistBean> couponlist) {
            this.couponlist = couponlist;
        }

        /**
         * A null id marks the "no coupon" placeholder the screens build themselves.
         * outmoded is "usable" for a coupon that can still be used.
         */
        public static class CouponlistBean {

            private String id;
            private String couponName;
            private String description;
            private String startDate;
            private String endDate;
            private String outmoded;
            private String limitAmonut;
            private double worth;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getOutmoded() {
                return outmoded;
            }

            public void setOutmoded(String outmoded) {
                this.outmoded = outmoded;
            }

            public String getLimitAmonut() {
                return limitAmonut;
            }

            public void setLimitAmonut(String limitAmonut) {
                this.limitAmonut = limitAmonut;
            }

            public double getWorth() {
                return worth;
            }

            public void setWorth(double worth) {
                this.worth = worth;
            }
        }
    }
}
