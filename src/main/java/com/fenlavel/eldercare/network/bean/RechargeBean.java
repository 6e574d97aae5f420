/*
 * Holds a recharge payment reply with the same payment fields as the other payment reply, but
 * without its result and message. Every field is text and has only a getter.
 */
package com.fenlavel.eldercare.network.bean;

import com.google.gson.annotations.SerializedName;

public class RechargeBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * orderString and the signed fields arrive side by side; nothing here checks which of them
         * are set.
         */
        private String orderString;
        private String appid;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        /**
         * Maps the JSON key "package" to packageX through Gson, because package is a reserved word
         * and cannot name a Java field.
         */
        @SerializedName("package")
        private String packageX;

        public String getOrderString() {
            return orderString;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageX() {
            return packageX;
        }
    }
}
