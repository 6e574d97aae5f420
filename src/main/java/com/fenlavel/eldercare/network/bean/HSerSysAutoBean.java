/*
 * Holds a response body that pairs one company record with one waiter record. It reuses element
 * types nested in CompanySelectBean and WaitorListBean rather than declaring its own, so changing
 * those nested classes changes the shape of this bean too.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerSysAutoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Both fields stay null until set, and nothing here requires both to be present together.
         */
        private CompanySelectBean.ResultBodyBean.CompanyListBean company;
        private WaitorListBean.ResultBodyBean.WaiterlistBean waiter;

        public CompanySelectBean.ResultBodyBean.CompanyListBean getCompany() {
            return company;
        }

        public void setCompany(CompanySelectBean.ResultBodyBean.CompanyListBean company) {
            this.company = company;
        }

        public WaitorListBean.ResultBodyBean.WaiterlistBean getWaiter() {
            return waiter;
        }

        public void setWaiter(WaitorListBean.ResultBodyBean.WaiterlistBean waiter) {
            this.waiter = waiter;
        }
    }
}
