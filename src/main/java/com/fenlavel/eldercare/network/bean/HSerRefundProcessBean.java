/*
 * Holds the progress of one refund. resultBody.data gives the order's serial number, its times,
 * its amount and a status text, plus a list of nodes. Each node has an id, content, a reason, a
 * time and an open flag. The nodes keep the order the response lists them in, since nothing here
 * sorts them.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerRefundProcessBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * data is a single object, not a list, and is null when the key is missing.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private String serialnumber;
            private String orderTime;
            private String payCount;
            private String cancelTime;
            private String status;
            /**
             * Null when absent, and returned without copying.
             */
            private List<NodesBean> nodes;

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getPayCount() {
                return payCount;
            }

            public String getCancelTime() {
                return cancelTime;
            }

            public String getStatus() {
                return status;
            }

            public List<NodesBean> getNodes() {
                return nodes;
            }

            public static class NodesBean {

                private String id;
                private String content;
                private String reason;
                private String time;
                /**
                 * A boolean, so a missing key reads as false.
                 */
                private boolean isOpen;

                public String getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getReason() {
                    return reason;
                }

                public String getTime() {
                    return time;
                }

                /**
                 * The getter is named isIsOpen because it is formed from the field name isOpen.
                 */
                public boolean isIsOpen() {
                    return isOpen;
                }
            }
        }
    }
}
