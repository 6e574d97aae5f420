/*
 * Holds a parsed list of ads under resultBody.adinfo, each with an id, a name, a url and an image.
 * Every ad field has both a getter and a setter, so callers can also create or change entries.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class FPageAdInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when absent; the getter returns this same list object.
         */
        private List<AdinfoBean> adinfo;

        public List<AdinfoBean> getAdinfo() {
            return adinfo;
        }

        public static class AdinfoBean {

            private String id;
            private String name;
            /**
             * url and image are kept as plain text, and nothing here checks their form.
             */
            private String url;
            private String image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
