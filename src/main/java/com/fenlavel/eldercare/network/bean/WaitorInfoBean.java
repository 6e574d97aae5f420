/*
 * Maps the reply of HSerService.getWaitorInfo. Gson fills resultBody.waiterinfo by field name, so
 * each field name here must match its JSON key exactly.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class WaitorInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private WaiterinfoBean waiterinfo;

        public WaiterinfoBean getWaiterinfo() {
            return waiterinfo;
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
            /**
             * isAllowCall is a String rather than a boolean, so callers compare its text instead
             * of testing it directly.
             */
            private String isAllowCall;
            /**
             * Reads 0.0 when the reply omits it, which cannot be told apart from a real zero.
             */
            private double score;
            /**
             * A list of plain Strings; it is null rather than empty when the reply has no
             * services.
             */
            private List<String> services;

            public String getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getIsAllowCall() {
                return isAllowCall;
            }

            public double getScore() {
                return score;
            }

            public List<String> getServices() {
                return services;
            }
        }
    }
}
