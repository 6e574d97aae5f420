/*
 * Holds one level of area choices: a list of code and name pairs plus a nextType text. Nothing
 * here reads nextType; callers receive it unchanged.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerAreaBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String nextType;
        /**
         * Null when the key is missing; the getter hands out the list itself.
         */
        private List<ListBean> list;

        public String getNextType() {
            return nextType;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
