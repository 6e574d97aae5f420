/*
 * Carries a reply whose resultBody lists recharge log entries. Every field is private and has only
 * a getter, so nothing in the class sets a value, and a part that is never set reads as null.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class RechargeLogBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<RechargeLogsBean> rechargeLogs;

        public List<RechargeLogsBean> getRechargeLogs() {
            return rechargeLogs;
        }

        public static class RechargeLogsBean {

            /**
             * status is an int, so an unset value reads as 0. amount and balance are Strings and
             * must be parsed before any arithmetic.
             */
            private int status;
            private String amount;
            private String balance;
            private String create_date;

            public int getStatus() {
                return status;
            }

            public String getAmount() {
                return amount;
            }

            public String getBalance() {
                return balance;
            }

            public String getCreate_date() {
                return create_date;
            }
        }
    }
}
