/*
 * Holds the parsed reply for one company's details. resultBody wraps companyInfo, which carries a
 * jzname, address parts, a contact, a phone number and a list of service names. Nothing in these
 * classes assigns a field, so each value is whatever deserialization put there.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ConsultCompanyDetailBean extends BaseBean {

    /**
     * Stays null if the response has no resultBody key, so callers must check it before reaching
     * companyInfo.
     */
    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private CompanyInfoBean companyInfo;

        public CompanyInfoBean getCompanyInfo() {
            return companyInfo;
        }

        public static class CompanyInfoBean {

            private String jzname;
            private String province;
            private String city;
            private String county;
            private String address;
            private String contacts;
            private String telephone;
            /**
             * The getter returns this same list object, not a copy, so a caller's edits change
             * this bean; it is null when the key is absent.
             */
            private List<String> serviceNames;

            public String getJzname() {
                return jzname;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getCounty() {
                return county;
            }

            public String getAddress() {
                return address;
            }

            public String getContacts() {
                return contacts;
            }

            public String getTelephone() {
                return telephone;
            }

            public List<String> getServiceNames() {
                return serviceNames;
            }
        }
    }
}
