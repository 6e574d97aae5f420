/*
 * Wraps a single cared-for person in resultBody.customer and reuses the elder list entry type, so
 * this person and the list entries have the same fields.
 */
package com.fenlavel.eldercare.network.bean;

public class ElderDefaultBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private ElderListBean.ResultBodyBean.CustomerlistBean customer;

        public ElderListBean.ResultBodyBean.CustomerlistBean getCustomer() {
            return customer;
        }
    }
}
