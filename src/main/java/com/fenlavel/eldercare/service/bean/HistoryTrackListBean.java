/*
 * Gson-mapped beans for a history-track reply, exposed through getters only. The start and end
 * points use named latitude and longitude fields, while the track points carry coordinates as
 * lists.
 */
package com.fenlavel.eldercare.service.bean;

import java.util.List;

/**
 * Reply of a history track query of the trace service: size points, the distance covered
 * in metres, and the first and last point.
 */
public class HistoryTrackListBean {

    /**
     * This class declares its own status instead of extending EagleBaseBean, so this reply type
     * has no message.
     */
    private int status;
    private int size;
    private double distance;
    private StartPointBean start_point;
    private EndPointBean end_point;
    private List<PointsBean> points;

    public int getStatus() {
        return status;
    }

    public int getSize() {
        return size;
    }

    public double getDistance() {
        return distance;
    }

    public StartPointBean getStart_point() {
        return start_point;
    }

    public EndPointBean getEnd_point() {
        return end_point;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    /**
     * StartPointBean and EndPointBean have the same shape but are separate types, one for each
     * reply key.
     */
    public static class StartPointBean {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class EndPointBean {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * location is [longitude, latitude].
     */
    public static class PointsBean {

        /**
         * Index 0 is the longitude and index 1 the latitude, so [116.40, 39.91] gives longitude
         * 116.40.
         */
        private List<Double> location;

        public List<Double> getLocation() {
            return location;
        }
    }
}
