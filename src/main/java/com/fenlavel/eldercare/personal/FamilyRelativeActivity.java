/*
 * Shows the relatives listed for the current userToken under the "relation" module, and lets the
 * user add, edit or delete them. onCreate binds the views, sets up the toolbar and adapter, and
 * then starts the first load. Every load goes through getRelativeList, which appends server rows
 * to relativelistDatas, the list the adapter was built around. Adding and editing open
 * FamilyRelativeDetailActivity. A delete is confirmed in a dialog and applied to the list only
 * after the server answers. A posted CustomerlistBean event, or a tap on the no-network layout,
 * clears the list and loads it again.
 */
package com.fenlavel.eldercare.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.RelativeRecyclerAdapter;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/*
 * 我的亲属Activity
 */

public class FamilyRelativeActivity extends BaseActivity{
    @BindView(R.id.relativeRecyclerV)
    RecyclerView relativeRecyclerV;
    private RelativeRecyclerAdapter relativeAdapter;
    /**
     * Shared with the adapter from initView. Every change made here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private ArrayList<ElderListBean.ResultBodyBean.CustomerlistBean> relativelistDatas
            = new ArrayList<ElderListBean.ResultBodyBean.CustomerlistBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relativelist);
        ButterKnife.bind(this);
        // initView must run before initData, because the load callback calls notifyDataSetChanged
        // on relativeAdapter, which initView creates.
        initView();
        initData();
    }

    private void initData() {
        showWaiting(true);
        getRelativeList();
    }

    private void initView() {
        initNoNetView();
        // The single toolbar action, labelled "添加" by setSingleMenuItem, opens the detail screen
        // with type "new" and no id.
        initToolbar("我的亲属", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                intent.putExtra("type","new");
                startActivity(intent);
                return true;
            }
        });
        setSingleMenuItem("添加", 0);
        relativeRecyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        relativeAdapter = new RelativeRecyclerAdapter(mContext, relativelistDatas);
        relativeRecyclerV.setAdapter(relativeAdapter);
        relativeAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ElderListBean.ResultBodyBean.CustomerlistBean>() {

            @Override
            public void onItemClick(View view, final ElderListBean.ResultBodyBean.CustomerlistBean data, int position) {
                // Editing passes type "edit" and only the row's id under the key "data", not the
                // whole bean.
                Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                intent.putExtra("type","edit");
                intent.putExtra("data",data.getId());
                startActivity(intent);
            }
        });
        relativeAdapter.setOnItemLongClickListener(new CommonRecyclerAdapter.OnItemLongClickListener<ElderListBean.ResultBodyBean.CustomerlistBean>() {

            @Override
            public void onItemLongClick(View itemView, final ElderListBean.ResultBodyBean.CustomerlistBean data,int position) {
                    // A long press asks for confirmation. Only the confirm button calls
                    // deleteRelative; the cancel button just dismisses the dialog.
                    DialogUtil.createAlertDialog(0, mContext, null,
                            "确定删除此亲属？", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRelative(data);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
            }
        });
    }

    private void showBindOrCreate() {
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("新注册亲属信息","从已注册亲属信息中选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                                intent.putExtra("type","new");
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(mContext, FamilyRelativeBindActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
    }

    private void getRelativeList() {
        // Appends rather than replaces, so every caller that reloads clears relativelistDatas
        // first. The initial load in initData relies on the list starting empty.
        Call<ElderListBean> call = PInfoService.getElderListByModule(userToken, "relation");
        call.enqueue(new RetrofitCallback<ElderListBean>(mContext) {
            @Override
            public void onResponse(Call<ElderListBean> call, ElderListBean body) {
                showWaiting(false);
                String resultMsg = body.getResultMsg();
                ElderListBean.ResultBodyBean resultBody = body.getResultBody();
                // A missing result body shows the server's resultMsg as a toast. A null or empty
                // customerlist leaves the list as it is, so after a clear the screen stays empty.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<ElderListBean.ResultBodyBean.CustomerlistBean> familyList = resultBody.getCustomerlist();
                    if (familyList != null && familyList.size() > 0) {
                        relativelistDatas.addAll(familyList);
                        relativeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void deleteRelative(final ElderListBean.ResultBodyBean.CustomerlistBean bean){
        Call<BaseBean> call=PInfoService.deleteFamilyRelative(userToken,bean.getId());
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                // Runs only after the server responds. ArrayList.remove matches by equals, so the
                // row disappears only if bean equals an element of the list.
                relativelistDatas.remove(bean);
                relativeAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Triggered by a posted CustomerlistBean, such as the empty one FamilyRelativeBindActivity
     * posts after binding. The payload is ignored and the whole list is reloaded, and clearing
     * first keeps getRelativeList's append from duplicating rows.
     */
    @Subscribe
    public void relativeDataChange(ElderListBean.ResultBodyBean.CustomerlistBean data) {
        relativelistDatas.clear();
        relativeAdapter.notifyDataSetChanged();
        getRelativeList();
    }

    @OnClick(R.id._no_net_layout)
    public void onClick() {
        isNet(isNetConnected);
        showWaiting(true);
        relativelistDatas.clear();
        relativeAdapter.notifyDataSetChanged();
        getRelativeList();
    }
}
