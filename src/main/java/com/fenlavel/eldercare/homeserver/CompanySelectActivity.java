/*
 * Lists service companies for a booking and lets the user pick one or take a system
 * recommendation; the choice is posted on the default EventBus and the screen closes. The booking
 * details (customer, service, start date, length, and province, city and area) arrive as intent
 * extras and are sent with every list request. A DropDownMenu wraps the company ListView with one
 * tab whose popup is a price-order list. Choosing an order requests the list again with the
 * matching sort value and replaces the adapter when the response arrives. Back closes an open menu
 * before it leaves the screen.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.dropmenu.DropDownMenu;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.CompanyMenuAdapter;
import com.fenlavel.eldercare.homeserver.adapter.CompanySelectListAdapter;
import com.fenlavel.eldercare.network.bean.CompanySelectBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 服务公司选择
 */

public class CompanySelectActivity extends BaseActivity {
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.companySelect_systemBtn)
    Button systemBtn;

    /**
     * Single tab header; setTabText replaces its shown text with the chosen order label.
     */
    private String headers[] = {"默认"};
    /**
     * Popup views are paired with headers by index, so this holds one entry per header.
     */
    private List<View> popupViews = new ArrayList<>();

    /**
     * Labels for the price popup; their index is what the sort switch in the item click handler
     * maps to a sort value.
     */
    private ArrayList<String> priceSorts = new ArrayList<>();

    private CompanyMenuAdapter priceAdapter;
    private ListView mContentView;
    private String customerId = "";
    private String serviceId = "";
    private String serviceStartTime = "";
    private String serviceLength = "";
    private String province;
    private String city;
    private String area;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyselect);
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        initToolbar("选择服务公司");
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        serviceId = intent.getStringExtra("serviceId");
        serviceStartTime = intent.getStringExtra("serviceDate");
        serviceLength = intent.getStringExtra("serviceLength");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        area = intent.getStringExtra("area");
        detail = intent.getStringExtra("detail");
        // The order of these three labels matters, because positions 0, 1 and 2 are turned into
        // "", "order" and "orderdesc".
        priceSorts.add("默认");
        priceSorts.add("从低到高");
        priceSorts.add("从高到低");

        // Built in code rather than inflated; it becomes the content area under the menu, so it
        // must exist before setDropDownMenu is called.
        mContentView = new ListView(this);
        mContentView.setBackgroundColor(Color.WHITE);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanySelectBean.ResultBodyBean.CompanyListBean item = (CompanySelectBean.ResultBodyBean.CompanyListBean) parent.getAdapter().getItem(position);
                // Posts the tapped company bean itself; the receiving screen gets it through its
                // subscriber, and then this screen closes.
                EventBus.getDefault().post(item);
                finish();
            }
        });

        /** 价格 */
        ListView priceView = new ListView(this);
        priceAdapter = new CompanyMenuAdapter(this, priceSorts);
        priceView.setDividerHeight(0);
        priceView.setAdapter(priceAdapter);
        // Marks the default label as checked at the start, matching the unsorted first request.
        priceAdapter.setCheckItem(0);
        priceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String str = priceSorts.get(position);
                priceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(str);
                String sort = "";
                // Position 0 sends "", position 1 (low to high) sends "order" and position 2 (high to
                // low) sends "orderdesc". Any other position also sends "".
                switch (position) {
                    case 0:
                        sort = "";
                        break;
                    case 1:
                        sort = "order";
                        break;
                    case 2:
                        sort = "orderdesc";
                        break;
                }
                // customerId and serviceId are passed in explicitly, while region, length and
                // start time are read from fields inside getCompanyList.
                getCompanyList(customerId, serviceId, sort);
                mDropDownMenu.closeMenu();
            }
        });

        popupViews.add(priceView);

        //init menu
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mContentView);
        // The first load uses an empty sort, the same value that position 0 sends.
        getCompanyList(customerId, serviceId, "");

    }

    //收到events
    @Subscribe
    public void companySelect(CompanySelectBean.ResultBodyBean.CompanyListBean data) {
    }


    private void getCompanyList(String customerId, String serviceId, String priceSort) {
        // The waiting indicator is turned off in onResponse below.
        showWaiting(true);
        Call<CompanySelectBean> call = HSerService.companySelect(userToken, customerId, serviceId, priceSort, province, city, area, serviceLength, serviceStartTime);
        call.enqueue(new RetrofitCallback<CompanySelectBean>(mContext) {
            @Override
            public void onResponse(Call<CompanySelectBean> call, CompanySelectBean body) {
                CompanySelectBean.ResultBodyBean resultBody = body.getResultBody();
                showWaiting(false);
                // A null result body leaves the current list as it is and shows no message.
                if (resultBody != null) {
                    ArrayList<CompanySelectBean.ResultBodyBean.CompanyListBean> companyList = (ArrayList<CompanySelectBean.ResultBodyBean.CompanyListBean>) resultBody.getCompanyList();
                    refreshList(companyList);
                }
            }
        });
    }

    private void refreshList(ArrayList<CompanySelectBean.ResultBodyBean.CompanyListBean> companyList) {
        // A null list shows a toast and keeps the previous adapter; an empty list is still set, so
        // the view simply goes blank.
        if (companyList == null) {
            DialogUtil.createToast(mContext, "数据错误", false);
        } else {
            // A new adapter for each response replaces the whole list instead of updating it in
            // place.
            CompanySelectListAdapter adapter = new CompanySelectListAdapter(mContext, companyList);
            mContentView.setAdapter(adapter);
        }
    }

    @OnClick(R.id.companySelect_systemBtn)
    public void onClick() {
        // The system recommendation is sent as a company bean with an empty id and price "0", so
        // receivers handle it like any other pick.
        CompanySelectBean.ResultBodyBean.CompanyListBean item = new CompanySelectBean.ResultBodyBean.CompanyListBean();
        item.setCompanyId("");
        item.setCompanyName("系统智能推荐");
        item.setPrice("0");
        EventBus.getDefault().post(item);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the popup is open, back only closes it.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
