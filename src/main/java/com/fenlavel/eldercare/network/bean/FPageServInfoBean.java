/*
 * Holds a response body with a phone string and two lists of service entries that share one
 * element type, ServiceinfoBean. The nested body and entry classes declare Serializable, so their
 * instances can also be written with Java object serialization. Values go in through setters and
 * come out unchanged. Unset references stay null and unset numbers stay zero.
 */
package com.fenlavel.eldercare.network.bean;

import java.io.Serializable;
import java.util.List;

public class FPageServInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    /**
     * Declares Serializable without a serialVersionUID, so Java derives one from the class
     * structure. Adding, removing or retyping fields changes that value, and older serialized
     * forms then fail to read back. Serializing this object also writes both lists, which succeeds
     * only if the list objects stored here are serializable too.
     */
    public static class ResultBodyBean implements Serializable{

        private String phoneinfo;
        private List<ServiceinfoBean> serviceinfo;
        /**
         * otherinfo uses the same element type as serviceinfo, so code that renders one list can
         * take the other. The two lists are stored independently and no code keeps them in step.
         */
        private List<ServiceinfoBean> otherinfo;

        public String getPhoneinfo() {
            return phoneinfo;
        }

        public void setPhoneinfo(String phoneinfo) {
            this.phoneinfo = phoneinfo;
        }

        public List<ServiceinfoBean> getServiceinfo() {
            return serviceinfo;
        }

        public void setServiceinfo(List<ServiceinfoBean> serviceinfo) {
            this.serviceinfo = serviceinfo;
        }

        public List<ServiceinfoBean> getOtherinfo() {
            return otherinfo;
        }

        public void setOtherinfo(List<ServiceinfoBean> otherinfo) {
            this.otherinfo = otherinfo;
        }
        /**
         * Also Serializable with a derived serialVersionUID, so its field set is part of the
         * serialized form of the body that holds it.
         */
        public static class ServiceinfoBean implements Serializable{

            private String id;
            private String unit;
            /**
             * isEdit is a String rather than a boolean, so callers decide for themselves which
             * text counts as editable.
             */
            private String isEdit;
            private String innerId;
            private String name;
            private String unitDescribe;
            /**
             * unitLessthan is a primitive int and step is a double. An entry whose values were
             * never set reads back 0 and 0.0, which cannot be told apart from a real zero.
             */
            private int unitLessthan;
            private String brief;
            private double step;
            private String imgurl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getIsEdit() {
                return isEdit;
            }

            public void setIsEdit(String isEdit) {
                this.isEdit = isEdit;
            }

            public String getInnerId() {
                return innerId;
            }

            public void setInnerId(String innerId) {
                this.innerId = innerId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnitDescribe() {
                return unitDescribe;
            }

            public void setUnitDescribe(String unitDescribe) {
                this.unitDescribe = unitDescribe;
            }

            public int getUnitLessthan() {
                return unitLessthan;
            }

            public void setUnitLessthan(int unitLessthan) {
                this.unitLessthan = unitLessthan;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public double getStep() {
                return step;
            }

            public void setStep(double step) {
                this.step = step;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }


}
