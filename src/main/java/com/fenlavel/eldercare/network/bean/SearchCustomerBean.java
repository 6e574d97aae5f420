/*
 * Carries a reply whose resultBody lists customers, each described by identity, contact and
 * address fields. All eleven fields are Strings exposed only through getters, so the class never
 * changes them once they are set.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class SearchCustomerBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CustomerListBean> customerList;

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        public static class CustomerListBean {

            /**
             * customerId is a String, the same type as the customerId and customer_id arguments of
             * HSerService's booking calls, so it needs no conversion to be passed to them.
             */
            private String customerId;
            private String name;
            private String photoUrl;
            private String sex;
            /**
             * birth and sex are Strings too, so any date or age handling must parse them; the bean
             * enforces no format.
             */
            private String birth;
            private String phone;
            private String identifyID;
            private String province;
            private String city;
            private String district;
            private String address;

            public String getCustomerId() {
                return customerId;
            }

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getSex() {
                return sex;
            }

            public String getBirth() {
                return birth;
            }

            public String getPhone() {
                return phone;
            }

            public String getIdentifyID() {
                return identifyID;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
