package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class ComplainOrderDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private ComplainOrdersBean complainOrders;

        public ComplainOrdersBean getComplainOrders() {
            return complainOrders;
        }

        public void setComplainOrders(ComplainOrdersBean complainOrders) {
            this.complainOrders = complainOrders;
        }

        public static class ComplainOrdersBean {

            private String id;
            private String serviceName;
            private String status;
            private String serialnumber;
            private String serviceTime;
            private String customerName;
            private String serviceAddress;
            private String createDate;
            private String waiterName;
            private String reason;
            private List<FilesBean> files;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public void setSerialnumber(String serialnumber) {
                this.serialnumber = serialnumber;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getServiceAddress() {
                return serviceAddress;
            }

            public void setServiceAddress(String serviceAddress) {
                this.serviceAddress = serviceAddress;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public void setWaiterName(String waiterName) {
                this.waiterName = waiterName;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public void setFiles(List<FilesBean> files) {
                this.files = files;
            }

            public static class FilesBean {

                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }
            }
        }
    }
}
