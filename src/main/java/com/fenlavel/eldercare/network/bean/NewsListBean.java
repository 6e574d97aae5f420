/*
 * Holds a parsed list of messages under resultBody.messageList. Each message has an id, a type, a
 * number, a title, a connect text, a time and a read flag. The read flag is the only field with a
 * setter, so marking a message read changes just that instance.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class NewsListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<MessageListBean> messageList;

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public static class MessageListBean {

            private String id;
            private String type;
            private String number;
            private String title;
            private String connect;
            private String dateTime;
            /**
             * A boolean, so a missing key reads as false, meaning unread.
             */
            private boolean isRead;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getNumber() {
                return number;
            }

            public String getTitle() {
                return title;
            }

            public String getConnect() {
                return connect;
            }

            public String getDateTime() {
                return dateTime;
            }

            /**
             * isIsRead and setIsRead are formed from the field name isRead.
             */
            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }
        }
    }
}
