/*
 * Carries one value from the server, isFamilyCheck, as text rather than a boolean, so callers must
 * compare string values.
 */
package com.fenlavel.eldercare.network.bean;

public class FamilyRelativeCheckBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String isFamilyCheck;

        public String getIsFamilyCheck() {
            return isFamilyCheck;
        }
    }
}
