/*
 * Holds a parsed list of reviews under resultBody.evallist. Each review has a photo url, a user
 * name, a remark, a date text and a numeric score.
 */
package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSAllJudgeListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when absent, and returned without copying.
         */
        private List<EvallistBean> evallist;

        public List<EvallistBean> getEvallist() {
            return evallist;
        }

        /**
         * score runs from 0 to 100.
         */
        public static class EvallistBean {

            private String photoUrl;
            private String userName;
            private String interviewRemark;
            private String createDate;
            /**
             * A double, so a missing key gives 0.0, the same as the lowest score.
             */
            private double score;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getInterviewRemark() {
                return interviewRemark;
            }

            public String getCreateDate() {
                return createDate;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
