/*
 * Shows all services for the current city as two linked lists. One list holds the categories; the
 * other is a flat list where each category header is followed by its service items. initServList
 * builds both lists from one response. Tapping a category scrolls the item list to that category's
 * header, and scrolling the item list highlights the category of the first fully visible row.
 * Tapping a service opens a consult, appointment or ordering screen depending on its service type.
 * An optional groupId extra selects and scrolls to a category after the data loads.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.homeserver.adapter.AllSerChildAdapter;
import com.fenlavel.eldercare.homeserver.adapter.AllSerGroupAdapter;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllserverActivity extends BaseActivity {

    @BindView(R.id.allserver_groupRecyclerV)
    RecyclerView groupRecyclerV;
    @BindView(R.id.allserver_childRecyclerV)
    RecyclerView childRecyclerV;

    private AllSerGroupAdapter groupAdapter;
    /**
     * Category beans in server order. Each one also appears as a header row inside childDatas.
     */
    private ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean> groupDatas = new ArrayList<>();

    /**
     * Position of the highlighted category, kept so the previous row can be redrawn in its normal
     * style when the selection moves.
     */
    private int currentGroupPosition = 0;
    private AllSerChildAdapter childAdapter;
    /**
     * Mixed list of CategoryBean headers and ListBean items; the scroll listener tells them apart
     * with instanceof.
     */
    private ArrayList<Object> childDatas = new ArrayList<>();
    /**
     * Category id asked for by the launching intent. An empty or null value means no initial
     * scroll.
     */
    private String clickGroupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allserver);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        initNoNetView();
        initToolbar("全部服务");

        //左右列表初始化
        initGroupList();
        initChildList();
    }

    @OnClick(R.id.layout_noNetView)
    public void onClick() {
        showWaiting(true);
        getAllSerList(current_city);
    }

    private void initGroupList() {
        groupAdapter = new AllSerGroupAdapter(this,groupDatas);
        groupAdapter.setOnItemClickListener(new AllSerGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean data) {
                // A category tap scrolls the item list so that category's header row sits at the
                // top.
                scrollToChild(data.getCatId());
            }
        });
        groupRecyclerV.setAdapter(groupAdapter);
        groupRecyclerV.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initChildList() {
        childAdapter = new AllSerChildAdapter(this,childDatas);
        childAdapter.setOnItemClickListener(new AllSerChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View container, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position) {
                String serviceType = data.getServiceType();
                // Type "consult" opens the consult list with only the id. "yuyue" opens the
                // appointment screen with the id and name. Any other or empty type passes the
                // whole ListBean as an extra, which putExtra accepts only as Serializable or
                // Parcelable.
                if (!TextUtils.isEmpty(serviceType)&& serviceType.equals("consult")){
                    //日常咨询
                    Intent intent = new Intent(mContext,OrderConsultListActivity.class);
                    intent.putExtra("data",data.getId());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(serviceType) && serviceType.equals("yuyue")){
                    //在线预约
                    Intent intent = new Intent(mContext, OrderCommuServerActivity.class);
                    intent.putExtra("serviceId",data.getId());
                    intent.putExtra("serviceName",data.getName());
                    startActivity(intent);
                } else {
                    //服务者|服务点
                    Intent intent = new Intent(AllserverActivity.this, OrderServerActivity.class);
                    intent.putExtra("data",data);
                    startActivity(intent);
                }
            }
        });
        childRecyclerV.setAdapter(childAdapter);
        childRecyclerV.setLayoutManager(new LinearLayoutManager(this));
        childRecyclerV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager childManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //当前第一个完全显示的item
                int firstPosition = childManager.findFirstCompletelyVisibleItemPosition();
                // Runs on every scroll. The category of the first fully visible row, whether that
                // row is a header or an item, is highlighted. Any other result, including null,
                // leaves the highlight as it is.
                Object sampleObject = childAdapter.getItem(firstPosition);
                if (sampleObject instanceof AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean){
                    scrollToGroup(((AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean) sampleObject).getCatId());
                } else if (sampleObject instanceof AllServerListBean.ResultBodyBean.ServicelistBean.ListBean){
                    scrollToGroup(((AllServerListBean.ResultBodyBean.ServicelistBean.ListBean)sampleObject).getCatId());
                }

            }
        });
    }

    private void scrollToGroup(String groupId) {
        // When setSelectedPosition returns -1, nothing scrolls and no row is redrawn.
        int scrollPosition = groupAdapter.setSelectedPosition(groupId);
        if (scrollPosition != -1) {
            LinearLayoutManager groupManager = (LinearLayoutManager) groupRecyclerV.getLayoutManager();
            groupManager.scrollToPositionWithOffset(scrollPosition,0);

            // For example, moving from row 0 to row 3 refreshes rows 0 and 3 and then stores 3.
            groupAdapter.notifyItemChanged(currentGroupPosition);//刷新前一个位置数据，恢复形态
            groupAdapter.notifyItemChanged(scrollPosition);//刷新当前位置，改变形态

            currentGroupPosition = scrollPosition;//记录当前点击位置
        }

    }

    private void scrollToChild(String groupId) {
        int scrollPosition = childAdapter.getItemPosition(groupId);
        LinearLayoutManager childManager = (LinearLayoutManager) childRecyclerV.getLayoutManager();
        // Offset 0 puts the category's header row at the very top of the item list.
        childManager.scrollToPositionWithOffset(scrollPosition,0);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read only when an intent is present; otherwise clickGroupId stays "".
            clickGroupId = intent.getStringExtra("groupId");
        }
        showWaiting(true);
        getAllSerList(current_city);
    }

    private void initServList(ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean> servIist) {
        // Both lists are cleared first, so a reload, such as one from the no-network tap, replaces
        // the rows instead of adding to them.
        groupDatas.clear();
        childDatas.clear();
        // Example: category A with items a1 and a2, plus category B with a null list, gives
        // groupDatas [A, B] and childDatas [A, a1, a2, B]. So a category's position differs
        // between the two lists.
        for (int i = 0; i < servIist.size(); i++) {
            AllServerListBean.ResultBodyBean.ServicelistBean groupObject = servIist.get(i);
            AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean categoryBean = groupObject.getCategory();
            groupDatas.add(categoryBean);
            childDatas.add(categoryBean);

            List<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> list = groupObject.getList();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    AllServerListBean.ResultBodyBean.ServicelistBean.ListBean temp = list.get(j);
                    childDatas.add(temp);
                }
            }
        }

        //刷新
        groupAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();

        // The initial selection runs only after both lists are rebuilt, so both position lookups
        // see the new rows.
        if (!TextUtils.isEmpty(clickGroupId)){
            scrollToGroup(clickGroupId);
            scrollToChild(clickGroupId);
        }
    }

    private void getAllSerList(String city) {
        Call<AllServerListBean> call = FpageService.getAllSerList(city);
        call.enqueue(new Callback<AllServerListBean>() {
            @Override
            public void onResponse(Call<AllServerListBean> call, Response<AllServerListBean> response) {
                if (response.isSuccessful()) {
                    AllServerListBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext,"数据访问失败",false);
                        showWaiting(false);
                    } else {
                        AllServerListBean.ResultBodyBean bodyBean = body.getResultBody();
                        String code = body.getResultCode();
                        String msg = body.getResultMsg();
                        // Data is accepted when the code is "0" or a body is present, so a body
                        // with a non-zero code is still shown. code is checked first and must not
                        // be null.
                        if (code.equals("0") || bodyBean != null) {
                            // With code "0" but no body, servicelist stays null and the current
                            // lists are left as they were.
                            ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean> servicelist = bodyBean == null ? null : (ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean>) bodyBean.getServicelist();
                            if (servicelist != null) {
                                initServList(servicelist);
                            }
                            showWaiting(false);
                            // isNet runs on this success path and on both failure paths. The
                            // null-body and error-code branches skip it.
                            isNet(isNetConnected);
                        } else {
                            DialogUtil.createToast(mContext,msg,false);
                            showWaiting(false);
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext,"服务器访问失败请稍后重试",false);
                    isNet(isNetConnected);
                    showWaiting(false);
                }
            }

            @Override
            public void onFailure(Call<AllServerListBean> call, Throwable t) {
                // A network failure shows the same retry toast as an unsuccessful HTTP status and
                // prints the throwable to standard output.
                DialogUtil.createToast(mContext,"服务器访问失败请稍后重试",false);
                System.out.println("fail:"+t.toString());
                isNet(isNetConnected);
                showWaiting(false);
            }
        });

    }
}
