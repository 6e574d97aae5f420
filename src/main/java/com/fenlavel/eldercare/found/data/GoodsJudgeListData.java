/*
 * Holds one evaluation shown in a goods review list: a score, a text remark, the reviewer's name
 * and the evaluation time. All are fixed at construction and read through getters.
 */
package com.fenlavel.eldercare.found.data;

/**
 * One evaluation of a shop goods item. evalDate is in milliseconds since 1970.
 */
public class GoodsJudgeListData {

    private double score;
    private String remark;
    private String userName;
    private long evalDate;

    public GoodsJudgeListData(String goodsId, double score, String remark, String userName, long evalDate) {
        this.score = score;
        this.remark = remark;
        this.userName = userName;
        this.evalDate = evalDate;
    }

    /**
     * score is a double, so fractional ratings pass through without rounding.
     */
    public double getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }

    public long getEvalDate() {
        return evalDate;
    }
}
