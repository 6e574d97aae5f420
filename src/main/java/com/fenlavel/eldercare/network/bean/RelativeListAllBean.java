/*
 * Maps the reply of FpageService.getRelativeListAll. Gson fills resultBody.phoneinfos by field
 * name, so renaming a field silently breaks the mapping and leaves it null.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class RelativeListAllBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<PhoneinfosBean> phoneinfos;

        public List<PhoneinfosBean> getPhoneinfos() {
            return phoneinfos;
        }

        /**
         * Has the same fields as RelativeListBean's PhoneinfosBean plus source. The two nested
         * classes are separate types, so one cannot be passed where the other is expected.
         */
        public static class PhoneinfosBean {

            private String name;
            private String mobile;
            private String photoUrl;
            private String flag;
            private String source;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getFlag() {
                return flag;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
