/*
 * Holds a parsed list of fences under resultBody.fenceList, each with an int id, an entity name
 * and an address text. Entries also have setters, so callers can build or edit them by hand as
 * well as receive them from parsing.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class EagleFenceSerListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<FenceListBean> fenceList;

        public List<FenceListBean> getFenceList() {
            return fenceList;
        }

        public static class FenceListBean {

            /**
             * An int, so a missing key reads as 0 rather than null.
             */
            private int fenceId;
            private String entityName;
            private String fenceAddress;

            public int getFenceId() {
                return fenceId;
            }

            public void setFenceId(int fenceId) {
                this.fenceId = fenceId;
            }

            public void setEntityName(String entityName) {
                this.entityName = entityName;
            }

            public String getFenceAddress() {
                return fenceAddress;
            }

            /**
             * Each setter only replaces this instance's field and makes no check on the value.
             */
            public void setFenceAddress(String fenceAddress) {
                this.fenceAddress = fenceAddress;
            }
        }
    }
}
