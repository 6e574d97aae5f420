/*
 * Maps the reply of HSerService.getWaitorList. Gson fills resultBody.waiterlist by field name, and
 * only the entry class offers setters, for id and name.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class WaitorListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<WaiterlistBean> waiterlist;

        public List<WaiterlistBean> getWaiterlist() {
            return waiterlist;
        }

        /**
         * id -1 stands for the "system recommends" choice. score runs from 0 to 100.
         */
        public static class WaiterlistBean {

            /**
             * id is an int, while getWaitorInfo and hserNew take waiter ids as Strings. Passing it
             * to them needs a conversion, for example 7 becomes "7".
             */
            private int id;
            private String name;
            private String photoUrl;
            private String phone;
            private String companyName;
            private String duty;
            /**
             * isBoss is a String, not a boolean, so it is compared as text.
             */
            private String isBoss;
            private String companyId;
            private double score;

            public int getId() {
                return id;
            }

            /**
             * setId and setName let code build or relabel an entry itself rather than take it from
             * the reply. No other field can be set this way.
             */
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

            public String getPhone() {
                return phone;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getDuty() {
                return duty;
            }

            public String getIsBoss() {
                return isBoss;
            }

            public String getCompanyId() {
                return companyId;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
