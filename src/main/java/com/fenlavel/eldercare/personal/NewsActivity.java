package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.EventBus.NewsListChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RefreshMode;
import com.fenlavel.eldercare.found.AllLocationActivity;
import com.fenlavel.eldercare.homeserver.HServerDetailActivity;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.NewsListBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.NewsListAdapter;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    private PullToRefreshListView newsListView;
    private ArrayList<NewsListBean.ResultBodyBean.MessageListBean> newsListDatas = new ArrayList<>();
    private NewsListAdapter newsListAdapter;
    private int tempStart = 0;
    private int limit = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
        initData();
    }

    private void initData() {
        isNet(isNetConnected);
        int start = 0;
        tempStart = start + limit;
        showWaiting(true);
        getNewsList(start,"refresh");
    }

    @SuppressLint("InflateParams")
    private void initView() {
        initToolbar("我的消息");
        noNetView = findViewById(R.id.layout_noNetView);
        View emptyView = findViewById(R.id.news_empty_view);
        newsListView = (PullToRefreshListView)findViewById(R.id.myallnews_lv_infolist);
        assert newsListView != null;
        initScrollTop(newsListView.getRefreshableView());
        newsListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout start = newsListView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setReleaseLabel("放开刷新");
        start.setRefreshingLabel("正在刷新");
        ILoadingLayout end = newsListView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载");
        end.setReleaseLabel("放开加载");
        end.setRefreshingLabel("正在加载");

        newsListView.setEmptyView(emptyView);


        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                int start = 0;
                tempStart = start + limit;
                getNewsList(start,"refresh");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                int start = tempStart;
                tempStart = start + limit;
                getNewsList(start,"load");
            }
        });
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListBean.ResultBodyBean.MessageListBean newsData = (NewsListBean.ResultBodyBean.MessageListBean) parent.getAdapter().getItem(position);
                String newsId = newsData.getId();
                //标为已读 同时 背景色改变,值改变要在适配器中做
                setNewsRead(newsId,true);
                String type = newsData.getType();
                String number = newsData.getNumber();
                Intent intent = new Intent();
                System.out.println("type:"+type+" number:"+number);
                if(type.equals("invalidclick")) {
                    DialogUtil.createToast(mContext,"您已取消或删除该订单",false);
                }else {
                    switch (type) {
                        //居家服务
                        case "workorder":
                            intent.setClass(context,HServerDetailActivity.class);
                            intent.putExtra("workOrderId",number);
                            startActivity(intent);
                            break;
                        //告警
                        case "alarm":
                            intent.setClass(context,AllLocationActivity.class);
                            startActivity(intent);
                            break;
                        //充值
                        case "rechare":
                            intent  .setClass(context,BalanceDetailActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });


        newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final NewsListBean.ResultBodyBean.MessageListBean newsData = (NewsListBean.ResultBodyBean.MessageListBean) parent.getAdapter().getItem(position);
                newsListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        v.setTag(newsData.getId());
                        String title = newsData.isIsRead()?"标为未读":"标为已读";
                        menu.add(title).setTitle(title).setActionView(v);
                        menu.add("删除").setTitle("删除").setActionView(v);
                    }
                });
                return false;
            }
        });

        newsListAdapter = new NewsListAdapter(newsListDatas,context);
        newsListView.setAdapter(newsListAdapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String newsId = (String) item.getActionView().getTag();
        if(item.getTitle().equals("标为已读")) {
            setNewsRead(newsId,true);
        }else if(item.getTitle().equals("标为未读")) {
            setNewsRead(newsId,false);
        }else if(item.getTitle().equals("删除")) {
            deleteNews(newsId);
        }
        return super.onContextItemSelected(item);
    }


    private void refreshNewsList(ArrayList<NewsListBean.ResultBodyBean.MessageListBean> newsList) {
        if (newsList != null) {
            newsListDatas.addAll(newsList);
        }
    }

    @Subscribe
    public void newsCountChange(NewsCountChangeBean newsCountChangeBean) {
    }

    @Subscribe
    public void onNewsChange(NewsListChangeBean newsListChangeBean) {
        initData();
    }

    private void getNewsList(int start, final String type) {
        Call<NewsListBean> newsListBeanCall = PInfoService.getNewsList(userToken, start, limit);
        newsListBeanCall.enqueue(new Callback<NewsListBean>() {
            @Override
            public void onResponse(Call<NewsListBean> call, Response<NewsListBean> response) {
                System.out.println("response:"+response.code());
                if (response.isSuccessful()) {
                    if(type.equals("refresh")) {
                        newsListDatas.clear();
                    }
                    NewsListBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(context,"数据访问失败",false);
                        System.out.println("body为空");
                        showWaiting(false);
                        return;
                    }
                    NewsListBean.ResultBodyBean resultBody = body.getResultBody();
                    String resultCode = body.getResultCode();
                    PullToRefreshBase.Mode modeset;
                    if(resultBody != null && resultCode.equals("0")) {
                        ArrayList<NewsListBean.ResultBodyBean.MessageListBean> newsList = (ArrayList<NewsListBean.ResultBodyBean.MessageListBean>) resultBody.getMessageList();
                        refreshNewsList(newsList);
                        modeset = PullToRefreshBase.Mode.BOTH;
                    }else {
                        modeset = PullToRefreshBase.Mode.PULL_FROM_START;
                    }
                    RefreshMode.modeSet(newsListView, modeset);
                    newsListAdapter.notifyDataSetChanged();
                    //通知更新消息数
                    EventBus.getDefault().post(new NewsCountChangeBean());
                } else {
                    DialogUtil.createToast(context,"数据访问失败",false);
                    RefreshMode.modeSet(newsListView, PullToRefreshBase.Mode.PULL_FROM_START);
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<NewsListBean> call, Throwable t) {
                System.out.println("fail:"+t.toString());
                DialogUtil.createToast(context,"服务器连接失败请检查网络",false);
                showWaiting(false);
                RefreshMode.modeSet(newsListView, PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    private void setNewsRead(final String msgId, final boolean isRead) {
        Call<BaseBean> call = PInfoService.setRead(userToken,msgId,isRead);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if(response.isSuccessful()) {
                   BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(context,"数据访问失败",false);
                        System.out.println("body为空");
                        return;
                    }
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    if(resultCode.equals("0")){
                        for (NewsListBean.ResultBodyBean.MessageListBean messageListBean : newsListDatas) {
                            if(messageListBean.getId().equals(msgId)) {
                                messageListBean.setIsRead(isRead);
                                newsListAdapter.notifyDataSetChanged();
                                //通知更新消息数
                                EventBus.getDefault().post(new NewsCountChangeBean());
                                break;
                            }
                        }
                    }else {
                        if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                            DialogUtil.createToast(context,resultMsg,false);
                        }
                    }
                } else {
                    DialogUtil.createToast(context,"数据访问失败",false);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:"+t.toString());
                DialogUtil.createToast(context,"服务器连接失败请检查网络",false);
            }
        });
    }

    private void deleteNews(final String newsId) {
        Call<BaseBean> call = PInfoService.deleteNews(userToken,newsId);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if(response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(context,"数据访问失败",false);
                        System.out.println("body为空");
                        return;
                    }
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    if(resultCode.equals("0")){
                        for (NewsListBean.ResultBodyBean.MessageListBean messageListBean : newsListDatas) {
                            if(messageListBean.getId().equals(newsId)) {
                                newsListDatas.remove(messageListBean);
                                newsListAdapter.notifyDataSetChanged();
                                //通知更新消息数
                                EventBus.getDefault().post(new NewsCountChangeBean());
                                break;
                            }
                        }
                    }else {
                        if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                            DialogUtil.createToast(context,resultMsg,false);
                        }
                    }
                } else {
                    DialogUtil.createToast(context,"数据访问失败",false);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:"+t.toString());
                DialogUtil.createToast(context,"服务器连接失败请检查网络",false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showWaiting(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }
}
