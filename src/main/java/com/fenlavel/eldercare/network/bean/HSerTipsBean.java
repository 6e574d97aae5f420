/*
 * Wraps one note text in resultBody.noteinfo.description. Either object along that path is null
 * when its key is missing, so both need checks before the text is read.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerTipsBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private NoteinfoBean noteinfo;

        public NoteinfoBean getNoteinfo() {
            return noteinfo;
        }

        public static class NoteinfoBean {

            private String description;

            public String getDescription() {
                return description;
            }
        }
    }
}
