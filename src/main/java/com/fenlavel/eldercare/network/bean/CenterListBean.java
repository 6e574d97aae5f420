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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String area;
        private String headUrl;
        private String shopUrl;
        private String isNeedLaunch2;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public void setShopUrl(String shopUrl) {
            this.shopUrl = shopUrl;
        }

        public String getIsNeedLaunch2() {
            return isNeedLaunch2;
        }

        public void setIsNeedLaunch2(String isNeedLaunch2) {
            this.isNeedLaunch2 = isNeedLaunch2;
        }
    }
}
