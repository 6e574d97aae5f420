/*
 * Manages the user's saved addresses in a pull-to-refresh list: it loads them, sets one as
 * default, deletes one, opens the detail screen to add or edit, and in selection mode ("flag"
 * extra) returns the tapped address with result code 2. The three network calls run in AsyncTask
 * inner classes. Each does a GET with the userToken header and treats resultCode "0" as success,
 * then updates mAddressDatas in onPostExecute on the UI thread. A reload clears mAddressDatas,
 * then addrListAsync appends through refreshAddrList, which builds a new adapter. The detail
 * screen uses request code 1, and a reply with result code 1 and isChanged true triggers a reload.
 */
package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.personal.adapter.AddrListAdapter;
import com.fenlavel.eldercare.personal.data.AddressData;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

//常用地址
public class UsedShopAddrActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mAddrListV;
    /**
     * Created in initData before the first load; the refresh, delete and default paths all use it
     * without a null check.
     */
    private ArrayList<AddressData> mAddressDatas;
    /**
     * Stays null until the first successful load, which is why some paths check it before
     * notifying.
     */
    private AddrListAdapter mAdapter;
    private Intent intent;

    private boolean isSelectAddr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedshopaddress);
        intent =getIntent();
        isSelectAddr =intent.getStringExtra("flag")!=null;
        initView();
        initData();
    }

    private void initView() {
        initToolbar("常用地址", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.toolbar_rightBtn:
                        // TYPE_ADD opens the detail screen for a new address; goToDetail uses
                        // request code 1 so onActivityResult can reload afterwards.
                        Intent intent =new Intent(UsedShopAddrActivity.this,UsedShopAddrDetailActivity.class);
                        intent.putExtra("type",UsedShopAddrDetailActivity.TYPE_ADD);
                        goToDetail(intent);
                        break;
                }
                return false;
            }
        });
        setSingleMenuItem("增加地址", R.drawable.usedaddr_add);
        noNetView = findViewById(R.id.layout_noNetView);
        mAddrListV = (PullToRefreshListView) findViewById(R.id.usedaddr_addrListV);
        initListV();
    }

    @SuppressLint("InflateParams")
    private void initListV() {

        TextView empty= (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout,null);
        empty.setText("一个地址都没有");
        mAddrListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAddrListV.setEmptyView(empty);
        ILoadingLayout layout =mAddrListV.getLoadingLayoutProxy();
        layout.setPullLabel("下拉刷新");
        layout.setReleaseLabel("放开刷新");
        layout.setRefreshingLabel("正在刷新");
        mAddrListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mAddressDatas.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                new addrListAsync().execute();
                new FinishRefresh(refreshView).execute();
            }
        });
        mAddrListV.setOnItemClickListener(this);
        mAddrListV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The value stored here later indexes mAddressDatas; for example, a long press at
                // list position 3 gives index 2.
                final int finalposition= position-1;
                // A new menu listener is installed on each long press so that the menu built next
                // captures this row's index in finalposition.
                mAddrListV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        //产生上下文菜单，当元素在ListView中产生长按事件的时候被调用

                        v.setTag(finalposition);//通过设置tag存储长按该项的下标
                        // Both items carry v as their action view, and onContextItemSelected reads
                        // the stored index back from its tag and matches the item by this exact
                        // title text.
                        menu.add("设为默认").setTitle("设为默认")//设置菜单显示的文字
                                .setActionView(v);//设置触发该菜单项的视图

                        menu.add("删除").setTitle("删除")
                                .setActionView(v);
                    }
                });
                //返回false,表示不消费长按事件
                return false;
            }
        });
    }

    //长按菜单响应函数
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        View v =item.getActionView();
        // Unboxes the Integer tag set in onCreateContextMenu.
        int position = (int) v.getTag();
        System.out.println("position:"+position);
        if (item.getTitle().equals("设为默认")) {
            AddressData addressData= mAddressDatas.get(position);
            String cartId= addressData.getAddrId();
            System.out.println("cartId:"+cartId);
            // A successful response clears and reloads the whole list rather than changing one
            // entry locally.
            new AddrSetDefaultAsync().execute(cartId);
        } else if (item.getTitle().equals("删除")) {
            // Deletion happens only after the user confirms in the dialog.
            showWarnDialog(position);
        }
        return super.onContextItemSelected(item);
    }

    private void initData() {
        showWaiting(true);
        // A new list is made on each call, and refreshAddrList wraps it in a new adapter once data
        // arrives.
        mAddressDatas = new ArrayList<>();
        new addrListAsync().execute();
    }

    //刷新地址列表
    public void refreshAddrList(JSONArray array) {
        // Parses each object in the server's "list" array into an AddressData and appends it, then
        // replaces the adapter.
        for (int i = 0; i < array.size(); i++) {
            JSONObject temp = array.getJSONObject(i);
            String addrId = temp.getString("id");
            String province = temp.getString("province");
            String city = temp.getString("city");
            String area = temp.getString("county");
            String addrDetail = temp.getString("address");
            // The parts are joined with no separator; for example, the values "A", "B", "C" and
            // "12" give "ABC12".
            String addrAll = province + city + area + addrDetail;
            String name = temp.getString("consignee");
            String phone = temp.getString("tel");
            String postCode = temp.getString("zipcode");
            // Any nonzero value marks the default; fastjson's getIntValue yields 0 when the key is
            // absent, so such entries are not default.
            boolean isDefault = temp.getIntValue("isDefault")!=0;

            mAddressDatas.add(new AddressData(addrId, province, city, area, addrDetail, addrAll, name, phone, postCode, isDefault));
        }
        // Each load replaces the adapter, so earlier adapters are dropped.
        mAdapter = new AddrListAdapter(mAddressDatas, this);
        mAddrListV.setAdapter(mAdapter);
    }

    //删除地址警告框
    private void showWarnDialog(final int position) {
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, this, null, "确定删除该地址吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The address is looked up at confirm time, using the index captured when the menu
                // was opened.
                AddressData addressData =mAddressDatas.get(position);
                String cartId= addressData.getAddrId();
                // The index is passed along so that a successful delete can remove the row locally
                // without reloading.
                new addrDeleteAsync(position).execute(cartId);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from goToDetail, and the detail screen must answer with result code
        // 1 and isChanged true to trigger a reload.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                boolean isChanged = data.getBooleanExtra("isChanged", false);
                if (isChanged) {
                    mAddressDatas.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    new addrListAsync().execute();
                }
            }
        }
    }

    /**
     * In selection mode, back returns result code 2 with no "data" extra, the same code as a real
     * pick, so the caller tells them apart by the extra.
     */
    private void returnDo() {
        if (isSelectAddr) {
            intent = new Intent();
            setResult(2, intent);
            finish();
        } else {
            finish();
        }
    }

    private void goToDetail(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        returnDo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here the raw position goes to the list view's adapter, unlike the long-press path, which
        // subtracts one before indexing mAddressDatas.
        AddressData data = (AddressData) parent.getAdapter().getItem(position);
        if (isSelectAddr) {
            Intent intent = new Intent();
            // Selection mode returns the tapped address to the caller; otherwise the address opens
            // in the detail screen for editing.
            intent.putExtra("data", data);
            setResult(2, intent);
            finish();
        } else {
            Intent intent = new Intent(this, UsedShopAddrDetailActivity.class);
            intent.putExtra("type", UsedShopAddrDetailActivity.TYPE_EDIT);
            intent.putExtra("data", data);
            goToDetail(intent);
        }
    }




    //设为默认地址后台线程
    private class AddrSetDefaultAsync extends AsyncTask<String, Void, JSONObject>{
        @Override
        protected JSONObject doInBackground(String... params) {
            // The "@id@" placeholder in the URL is replaced by the address id.
            String urllist = UrlConfig.PERSON_USEDADDRSETDEFAULT.replace("@id@",params[0]);
            Headers headers= new Headers.Builder()
                    .add("userToken",userToken)
                    .build();
            OkHttpData result= OkHttpUtil.okHttpGet(urllist,headers);
            JSONObject resultBody=null;
            // A null response or any code other than "0" yields null; on success an empty
            // JSONObject serves only as a success marker.
            if(result!=null){
                try {
                    if(result.getResultCode().equals("0")){
                        resultBody= new JSONObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if ( result==null) {
                Toast.makeText(UsedShopAddrActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
            } else{
                // After the default changes, the list is cleared and fetched again so every entry
                // shows its new default flag.
                mAddressDatas.clear();
                mAdapter.notifyDataSetChanged();
                new addrListAsync().execute();
            }
        }
    }

    //删除后台线程
    private class addrDeleteAsync extends AsyncTask<String, Void, JSONObject>{
        /**
         * The index into mAddressDatas, fixed when the user confirmed the delete.
         */
        private int position;

        public addrDeleteAsync(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request and shows the waiting indicator;
            // onPostExecute hides it.
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String urllist = UrlConfig.PERSON_USEDADDRDELETE.replace("@id@",params[0]);
            Headers headers= new Headers.Builder()
                    .add("userToken",userToken)
                    .build();
                OkHttpData result= OkHttpUtil.okHttpGet(urllist,headers);
            JSONObject resultBody=null;
            if(result!=null){
                try {
                    if(result.getResultCode().equals("0")){
                        resultBody= new JSONObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            showWaiting(false);
            if ( result==null) {
                Toast.makeText(UsedShopAddrActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            } else {
                // Removes by the stored index without reloading, which relies on mAddressDatas
                // being unchanged since the delete was confirmed.
                mAddressDatas.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    //获取地址列表字段
    private class addrListAsync extends AsyncTask<Void, Void, JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String url = UrlConfig.PERSON_USEDADDRLIST;
            Headers headers= new Headers.Builder()
                    .add("userToken",userToken)
                    .build();
            OkHttpData result= OkHttpUtil.okHttpGet(url,headers);
            JSONObject resultBody=null;
            if(result!=null){
                try {
                    if(result.getResultCode().equals("0")){
                        // The server body is returned only when resultCode is "0"; otherwise null
                        // reaches onPostExecute.
                        resultBody= result.getResultBody();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // On failure the rows stay as they were, which after a cleared reload means the empty
            // view.
            if ( result!=null) {
                JSONArray array = result.getJSONArray("list");
                refreshAddrList(array);
            }
            // Runs whether or not the load succeeded, then hides the waiting indicator that
            // initData showed.
            isNet(isNetConnected);
            showWaiting(false);
        }
    }
}
