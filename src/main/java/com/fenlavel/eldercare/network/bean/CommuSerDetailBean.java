/*
 * Maps a community service detail reply. resultBody holds the service, of which only its icon path
 * is read, and bookService, a list of key and value text pairs. Every field is set only through
 * deserialization, because these classes expose getters alone.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CommuSerDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private ServiceBean service;
        private List<BookServiceBean> bookService;

        public ServiceBean getService() {
            return service;
        }

        public List<BookServiceBean> getBookService() {
            return bookService;
        }

        public static class ServiceBean {

            private String icon_url;

            public String getIcon_url() {
                return icon_url;
            }
        }

        /**
         * Each entry holds one key and one value. Entries with the same key are kept as separate
         * items in the list.
         */
        public static class BookServiceBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
