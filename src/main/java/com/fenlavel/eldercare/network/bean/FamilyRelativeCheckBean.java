package com.fenlavel.eldercare.network.bean;

public class FamilyRelativeCheckBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private String isFamilyCheck;

        public String getIsFamilyCheck() {
            return isFamilyCheck;
        }

        public void setIsFamilyCheck(String isFamilyCheck) {
            this.isFamilyCheck = isFamilyCheck;
        }
    }
}
