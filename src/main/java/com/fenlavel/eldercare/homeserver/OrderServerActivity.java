/*
 * Runs the booking screen for one home service received through the intent, where the user picks
 * the person served, address, start time, quantity, company, worker and coupon, sees a running
 * total, and submits the order. Choices made on other screens come back through the EventBus
 * subscriber methods, and each one clears the choices that depend on it; a new time also asks the
 * server for a recommended company and worker. The total is always rebuilt by calcAmountMoney from
 * a remembered unit price, quantity and coupon worth. On submit, sureDo validates the fields,
 * hserNewDo creates the order, and payDo either opens the payment screen or settles a free order.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenlavel.eldercare.EventBus.HSerAddrChangeBean;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.TimeSelectBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.HServerJudgeAdapter;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.bean.CompanySelectBean;
import com.fenlavel.eldercare.network.bean.CouponListBean;
import com.fenlavel.eldercare.network.bean.ElderDefaultBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.HSAllJudgeListBean;
import com.fenlavel.eldercare.network.bean.HSerNewBean;
import com.fenlavel.eldercare.network.bean.HSerSysAutoBean;
import com.fenlavel.eldercare.network.bean.HSerTipsBean;
import com.fenlavel.eldercare.network.bean.OtherPayBean;
import com.fenlavel.eldercare.network.bean.ServerDetailBean;
import com.fenlavel.eldercare.network.bean.WaitorListBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.personal.CouponActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.fenlavel.eldercare.personal.UsedHServAddrActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.UrlConfig;
import com.fenlavel.eldercare.util.WindowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderServerActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * Read from the "data" intent extra in initData; nearly every method and click handler
     * dereferences it, so it must be set before any of them runs.
     */
    private AllServerListBean.ResultBodyBean.ServicelistBean.ListBean serverData;//需预约的服务
    private ImageView iconIv;//服务icon
    private TextView descTv, costTv;//详情与费用
    private TextView servPersonTextV, servAddrTextV, servtimeTextV;//服务人员、地址 、服务时间
    private LinearLayout serLengthLayout, serLengthBtn;
    private TextView serLengthTitleTv, serLengthNumTv, serLengthUnitTv;//服务时常标题、数量、单位
    private ImageView serLengthAddBtn, serLengthCutBtn;//服务时常加\减按钮
    private TextView waitorTv, companyTv, couponTv;//服务人员、服务公司、优惠券
    private RecyclerView judgeListV;
    private ArrayList<HSAllJudgeListBean.ResultBodyBean.EvallistBean> judgeListDatas = new ArrayList<>();
    private HServerJudgeAdapter judgeAdapter;
    private EditText extraEd;
    private TextView tipsTv;//底部提示语
    private TextView amountMoneyTv;//合计金额
    private String date = "", time = "";//选择的日期、时间
    private String servStartTime = "";//服务开始时间日期+时间
    private ElderListBean.ResultBodyBean.CustomerlistBean elderData;//选择的老人信息
    private HSerAddrChangeBean addrChangedData;//选择的服务地址信息
    private WaitorListBean.ResultBodyBean.WaiterlistBean waitorData;//选择的服务人员
    private CompanySelectBean.ResultBodyBean.CompanyListBean companyData;//选择的服务公司信息
    private CouponListBean.ResultBodyBean.CouponlistBean couponData;//选择的优惠券信息
    /**
     * Used only by initServiceInfo for the service icon; the same placeholder is shown for an
     * empty address, while loading and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()//图片加载选项配置
            .showImageForEmptyUri(R.drawable.ic_noimage_wide)
            .showImageOnFail(R.drawable.ic_noimage_wide)
            .showImageOnLoading(R.drawable.ic_noimage_wide)
            .cacheInMemory(true).cacheOnDisk(true).build();
    //计算合计金额时参数
    private double currentUnitPrice = 0.0;
    /**
     * Last quantity given to calcAmountMoney; later calls that pass -1 keep this value.
     */
    private float currentTimes = 0.0F;
    /**
     * Total before any coupon, as produced by Double.toString (for example "125.0");
     * couponSelectDo sends it to the coupon screen as "orderPrice".
     */
    private String currentOrderPrice = "0";
    /**
     * Total after subtracting the coupon, floored at zero, and the same text shown in
     * amountMoneyTv.
     */
    private String currentOrderPriceAfterCoupon = "0";

    //创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes into those views.
        setContentView(R.layout.activity_orderserver);
        initView();
        initData();
    }

    /**
     * 初始化Activity布局视图
     */
    private void initView() {
        //初始化toolbar
        initToolbar("预约服务", 0, null,
                R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Sharing is offered only to a logged-in user; otherwise the login screen
                        // opens with "who" set to 6 and an empty "to", the same extras every login
                        // redirect in this class uses.
                        if (!isLogin) {
                            Intent itent = new Intent(context, LoginActivity.class);
                            itent.putExtra("who", 6);
                            itent.putExtra("to", "");
                            startActivity(itent);
                        } else {
                            showShare();
                        }
                        return true;
                    }
                });
        // Gives the toolbar's single menu item its visible title.
        setSingleMenuItem("转发分享", 0);
        //初始化异常视图
        noNetView = findViewById(R.id.layout_noNetView);
        //初始化底部Scrollview及其回到顶部功能开关
        ScrollView scrollV = (ScrollView) findViewById(R.id.scrollView);
        initScrollTop(scrollV);
        //服务图标、说明等------------------------------------------------------------------------------
        iconIv = (ImageView) findViewById(R.id.orderserver_icon);
        descTv = (TextView) findViewById(R.id.orderserver_descTv);
        costTv = (TextView) findViewById(R.id.orderserver_costTv);
        //服务人员、地址、时间--------------按钮---------------------------------------------------------
        servPersonTextV = (TextView) findViewById(R.id.orderserver_serverPersonTv);
        servAddrTextV = (TextView) findViewById(R.id.orderserver_serveraddrTv);
        servtimeTextV = (TextView) findViewById(R.id.orderserver_servertimeTv);
        //服务时常 标题、数字、单位、加减按钮
        serLengthLayout = (LinearLayout) findViewById(R.id.orderserver_serLenthLayout);
        serLengthBtn = (LinearLayout) findViewById(R.id.orderserver_serLenthBtn);
        serLengthTitleTv = (TextView) findViewById(R.id.orderserver_serLenthTitleTv);
        serLengthNumTv = (TextView) findViewById(R.id.orderserver_serLenthNumTv);
        serLengthUnitTv = (TextView) findViewById(R.id.orderserver_serLenthUnitTv);
        serLengthAddBtn = (ImageView) findViewById(R.id.orderserver_serLenthAddBtn);
        serLengthCutBtn = (ImageView) findViewById(R.id.orderserver_serLenthCutBtn);
        //三个选择按钮 服务人员、服务公司、优惠券
        waitorTv = (TextView) findViewById(R.id.orderserver_waitorTv);
        companyTv = (TextView) findViewById(R.id.orderserver_companyTv);
        couponTv = (TextView) findViewById(R.id.orderserver_couponTv);
        //用户评价
        judgeListV = (RecyclerView) findViewById(R.id.orderserver_judgeListV);//用户评论列表
        // The adapter is built on judgeListDatas itself, and initEvalInfo refills that same list
        // in place before notifyDataSetChanged, so the field must never be replaced by a new list.
        judgeAdapter = new HServerJudgeAdapter(judgeListDatas);//创建评论适配器
        //评价列表为空时视图-----------
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无用户评价");
        // Shown by the adapter in place of rows while the review list is empty.
        judgeAdapter.setEmptyView(emptyView);
        //自定义查看更多Button配置----------------------------------------------------------------------
        final Button moreBtn = (Button) LayoutInflater.from(mContext).inflate(R.layout.recyclerview_footview, null);
        moreBtn.setText("查看全部评价");
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itent = new Intent(mContext, AllJudgeActivity.class);
                // Passes the service id always, and the company id and worker id (as text) only
                // when those have been chosen, so the full review list can be filtered the same
                // way as the short one here.
                itent.putExtra("serviceId", serverData.getId());
                if (companyData != null) itent.putExtra("companyId", companyData.getCompanyId());
                if (waitorData != null) itent.putExtra("waitorId", waitorData.getId() + "");
                startActivity(itent);
            }
        });
        //设置更多按钮样式
        moreBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Horizontal padding of 15 dp on each side, converted to pixels for the current screen
        // density.
        moreBtn.setPadding((int) WindowUtil.dpToPx(mContext, 15),
                0, (int) WindowUtil.dpToPx(mContext, 15), 0);
        // The footer is added after the button is styled; its parent footer layout is then centred
        // and padded by 10 dp above and below.
        judgeAdapter.addFooterView(moreBtn);
        //设置列表底部布局样式
        LinearLayout footerLayout = judgeAdapter.getFooterLayout();
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        footerLayout.setPadding(0, (int) WindowUtil.dpToPx(mContext, 10), 0, (int) WindowUtil.dpToPx(mContext, 10));

        //初始化RecyclerView
        judgeListV.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Turning off the list's own vertical scrolling leaves scrolling of the reviews to
                // the ScrollView that contains the whole form.
                return false;
            }
        });

        // The list is kept from taking focus, whether by keyboard or by touch.
        judgeListV.setFocusable(false);
        judgeListV.setFocusableInTouchMode(false);
        judgeListV.setAdapter(judgeAdapter);//设置适配器

        extraEd = (EditText) findViewById(R.id.orderserver_extraEd);
        tipsTv = (TextView) findViewById(R.id.orderserver_tipsTv);
        amountMoneyTv = (TextView) findViewById(R.id.orderserver_amountMoneyTv);
        Button okBtn = (Button) findViewById(R.id.orderserver_okBtn);

        // One watcher instance is built with the OK button and the five fields it is given, and is
        // attached to exactly those five fields below.
        MyTextWatcher textWatcher = new MyTextWatcher(okBtn, servPersonTextV,
                servAddrTextV, servtimeTextV, serLengthNumTv, serLengthUnitTv);
        servPersonTextV.addTextChangedListener(textWatcher);
        servAddrTextV.addTextChangedListener(textWatcher);
        servtimeTextV.addTextChangedListener(textWatcher);
        serLengthNumTv.addTextChangedListener(textWatcher);
        serLengthUnitTv.addTextChangedListener(textWatcher);
        //服务时常数字监听
        serLengthNumTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString();
                // An empty quantity leaves the total unchanged; any other text is parsed as a
                // float, which relies on the field only ever being filled by this class with
                // numeric text such as "2.5".
                if (!numStr.isEmpty()) {
                    float num = Float.parseFloat(numStr);
                    // The empty price keeps the remembered unit price, so only the quantity
                    // changes; for example text "2.5" with a unit price of 50 gives a total of
                    // 125.0.
                    calcAmountMoney("", num);
                }
            }
        });

        servPersonTextV.setOnClickListener(this);
        servAddrTextV.setOnClickListener(this);
        servtimeTextV.setOnClickListener(this);
        serLengthBtn.setOnClickListener(this);
        serLengthAddBtn.setOnClickListener(this);
        serLengthCutBtn.setOnClickListener(this);
        companyTv.setOnClickListener(this);
        couponTv.setOnClickListener(this);
        waitorTv.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The caller must supply the service under the "data" key; a missing extra leaves
        // serverData null and the lines below fail.
        serverData = (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) getIntent().getSerializableExtra("data");
        //根据传入的服务数据配置界面，再联网加载其余数据
        calcAmountMoney(serverData.getPrice(), serverData.getUnitLessthan());
        toolbarTitleTv.setText(serverData.getName());
        costTv.setText(serverData.getBrief());
        serLengthTitleTv.setText(serverData.getUnitDescribe());
        serLengthNumTv.setText("" + serverData.getUnitLessthan());
        serLengthUnitTv.setText(serverData.getUnit());
        String isEdit = serverData.getIsEdit();
        // The quantity row is shown only when isEdit is exactly "1"; a null or any other value
        // hides it.
        int isShowLength = isEdit != null && isEdit.equals("1") ? View.VISIBLE : View.GONE;
        serLengthLayout.setVisibility(isShowLength);
        //联网状态判断
        isNet(isNetConnected);
        // The waiting indicator is raised once for the requests that follow, and the callbacks
        // that hide it do so on their own completion, so the first of them to finish hides it.
        showWaiting(true);
        if (isLogin && isComplete) {
            // The default person served is fetched only for a logged-in user whose profile is
            // complete; otherwise the person and address fields start empty.
            getDefaultCustomer();
        }
        getTips();
        getHServDetail("" + serverData.getId(), current_city);
        // Empty company and worker ids ask for reviews of the service without narrowing them to a
        // company or worker.
        getJudgeWithCompany("", "");
    }

    /**
     * 分享
     */
    private void showShare() {
        // The shared text embeds the service name; the title, links, image and site name are fixed
        // for every share.
        String text = "今天我购买了" + serverData.getName() + "服务";
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("让爱不迟到");
        oks.setTitleUrl("http://www.eldercare-app.example");
        oks.setText(text);

        oks.setImageUrl(UrlConfig.BASE_URL + "/url/uploadFiles/uploadImgs/qrcode/eldercare.jpg");
        oks.setUrl("http://www.eldercare-app.example");
        oks.setComment("好评");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.eldercare-app.example");
        // Success and cancel are ignored; on an error the same share panel is shown again.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                oks.show(mContext); //重新分享
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 确定处理
     */
    private void sureDo() {
        // Date and time are joined with one space, matching the format used for the recommendation
        // request and the worker and company screens.
        String service_date = date + " " + time;
        // An empty id here means no person was chosen, which isCanGo reports and which stops the
        // order.
        String customer_id = elderData == null ? "" : elderData.getId();
        String address = servAddrTextV.getText().toString();
        String service_duration = serLengthNumTv.getText().toString();
        String waiter_id = "";
        // A worker whose id is -1 is sent the same as no worker, as an empty id.
        if (waitorData != null && waitorData.getId() != -1) {
            waiter_id = waitorData.getId() + "";
        }
        String waiter_company_id = "";
        if (companyData != null) {
            waiter_company_id = companyData.getCompanyId();
        }
        String remark = extraEd.getText().toString();
        String service_id = serverData.getId() + "";
        // The order title combines the service name, the start time, the quantity text and the
        // service unit, in that order.
        String order_title = serverData.getName() + " " + "上门服务时间 " + servStartTime + " 共计" + service_duration + serverData.getUnit();
        String coupon_id = couponData != null ? couponData.getId() : "";
        String province = "";
        String city = "";
        String area = "";

        // Province, city and area are sent only after an address change was received in
        // addrChange; with the default address they stay empty while the address text still comes
        // from the field.
        if (addrChangedData != null) {
            province = addrChangedData.getProvince();
            city = addrChangedData.getCity();
            area = addrChangedData.getArea();
        }

        // service_date is " " while no time is chosen, so it is checked trimmed.
        if (isCanGo(service_date.trim(), customer_id, service_duration, service_id)) {
            showWaiting(true);
            hserNewDo(service_date, customer_id, service_duration, waiter_id, remark, service_id, order_title, waiter_company_id, coupon_id, address, province, city, area);
        }
    }

    /**
     * 判断是否可以继续
     *
     * @param service_date
     * @param customer_id
     * @param service_duration
     * @param service_id
     * @return
     */
    private boolean isCanGo(String service_date, String customer_id, String service_duration, String service_id) {
        // Checks run in a fixed order (person, then time, then service id and quantity) and only
        // the first failure shows a toast; the result is true only when every value is non-empty.
        boolean isCanGo = false;
        if (customer_id.isEmpty()) {
            Toast.makeText(context, "请选择地址", Toast.LENGTH_SHORT).show();
        } else if (service_date.isEmpty()) {
            Toast.makeText(context, "请选择服务时间", Toast.LENGTH_SHORT).show();
        } else if (service_id.isEmpty() || service_duration.isEmpty()) {
            Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
        } else {
            isCanGo = true;
        }

        return isCanGo;
    }

    /**
     * 联网创建居家服务订单
     */
    private void hserNewDo(String service_date, String customer_id, String service_duration,
                           String waiter_id, String remark, String service_id, String order_title,
                           String waiter_company_id, String coupon_id, String address,
                           String province, String city, String area) {
        // The user token is sent with the order; every other argument is the text prepared by
        // sureDo.
        Call<HSerNewBean> call = HSerService.hserNew(userToken, service_date, customer_id,
                service_duration, waiter_id, remark, service_id, order_title, waiter_company_id, coupon_id,
                address, province, city, area);
        call.enqueue(new Callback<HSerNewBean>() {
            @Override
            public void onResponse(Call<HSerNewBean> call, Response<HSerNewBean> response) {
                // The waiting indicator raised in sureDo is hidden on any response, successful or
                // not.
                showWaiting(false);
                if (response.isSuccessful()) {
                    HSerNewBean result = response.body();
                    if (result == null) {
                        DialogUtil.createToast(context, "数据访问失败", false);
                    } else {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        HSerNewBean.ResultBodyBean resultBody = result.getResultBody();

                        // "0" goes on to payment, and "202" is passed over without a message. Any
                        // other code shows the server message.
                        if (resultCode.equals("0")) {//获取数据成功
                            // The order number, title, amount and cash-on-delivery flag come from
                            // the server's reply, so the server's amount, not the locally shown
                            // total, decides the payment path.
                            String workOrderSn = resultBody.getWorkOrderSn();
                            String title = resultBody.getOrderTitle();
                            double money = resultBody.getOrderAmount();
                            String cashOnDelivery = resultBody.getCashOnDelivery();
                            payDo(title, money, workOrderSn, cashOnDelivery);
                        } else if (resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                        } else {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                } else {
                    DialogUtil.createToast(context, "数据访问失败", false);
                }

            }

            @Override
            public void onFailure(Call<HSerNewBean> call, Throwable t) {
                showWaiting(false);
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器访问失败请稍后再试", false);
            }
        });
    }

    /**
     * 支付处理
     *
     * @param money
     * @param workOrderSn
     */
    private void payDo(String title, double money, String workOrderSn, String cashOnDelivery) {
        // Any positive amount goes to the payment screen; zero or less settles the order through
        // freeOrderPay.
        if (money > 0) {
            Intent itent = new Intent(context, OtherPayActivity.class);
            itent.putExtra("title", title);
            // The amount travels as text built by string concatenation, e.g. 95.0 becomes "95.0",
            // together with order type "1" and the order number.
            itent.putExtra("money", money + "");
            itent.putExtra("order_type", "1");
            itent.putExtra("raw_order_sn", workOrderSn);
            itent.putExtra("userToken", userToken);
            itent.putExtra("cashOnDelivery", cashOnDelivery);
            startActivity(itent);
            // The change event is posted before finishing so subscribers learn a new order exists;
            // this screen's own dataChange subscriber only prints it.
            EventBus.getDefault().post(new HSerChangeEventBean());
            finish();
        } else {
            freeOrderPay(workOrderSn);
        }
    }

    /**
     * 免费订单支付
     *
     * @param order_ids
     */
    private void freeOrderPay(String order_ids) {
        // Requests settlement of the free order with the fixed arguments "3" and "1", the order
        // number and an empty final value.
        Call<OtherPayBean> call = HSerService.otherPay(userToken, "3", "1", order_ids, "");
        call.enqueue(new RetrofitCallback<OtherPayBean>(mContext) {
            @Override
            public void onResponse(Call<OtherPayBean> call, OtherPayBean body) {
                // A null body is ignored; a result of 0 shows the waiting-for-dispatch toast and
                // closes this screen, any other result shows the server's message and keeps the
                // screen open.
                if (body != null) {
                    OtherPayBean.ResultBodyBean resultBody = body.getResultBody();
                    int result = resultBody.getResult();
                    String message = resultBody.getMessage();
                    if (result == 0) {
                        DialogUtil.createToast(mContext, "预约成功等待平台派发", false);
                        finish();
                    } else {
                        DialogUtil.createToast(mContext, message, false);
                    }
                }
            }
        });
    }

    /**
     * 联网获取服务说明提示语
     */
    private void getTips() {
        Call<HSerTipsBean> call = HSerService.getHSerTips();
        call.enqueue(new RetrofitCallback<HSerTipsBean>(mContext) {
            @Override
            public void onResponse(Call<HSerTipsBean> call, HSerTipsBean body) {
                // This callback also hides the waiting indicator raised in initData.
                showWaiting(false);
                String resultMsg = body.getResultMsg();
                HSerTipsBean.ResultBodyBean resultBody = body.getResultBody();
                // Without a result body the server message is shown; otherwise the note's
                // description becomes the tip text at the bottom of the form.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    HSerTipsBean.ResultBodyBean.NoteinfoBean noteinfo = resultBody.getNoteinfo();
                    String description = noteinfo.getDescription();
                    tipsTv.setText(description);
                }
            }
        });
    }

    /**
     * 获取默认联系人
     */
    private void getDefaultCustomer() {
        Call<ElderDefaultBean> call = PInfoService.getDefaultAddr(userToken, "");
        call.enqueue(new Callback<ElderDefaultBean>() {
            @Override
            public void onResponse(Call<ElderDefaultBean> call, Response<ElderDefaultBean> response) {
                showWaiting(false);
                if (response.isSuccessful()) {
                    ElderDefaultBean result = response.body();
                    if (result == null) {
                        DialogUtil.createToast(context, "数据访问失败", false);
                    } else {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        ElderDefaultBean.ResultBodyBean resultBody = result.getResultBody();

                        // On success the default person is applied directly, filling elderData and
                        // the person and address fields, but unlike elderSelect it leaves time,
                        // company and worker as they are.
                        if (resultCode.equals("0") && resultBody != null) {//获取数据成功
                            ElderListBean.ResultBodyBean.CustomerlistBean customer = resultBody.getCustomer();
                            // A missing customer in a successful reply leaves the form empty and
                            // shows nothing.
                            if (customer != null) {
                                elderData = customer;
                                servPersonTextV.setText(customer.getName() + " " + customer.getMobile_phone());
                                servAddrTextV.setText(customer.getLiveAddress());
                            }
                        } else if (resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                        } else {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ElderDefaultBean> call, Throwable t) {
                showWaiting(false);
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器访问失败请稍后再试", false);
            }
        });
    }

    /**
     * 联网获取服务详情数据
     *
     * @param service_id
     * @param city_name
     */
    private void getHServDetail(String service_id, String city_name) {
        // Detail is requested for the service id and the current city; only the image and
        // description from the reply are used.
        Call<ServerDetailBean> call = HSerService.getHSerDetail(service_id, city_name);
        call.enqueue(new Callback<ServerDetailBean>() {
            @Override
            public void onResponse(Call<ServerDetailBean> call, Response<ServerDetailBean> response) {
                showWaiting(false);
                if (response.isSuccessful()) {
                    ServerDetailBean result = response.body();
                    if (result == null) {
                        DialogUtil.createToast(context, "数据访问失败", false);
                    } else {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        ServerDetailBean.ResultBodyBean resultBody = result.getResultBody();

                        // A successful reply fills the icon and description through
                        // initServiceInfo; any other code but the token-invalid one shows the
                        // server message.
                        if (resultCode.equals("0") && resultBody != null) {//获取数据成功
                            ServerDetailBean.ResultBodyBean.ServiceInfoBean serviceInfo = resultBody.getServiceInfo();
                            if (serviceInfo != null) {
                                initServiceInfo(serviceInfo);
                            }
                        } else if (resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                        } else {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerDetailBean> call, Throwable t) {
                showWaiting(false);
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器访问失败请稍后再试", false);
            }
        });
    }

    /**
     * 联网获取该服务的用户评论信息
     */
    private void getJudgeWithCompany(String companyId, String waitorId) {
        // Loads a short list of reviews for this service in the current city; the company and
        // worker ids narrow it and empty ones leave it unfiltered.
        Call<HSAllJudgeListBean> call = HSerService.getHSerAllJudgeList(userToken, serverData.getId(), current_city,
                companyId, waitorId, 0, 3);
        call.enqueue(new RetrofitCallback<HSAllJudgeListBean>(mContext) {
            @Override
            public void onResponse(Call<HSAllJudgeListBean> call, HSAllJudgeListBean body) {
                showWaiting(false);
                HSAllJudgeListBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();

                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<HSAllJudgeListBean.ResultBodyBean.EvallistBean> evallist = resultBody.getEvallist();
                    // A null or empty review list keeps whatever rows were shown before, and the
                    // adapter is refreshed either way.
                    if (evallist != null && evallist.size() > 0)
                        initEvalInfo(evallist);
                    judgeAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * 初始化评论数据
     *
     * @param evalInfo
     */
    private void initEvalInfo(List<HSAllJudgeListBean.ResultBodyBean.EvallistBean> evalInfo) {
        // Cleared and refilled in place because the adapter holds this same list.
        judgeListDatas.clear();
        judgeListDatas.addAll(evalInfo);
    }

    /**
     * 初始化该服务数据
     *
     * @param serviceInfo
     */
    private void initServiceInfo(ServerDetailBean.ResultBodyBean.ServiceInfoBean serviceInfo) {
        // The service image path from the server is appended to the base address before loading.
        displayImage(iconIv, UrlConfig.BASE_URL + serviceInfo.getServiceImg(), options);
        descTv.setText(serviceInfo.getServiceDesc());

    }

    /**
     * 联网获取系统推荐的服务公司与服务人员
     */
    private void systemAutoWator() {
        // Builds the same inputs as an order would use, with the full address concatenated from
        // province, city, area and detail; all address parts stay empty unless addrChange has run.
        String serviceStartTime = date + " " + time;
        String customer_id = elderData == null ? "" : elderData.getId();
        String service_id = serverData.getId() + "";
        String province = "";
        String city = "";
        String area = "";
        String allAddr = "";
        if (addrChangedData != null) {
            province = addrChangedData.getProvince();
            city = addrChangedData.getCity();
            area = addrChangedData.getArea();
            allAddr = province + city + area + addrChangedData.getDetail();
        }

        Call<HSerSysAutoBean> call = HSerService.systemAutoWaitor(userToken, customer_id, service_id, province, city, area, allAddr, serviceStartTime);
        call.enqueue(new Callback<HSerSysAutoBean>() {
            @Override
            public void onResponse(Call<HSerSysAutoBean> call, Response<HSerSysAutoBean> response) {
                // A non-successful HTTP response is dropped without any message.
                if (response.isSuccessful()) {
                    HSerSysAutoBean body = response.body();
                    String resultCode = body.getResultCode();
                    HSerSysAutoBean.ResultBodyBean resultBody = body.getResultBody();
                    String resultMsg = body.getResultMsg();

                    if (resultCode.equals("0") && resultBody != null) {
                        // The company is applied before the worker because companySelect clears
                        // waitorData, and waitorSelect reads the company id; in the reverse order
                        // the recommended worker would be erased.
                        CompanySelectBean.ResultBodyBean.CompanyListBean companyBean = resultBody.getCompany();//公司信息
                        WaitorListBean.ResultBodyBean.WaiterlistBean waiterBean = resultBody.getWaiter();//服务人员信息
                        if (companyBean != null) {
                            companySelect(companyBean);
                        }

                        if (waiterBean != null) {
                            waitorSelect(waiterBean);
                        }
                    } else if (resultCode.equals("-103")) {
                        CompanySelectBean.ResultBodyBean.CompanyListBean defaultCompanyBean = new CompanySelectBean.ResultBodyBean.CompanyListBean();
                        defaultCompanyBean.setCompanyId("");
                        defaultCompanyBean.setCompanyName("系统智能推荐");
                        defaultCompanyBean.setPrice("0");
                        companySelect(defaultCompanyBean);
                    } else {
                        showToast(resultMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<HSerSysAutoBean> call, Throwable t) {
                showToast("服务器访问失败请稍后重试");
            }
        });
    }

    //EventBus 接收器=================================================================

    //居家服务订单数据更改接收器
    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
        // Only logs receipt of the event; no state is changed.
        System.out.println("订单创建 : send");
    }

    /**
     * 接收服务对象选择数据
     *
     * @param data
     */
    @Subscribe
    public void elderSelect(ElderListBean.ResultBodyBean.CustomerlistBean data) {
        // Ignores a null person and a person with the same id as the current one; a different
        // person resets everything that depends on who is served.
        if (data != null && (elderData == null || !elderData.getId().equals(data.getId()))) {
            elderData = data;
            servPersonTextV.setText(data.getName() + " " + data.getMobile_phone());
            servAddrTextV.setText(data.getLiveAddress());
            // Clearing the changed address means later orders send empty province, city and area
            // until a new address arrives.
            addrChangedData = null;
            date = "";
            time = "";
            servStartTime = "";
            // The time, company and worker are cleared together because the recommendation and
            // both selection screens were made for the previous person.
            servtimeTextV.setText("");

            companyData = null;
            waitorData = null;
            companyTv.setText("");
            waitorTv.setText("");

            // Re-enables the worker field in case a system-recommended company had disabled it.
            waitorTv.setEnabled(true);
        }
    }

    /**
     * 接收时间选择数据
     *
     * @param data
     */
    @Subscribe
    public void timeSelect(TimeSelectBean data) {
        // Accepts the new time when either stored part is still empty or either part differs;
        // re-picking the same date and time changes nothing and requests no new recommendation.
        if (data != null &&
                (date.isEmpty() || time.isEmpty() || !date.equals(data.getDate()) || !time.equals(data.getTime()))) {
            date = data.getDate();
            time = data.getTime();
            // The start time shown and used in the order title is the date and time joined by one
            // space.
            servStartTime = date + " " + time;
            servtimeTextV.setText(servStartTime);
            companyData = null;
            companyTv.setText("");

            waitorTv.setEnabled(true);
            waitorData = null;
            waitorTv.setText("");

            // Company and worker are cleared first, then the server's recommendation for the new
            // time is requested and applied when it returns.
            systemAutoWator();//系统智能推荐
        }
    }

    /**
     * 接收服务人员选择
     *
     * @param data
     */
    @Subscribe
    public void waitorSelect(WaitorListBean.ResultBodyBean.WaiterlistBean data) {
        if (data != null) {
            // The worker is stored and shown, then the reviews are reloaded for this company and
            // worker; companyData must already be set, since its id is read here.
            waitorData = data;
            System.out.println("收到服务人员信息: " + data.getName());
            waitorTv.setText(data.getName());
            getJudgeWithCompany(companyData.getCompanyId(), data.getId() + "");
        }

    }

    /**
     * 接收服务地址改变
     *
     * @param bean
     */
    @Subscribe
    public void addrChange(HSerAddrChangeBean bean) {
        if (bean != null) {
            addrChangedData = bean;
            // The shown address is the province, city, area and detail concatenated without
            // separators.
            servAddrTextV.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetail());
            // A new address clears the time, company and worker but requests no recommendation;
            // that happens only after a time is picked again through timeSelect.
            date = "";
            time = "";
            servStartTime = "";
            servtimeTextV.setText("");

            companyData = null;
            companyTv.setText("");

            waitorTv.setEnabled(true);
            waitorData = null;
            waitorTv.setText("");
        }
    }

    /**
     * 接收公司选择信息
     *
     * @param data
     */
    @Subscribe
    public void companySelect(CompanySelectBean.ResultBodyBean.CompanyListBean data) {
        // Any non-null company replaces the previous one and always clears the worker and the
        // coupon.
        if (data == null) return;
        companyData = data;
        waitorData = null;
        // An empty company id marks the system-recommended choice, which locks the worker field to
        // show the company name and hides the coupon field.
        if (data.getCompanyId().isEmpty()) {//如果公司为系统智能推荐
            waitorTv.setEnabled(false);
            waitorTv.setText(data.getCompanyName());
            companyTv.setText(data.getCompanyName());
            couponTv.setVisibility(View.GONE);
            couponData = null;
            // Recomputes from the service list price, keeping the quantity the user had set.
            calcAmountMoney(serverData.getPrice(), -1f);
        } else {//如果不是系统智能推荐
            waitorTv.setEnabled(true);
            waitorTv.setText("");
            couponTv.setVisibility(View.VISIBLE);
            couponTv.setText("");
            couponData = null;
            // A chosen company shows its price beside its name and becomes the new unit price with
            // the quantity kept, e.g. price "60" with quantity 2 gives 120.0.
            companyTv.setText(data.getCompanyName() + " ¥" + data.getPrice());
            calcAmountMoney(data.getPrice(), -1f);
        }
    }

    /**
     * 接收优惠券选择
     *
     * @param data
     */
    @Subscribe
    public void couponSelect(CouponListBean.ResultBodyBean.CouponlistBean data) {
        // Three cases: no coupon at all shows the no-coupon text, a coupon entry with a null id
        // shows its name but applies nothing, and any other coupon is stored and shown with its
        // worth.
        if (data == null) {
            couponTv.setText("无可用优惠券");
            couponData = null;
        } else {
            if (data.getId() == null) {
                couponTv.setText(data.getCouponName());
                couponData = null;
            } else {
                couponData = data;
                couponTv.setText(data.getCouponName() + " ¥" + data.getWorth());
            }
        }
        // The total is recomputed with the remembered unit price and quantity so that only the
        // coupon changes.
        calcAmountMoney("", -1f);
    }

    /**
     * 计算合计金额
     */
    private void calcAmountMoney(String unitPrice, float times) {
        // A null or empty price keeps the remembered unit price; any other text must parse as a
        // decimal number or BigDecimal throws.
        if (unitPrice != null && !unitPrice.isEmpty()) {
            BigDecimal decimal = new BigDecimal(unitPrice);
            currentUnitPrice = decimal.doubleValue();
        }
        // Only -1 means keep the current quantity; any other value, including 0, replaces it.
        if (times != -1) {
            currentTimes = times;
        }

        double couponValue = 0;
        if (couponData != null) {
            couponValue = couponData.getWorth();
        }
        // Unit price times quantity, e.g. 50 × 2.5 = 125.0; BigDecimal built from a double keeps
        // the double's exact binary value, and the product is turned back into a double.
        BigDecimal multiplyDecimal = new BigDecimal(currentUnitPrice).multiply(new BigDecimal(currentTimes));
        double moneyBefore = multiplyDecimal.doubleValue();
        // The coupon worth is subtracted from the pre-coupon total, e.g. 125.0 − 30 = 95.0.
        BigDecimal decimal = new BigDecimal(moneyBefore).subtract(new BigDecimal(couponValue));
        double moneyAfter = decimal.doubleValue();
        currentOrderPrice = moneyBefore + "";
        // A coupon worth more than the total would give a negative amount; it is floored so that,
        // e.g., 125.0 − 200 shows "0.0", while currentOrderPrice keeps the full 125.0.
        currentOrderPriceAfterCoupon = (moneyAfter < 0 ? 0 : moneyAfter) + "";
        amountMoneyTv.setText(currentOrderPriceAfterCoupon);
    }

    /**
     * 设置时间长度
     *
     * @param value
     */
    private void setLengthAdd(float value) {

        // Reads the shown quantity rather than currentTimes, so an empty field makes both buttons
        // do nothing.
        String currentTimeStr = serLengthNumTv.getText().toString();
        if (currentTimeStr.isEmpty()) {
            return;
        }
        float currentTime = Float.parseFloat(currentTimeStr);

        // A decrease is refused when it would go below the minimum. Increases have no upper
        // bound. With a minimum of 2 and a step of 0.5, "2.0" becomes "2.5".
        if (currentTime + value < serverData.getUnitLessthan() && (value < 0)) {
            return;
        }

        float newTime = currentTime + value;
        // Writing the new quantity fires the quantity watcher, which recomputes the total.
        serLengthNumTv.setText(newTime + "");
    }

    /**
     * 输入数量
     */
    private void showNumInputDialog(String before) {
        // Opens an editable quantity dialog prefilled with the current text; nothing is applied
        // until the confirm button accepts the value.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_orderensure_dialog_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView numcutBtn = (ImageView) contentView.findViewById(R.id.orderensure_dialog_numcutBtn);
        final EditText numchangeEv = (EditText) contentView.findViewById(R.id.orderensure_dialog_numchangeEv);
        ImageView numaddBtn = (ImageView) contentView.findViewById(R.id.orderensure_dialog_numaddBtn);

        numchangeEv.setText(before);

        numcutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus lowers the value by one service step only while it is above the service
                // minimum; an empty field is left alone.
                String beforeStr = numchangeEv.getText().toString();
                if (beforeStr.isEmpty()) return;
                float beforeInt = Float.parseFloat(beforeStr);
                if (beforeInt > serverData.getUnitLessthan()) {
                    float after = beforeInt - serverData.getStep();
                    numchangeEv.setText(after + "");
                }
            }
        });

        numaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus raises the value by one service step with no upper limit.
                String beforeStr = numchangeEv.getText().toString();
                if (beforeStr.isEmpty()) return;
                float beforeInt = Float.parseFloat(beforeStr);
                float after = beforeInt + serverData.getStep();
                numchangeEv.setText(after + "");
            }
        });

        dialog.setView(contentView);
        dialog.setCancelable(true);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Empty input is treated as 0; empty, "0" and anything below the minimum are
                // refused with a toast built from the unit description, the minimum and the unit.
                String after = numchangeEv.getText().toString();
                float aFloat = after.isEmpty() ? 0 : Float.parseFloat(after);
                if (after.equals("") || after.equals("0") ||
                        aFloat < serverData.getUnitLessthan()) {
                    String str = (serverData.getUnitDescribe() + "不能小于" + serverData.getUnitLessthan() + serverData.getUnit());
                    DialogUtil.createToast(context, str, false);
                } else {//不小于最小值
                    // The accepted value is written back in float form, so typing "3" shows "3.0",
                    // and the quantity watcher then updates the total.
                    serLengthNumTv.setText(aFloat + "");
                    dialog.dismiss();
                }
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * 优惠券选择处理
     */
    private void couponSelectDo() {
        // Coupons are offered only for a real company, one with a non-empty id; the pre-coupon
        // total, company id and service id go to the coupon screen.
        if (companyData != null && !companyData.getCompanyId().isEmpty()) {
            Intent itent = new Intent(this, CouponActivity.class);
            itent.putExtra("isSelect", true);
            itent.putExtra("orderPrice", currentOrderPrice + "");
            itent.putExtra("companyId", companyData.getCompanyId());
            itent.putExtra("serviceId", serverData.getId());
            startActivity(itent);
        } else {
            showToast("请先选择服务公司");
        }

    }

    /**
     * 服务人员选择处理
     */
    private void waitorSelectDo() {
        // Checks run in order: login, then person served, then both date and time, then company;
        // the first one missing stops the flow.
        if (!isLogin) {
            Intent itent = new Intent(context, LoginActivity.class);
            itent.putExtra("who", 6);
            itent.putExtra("to", "");
            startActivity(itent);
        } else if (elderData == null) {
            DialogUtil.createToast(context, "请先选择服务对象!", false);
        } else if (date.isEmpty() || time.isEmpty()) {
            DialogUtil.createToast(context, "请先选择服务时间", false);
        } else if (companyData == null) {
            DialogUtil.createToast(context, "请先选择服务公司", false);
        } else {
            Intent itent = new Intent(this, WaitorSelectActivity.class);
            itent.putExtra("service_id", serverData.getId());
            itent.putExtra("customer_id", elderData.getId());
            itent.putExtra("service_date", date + " " + time);
            // When the service unit is "小时" the current quantity text is sent, otherwise the
            // service minimum quantity is sent.
            String serviceLength = serverData.getUnit().equals("小时") ? serLengthNumTv.getText().toString() : serverData.getUnitLessthan() + "";
            itent.putExtra("service_length", serviceLength);
            itent.putExtra("companyId", companyData.getCompanyId());
            String province = "";
            String city = "";
            String area = "";
            String detail = "";
            // Address parts are sent only after an address change; with the default address all
            // four are empty.
            if (addrChangedData != null) {
                province = addrChangedData.getProvince();
                city = addrChangedData.getCity();
                area = addrChangedData.getArea();
                detail = addrChangedData.getDetail();
            }
            itent.putExtra("province", province);
            itent.putExtra("city", city);
            itent.putExtra("area", area);
            itent.putExtra("detail", detail);
            startActivity(itent);
        }
    }


    /**
     * 服务公司选择处理
     */
    private void companySelectDo() {
        // Same checks as worker selection except that no company is required, since the company is
        // what is chosen next.
        if (!isLogin) {
            Intent itent = new Intent(context, LoginActivity.class);
            itent.putExtra("who", 6);
            itent.putExtra("to", "");
            startActivity(itent);
        } else if (elderData == null) {
            DialogUtil.createToast(context, "请先选择服务对象!", false);
        } else if (date.isEmpty() || time.isEmpty()) {
            showToast("请先选择服务时间!");
        } else {
            Intent itent = new Intent(context, CompanySelectActivity.class);
            itent.putExtra("customerId", elderData.getId());
            itent.putExtra("serviceId", serverData.getId());
            itent.putExtra("serviceDate", date + " " + time);
            String serviceLength = serverData.getUnit().equals("小时") ? serLengthNumTv.getText().toString() : serverData.getUnitLessthan() + "";
            itent.putExtra("serviceLength", serviceLength);
            String province = "";
            String city = "";
            String area = "";
            String detail = "";
            if (addrChangedData != null) {
                province = addrChangedData.getProvince();
                city = addrChangedData.getCity();
                area = addrChangedData.getArea();
                detail = addrChangedData.getDetail();
            }
            itent.putExtra("province", province);
            itent.putExtra("city", city);
            itent.putExtra("area", area);
            itent.putExtra("detail", detail);
            startActivity(itent);
        }
    }

    /**
     * 服务对象信息选择处理
     */
    private void serPersonSelectDo() {
        // An incomplete profile is sent to the profile input screen before any person can be
        // chosen; a complete one opens the used-address list in select mode.
        if (!isLogin) {
            Intent itent = new Intent(context, LoginActivity.class);
            itent.putExtra("who", 6);
            itent.putExtra("to", "");
            startActivity(itent);
        } else if (!isComplete) {
            Intent itent = new Intent(mContext, PInfoInputActivity.class);
            startActivity(itent);
        } else {
            Intent itent = new Intent(this, UsedHServAddrActivity.class);
            itent.putExtra("flag", "select");
            startActivity(itent);
        }
    }

    /**
     * 服务地址更换
     */
    private void serAddrChangeDo() {
        // An address can only be changed once a person served is set.
        if (elderData == null) {
            DialogUtil.createToast(context, "请先选择服务对象!", false);
        } else {
            Intent itent = new Intent(mContext, HSerChangeAddrActivity.class);
            startActivity(itent);
        }
    }

    /**
     * 时间选择
     */
    private void serTimeSelectDo() {
        if (elderData == null) {
            DialogUtil.createToast(context, "请先选择服务对象!", false);
        } else {
            // The time screen receives the current date and time, which are empty strings when
            // none has been chosen.
            Intent itent = new Intent(this, TimeSetActivity.class);
            itent.putExtra("date", date);
            itent.putExtra("time", time);
            startActivity(itent);
        }
    }

    //单击事件监听==================================================================
    @Override
    public void onClick(View v) {
        // Each registered view is routed to its handler; the quantity row opens the input dialog
        // with the current text.
        switch (v.getId()) {
            case R.id.orderserver_serverPersonTv://服务对象
                serPersonSelectDo();
                break;

            case R.id.orderserver_serveraddrTv://服务地址
                serAddrChangeDo();
                break;

            case R.id.orderserver_servertimeTv://服务时间
                serTimeSelectDo();
                break;

            case R.id.orderserver_serLenthCutBtn://服务时常减
                // Minus passes the negative step so setLengthAdd can refuse going below the
                // minimum.
                setLengthAdd(-serverData.getStep());
                break;

            case R.id.orderserver_serLenthBtn:
                String serTimNumStr = serLengthNumTv.getText().toString();
                showNumInputDialog(serTimNumStr);
                break;

            case R.id.orderserver_serLenthAddBtn://服务时常加
                setLengthAdd(serverData.getStep());
                break;

            case R.id.orderserver_companyTv://公司选择按钮
                companySelectDo();
                break;

            case R.id.orderserver_waitorTv://服务人员选择
                waitorSelectDo();
                break;

            case R.id.orderserver_couponTv://优惠券选择
                couponSelectDo();
                break;

            case R.id.orderserver_okBtn://确定
                sureDo();
                break;

            case R.id.layout_noNetView:
                // Rechecks the network state using the flag kept by the base activity.
                isNet(isNetConnected);
                break;
        }
    }
}
