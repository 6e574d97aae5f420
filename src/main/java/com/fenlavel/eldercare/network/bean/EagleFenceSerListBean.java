package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class EagleFenceSerListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<FenceListBean> fenceList;

        public List<FenceListBean> getFenceList() {
            return fenceList;
        }

        public void setFenceList(List<FenceListBean> fenceList) {
            this.fenceList = fenceList;
        }

        public static class FenceListBean {

            private int fenceId;
            private String entityName;
            private String fenceAddress;

            public int getFenceId() {
                return fenceId;
            }

            public void setFenceId(int fenceId) {
                this.fenceId = fenceId;
            }

            public String getEntityName() {
                return entityName;
            }

            public void setEntityName(String entityName) {
                this.entityName = entityName;
            }

            public String getFenceAddress() {
                return fenceAddress;
            }

            public void setFenceAddress(String fenceAddress) {
                this.fenceAddress = fenceAddress;
            }
        }
    }
}
