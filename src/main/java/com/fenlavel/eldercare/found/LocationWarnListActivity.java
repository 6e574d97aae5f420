/*
 * Shows the paged alarm history for the mobile and fence type passed in the launching intent, in a
 * pull-to-refresh list whose alarms can be deleted singly or in bulk. Rows live in warnListDatas,
 * which the adapter displays. Each load appends to that list through getWarnList and
 * refreshWarnList, so a full reload clears it first and asks for offset 0. tempStart holds the
 * next offset and is set to one page after each reload. A delete goes from the context menu or the
 * checked rows, through a confirm dialog, to deleteFenceWarn, which on success leaves edit mode
 * and reloads from the start.
 */
package com.fenlavel.eldercare.found;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.found.adapter.LocationWarnListAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.FenceWarnListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LocationWarnListActivity extends BaseActivity implements View.OnClickListener{
    private Context context=this;
    private CheckBox selectAllCB;
    private Button deleteBtn;
    private MenuItem editBtn;
    private PullToRefreshListView warnListV;
    private LocationWarnListAdapter warnListAdapter;
    private ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean> warnListDatas;
    /**
     * Start offset of the next page to request. After the first page at 0 it is already limit, so
     * the first pull-up asks for 10, then 20. A refused page moves it back to that page's start.
     */
    private int tempStart=0;
    private int limit=10;
    private String mobile="";
    private String fenceType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_warnlist);
        // The extras are read before initData, because its first getWarnList call sends mobile and
        // fenceType.
        mobile = getIntent().getStringExtra("mobile");
        fenceType = getIntent().getStringExtra("fenceType");
        // initView must run first: initData attaches the adapter to warnListV, and the adapter's
        // listener writes to deleteBtn, and both are looked up there.
        initView();
        initData();
    }
    private void initView(){
        // The right toolbar button toggles edit mode. Its title, not a flag, records the current
        // mode, and editOperaDo reads it back.
        initToolbar("历史报警信息",0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result=true;
                switch (item.getItemId()) {
                    case R.id.toolbar_rightBtn:
                        editOperaDo();
                        break;
                    default:
                        result=false;
                        break;
                }
                return result;
            }
        });
        setSingleMenuItem("删除",View.VISIBLE);
        // Looked up after initToolbar has inflated the menu; editOperaDo reads and rewrites this
        // item's title.
        editBtn=toolbar.getMenu().findItem(R.id.toolbar_rightBtn);
        noNetView = findViewById(R.id.layout_noNetView);

        selectAllCB = (CheckBox) findViewById(R.id.fencewarnlist_selectAllCB);selectAllCB.setOnClickListener(this);
        deleteBtn= (Button) findViewById(R.id.fencewarnlist_deleteBtn);deleteBtn.setOnClickListener(this);
        warnListV= (PullToRefreshListView) findViewById(R.id.fencewarnlist_warnListV);
        initScrollTop(warnListV.getRefreshableView());
        // BOTH allows pull-down reload and pull-up paging. An empty page later narrows this to
        // pull-down only, until a non-empty page restores it.
        warnListV.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = warnListV.getLoadingLayoutProxy(true, false);// 下拉
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setRefreshingLabel("正在刷新");
        ILoadingLayout endLabels = warnListV.getLoadingLayoutProxy(false, true);// 上拉
        endLabels.setPullLabel("上拉加载");
        endLabels.setReleaseLabel("放开加载");
        endLabels.setRefreshingLabel("正在加载");
        warnListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // refreshWarnList appends, so the old rows are dropped first. After this first
                // page, the next page is at offset limit, which is 10.
                warnListDatas.clear();
                warnListAdapter.notifyDataSetChanged();
                tempStart=0+limit;
                getWarnList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Request the current offset and move it one page on; a refused reply moves it back.
                int nextPage=tempStart;
                tempStart = tempStart + limit;
                getWarnList(nextPage);
            }
        });
        warnListV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // list position is offset by the pull-to-refresh header
                final int finalposition=position-1;
                // The listener is replaced on each long press so the menu captures this row's
                // index. The index is stored as the tag of the view that becomes the menu item's
                // action view, where onContextItemSelected reads it.
                warnListV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        v.setTag(finalposition);
                        menu.add("删除").setTitle("删除").setActionView(v);
                    }
                });
                // Returning false leaves the long press unconsumed, so the list goes on to build
                // the context menu.
                return false;
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This is the index saved as a tag during the long press. It is already header-adjusted,
        // so it indexes warnListDatas directly.
        int position = (Integer)item.getActionView().getTag();
        System.out.println("position:"+position);
        if(item.getTitle().equals("删除")){
            ArrayList<Integer> arrayList=new ArrayList<>();
            // A one-element list lets a single delete share the confirm dialog and id joining used
            // for the checked rows.
            arrayList.add(position);
            showWarnDialog(arrayList);
        }
        return super.onContextItemSelected(item);
    }
    private void initData() {
        warnListDatas=new ArrayList<>();
        warnListAdapter=new LocationWarnListAdapter(this,warnListDatas,false);
        warnListV.setAdapter(warnListAdapter);
        warnListAdapter.setOnInsideClickListener(new LocationWarnListAdapter.OnInsideClickListener() {
            @Override
            public void insideClick(int size) {
                // size is the adapter's count of checked rows: 3 gives "删除(3)", and 0 gives the
                // plain label.
                String btnText=(size>0?"删除("+size+")":"删除");
                deleteBtn.setText(btnText);
            }
        });
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout,null);
        emptyView.setText("暂无报警信息");
        warnListV.setEmptyView(emptyView);
        // Same reset as a pull-down: page 0 is requested now, so the first pull-up asks for offset
        // 10.
        tempStart=0+limit;
        showWaiting(true);
        getWarnList(0);
    }
    private void refreshWarnList(ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean> list){
        warnListDatas.addAll(list);
        warnListAdapter.notifyDataSetChanged();
    }
    private void showWarnDialog(final ArrayList<Integer> positionList){
        // Nothing is removed locally. Confirmed ids go to the server, and deleteFenceWarn then
        // reloads the list.
        Dialog dialog= DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT,context,null, "是否删除", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String idStr="";
                // Joins the row ids with commas and no trailing comma: positions [0, 2] holding
                // ids 5 and 9 give "5,9". The positions index warnListDatas, so they must match
                // the rows currently shown.
                for(int i=0;i<positionList.size();i++){
                    int position=positionList.get(i);
                    FenceWarnListBean.ResultBodyBean.AlarmlistBean data=warnListDatas.get(position);
                    String id=""+data.getId();
                    if(i==positionList.size()-1){
                        idStr+=id;
                    }else {
                        idStr+=id+",";
                    }
                }
                deleteFenceWarn(idStr);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fencewarnlist_selectAllCB:
                selectAllDo(selectAllCB.isChecked());
                break;
            case R.id.fencewarnlist_deleteBtn:
                ArrayList<Integer> positionList=warnListAdapter.getCheckedPositionList();
                showWarnDialog(positionList);
                break;
            case R.id.layout_noNetView:
                // Recreates the row list and the adapter, then requests the first page again, as
                // on first start.
                initData();
                break;
        }
    }
    private void selectAllDo(boolean isChecked){
        // Sets the adapter's check flags for indices 0 to size-1 and redraws. It then rebuilds the
        // list returned by getCheckedPositionList: every row index when checking, nothing when
        // clearing. With 15 rows the button reads "删除(15)".
        SparseBooleanArray checkBoxBooleanArray=warnListAdapter.getCheckBoxBooleanArray();
        for(int i=0;i<checkBoxBooleanArray.size();i++){
            checkBoxBooleanArray.put(i,isChecked);
        }
        warnListAdapter.notifyDataSetChanged();
        ArrayList<Integer> checkedPositionsList=warnListAdapter.getCheckedPositionList();
        checkedPositionsList.clear();
        if(isChecked){
            for(int i=0;i<warnListDatas.size();i++){
                checkedPositionsList.add(i);
            }
            deleteBtn.setText("删除("+checkedPositionsList.size()+")");
        }else {
            deleteBtn.setText("删除");
        }
    }
    public void setSelectAll(boolean isCheck){
        // setChecked does not fire the OnClickListener, so this changes only the box and does not
        // run selectAllDo.
        selectAllCB.setChecked(isCheck);
    }
    private void  editOperaDo(){
        String btnTitle=editBtn.getTitle().toString();
        // The title "删除" means normal mode. Pressing it enters edit mode and the title becomes
        // "取消"; pressing "取消" leaves edit mode.
        String newTitle=(btnTitle.equals("删除")?"取消":"删除");
        editBtn.setTitle(newTitle);
        if(btnTitle.equals("删除")){
            selectAllCB.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            warnListAdapter.setShow(true);
        }else {
            selectAllCB.setVisibility(View.GONE);
            // Leaving edit mode unchecks every row and resets the delete label, so re-entering
            // starts with nothing selected.
            selectAllCB.setChecked(false);
            selectAllDo(false);
            deleteBtn.setVisibility(View.GONE);
            warnListAdapter.setShow(false);
        }
        warnListAdapter.notifyDataSetChanged();
    }
    private void getWarnList(final int start){
        // Asks for limit rows from offset start. The callbacks below either append the rows or, on
        // an error reply or a failed call, run pageRefused.
        Call<FenceWarnListBean> call= FpageService.getFenceWarnList(userToken,mobile,start,limit,fenceType);
        call.enqueue(new RetrofitCallback<FenceWarnListBean>(mContext) {
            @Override
            public void onResponse(Call<FenceWarnListBean> call, Response<FenceWarnListBean> response) {
                super.onResponse(call, response);
                // RetrofitCallback passes on only code "0"; any other answer ends the pull here.
                if(response.body()==null||!"0".equals(response.body().getResultCode())){
                    pageRefused();
                }
            }

            @Override
            public void onFailure(Call<FenceWarnListBean> call, Throwable t) {
                super.onFailure(call, t);
                pageRefused();
            }

            private void pageRefused() {
                warnListV.onRefreshComplete();
                // Moves the offset back only if no later request has advanced it. After a pull-up
                // with start 10, tempStart is 20, which equals 10 + 10, so it returns to 10 and
                // the next pull-up asks for the same page. A refused reload from 0 sets it to 0,
                // which matches the emptied list.
                if(tempStart==start+limit){
                    tempStart=start;
                }
            }

            @Override
            public void onResponse(Call<FenceWarnListBean> call, FenceWarnListBean body) {
                showWaiting(false);
                String resultCode=body.getResultCode();
                String resultMsg=body.getResultMsg();
                FenceWarnListBean.ResultBodyBean resultBody=body.getResultBody();
                // Rows are handled only for code "0" with a body. Otherwise, unless the code is
                // the token-invalid one, the server message is shown as a toast.
                if(resultCode.equals("0")&&resultBody!=null){
                    ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean> alarmlist = (ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean>) resultBody.getAlarmlist();
                    if (alarmlist != null && alarmlist.size() > 0) {
                        refreshWarnList(alarmlist);
                        // The refresh indicator closes one second after the rows are added.
                        // Pull-up is enabled again in case an earlier empty page turned it off.
                        warnListV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warnListV.onRefreshComplete();
                                warnListV.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }, 1000);
                    } else {
                        // the rows were cleared before this request (refresh, delete): show that
                        warnListAdapter.notifyDataSetChanged();
                        warnListV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warnListV.onRefreshComplete();
                                // An empty page ends paging: pull-up is disabled, and tempStart
                                // stays advanced until a pull-down or a reload resets it.
                                warnListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 1000);
                    }
                }else if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)){
                    showToast(resultMsg);
                }
            }
        });
    }
    private void deleteFenceWarn(String ids){
        Call<BaseBean> call=FpageService.deleteFenceWarn(userToken,ids);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                showToast("删除成功");
                // If the delete came from edit mode, editOperaDo leaves it, hiding the controls
                // and clearing the checks before the rows are dropped.
                if(warnListAdapter.isShow()){
                    editOperaDo();
                    warnListAdapter.setShow(false);
                }
                // Reloads from offset 0 with tempStart one page ahead, as on first start, so the
                // list matches the server after the deletion.
                tempStart=0+limit;
                warnListDatas.clear();
                warnListAdapter.notifyDataSetChanged();
                getWarnList(0);
            }
        });
    }
}
