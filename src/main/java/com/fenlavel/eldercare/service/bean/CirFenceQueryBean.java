/*
 * Beans that mirror the JSON reply of a circular-fence query and are filled by Gson from field
 * names. Status and message come from EagleBaseBean. The fence list holds FencesBean entries, each
 * with a CenterBean and a list of ValidTimesBean windows. The snake_case field names are the JSON
 * keys, so renaming a field stops that value from being read. A key absent from the reply leaves
 * objects and lists null and numbers 0.
 */
package com.fenlavel.eldercare.service.bean;

import java.util.List;

/**
 * Reply of a circular-fence query: size fences in fences.
 */
public class CirFenceQueryBean extends EagleBaseBean {

    /**
     * size is kept as the reply states it and is not checked against fences.size(). fences is null
     * when the reply has no fences key.
     */
    private int size;
    private List<FencesBean> fences;

    public int getSize() {
        return size;
    }

    public List<FencesBean> getFences() {
        return fences;
    }

    /**
     * One circular fence. radius is in metres; valid_times hold "HHmm" times.
     */
    public static class FencesBean {

        /**
         * Fence fields are plain copies of the reply. The int codes, such as valid_cycle,
         * coord_type, precision and alarm_condition, are stored unchanged and are not interpreted
         * in this class.
         */
        private int fence_id;
        private String name;
        private String description;
        private String creator;
        /**
         * Monitored persons and observers are held as lists of strings, exactly as listed in the
         * reply.
         */
        private List<String> monitored_persons;
        private List<String> observers;
        private List<ValidTimesBean> valid_times;
        private int valid_cycle;
        private int coord_type;
        private int precision;
        private int alarm_condition;
        /**
         * Both the radius and the center come from the reply. A fence without a center key has a
         * null center, so callers must check it before reading coordinates.
         */
        private int radius;
        private CenterBean center;

        public int getFence_id() {
            return fence_id;
        }

        public void setFence_id(int fence_id) {
            this.fence_id = fence_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public List<String> getMonitored_persons() {
            return monitored_persons;
        }

        public void setMonitored_persons(List<String> monitored_persons) {
            this.monitored_persons = monitored_persons;
        }

        public List<String> getObservers() {
            return observers;
        }

        public void setObservers(List<String> observers) {
            this.observers = observers;
        }

        public List<ValidTimesBean> getValid_times() {
            return valid_times;
        }

        public void setValid_times(List<ValidTimesBean> valid_times) {
            this.valid_times = valid_times;
        }

        public int getValid_cycle() {
            return valid_cycle;
        }

        public void setValid_cycle(int valid_cycle) {
            this.valid_cycle = valid_cycle;
        }

        public int getCoord_type() {
            return coord_type;
        }

        public void setCoord_type(int coord_type) {
            this.coord_type = coord_type;
        }

        public int getPrecision() {
            return precision;
        }

        public void setPrecision(int precision) {
            this.precision = precision;
        }

        public int getAlarm_condition() {
            return alarm_condition;
        }

        public void setAlarm_condition(int alarm_condition) {
            this.alarm_condition = alarm_condition;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public CenterBean getCenter() {
            return center;
        }

        public void setCenter(CenterBean center) {
            this.center = center;
        }

        public static class ValidTimesBean {

            /**
             * Begin and end stay strings, so a time such as "0830" keeps its leading zero; nothing
             * here parses or orders them.
             */
            private String begin_time;
            private String end_time;

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
        }

        public static class CenterBean {

            /**
             * Unlike the location lists of the other trace beans, the coordinates here arrive as
             * named longitude and latitude keys.
             */
            private double longitude;
            private double latitude;

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }
        }
    }
}
