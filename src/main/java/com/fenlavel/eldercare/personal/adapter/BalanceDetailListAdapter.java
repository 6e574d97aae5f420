/*
 * Fills one row of a balance-change log from a recharge log entry. The entry's status decides
 * three things: the row title from getTitle, the sign put before the amount, and the amount's
 * colour. The time and the running balance are shown as given.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.RechargeLogBean;

import java.util.ArrayList;

public class BalanceDetailListAdapter extends CommonAdapter<RechargeLogBean.ResultBodyBean.RechargeLogsBean> {

    public BalanceDetailListAdapter(Context mContext, ArrayList<RechargeLogBean.ResultBodyBean.RechargeLogsBean> mDatas) {
        super(mContext, mDatas, R.layout.balancedetail_loglist_item);
    }

    @Override
    public void convert(CommonViewHolder helper, RechargeLogBean.ResultBodyBean.RechargeLogsBean item) {
        int status = item.getStatus();
        String title = getTitle(status);
        String changeTv = "";
        // Only status 1 (balance spending) is shown as a deduction. For example, status 2 with
        // amount 50 shows "+50" in green under the title 退款 (refund).
        if (status != 1) {
            changeTv = "+" + item.getAmount();
        } else {
            changeTv = "-" + item.getAmount();
        }
        int color = status == 1 ? Color.parseColor("#F7B583") : Color.parseColor("#2CB141");
        helper.setText(R.id.titleTv, title);
        ((TextView)helper.getView(R.id.changeTv)).setText(changeTv);
        ((TextView)helper.getView(R.id.changeTv)).setTextColor(color);
        helper.setText(R.id.timeTv, item.getCreate_date());
        helper.setText(R.id.balanceTv, "余额 : "+item.getBalance());
    }

    /**
     * Maps 0 to account recharge, 1 to balance spending and 2 to refund. Any other status leaves
     * the title empty, but the amount is still shown with a "+".
     */
    private String getTitle(int status) {
        String title="";
        switch(status) {
            case 0:
                title = "帐户充值";
                break;
            case 1:
                title = "余额消费";
                break;
            case 2:
                title = "退款";
                break;
        }
        return title;
    }
}
