/*
 * Holds a response whose body carries one order-evaluation record rather than a list. The record
 * mixes int fields (flag, level, total) with scores kept as Strings. Its underscored field names
 * carry through to accessor names such as getEval_flag. Nothing is computed here, and values pass
 * through setters and getters unchanged.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerEvalBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    /**
     * orderEval is a single object that is null until setOrderEval runs. Callers must check it
     * before reading scores.
     */
    public static class ResultBodyBean {

        private OrderEvalBean orderEval;

        public OrderEvalBean getOrderEval() {
            return orderEval;
        }

        public void setOrderEval(OrderEvalBean orderEval) {
            this.orderEval = orderEval;
        }

        public static class OrderEvalBean {

            /**
             * eval_flag, eval_level and eval_total are primitive ints that read 0 when never set.
             * A zero therefore cannot tell an absent value from a real one.
             */
            private int eval_flag;
            private int eval_level;
            private String workOrderId;
            private String eval_remark;
            /**
             * eval_total is stored as given. No code here sums the score fields into it, so
             * setting a score leaves eval_total unchanged.
             */
            private int eval_total;
            /**
             * The four score fields are Strings. Arithmetic on them needs parsing by the caller,
             * who must also handle null or non-numeric text.
             */
            private String attitudeScore;
            private String waiterName;
            private String serviceName;
            private String timeScore;
            private String qualityScore;
            private String normScore;

            /**
             * Accessor names keep the underscore from the field name. Renaming a field here means
             * renaming the public getter and setter that callers use as well.
             */
            public int getEval_flag() {
                return eval_flag;
            }

            public void setEval_flag(int eval_flag) {
                this.eval_flag = eval_flag;
            }

            public int getEval_level() {
                return eval_level;
            }

            public void setEval_level(int eval_level) {
                this.eval_level = eval_level;
            }

            public String getWorkOrderId() {
                return workOrderId;
            }

            public void setWorkOrderId(String workOrderId) {
                this.workOrderId = workOrderId;
            }

            public String getEval_remark() {
                return eval_remark;
            }

            public void setEval_remark(String eval_remark) {
                this.eval_remark = eval_remark;
            }

            public int getEval_total() {
                return eval_total;
            }

            public void setEval_total(int eval_total) {
                this.eval_total = eval_total;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public void setWaiterName(String waiterName) {
                this.waiterName = waiterName;
            }

            public String getTimeScore() {
                return timeScore;
            }

            public void setTimeScore(String timeScore) {
                this.timeScore = timeScore;
            }

            public String getQualityScore() {
                return qualityScore;
            }

            public void setQualityScore(String qualityScore) {
                this.qualityScore = qualityScore;
            }

            public String getNormScore() {
                return normScore;
            }

            public void setNormScore(String normScore) {
                this.normScore = normScore;
            }

            public String getAttitudeScore() {
                return attitudeScore;
            }

            public void setAttitudeScore(String attitudeScore) {
                this.attitudeScore = attitudeScore;
            }
        }
    }
}
