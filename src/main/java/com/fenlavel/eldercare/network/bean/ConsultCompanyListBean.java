package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ConsultCompanyListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<ServicelistBean> servicelist;

        public List<ServicelistBean> getServicelist() {
            return servicelist;
        }

        public void setServicelist(List<ServicelistBean> servicelist) {
            this.servicelist = servicelist;
        }

        public static class ServicelistBean {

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

            public void setId(String id) {
                this.id = id;
            }

            public String getJzname() {
                return jzname;
            }

            public void setJzname(String jzname) {
                this.jzname = jzname;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }
    }
}
