/*
 * Holds a response whose body is a list of complaint-flow entries, each made of four string fields
 * that are kept as set. The chain runs from the outer bean to ResultBodyBean to a List of
 * ComplainFlowBean. Nothing is computed or checked along the way.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ComplainOrderTrackBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {
        /**
         * Null until set, and not copied on get or set. Entries stay in the order of the list
         * given, since no code sorts them by time.
         */
        private List<ComplainFlowBean> complainFlow;

        public List<ComplainFlowBean> getComplainFlow() {
            return complainFlow;
        }

        public void setComplainFlow(List<ComplainFlowBean> complainFlow) {
            this.complainFlow = complainFlow;
        }

        public static class ComplainFlowBean {

            /**
             * time is plain text, so ordering entries chronologically needs parsing by the caller.
             */
            private String time;
            private String orderFlowId;
            private String flowContent;
            private String dealContent;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getOrderFlowId() {
                return orderFlowId;
            }

            public void setOrderFlowId(String orderFlowId) {
                this.orderFlowId = orderFlowId;
            }

            public String getFlowContent() {
                return flowContent;
            }

            public void setFlowContent(String flowContent) {
                this.flowContent = flowContent;
            }

            public String getDealContent() {
                return dealContent;
            }

            public void setDealContent(String dealContent) {
                this.dealContent = dealContent;
            }
        }
    }
}
