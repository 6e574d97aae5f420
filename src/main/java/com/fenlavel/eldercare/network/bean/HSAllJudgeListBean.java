package com.fenlavel.eldercare.network.bean;

import java.util.List;

public class HSAllJudgeListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public void setResultBody(ResultBodyBean resultBody) {
        this.resultBody = resultBody;
    }

    public static class ResultBodyBean {

        private List<EvallistBean> evallist;

        public List<EvallistBean> getEvallist() {
            return evallist;
        }

        public void setEvallist(List<EvallistBean> evallist) {
            this.evallist = evallist;
        }

        /**
         * score runs from 0 to 100.
         */
        public static class EvallistBean {

            private String photoUrl;
            private String userName;
            private String interviewRemark;
            private String createDate;
            private double score;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getInterviewRemark() {
                return interviewRemark;
            }

            public void setInterviewRemark(String interviewRemark) {
                this.interviewRemark = interviewRemark;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }
    }
}
