/*
 * Holds a parsed list of coupons under resultBody.couponlist. Each entry gives a name, a
 * description, a date range as text, an outmoded flag, a limitAmonut text and a numeric worth. The
 * coupon detail reply reuses the same entry type.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CouponListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when absent and returned without copying, so inserting into the returned list
         * changes this bean's list.
         */
        private List<CouponlistBean> couponlist;

        public List<CouponlistBean> getCouponlist() {
            return couponlist;
        }

        /**
         * A null id marks the "no coupon" placeholder the screens build themselves.
         * outmoded is "usable" for a coupon that can still be used.
         */
        public static class CouponlistBean {

            private String id;
            private String couponName;
            private String description;
            /**
             * Start and end dates stay as the server's text; nothing here parses or orders them.
             */
            private String startDate;
            private String endDate;
            private String outmoded;
            /**
             * limitAmonut is text while worth is a double, so comparing the two needs a parse
             * first.
             */
            private String limitAmonut;
            /**
             * Defaults to 0.0 when the key is missing, which is the same as a coupon worth
             * nothing.
             */
            private double worth;

            public String getId() {
                return id;
            }

            public String getCouponName() {
                return couponName;
            }

            /**
             * This is the only setter in the entry, so couponName is the one field a caller can
             * replace after parsing; it changes just this instance.
             */
            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getDescription() {
                return description;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getOutmoded() {
                return outmoded;
            }

            public String getLimitAmonut() {
                return limitAmonut;
            }

            public double getWorth() {
                return worth;
            }
        }
    }
}
