/*
 * Shows a community service's icon, name and key/value detail rows, fetched by service id and
 * current city. It lets a logged-in user with a completed profile book the service. serviceId and
 * serviceName come from intent extras. getSerDetail fills introListDatas, the list shared with
 * IntroduceAdapter, then refreshes it. The confirm button checks login and then profile state,
 * both from BaseActivity, before createOrder sends the booking. A successful booking finishes the
 * screen.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonQucikRVAdapter;
import com.fenlavel.eldercare.base.ImageLoaderQuickViewHolder;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.CommuSerDetailBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderCommuServerActivity extends BaseActivity {

    @BindView(R.id.iconIv)
    ImageView iconIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.recyclerV)
    RecyclerView recyclerV;
    @BindView(R.id.sureBtn)
    Button sureBtn;

    /**
     * The adapter is built on this same list instance, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<CommuSerDetailBean.ResultBodyBean.BookServiceBean> introListDatas
            = new ArrayList<>();
    private IntroduceAdapter adapter = new IntroduceAdapter(introListDatas);

    private String serviceId = "";
    private String serviceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commuserorder);
        ButterKnife.bind(this);
        // initView runs first so the adapter is attached before getSerDetail's response can notify
        // it.
        initView();
        initData();
    }

    private void initView() {
        recyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerV.setAdapter(adapter);
    }

    private void initData() {
        serviceId = getIntent().getStringExtra("serviceId");
        serviceName = getIntent().getStringExtra("serviceName");
        initToolbar(serviceName);
        nameTv.setText(serviceName);

        showWaiting(true);
        getSerDetail();
    }


    @OnClick(R.id.sureBtn)
    public void onClick() {
        // Login is checked before profile completeness, so a logged-out user is sent to login even
        // if the profile state is unknown. An order is created only when both checks pass.
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("who", 6);
            intent.putExtra("to", "");
            startActivity(intent);
        } else if (!isComplete) { //信息没有完善，首先完善信息
            Intent intent = new Intent(mContext, PInfoInputActivity.class);
            startActivity(intent);
        } else {
            showWaiting(true);
            createOrder();
        }
    }


    /**
     * Renders each detail row, with the key as plain text and the value parsed as HTML.
     */
    private class IntroduceAdapter
            extends CommonQucikRVAdapter<CommuSerDetailBean.ResultBodyBean.BookServiceBean> {
        IntroduceAdapter(List<CommuSerDetailBean.ResultBodyBean.BookServiceBean> data) {
            super(R.layout.commuserorder_recycler_item, data);
        }

        @Override
        protected void convertItem(ImageLoaderQuickViewHolder holder,
                                CommuSerDetailBean.ResultBodyBean.BookServiceBean data) {

            TextView keyTv = (TextView) holder.getView(R.id.keyTv);
            TextView valueTv = (TextView) holder.getView(R.id.valueTv);
            keyTv.setText(data.getKey());

            String value = data.getValue();
            // Rows are recycled, so a null or empty value is written as "" explicitly to clear
            // text left from a previous row.
            if (TextUtils.isEmpty(value)) {
                valueTv.setText("");
            } else {
                valueTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                // LinkMovementMethod, set last, is the method in effect and makes links in the
                // rendered HTML tappable.
                valueTv.setMovementMethod(LinkMovementMethod.getInstance());
                valueTv.setText(Html.fromHtml(value));
            }
        }
    }


    /**
     * 获取社区服务详情
     */
    private void getSerDetail() {
        // current_city is supplied by BaseActivity alongside the service id.
        Call<CommuSerDetailBean> call = HSerService.getCommunitySerDetail(serviceId,
                current_city);

        call.enqueue(new RetrofitCallback<CommuSerDetailBean>(mContext) {
            @Override
            public void onResponse(Call<CommuSerDetailBean> call, CommuSerDetailBean body) {
                showWaiting(false);

                String resultMsg = body.getResultMsg();
                CommuSerDetailBean.ResultBodyBean resultBody = body.getResultBody();
                // Without a result body only the server message is toasted, and the icon and rows
                // keep their current state.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    CommuSerDetailBean.ResultBodyBean.ServiceBean serviceBean = resultBody
                            .getService();
                    if (serviceBean != null) {
                        String icon_url = serviceBean.getIcon_url();
                        // The icon path from the server is appended to UrlConfig.BASE_URL, so it
                        // must be relative to that base.
                        displayImage(iconIv, UrlConfig.BASE_URL + icon_url);
                    }

                    List<CommuSerDetailBean.ResultBodyBean.BookServiceBean> bookService = resultBody
                            .getBookService();

                    // A null or empty list keeps the existing rows; only a non-empty list replaces
                    // them before the refresh.
                    if (bookService != null && bookService.size() > 0) {
                        introListDatas.clear();
                        introListDatas.addAll(bookService);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 创建预约单（社区服务）
     */
    private void createOrder() {
        Call<BaseBean> call = HSerService.createBookOrder(userToken, serviceId);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                String resultMsg = body.getResultMsg();
                // The server message is toasted whatever it says. The button is then disabled and
                // the screen closes.
                showToast(resultMsg);

                sureBtn.setEnabled(false);
                finish();
            }
        });
    }
}
