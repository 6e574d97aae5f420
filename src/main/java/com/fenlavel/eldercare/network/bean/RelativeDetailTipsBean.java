package com.fenlavel.eldercare.network.bean;

public class RelativeDetailTipsBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private KindlReminderBean kindlReminder;

        public KindlReminderBean getKindlReminder() {
            return kindlReminder;
        }

        public void setKindlReminder(KindlReminderBean kindlReminder) {
            this.kindlReminder = kindlReminder;
        }

        public static class KindlReminderBean {

            private String content;
            private String font_color;
            private String font_size;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getFont_color() {
                return font_color;
            }

            public void setFont_color(String font_color) {
                this.font_color = font_color;
            }

            public String getFont_size() {
                return font_size;
            }

            public void setFont_size(String font_size) {
                this.font_size = font_size;
            }
        }
    }
}
