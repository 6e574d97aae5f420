/*
 * Holds a response body with an order title, a cash-on-delivery value, a work order serial and an
 * order amount, all passed through plain accessors.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerNewBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private String orderTitle;
        /**
         * cashOnDelivery is text, not a boolean, so callers compare it against the string values
         * they expect.
         */
        private String cashOnDelivery;
        private String workOrderSn;
        /**
         * orderAmount is a double, so it reads 0.0 when unset. Binary floating point cannot hold
         * values such as 0.1 exactly; for example, 0.1 + 0.2 gives 0.30000000000000004. Sums of
         * amounts therefore need rounding before display.
         */
        private double orderAmount;

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public void setCashOnDelivery(String cashOnDelivery) {
            this.cashOnDelivery = cashOnDelivery;
        }

        public String getWorkOrderSn() {
            return workOrderSn;
        }

        public void setWorkOrderSn(String workOrderSn) {
            this.workOrderSn = workOrderSn;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }
    }
}
