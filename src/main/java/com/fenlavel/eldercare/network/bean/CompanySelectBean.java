/*
 * Maps the company-choice reply: resultBody lists companies, each with an id, a name and a price
 * as strings. Unlike the other beans here, CompanyListBean has setters, so code can build or edit
 * entries itself, such as the system-recommends one.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class CompanySelectBean extends BaseBean {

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
         * An empty companyId stands for the "system recommends" choice.
         */
        public static class CompanyListBean {

            private String companyId;
            private String companyName;
            private String price;

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getPrice() {
                return price;
            }

            /**
             * price is a string, and setting it does not check that it parses as a number.
             */
            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
