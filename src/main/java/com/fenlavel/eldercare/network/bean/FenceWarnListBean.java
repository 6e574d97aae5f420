/*
 * Holds a parsed list of fence alarms under resultBody.alarmlist. Each alarm has an id, a time
 * text, a fence type, an address, the person's name and phone, a distance, a message and a
 * coordinate pair. Only addressInfo has a setter, so it is the one field a caller can fill in
 * after parsing.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FenceWarnListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<AlarmlistBean> alarmlist;

        public List<AlarmlistBean> getAlarmlist() {
            return alarmlist;
        }

        /**
         * One fence alarm. fenceType "phone" means a person left a fence; distance is text holding a
         * number of metres.
         */
        public static class AlarmlistBean {

            private String id;
            /**
             * The time stays as the server's text; nothing here parses it.
             */
            private String dateTime;
            private String fenceType;
            private String addressInfo;
            private String name;
            private String mobile;
            /**
             * Held as text, not a number, so it must be parsed before any arithmetic; for example,
             * "120" parses to 120 metres.
             */
            private String distance;
            private String fenceMessage;
            /**
             * latStr and lngStr are doubles despite their names. A missing key gives 0.0, which
             * looks like a real coordinate.
             */
            private double latStr;
            private double lngStr;

            public String getId() {
                return id;
            }

            public String getDateTime() {
                return dateTime;
            }

            public String getFenceType() {
                return fenceType;
            }

            public String getAddressInfo() {
                return addressInfo;
            }

            /**
             * Replaces only this instance's address text.
             */
            public void setAddressInfo(String addressInfo) {
                this.addressInfo = addressInfo;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getDistance() {
                return distance;
            }

            public String getFenceMessage() {
                return fenceMessage;
            }

            public double getLatStr() {
                return latStr;
            }

            public double getLngStr() {
                return lngStr;
            }
        }
    }
}
