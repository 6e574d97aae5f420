/*
 * Maps one complaint order's detail reply. resultBody.complainOrders holds the order's id, service
 * name, status, serial number, service time, customer, address, creation date, worker name and
 * complaint reason, all as strings. It also holds files, a list of attached file addresses. Only
 * getters exist, so every value comes from deserialization and stays null for any key the reply
 * lacks.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ComplainOrderDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private ComplainOrdersBean complainOrders;

        public ComplainOrdersBean getComplainOrders() {
            return complainOrders;
        }

        public static class ComplainOrdersBean {

            private String id;
            private String serviceName;
            /**
             * status is text, not a number or an enum, so checking it needs a string comparison.
             */
            private String status;
            private String serialnumber;
            private String serviceTime;
            private String customerName;
            private String serviceAddress;
            /**
             * Dates and times are kept as the reply's strings, and nothing here parses them.
             */
            private String createDate;
            private String waiterName;
            private String reason;
            /**
             * files stays null if the reply has no files key.
             */
            private List<FilesBean> files;

            public String getId() {
                return id;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getStatus() {
                return status;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getServiceAddress() {
                return serviceAddress;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public String getReason() {
                return reason;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public static class FilesBean {

                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }
    }
}
