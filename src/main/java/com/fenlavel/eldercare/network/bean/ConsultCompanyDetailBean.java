package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ConsultCompanyDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private CompanyInfoBean companyInfo;

        public CompanyInfoBean getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(CompanyInfoBean companyInfo) {
            this.companyInfo = companyInfo;
        }

        public static class CompanyInfoBean {

            private String jzname;
            private String province;
            private String city;
            private String county;
            private String address;
            private String contacts;
            private String telephone;
            private List<String> serviceNames;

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

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public List<String> getServiceNames() {
                return serviceNames;
            }

            public void setServiceNames(List<String> serviceNames) {
                this.serviceNames = serviceNames;
            }
        }
    }
}
