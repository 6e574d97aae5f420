package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FenceWarnListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<AlarmlistBean> alarmlist;

        public List<AlarmlistBean> getAlarmlist() {
            return alarmlist;
        }

        public void setAlarmlist(List<AlarmlistBean> alarmlist) {
            this.alarmlist = alarmlist;
        }

        /**
         * One fence alarm. fenceType "phone" means a person left a fence; distance is text holding a
         * number of metres.
         */
        public static class AlarmlistBean {

            private String id;
            private String dateTime;
            private String fenceType;
            private String addressInfo;
            private String name;
            private String mobile;
            private String distance;
            private String fenceMessage;
            private double latStr;
            private double lngStr;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public String getFenceType() {
                return fenceType;
            }

            public void setFenceType(String fenceType) {
                this.fenceType = fenceType;
            }

            public String getAddressInfo() {
                return addressInfo;
            }

            public void setAddressInfo(String addressInfo) {
                this.addressInfo = addressInfo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getFenceMessage() {
                return fenceMessage;
            }

            public void setFenceMessage(String fenceMessage) {
                this.fenceMessage = fenceMessage;
            }

            public double getLatStr() {
                return latStr;
            }

            public void setLatStr(double latStr) {
                this.latStr = latStr;
            }

            public double getLngStr() {
                return lngStr;
            }

            public void setLngStr(double lngStr) {
                this.lngStr = lngStr;
            }
        }
    }
}
