package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ElderListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<CustomerlistBean> customerlist;

        public List<CustomerlistBean> getCustomerlist() {
            return customerlist;
        }

        public void setCustomerlist(List<CustomerlistBean> customerlist) {
            this.customerlist = customerlist;
        }

        /**
         * One cared-for person. state is the province.
         */
        public static class CustomerlistBean {

            private String id;
            private String name;
            private String mobile_phone;
            private String liveAddress;
            private String identifyID;
            private String state;
            private String city;
            private String district;
            private String town;
            private String address;
            private String community_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getLiveAddress() {
                return liveAddress;
            }

            public void setLiveAddress(String liveAddress) {
                this.liveAddress = liveAddress;
            }

            public String getIdentifyID() {
                return identifyID;
            }

            public void setIdentifyID(String identifyID) {
                this.identifyID = identifyID;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getTown() {
                return town;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }
        }
    }
}
