package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class WaitorListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<WaiterlistBean> waiterlist;

        public List<WaiterlistBean> getWaiterlist() {
            return waiterlist;
        }

        public void setWaiterlist(List<WaiterlistBean> waiterlist) {
            this.waiterlist = waiterlist;
        }

        /**
         * id -1 stands for the "system recommends" choice. score runs from 0 to 100.
         */
        public static class WaiterlistBean {

            private int id;
            private String name;
            private String photoUrl;
            private String phone;
            private String companyName;
            private String duty;
            private String isBoss;
            private String companyId;
            private double score;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getDuty() {
                return duty;
            }

            public void setDuty(String duty) {
                this.duty = duty;
            }

            public String getIsBoss() {
                return isBoss;
            }

            public void setIsBoss(String isBoss) {
                this.isBoss = isBoss;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }
    }
}
