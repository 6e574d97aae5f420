package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class RelativeListAllBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<PhoneinfosBean> phoneinfos;

        public List<PhoneinfosBean> getPhoneinfos() {
            return phoneinfos;
        }

        public void setPhoneinfos(List<PhoneinfosBean> phoneinfos) {
            this.phoneinfos = phoneinfos;
        }

        public static class PhoneinfosBean {

            private String name;
            private String mobile;
            private String photoUrl;
            private String flag;
            private String source;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
