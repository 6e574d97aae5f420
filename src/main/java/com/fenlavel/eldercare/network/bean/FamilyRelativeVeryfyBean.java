/*
 * Carries two texts from the server in resultBody, a code and a phone. Neither is checked or
 * converted here.
 */
package com.fenlavel.eldercare.network.bean;

public class FamilyRelativeVeryfyBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String code;
        private String phone;

        public String getCode() {
            return code;
        }

        public String getPhone() {
            return phone;
        }
    }
}
