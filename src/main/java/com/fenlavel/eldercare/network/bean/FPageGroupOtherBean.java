/*
 * Holds one parsed reply with three independent parts: a list of service categories, a list of
 * other entries that each have a status number, and a single phoneinfo text. Any part can be null
 * on its own if its key is missing, so each part needs its own check.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FPageGroupOtherBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CategoryInfoBean> categoryInfo;
        private List<OtherInfoBean> otherInfo;
        /**
         * A single string, not a list; nothing here splits or checks it.
         */
        private String phoneinfo;

        public List<CategoryInfoBean> getCategoryInfo() {
            return categoryInfo;
        }

        public List<OtherInfoBean> getOtherInfo() {
            return otherInfo;
        }

        public String getPhoneinfo() {
            return phoneinfo;
        }

        public static class CategoryInfoBean {

            private String id;
            private String icon;
            /**
             * The underscored name is kept as it stands and is read through getService_category.
             */
            private String service_category;

            public String getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getService_category() {
                return service_category;
            }
        }

        /**
         * status 1 means the entry is open.
         */
        public static class OtherInfoBean {

            private String name;
            private String brief;
            private String imgurl;
            /**
             * An int, so a missing key gives 0, which is not the open value named above.
             */
            private int status;

            public String getName() {
                return name;
            }

            public String getBrief() {
                return brief;
            }

            public String getImgurl() {
                return imgurl;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
