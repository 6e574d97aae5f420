package com.fenlavel.eldercare.service.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reply of an entity list query of the trace service.
 */
public class EntitityListBean {

    private int status;
    private List<EntitiesBean> entities;

    public int getStatus() {
        return status;
    }

    public List<EntitiesBean> getEntities() {
        return entities;
    }

    public static class EntitiesBean {

        private RealtimePointBean realtime_point;

        public RealtimePointBean getRealtime_point() {
            return realtime_point;
        }

        /**
         * The latest point of an entity. location is [longitude, latitude]; loc_time is in
         * seconds since 1970. Serializable because it is stored in a map marker's extra info.
         */
        public static class RealtimePointBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private List<Double> location;
            private long loc_time;

            public List<Double> getLocation() {
                return location;
            }

            /**
             * loc_time formatted with the given SimpleDateFormat pattern, in the device's time zone.
             */
            public String getLoc_time(String pattern) {
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(loc_time * 1000L));
            }
        }
    }
}
