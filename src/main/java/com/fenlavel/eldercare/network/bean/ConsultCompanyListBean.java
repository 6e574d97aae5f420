/*
 * Holds a parsed list of companies under resultBody.servicelist, one entry per company with an id,
 * a jzname, address parts and a telephone. Unlike the detail reply, entries carry an id but no
 * contacts or service names.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ConsultCompanyListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when the key is missing, and returned without copying, so changes made through the
         * getter alter this bean.
         */
        private List<ServicelistBean> servicelist;

        public List<ServicelistBean> getServicelist() {
            return servicelist;
        }

        public static class ServicelistBean {

            /**
             * Kept as text, so comparing two ids needs equals rather than ==.
             */
            private String id;
            private String jzname;
            private String province;
            private String city;
            private String county;
            private String address;
            private String telephone;

            public String getId() {
                return id;
            }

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

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
