/*
 * Holds the tracking steps of a service under resultBody.flow, each with a detail text and a date
 * text. The steps keep the response's order, since nothing here sorts them or parses the dates.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerTrackingBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<FlowBean> flow;

        public List<FlowBean> getFlow() {
            return flow;
        }

        public static class FlowBean {

            private String service_detail;
            private String service_date;

            public String getService_detail() {
                return service_detail;
            }

            public String getService_date() {
                return service_date;
            }
        }
    }
}
