package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class WaitorInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private WaiterinfoBean waiterinfo;

        public WaiterinfoBean getWaiterinfo() {
            return waiterinfo;
        }

        public void setWaiterinfo(WaiterinfoBean waiterinfo) {
            this.waiterinfo = waiterinfo;
        }

        /**
         * score runs from 0 to 100.
         */
        public static class WaiterinfoBean {

            private String number;
            private String name;
            private String tel;
            private String companyName;
            private String photoUrl;
            private String isAllowCall;
            private double score;
            private List<String> services;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getIsAllowCall() {
                return isAllowCall;
            }

            public void setIsAllowCall(String isAllowCall) {
                this.isAllowCall = isAllowCall;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public List<String> getServices() {
                return services;
            }

            public void setServices(List<String> services) {
                this.services = services;
            }
        }
    }
}
