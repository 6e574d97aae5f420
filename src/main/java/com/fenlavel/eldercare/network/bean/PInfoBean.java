/*
 * Holds a user's profile in resultBody: name, phone, address, avatar url, balance, points and
 * couponCount. The last three are text, so any numeric use needs a parse, and a missing key gives
 * null rather than zero.
 */
package com.fenlavel.eldercare.network.bean;

public class PInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String name;
        private String mobile;
        private String address;
        private String avatarUrl;
        private String balance;
        private String points;
        private String couponCount;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBalance() {
            return balance;
        }

        public String getPoints() {
            return points;
        }

        public String getCouponCount() {
            return couponCount;
        }
    }
}
