package com.fenlavel.eldercare.network.bean;

import java.util.List;

/**
 * The service-centre list. Unlike the other replies it has no resultBody: the centres come
 * in data, each with the server address (headUrl) and shop address (shopUrl) of its area.
 */
public class CenterListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area;
        private String headUrl;
        private String shopUrl;
        private String isNeedLaunch2;

        public String getArea() {
            return area;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getIsNeedLaunch2() {
            return isNeedLaunch2;
        }
    }
}
