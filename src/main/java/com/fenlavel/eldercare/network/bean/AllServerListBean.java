/*
 * Maps the service-list reply. Beside BaseBean's envelope fields, resultBody holds servicelist, a
 * list of groups that each pair a category (id and name) with the services in it. ListBean, one
 * bookable service, is Serializable so it can be passed between screens. Only getters exist, so
 * the fields are filled by deserialization and not by this code.
 */
package com.fenlavel.eldercare.network.bean;

import java.io.Serializable;
import java.util.List;

public class AllServerListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Stays null if the reply has no servicelist, since nothing here initialises it.
         */
        private List<ServicelistBean> servicelist;

        public List<ServicelistBean> getServicelist() {
            return servicelist;
        }

        public static class ServicelistBean {

            private CategoryBean category;
            private List<ListBean> list;

            public CategoryBean getCategory() {
                return category;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class CategoryBean {

                private String catId;
                private String catName;

                public String getCatId() {
                    return catId;
                }

                public String getCatName() {
                    return catName;
                }
            }

            /**
             * One bookable service. Serializable because it travels as the Intent extra "data".
             * unitLessthan is the smallest amount that can be ordered and step the amount one tap adds or
             * removes, both in the unit named by unit (e.g. "小时").
             */
            public static class ListBean implements Serializable {

                /**
                 * Keeps the serialized form stable when a ListBean is passed in an Intent.
                 */
                private static final long serialVersionUID = 1L;

                private String id;
                private String name;
                private String brief;
                private String imgurl;
                private String catId;
                private String serviceType;
                /**
                 * price is text, not a number, so any arithmetic must parse it first.
                 */
                private String price;
                private String unit;
                private String unitDescribe;
                /**
                 * isEdit is kept as a string, not a boolean.
                 */
                private String isEdit;
                /**
                 * unitLessthan and step are floats, so fractional amounts work. For example, with
                 * unitLessthan 2 and step 0.5, the amounts run 2, 2.5, 3 and so on.
                 */
                private float unitLessthan;
                private float step;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getBrief() {
                    return brief;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getCatId() {
                    return catId;
                }

                public String getServiceType() {
                    return serviceType;
                }

                public String getPrice() {
                    return price;
                }

                public String getUnit() {
                    return unit;
                }

                public String getUnitDescribe() {
                    return unitDescribe;
                }

                public String getIsEdit() {
                    return isEdit;
                }

                public float getUnitLessthan() {
                    return unitLessthan;
                }

                public float getStep() {
                    return step;
                }
            }
        }
    }
}
