/*
 * Holds a parsed list of cared-for people under resultBody.customerlist. Each entry carries an id,
 * a name, a phone, an identity text and an address in two forms. One form is a single liveAddress
 * string. The other is a set of parts from state down to town, plus a street address and a
 * community name. The default-person reply reuses this entry type.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ElderListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when absent and returned without copying.
         */
        private List<CustomerlistBean> customerlist;

        public List<CustomerlistBean> getCustomerlist() {
            return customerlist;
        }

        /**
         * One cared-for person. state is the province.
         */
        public static class CustomerlistBean {

            private String id;
            private String name;
            private String mobile_phone;
            /**
             * liveAddress and the split address parts are separate fields. Nothing here builds one
             * from the others, so they can disagree.
             */
            private String liveAddress;
            private String identifyID;
            private String state;
            private String city;
            private String district;
            private String town;
            private String address;
            /**
             * Every field in the entry is a String, so an absent key reads as null rather than
             * empty text.
             */
            private String community_name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getLiveAddress() {
                return liveAddress;
            }

            public String getIdentifyID() {
                return identifyID;
            }

            public String getState() {
                return state;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getTown() {
                return town;
            }

            public String getAddress() {
                return address;
            }

            public String getCommunity_name() {
                return community_name;
            }
        }
    }
}
