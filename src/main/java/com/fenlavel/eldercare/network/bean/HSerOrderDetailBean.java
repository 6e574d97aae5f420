/*
 * Holds a response body that describes one order in full: ids, status code and name, customer,
 * waiter and service details, times, address and text flags. All twenty-four fields of
 * ResultBodyBean are Strings with matching getters and setters, so nothing is parsed, checked or
 * derived. A value that was set is returned unchanged, and a value never set reads as null.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerOrderDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    /**
     * A flat record rather than a list, so callers reach the fields with one getResultBody call.
     * That call itself returns null until setResultBody runs.
     */
    public static class ResultBodyBean {

        private String workOrderId;
        private String statusName;
        /**
         * payCount is text. Any sum or comparison on it needs parsing by the caller, with null and
         * non-numeric input handled there.
         */
        private String payCount;
        private String serviceUrl;
        private String serialnumber;
        private String customer;
        private String serviceName;
        /**
         * statusCode and statusName are set separately and no code ties them together. Updating
         * one does not update the other.
         */
        private String statusCode;
        private String orderTitle;
        private String waiterName;
        /**
         * customer and customerId are separate fields, as are waiterName, waiterId, waiterPhone
         * and waiterPhotoUrl. No link is enforced between a name and its id.
         */
        private String customerId;
        private String serviceRemark;
        /**
         * serviceTime, createDate and serviceHour are strings, so sorting or date arithmetic needs
         * parsing in the caller.
         */
        private String serviceTime;
        private String companyId;
        private String createDate;
        private String serviceHour;
        private String serviceAddress;
        private String waiterPhotoUrl;
        private String waiterPhone;
        private String waiterId;
        private String serviceId;
        /**
         * isComplain, cashOnDelivery and orderType are held as text. Callers decide which string
         * values mean what.
         */
        private String isComplain;
        private String cashOnDelivery;
        private String orderType;

        public String getWorkOrderId() {
            return workOrderId;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getPayCount() {
            return payCount;
        }

        public void setPayCount(String payCount) {
            this.payCount = payCount;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getSerialnumber() {
            return serialnumber;
        }

        public void setSerialnumber(String serialnumber) {
            this.serialnumber = serialnumber;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public String getWaiterName() {
            return waiterName;
        }

        public void setWaiterName(String waiterName) {
            this.waiterName = waiterName;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getServiceRemark() {
            return serviceRemark;
        }

        public void setServiceRemark(String serviceRemark) {
            this.serviceRemark = serviceRemark;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getServiceHour() {
            return serviceHour;
        }

        public void setServiceHour(String serviceHour) {
            this.serviceHour = serviceHour;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public void setServiceAddress(String serviceAddress) {
            this.serviceAddress = serviceAddress;
        }

        public String getWaiterPhotoUrl() {
            return waiterPhotoUrl;
        }

        public void setWaiterPhotoUrl(String waiterPhotoUrl) {
            this.waiterPhotoUrl = waiterPhotoUrl;
        }

        public String getWaiterPhone() {
            return waiterPhone;
        }

        public void setWaiterPhone(String waiterPhone) {
            this.waiterPhone = waiterPhone;
        }

        public String getWaiterId() {
            return waiterId;
        }

        public void setWaiterId(String waiterId) {
            this.waiterId = waiterId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getIsComplain() {
            return isComplain;
        }

        public void setIsComplain(String isComplain) {
            this.isComplain = isComplain;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public void setCashOnDelivery(String cashOnDelivery) {
            this.cashOnDelivery = cashOnDelivery;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }
}
