/*
 * Carries a reply whose resultBody holds one kindlReminder with text content plus font_color and
 * font_size, all kept as Strings.
 */
package com.fenlavel.eldercare.network.bean;

public class RelativeDetailTipsBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private KindlReminderBean kindlReminder;

        public KindlReminderBean getKindlReminder() {
            return kindlReminder;
        }

        public static class KindlReminderBean {

            private String content;
            /**
             * font_color and font_size are raw Strings, so converting them to a colour or a size
             * is left to whoever reads this bean.
             */
            private String font_color;
            private String font_size;

            public String getContent() {
                return content;
            }

            public String getFont_color() {
                return font_color;
            }

            public String getFont_size() {
                return font_size;
            }
        }
    }
}
