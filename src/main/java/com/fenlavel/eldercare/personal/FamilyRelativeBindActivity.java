/*
 * Searches members by keyword in pages of limit (15) rows and lets the user bind a chosen member
 * as a parent. searchDo starts a search at offset 0, and each pull-up in onRefresh asks for the
 * next page. tempKey, tempStart and limit carry the paging state between these calls and the
 * searchCustomer callback. A response for offset 0 replaces the list and adapter, later pages are
 * appended through refreshList, and the mode it returns decides whether pull-up paging stays on.
 * Binding is confirmed in a dialog and sent to the server; on success it posts an empty
 * CustomerlistBean on EventBus and closes the screen.
 */
package com.fenlavel.eldercare.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.SearchCustomerBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.SearchCusResultAdapter;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索/绑定用户信息
 */
public class FamilyRelativeBindActivity extends BaseActivity {
    @BindView(R.id.searchcustomer_keyEd)
    EditText searchKeyEd;
    @BindView(R.id.searchcustomer_searchBtn)
    Button searchBtn;
    @BindView(R.id.searchcustomer_tipsTv)
    TextView searchTipsTv;
    @BindView(R.id.searchcustomer_resultRecV)
    PullToRefreshListView searchResultRecV;
    private ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> customerList = new ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean>();
    private SearchCusResultAdapter adapter;
    /**
     * Keyword of the last search. Pull-up pages reuse it, so editing the text box does not change
     * later pages until search is pressed again.
     */
    private String tempKey = "";
    /**
     * Offset the next pull-up will request, and each request moves it one page ahead. For example,
     * a new search requests 0 and sets 15, and the next pull requests 15 and sets 30.
     */
    private int tempStart = 0;
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_familyrelativebind);
        ButterKnife.bind(this);
        initToolbar("搜索会员");
        init();
    }

    private void init() {
        // Until a search result sets a mode, the list cannot be pulled to load more.
        searchResultRecV.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        // Only the end (footer) loading layout gets these labels, matching the pull-from-end
        // paging.
        ILoadingLayout loadingLayout=searchResultRecV.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载");
        loadingLayout.setReleaseLabel("放开加载");
        loadingLayout.setRefreshingLabel("正在加载");
        searchResultRecV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Claims the page at tempStart before the request is sent, so pageNotLoaded can
                // hand it back if the request fails.
                int start = tempStart;
                tempStart = start + limit;
                searchCustomer(tempKey, "", start);
                new FinishRefresh(refreshView).execute();
            }
        });
        adapter = new SearchCusResultAdapter(mContext, customerList);
        searchResultRecV.setAdapter(adapter);
        searchResultRecV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SearchCustomerBean.ResultBodyBean.CustomerListBean data = (SearchCustomerBean.ResultBodyBean.CustomerListBean) parent.getAdapter().getItem(position);
                DialogUtil.createAlertDialog(0, mContext, null,
                        "绑定" + data.getName() + "为您的父母?", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming binds by the member's customerId. The waiting
                                // indicator stays up until the bind response.
                                String customerId=data.getCustomerId();
                                showWaiting(true);
                                bindFamilyRelative(customerId);
                            }
                        }).create().show();
            }
        });
    }

    @OnClick(R.id.searchcustomer_searchBtn)
    public void onClick() {
        searchDo();
    }

    // 点击搜索按钮搜索
    private void searchDo() {
        tempKey = searchKeyEd.getText().toString();
        // An empty key shows a toast and sends no request.
        if (TextUtils.isEmpty(tempKey)) {
            showToast("请输入搜索条件");
        } else {
            showWaiting(true);
            int start = 0;
            tempStart = start + limit;
            searchCustomer(tempKey, "", start);
        }
    }

    private void bindFamilyRelative(String customerId){
        Call<BaseBean>call= PInfoService.bindFamilyRelative(userToken,customerId);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                showToast("绑定成功!");
                // The empty bean is only a signal: subscribers such as the relative list ignore
                // its contents and reload. It is posted before finish().
                EventBus.getDefault().post(new ElderListBean.ResultBodyBean.CustomerlistBean());
                finish();
            }
        });
    }

    // 搜索用户信息
    private void searchCustomer(String searchKey, String qrCode, final int start) {
        // start is final so the callback can tell a first page (0) from later ones and roll paging
        // back on failure.
        Call<SearchCustomerBean> call = PInfoService.searchCustomer(userToken, searchKey, qrCode, start, limit);
        call.enqueue(new retrofit2.Callback<SearchCustomerBean>() {
            @Override
            public void onResponse(Call<SearchCustomerBean> call, Response<SearchCustomerBean> response) {
                showWaiting(false);
                if (response.isSuccessful()) {
                    // A first page starts a fresh list and adapter, so rows from any earlier
                    // search are dropped. refreshList then appends into this new list.
                    if (start == 0) {
                        customerList = new ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean>();
                        adapter = new SearchCusResultAdapter(mContext, customerList);
                        searchResultRecV.setAdapter(adapter);
                    }
                    SearchCustomerBean body = response.body();
                    if (body != null) {
                        SearchCustomerBean.ResultBodyBean resultBody = body.getResultBody();
                        String resultCode = body.getResultCode();
                        // Any result code other than "0" or "104" keeps pull-up paging enabled.
                        PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_END;
                        if (resultCode.equals("0") && resultBody != null) {
                            // This local customerList shadows the field; refreshList appends it to
                            // the field's list.
                            ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> customerList = (ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean>) resultBody.getCustomerList();
                            mode = refreshList(body.getTotal(), customerList);
                            if (start == 0) {
                                // The count comes from the server total, not the rows shown, e.g.
                                // 40 results with 15 loaded still reads 40.
                                searchTipsTv.setText("搜索到" + body.getTotal() + "条结果");
                                searchResultRecV.getRefreshableView().setSelection(0);
                            }
                        } else if (resultCode.equals("104")) {
                            if (start == 0) {
                                searchTipsTv.setText("未搜索到相关会员");
                            }
                            mode = PullToRefreshBase.Mode.DISABLED;
                        }
                        searchResultRecV.setMode(mode);
                    }
                    // Runs even when the body is null, so a first page with no body shows the
                    // empty list just created.
                    adapter.notifyDataSetChanged();
                } else {
                    // On an HTTP error, the page is handed back for retry and a toast is shown.
                    pageNotLoaded();
                    showToast("数据访问失败");
                }
            }

            @Override
            public void onFailure(Call<SearchCustomerBean> call, Throwable t) {
                System.out.println("fail: " + t.toString());
                pageNotLoaded();
                showWaiting(false);
                showToast("服务器访问失败请稍后重试");
            }

            // A page that did not arrive is asked for again by the next pull-up.
            private void pageNotLoaded() {
                // Rolls back only if no other page was requested since this one. For example, a
                // pull for 15 set tempStart to 30, and on failure it returns to 15.
                if (tempStart == start + limit) {
                    tempStart = start;
                }
            }
        });
    }

    /**
     * Returns the pull mode for the list. An empty page toasts and disables paging. Otherwise
     * paging stays on only when total exceeds the rows loaded so far, so on a first page a total
     * of 40 gives PULL_FROM_END and 10 gives DISABLED.
     */
    private PullToRefreshBase.Mode refreshList(int total, ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> customerList) {
        PullToRefreshBase.Mode mode;
        if (customerList == null || customerList.size() == 0) {
            showToast("未搜索到相关会员");
            mode = PullToRefreshBase.Mode.DISABLED;
        } else {
            // The sum is taken before addAll, so it counts the rows held once this page is
            // appended. For example, 15 held plus 15 new against a total of 40 keeps paging on.
            if (total > this.customerList.size() + customerList.size()) {
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
            } else {
                mode = PullToRefreshBase.Mode.DISABLED;
            }
            this.customerList.addAll(customerList);
        }
        return mode;
    }

    @Subscribe
    public void relativeDataChange(ElderListBean.ResultBodyBean.CustomerlistBean data){

    }
}
