/*
 * Holds a login response body of five strings, including a user token and a WXPayAppId, stored and
 * returned unchanged through plain accessors.
 */
package com.fenlavel.eldercare.network.bean;

public class LoginBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private String serviceId;//服务人员/企业ID
        /**
         * userToken is kept in an ordinary field and returned as is. Nothing here encrypts or
         * clears it.
         */
        private String userToken;
        /**
         * loginFlag and isComplete are text, not booleans, so callers compare them against the
         * string values they expect. Both read as null when never set.
         */
        private String loginFlag;
        private String WXPayAppId;
        private String isComplete;//企业是否激活完善

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getLoginFlag() {
            return loginFlag;
        }

        public void setLoginFlag(String loginFlag) {
            this.loginFlag = loginFlag;
        }

        public String getWXPayAppId() {
            return WXPayAppId;
        }

        public void setWXPayAppId(String WXPayAppId) {
            this.WXPayAppId = WXPayAppId;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }
    }
}
