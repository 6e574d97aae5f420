package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class RechargeLogBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<RechargeLogsBean> rechargeLogs;

        public List<RechargeLogsBean> getRechargeLogs() {
            return rechargeLogs;
        }

        public void setRechargeLogs(List<RechargeLogsBean> rechargeLogs) {
            this.rechargeLogs = rechargeLogs;
        }

        public static class RechargeLogsBean {

            private int status;
            private String amount;
            private String balance;
            private String create_date;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }
        }
    }
}
