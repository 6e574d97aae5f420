package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FPageGroupOtherBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<CategoryInfoBean> categoryInfo;
        private List<OtherInfoBean> otherInfo;
        private String phoneinfo;

        public List<CategoryInfoBean> getCategoryInfo() {
            return categoryInfo;
        }

        public void setCategoryInfo(List<CategoryInfoBean> categoryInfo) {
            this.categoryInfo = categoryInfo;
        }

        public List<OtherInfoBean> getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(List<OtherInfoBean> otherInfo) {
            this.otherInfo = otherInfo;
        }

        public String getPhoneinfo() {
            return phoneinfo;
        }

        public void setPhoneinfo(String phoneinfo) {
            this.phoneinfo = phoneinfo;
        }

        public static class CategoryInfoBean {

            private String id;
            private String icon;
            private String service_category;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getService_category() {
                return service_category;
            }

            public void setService_category(String service_category) {
                this.service_category = service_category;
            }
        }

        /**
         * status 1 means the entry is open.
         */
        public static class OtherInfoBean {

            private String name;
            private String brief;
            private String imgurl;
            private int status;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
