/*
 * Carries a reply whose resultBody holds a single String result, exposed only through getters.
 */
package com.fenlavel.eldercare.network.bean;

public class UserQRCodeBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String result;

        public String getResult() {
            return result;
        }
    }
}
