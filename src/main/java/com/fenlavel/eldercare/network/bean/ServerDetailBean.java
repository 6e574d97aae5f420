/*
 * Maps the reply of HSerService.getHSerDetail. Gson fills resultBody.serviceInfo by field name and
 * leaves it null when the reply lacks that key.
 */
package com.fenlavel.eldercare.network.bean;

public class ServerDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private ServiceInfoBean serviceInfo;

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public static class ServiceInfoBean {

            /**
             * Both fields are Strings kept exactly as received; nothing here checks that
             * serviceImg is usable.
             */
            private String serviceDesc;
            private String serviceImg;

            public String getServiceDesc() {
                return serviceDesc;
            }

            public String getServiceImg() {
                return serviceImg;
            }
        }
    }
}
