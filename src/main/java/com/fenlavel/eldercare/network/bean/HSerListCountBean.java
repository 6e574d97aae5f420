/*
 * Holds a response body of five int counters, each with a plain getter and setter and nothing
 * derived.
 */
package com.fenlavel.eldercare.network.bean;

public class HSerListCountBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Primitive ints default to 0 when never set, so a zero count may mean the value was
         * absent.
         */
        private int finish;
        private int unPay;
        private int refund;
        private int serving;
        /**
         * all is stored on its own. Nothing here keeps it equal to the sum of the other four
         * counters.
         */
        private int all;

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public int getUnPay() {
            return unPay;
        }

        public void setUnPay(int unPay) {
            this.unPay = unPay;
        }

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getServing() {
            return serving;
        }

        public void setServing(int serving) {
            this.serving = serving;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }
    }
}
