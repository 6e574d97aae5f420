/*
 * Maps the balance reply: resultBody carries the account balance as a string, beside BaseBean's
 * envelope fields.
 */
package com.fenlavel.eldercare.network.bean;

public class BalanceBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
