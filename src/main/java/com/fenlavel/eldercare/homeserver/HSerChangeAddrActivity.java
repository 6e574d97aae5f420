/*
 * Edits a service address. The user opens AreaSelectActivity from the address text, receives the
 * picked areas over EventBus, types a detail line and confirms. One MyTextWatcher is tied to the
 * confirm button and both inputs. On confirm, the province, city, area and detail are posted as an
 * HSerAddrChangeBean and the screen closes.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.EventBus.HSerAddrChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务地址修改
 */

public class HSerChangeAddrActivity extends BaseActivity {
    @BindView(R.id.addrchange_addrTv)
    TextView addrchangeAddrTv;
    @BindView(R.id.addrchange_detailEd)
    EditText addrchangeDetailEd;
    @BindView(R.id.addrchange_sureBtn)
    Button addrchangeSureBtn;

    private String province;
    private String city;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hseraddrchange);
        ButterKnife.bind(this);
        initToolbar("修改服务地址");
        // One watcher instance is attached to both fields, so a change in either field reaches the
        // same watcher along with the button.
        MyTextWatcher myTextWatcher = new MyTextWatcher(addrchangeSureBtn, addrchangeAddrTv, addrchangeDetailEd);
        addrchangeAddrTv.addTextChangedListener(myTextWatcher);
        addrchangeDetailEd.addTextChangedListener(myTextWatcher);
    }

    /**
     * EventBus监听
     */
    @Subscribe
    public void addrSelect(ArrayList<HSerAreaBean.ResultBodyBean.ListBean> selectAreaList) {
        if (selectAreaList != null) {
            // Only a pick with three levels fills province, city and area; with any other count
            // these fields keep their earlier values, which are null until a three-level pick
            // arrives.
            if (selectAreaList.size() == 3) {
                province = selectAreaList.get(0).getName();
                city = selectAreaList.get(1).getName();
                area = selectAreaList.get(2).getName();
            }
            // Names are joined with no separator, so picks named A, B and C show as "ABC".
            String address = "";
            for (int i = 0; i < selectAreaList.size(); i++) {
                HSerAreaBean.ResultBodyBean.ListBean listBean = selectAreaList.get(i);
                String name = listBean.getName();
                address += name;
            }
            addrchangeAddrTv.setText(address);
        }
    }


    //收到events
    @Subscribe
    public void addrChange(HSerAddrChangeBean bean) {
    }


    private void serAddrSelectDo() {
        Intent intent = new Intent(mContext, AreaSelectActivity.class);
        // Started without waiting for a result; the selection comes back through addrSelect. No
        // isNeedTown extra is set here, so the picker passes "" to every level.
        startActivity(intent);
    }

    @OnClick({R.id.addrchange_addrTv, R.id.addrchange_sureBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addrchange_addrTv:
                serAddrSelectDo();
                break;
            case R.id.addrchange_sureBtn:
                sureDo();
                break;
        }
    }

    private void sureDo() {
        String addr = addrchangeAddrTv.getText().toString().trim();
        String detail = addrchangeDetailEd.getText().toString();
        // addr is trimmed but detail is not, so a detail made only of spaces passes its check.
        if (addr.isEmpty()) {
            DialogUtil.createToast(mContext, "请选择地址", false);
            return;
        }
        if (detail.isEmpty()) {
            DialogUtil.createToast(mContext, "请填写详细地址", false);
            return;
        }
        // province, city and area come from the last three-level pick and can be null if none
        // arrived.
        EventBus.getDefault().post(new HSerAddrChangeBean(province, city, area, detail));
        finish();
    }
}
