/*
 * Holds the limits of a coupon as a list of companies, each with its name and a list of service
 * entries. The entry type comes from the all-services bean, so any change to that type changes
 * this shape too.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CouponLimitBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CompanyListBean> companyList;

        public List<CompanyListBean> getCompanyList() {
            return companyList;
        }

        /**
         * One company the coupon can be used with, and the services of that company it covers.
         */
        public static class CompanyListBean {

            private String companyName;
            /**
             * Null if the key is missing; the getter hands out the list itself, not a copy.
             */
            private List<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> serviceList;

            public String getCompanyName() {
                return companyName;
            }

            public List<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> getServiceList() {
                return serviceList;
            }
        }
    }
}
