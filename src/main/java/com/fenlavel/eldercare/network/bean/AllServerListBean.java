package com.fenlavel.eldercare.network.bean;

import java.io.Serializable;
import java.util.List;

public class AllServerListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<ServicelistBean> servicelist;

        public List<ServicelistBean> getServicelist() {
            return servicelist;
        }

        public void setServicelist(List<ServicelistBean> servicelist) {
            this.servicelist = servicelist;
        }

        public static class ServicelistBean {

            private CategoryBean category;
            private List<ListBean> list;

            public CategoryBean getCategory() {
                return category;
            }

            public void setCategory(CategoryBean category) {
                this.category = category;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class CategoryBean {

                private String catId;
                private String catName;

                public String getCatId() {
                    return catId;
                }

                public void setCatId(String catId) {
                    this.catId = catId;
                }

                public String getCatName() {
                    return catName;
                }

                public void setCatName(String catName) {
                    this.catName = catName;
                }
            }

            /**
             * One bookable service. Serializable because it travels as the Intent extra "data".
             * unitLessthan is the smallest amount that can be ordered and step the amount one tap adds or
             * removes, both in the unit named by unit (e.g. "小时").
             */
            public static class ListBean implements Serializable {

                private static final long serialVersionUID = 1L;

                private String id;
                private String name;
                private String brief;
                private String imgurl;
                private String catId;
                private String serviceType;
                private String price;
                private String unit;
                private String unitDescribe;
                private String isEdit;
                private float unitLessthan;
                private float step;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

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

                public String getCatId() {
                    return catId;
                }

                public void setCatId(String catId) {
                    this.catId = catId;
                }

                public String getServiceType() {
                    return serviceType;
                }

                public void setServiceType(String serviceType) {
                    this.serviceType = serviceType;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getUnitDescribe() {
                    return unitDescribe;
                }

                public void setUnitDescribe(String unitDescribe) {
                    this.unitDescribe = unitDescribe;
                }

                public String getIsEdit() {
                    return isEdit;
                }

                public void setIsEdit(String isEdit) {
                    this.isEdit = isEdit;
                }

                public float getUnitLessthan() {
                    return unitLessthan;
                }

                public void setUnitLessthan(float unitLessthan) {
                    this.unitLessthan = unitLessthan;
                }

                public float getStep() {
                    return step;
                }

                public void setStep(float step) {
                    this.step = step;
                }
            }
        }
    }
}
