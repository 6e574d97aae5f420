package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerTrackingBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<FlowBean> flow;

        public List<FlowBean> getFlow() {
            return flow;
        }

        public void setFlow(List<FlowBean> flow) {
            this.flow = flow;
        }

        public static class FlowBean {

            private String service_detail;
            private String service_date;

            public String getService_detail() {
                return service_detail;
            }

            public void setService_detail(String service_detail) {
                this.service_detail = service_detail;
            }

            public String getService_date() {
                return service_date;
            }

            public void setService_date(String service_date) {
                this.service_date = service_date;
            }
        }
    }
}
