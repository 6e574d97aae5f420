/*
 * Lists housekeeping companies offering one service. initData reads the service id from the
 * intent's "data" extra and requests the list through HSerService together with the inherited
 * current_city. The companies are shown in a vertical list. Tapping a row opens
 * OrderConsultDetailActivity with that company's id under the same "data" key. A row's call action
 * dials the phone number the adapter supplies, and tapping the no-network layout repeats the
 * request.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.ConsultListAdapter;
import com.fenlavel.eldercare.network.bean.ConsultCompanyListBean;
import com.fenlavel.eldercare.network.service.HSerService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 预约 -- 家政咨询 -- 公司列表页
 */

public class OrderConsultListActivity extends BaseActivity {

    @BindView(R.id.recyclerV)
    RecyclerView recyclerV;
    /**
     * Handed to ConsultListAdapter once in initView; refreshCompanyList replaces this instance's
     * contents in place.
     */
    private ArrayList<ConsultCompanyListBean.ResultBodyBean.ServicelistBean> companyListDatas = new ArrayList<>();
    /**
     * Set from the intent in initData and reused unchanged on every retry.
     */
    private String serviceId = "";
    private ConsultListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultlist);
        ButterKnife.bind(this);
        // initView runs first so that adapter exists before any response reaches
        // refreshCompanyList.
        initView();
        initData();
    }

    private void initData() {
        serviceId = getIntent().getStringExtra("data");
        showWaiting(true);
        getCompanyList();
    }

    /**
     * 打电话
     *
     * @param phone 电话号码
     */
    private void callDo(String phone){
        Uri uri = Uri.parse("tel:" + phone);
        Intent intentPhone = new Intent();
        // ACTION_CALL places the call immediately rather than opening the dialer, which Android
        // gates behind the CALL_PHONE permission.
        intentPhone.setAction(Intent.ACTION_CALL);
        intentPhone.setData(uri);
        startActivity(intentPhone);
    }

    private void initView() {
        initNoNetView();
        initToolbar("公司列表");
        adapter = new ConsultListAdapter(companyListDatas);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ConsultCompanyListBean.ResultBodyBean.ServicelistBean>() {
            @Override
            public void onItemClick(View view, ConsultCompanyListBean.ResultBodyBean.ServicelistBean data, int position) {
                Intent intent = new Intent(mContext, OrderConsultDetailActivity.class);
                // The detail screen reads this id back with getStringExtra("data").
                intent.putExtra("data", data.getId());
                startActivity(intent);
            }
        });
        adapter.setOnCallClickListener(new ConsultListAdapter.OnCallClickListener() {
            @Override
            public void onCallClick(String phone) {
                // The phone string comes straight from the adapter's row.
                callDo(phone);
            }
        });
        recyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerV.setAdapter(adapter);
    }

    private void getCompanyList() {
        // Sends serviceId along with the current_city value inherited from BaseActivity.
        Call<ConsultCompanyListBean> call = HSerService.getConsultCompanyList(serviceId, current_city);
        call.enqueue(new RetrofitCallback<ConsultCompanyListBean>(mContext){
            @Override
            public void onResponse(Call<ConsultCompanyListBean> call, ConsultCompanyListBean body) {
                showWaiting(false);
                ConsultCompanyListBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // A missing result body only shows the server message and leaves the current list
                // untouched.
                if (resultBody == null){
                    showToast(resultMsg);
                }else {
                    List<ConsultCompanyListBean.ResultBodyBean.ServicelistBean> servicelist = resultBody.getServicelist();
                    // A null or empty list also leaves previously shown companies in place.
                    if (servicelist != null && servicelist.size() > 0){
                        refreshCompanyList(servicelist);
                    }
                }
            }
        });
    }

    private void refreshCompanyList(List<ConsultCompanyListBean.ResultBodyBean.ServicelistBean> servicelist) {
        // Clearing first makes a reload replace the rows rather than append: three shown plus a
        // retry returning three still gives three, not six.
        companyListDatas.clear();
        companyListDatas.addAll(servicelist);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bound only to the no-network layout, so it needs no View parameter to tell sources apart.
     */
    @OnClick(R.id.layout_noNetView)
    public void onClick() {
        isNet(isNetConnected);
        showWaiting(true);
        getCompanyList();
    }
}
