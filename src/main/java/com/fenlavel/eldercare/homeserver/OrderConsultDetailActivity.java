/*
 * Shows one housekeeping company's details. initData reads the company id from the intent's "data"
 * extra, shows the waiting indicator and requests the company detail through HSerService. The
 * response fills the name, address and contact views and a two-column grid of service names. The
 * company info is kept in a field so the contact button can dial its telephone. Tapping the
 * no-network layout repeats the same request with the stored id.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.ConsultDetailSerListAdapter;
import com.fenlavel.eldercare.network.bean.ConsultCompanyDetailBean;
import com.fenlavel.eldercare.network.service.HSerService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 预约 -- 家政咨询 -- 公司详情页
 */

public class OrderConsultDetailActivity extends BaseActivity {
    /**
     * Assigned by ButterKnife.bind in onCreate; these views are unusable before that call.
     */
    @BindView(R.id.companyNameTv)
    TextView companyNameTv;
    @BindView(R.id.companyAddrTv)
    TextView companyAddrTv;
    @BindView(R.id.serListRecyclerV)
    RecyclerView serListRecyclerV;
    @BindView(R.id.contactsNameTv)
    TextView contactsNameTv;
    @BindView(R.id.contactsPhoneTv)
    TextView contactsPhoneTv;
    @BindView(R.id.contactBtn)
    Button contactBtn;
    /**
     * Replaced in initData by the intent's "data" extra, which the list screen fills with the
     * chosen company's id; it becomes null if that extra is absent.
     */
    private String companyId = "";
    /**
     * Handed to the adapter once in initView; refreshDetail clears and refills this same instance,
     * then notifies the adapter.
     */
    private ArrayList<String> serListDatas = new ArrayList<>();
    private ConsultDetailSerListAdapter serListAdapter;
    /**
     * Set only by refreshDetail, so it stays null until a response carrying company info arrives;
     * the contact button checks it before dialing.
     */
    private ConsultCompanyDetailBean.ResultBodyBean.CompanyInfoBean companyInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultdetail);
        // setContentView must come first so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // initView must run before initData, because refreshDetail uses serListAdapter when the
        // response arrives.
        initView();
        initData();
    }

    private void initView() {
        initNoNetView();
        initToolbar("公司详情");
        // Two columns, so for example five service names fill three rows, the last holding one
        // item.
        serListAdapter = new ConsultDetailSerListAdapter(serListDatas);
        serListRecyclerV.setLayoutManager(new GridLayoutManager(mContext, 2));
        serListRecyclerV.setAdapter(serListAdapter);
    }

    private void initData() {
        companyId = getIntent().getStringExtra("data");
        // Hidden again only in onResponse below.
        showWaiting(true);
        getCompanyDetail();
    }

    private void getCompanyDetail() {
        Call<ConsultCompanyDetailBean> call = HSerService.getConsultCompanyDetail(companyId);
        call.enqueue(new RetrofitCallback<ConsultCompanyDetailBean>(mContext){
            @Override
            public void onResponse(Call<ConsultCompanyDetailBean> call, ConsultCompanyDetailBean body) {
                showWaiting(false);
                ConsultCompanyDetailBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // With no result body, only the server message is toasted and the views keep their
                // current contents.
                if (resultBody == null){
                    showToast(resultMsg);
                }else {
                    // This local shadows the field; the field itself is assigned inside
                    // refreshDetail.
                    ConsultCompanyDetailBean.ResultBodyBean.CompanyInfoBean companyInfo = resultBody.getCompanyInfo();
                    if (companyInfo != null){
                        refreshDetail(companyInfo);
                    }
                }
            }
        });
    }

    private void refreshDetail(ConsultCompanyDetailBean.ResultBodyBean.CompanyInfoBean companyInfo) {
        this.companyInfo = companyInfo;
        companyNameTv.setText(companyInfo.getJzname());
        // The parts are joined with no separator, so province "A", city "B", county "C" and
        // address "D" display as "ABCD".
        companyAddrTv.setText(companyInfo.getProvince() + companyInfo.getCity() + companyInfo.getCounty() + companyInfo.getAddress());
        contactsNameTv.setText(companyInfo.getContacts());
        contactsPhoneTv.setText(companyInfo.getTelephone());
        List<String> serviceNames = companyInfo.getServiceNames();
        // A null or empty list leaves the previously shown service names in place.
        if (serviceNames != null && serviceNames.size() > 0){
            serListDatas.clear();
            serListDatas.addAll(serviceNames);
            serListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打电话
     *
     * @param phone 电话号码
     */
    private void callDo(String phone){
        Uri uri = Uri.parse("tel:" + phone);
        Intent intentPhone = new Intent();
        // ACTION_CALL starts the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        intentPhone.setAction(Intent.ACTION_CALL);
        intentPhone.setData(uri);
        startActivity(intentPhone);
    }

    /**
     * Both views are routed here by the ViewBinding's click listeners.
     */
    @OnClick({R.id.layout_noNetView, R.id.contactBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                showWaiting(true);
                // The retry reuses the companyId already read in initData.
                getCompanyDetail();
                break;
            case R.id.contactBtn:
                // TextUtils.isEmpty is true for both null and "", so nothing is dialed until a
                // company with a telephone number has loaded.
                if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getTelephone())){
                    callDo(companyInfo.getTelephone());
                }
                break;
            default:
                break;
        }
    }
}
