/*
 * Holds a parsed list of work orders under resultBody.items. Each item carries an id, a title, an
 * amount, a serial number, a cash-on-delivery value, a date, a service url and names, and a status
 * given both as a name and as a code. Every field is text, and none has a setter.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String workOrderId;
            private String orderTitle;
            /**
             * The amount is text, so sums or comparisons need a parse first; in string order "10"
             * sorts before "9".
             */
            private String payCount;
            private String serialnumber;
            /**
             * Held as text, not a boolean, so callers must compare strings.
             */
            private String cashOnDelivery;
            private String serviceDate;
            private String serviceUrl;
            /**
             * serviceNames is one string here, unlike the list of names in the company detail
             * reply.
             */
            private String serviceNames;
            private String statusName;
            /**
             * statusName and statusCode are separate fields; nothing here keeps them in step.
             */
            private String statusCode;
            private String orderType;

            public String getWorkOrderId() {
                return workOrderId;
            }

            public String getOrderTitle() {
                return orderTitle;
            }

            public String getPayCount() {
                return payCount;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getCashOnDelivery() {
                return cashOnDelivery;
            }

            public String getServiceDate() {
                return serviceDate;
            }

            public String getServiceUrl() {
                return serviceUrl;
            }

            public String getServiceNames() {
                return serviceNames;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getStatusCode() {
                return statusCode;
            }

            public String getOrderType() {
                return orderType;
            }
        }
    }
}
