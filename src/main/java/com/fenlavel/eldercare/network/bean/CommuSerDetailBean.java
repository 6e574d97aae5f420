package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CommuSerDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private ServiceBean service;
        private List<BookServiceBean> bookService;

        public ServiceBean getService() {
            return service;
        }

        public void setService(ServiceBean service) {
            this.service = service;
        }

        public List<BookServiceBean> getBookService() {
            return bookService;
        }

        public void setBookService(List<BookServiceBean> bookService) {
            this.bookService = bookService;
        }

        public static class ServiceBean {

            private String icon_url;

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }
        }

        public static class BookServiceBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
