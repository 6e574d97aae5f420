/*
 * Holds a response whose body wraps a list of complaint-order records. Each record is a flat set
 * of string fields that are read and written through plain accessors. The outer class adds
 * resultBody on top of BaseBean, ResultBodyBean holds the list, and ComplainOrdersBean is one row.
 * No method validates, copies or derives anything. Data goes in through setters and comes back out
 * unchanged, and a field that was never set stays null.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

/**
 * getResultBody returns null until setResultBody has been called. Callers walking down to the list
 * must check for null at this level first.
 */
public class ComplainOrderListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    /**
     * Wraps the list. complainOrders stays null when unset, which is a different case from an
     * empty list, so both need handling before iterating.
     */
    public static class ResultBodyBean {
        private List<ComplainOrdersBean> complainOrders;

        /**
         * Returns the stored list itself, not a copy. Adding or removing rows through the returned
         * reference changes what this bean holds.
         */
        public List<ComplainOrdersBean> getComplainOrders() {
            return complainOrders;
        }

        /**
         * Keeps the caller's list reference as given, so later changes the caller makes to that
         * list show through this bean.
         */
        public void setComplainOrders(List<ComplainOrdersBean> complainOrders) {
            this.complainOrders = complainOrders;
        }

        /**
         * One complaint row with eighteen String fields, including dates, status values and ids.
         * Nothing here parses, orders or compares them, so a caller that needs a date or a number
         * must convert the text itself.
         */
        public static class ComplainOrdersBean {

            private String serviceAddress;
            private String createDate;
            private String createUserId;
            private String dealWithUserId;
            private String id;
            private String reason;
            private String serialnumber;
            /**
             * currentStatusId and status are separate fields with no code linking them. Setting
             * one leaves the other as it was.
             */
            private String currentStatusId;
            private String serviceName;
            private String waiterName;
            private String housewiferyName;
            private String waiterId;
            private String serviceCompanyId;
            private String housewiferyId;
            private String waiterPhone;
            private String customerName;
            private String status;

            /**
             * The accessors for serviceCompanyName sit above its field declaration. Java allows
             * members in any order, so moving the field has no effect.
             */
            public String getServiceCompanyName() {
                return serviceCompanyName;
            }

            public void setServiceCompanyName(String serviceCompanyName) {
                this.serviceCompanyName = serviceCompanyName;
            }

            private String serviceCompanyName;

            /**
             * Names and ids such as customerName, waiterName and waiterId, and housewiferyName and
             * housewiferyId, are stored independently. No code checks that a name matches its id.
             */
            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getHousewiferyId() {
                return housewiferyId;
            }

            public void setHousewiferyId(String housewiferyId) {
                this.housewiferyId = housewiferyId;
            }

            public String getWaiterPhone() {
                return waiterPhone;
            }

            public void setWaiterPhone(String waiterPhone) {
                this.waiterPhone = waiterPhone;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDealWithUserId() {
                return dealWithUserId;
            }

            public void setDealWithUserId(String dealWithUserId) {
                this.dealWithUserId = dealWithUserId;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public void setSerialnumber(String serialnumber) {
                this.serialnumber = serialnumber;
            }

            public String getCurrentStatusId() {
                return currentStatusId;
            }

            public void setCurrentStatusId(String currentStatusId) {
                this.currentStatusId = currentStatusId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public void setWaiterName(String waiterName) {
                this.waiterName = waiterName;
            }

            public String getHousewiferyName() {
                return housewiferyName;
            }

            public void setHousewiferyName(String housewiferyName) {
                this.housewiferyName = housewiferyName;
            }

            public String getServiceCompanyId() {
                return serviceCompanyId;
            }

            public void setServiceCompanyId(String serviceCompanyId) {
                this.serviceCompanyId = serviceCompanyId;
            }

            /**
             * createDate is plain text. Sorting rows by date needs the caller to parse it, and a
             * null or malformed value must be handled there.
             */
            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getWaiterId() {
                return waiterId;
            }

            public void setWaiterId(String waiterId) {
                this.waiterId = waiterId;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public String getServiceAddress() {
                return serviceAddress;
            }

            public void setServiceAddress(String serviceAddress) {
                this.serviceAddress = serviceAddress;
            }
        }
    }
}
