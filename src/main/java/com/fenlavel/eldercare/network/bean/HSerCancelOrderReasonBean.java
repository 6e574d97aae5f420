/*
 * Holds a parsed list of cancel reasons under resultBody.data, each a single value text. The list
 * is null when missing and is handed out without copying.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSerCancelOrderReasonBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
