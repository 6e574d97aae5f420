/*
 * Holds the last reported position in resultBody.position. The phone, imei, latitude, longtitude
 * and update time are all kept as text.
 */
package com.fenlavel.eldercare.network.bean;

import java.io.Serializable;

public class PositionInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private PositionBean position;

        public PositionBean getPosition() {
            return position;
        }

        /**
         * The last reported position of a watched phone. Serializable because it is stored in a map
         * marker's extra info.
         */
        public static class PositionBean implements Serializable {

            /**
             * Fixes the serialization version. A stored copy written under a different number
             * fails to read back, so this value and the field layout must be kept in step.
             */
            private static final long serialVersionUID = 1L;

            private String mobile;
            private String imei;
            /**
             * The coordinates are text, so they must be parsed before any numeric use; each is
             * null when its key is absent.
             */
            private String latitude;
            private String longtitude;
            private String update_time;

            public String getMobile() {
                return mobile;
            }

            public String getImei() {
                return imei;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongtitude() {
                return longtitude;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
