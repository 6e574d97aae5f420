/*
 * Shows and submits the customer's evaluation of a home-service work order. On creation it binds
 * the views, sets up the rating and text listeners, reads the order id from the intent and fetches
 * any existing evaluation. The returned eval_total then drives setJudgeEnable, which switches the
 * page between a fresh form, a read-only form that may be edited once, and a locked form. The save
 * button's label doubles as the page state: commitDo either unlocks editing or turns the four star
 * ratings into 0–100 scores and posts them. A successful post broadcasts an HSerChangeEventBean
 * and opens a share dialog whose outcome closes the page.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.HSerEvalBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 评价页面
 */
public class JudgeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.judge_editnumTv)
    TextView editNumTv;// 编辑框字数
    @BindView(R.id.judge_edit)
    EditText contentEd;// 编辑框
    @BindView(R.id.judge_saveBtn)
    Button okBtn;// okBtn，提交|修改评价|已评价
    @BindView(R.id.judge_noticeTv)
    TextView noticeTv;// 是否评价过过或者是否评价提示
    @BindView(R.id.ratingView_ontime)
    SimpleRatingBar ratingViewOntime;//准时上门评分
    @BindView(R.id.ratingView_enthusiasm)
    SimpleRatingBar ratingViewEnthusiasm;//服务人员热情评分
    @BindView(R.id.ratingView_standard)
    SimpleRatingBar ratingViewStandard;//标准化服务评分
    @BindView(R.id.ratingView_satisfy)
    SimpleRatingBar ratingViewSatisfy;//满意度评分

    /**
     * Filled from the intent extra "data" in initData and reused by the first fetch, the retry
     * fetch and the submit call.
     */
    private String workOrderId = "";// 订单ID
    /**
     * Holds the evaluation from the last successful getEvalInfo response; setRatingAndContent and
     * showShare read it, and it stays null until such a response arrives.
     */
    private HSerEvalBean.ResultBodyBean.OrderEvalBean orderEvalBean = null;// 评价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge);
        // Binding must come before initView, because initView attaches listeners to the bound
        // rating bars and edit box.
        ButterKnife.bind(this);
        initView();
        // initData shows the waiting indicator and starts the request; the response callback hides
        // the indicator again.
        initData();
        isNet(isNetConnected);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取订单ID
        workOrderId = getIntent().getStringExtra("data");
        // 显示进度条
        showWaiting(true);
        // 请求接口
        getEvalInfo(workOrderId);
    }

    /**
     * 设置是否可以评价
     * 无评价可以提交
     * 有评价可以修改但是只能修改一次
     * 有评价不能修改
     * @param total 评价次数
     */
    private void setJudgeEnable(int total) {
        // The value is the server's eval_total, except -1, which commitDo passes itself after a
        // tap on 修改评价; the label set here is the string commitDo later compares against.
        switch (total) {
            // Reopens a loaded evaluation for editing: the label becomes 提交 so the next tap
            // submits, and the notice keeps the text and visibility that case 1 gave it.
            case -1: // 修改评价
                okBtn.setText("提交");
                contentEd.setEnabled(true);
                setIsIndicator(false);
                break;
            case 0: // 无评价可以提交
                okBtn.setText("提交");
                contentEd.setEnabled(true);
                setIsIndicator(false);
                noticeTv.setVisibility(View.INVISIBLE);
                break;
            case 1: // 有评价可以修改但是只能修改一次
                // setRatingAndContent reads orderEvalBean, so that field must already hold the
                // fetched evaluation; it also makes the bars read-only.
                setRatingAndContent();
                okBtn.setText("修改评价");
                contentEd.setEnabled(false);
                noticeTv.setText("您可对评价进行修改,但请注意仅能修改一次");
                noticeTv.setVisibility(View.VISIBLE);
                break;
            // Any value other than -1, 0 or 1, for example 2 after one modification, lands here
            // and disables the button.
            default: // 有评价不能修改
                setRatingAndContent();
                okBtn.setBackgroundResource(R.drawable.feedback_okbtn_orange_cornor_pressed);
                okBtn.setText("已评价");
                okBtn.setEnabled(false);
                contentEd.setEnabled(false);
                noticeTv.setText("您已修改过评价,无法再次修改");
                noticeTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置ratingBars是否可触摸
     * @param isIndicator ratingBars是否可触摸  true:不可触摸  false:可触摸
     */
    private void setIsIndicator(boolean isIndicator){
        ratingViewOntime.setIndicator(isIndicator);
        ratingViewEnthusiasm.setIndicator(isIndicator);
        ratingViewStandard.setIndicator(isIndicator);
        ratingViewSatisfy.setIndicator(isIndicator);
    }

    /**
     * 设置ratingBars的值和文字数据
     */
    private void setRatingAndContent(){
        // The bars become read-only first, so the loaded scores are shown but can't be changed
        // until case -1 unlocks them.
        setIsIndicator(true);
        contentEd.setText(orderEvalBean.getEval_remark());
        String timeScore = orderEvalBean.getTimeScore();//准时上门评分
        String attitudeScore = orderEvalBean.getAttitudeScore();//服务人员热情评分
        String normScore = orderEvalBean.getNormScore();//标准化服务评分
        String qualityScore = orderEvalBean.getQualityScore();//满意度评分

        // Server scores use a 0–100 scale and the bars show stars, so each score is divided by 20:
        // "80" becomes 4 stars. An empty score shows the 1-star minimum.
        ratingViewOntime.setRating(TextUtils.isEmpty(timeScore)?1:Float.parseFloat(timeScore)/20);
        ratingViewEnthusiasm.setRating(TextUtils.isEmpty(attitudeScore)?1:Float.parseFloat(attitudeScore)/20);
        ratingViewStandard.setRating(TextUtils.isEmpty(normScore)?1:Float.parseFloat(normScore)/20);
        ratingViewSatisfy.setRating(TextUtils.isEmpty(qualityScore)?1:Float.parseFloat(qualityScore)/20);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initToolbar("评价");
        initNoNetView();
        // Each of the four bars keeps a 1-star floor: any change below 1.0 shows a toast and
        // resets the bar to 1.0, so every submitted score is at least 20. fromUser is not checked,
        // so values set by code are raised too.
        ratingViewOntime.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(rating<1.0f){
                    Toast.makeText(JudgeActivity.this,"最少为一星！",Toast.LENGTH_SHORT).show();
                    simpleRatingBar.setRating(1.0f);
                }

            }
        });
        ratingViewEnthusiasm.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(rating<1.0f){
                    Toast.makeText(JudgeActivity.this,"最少为一星！",Toast.LENGTH_SHORT).show();
                    simpleRatingBar.setRating(1.0f);
                }

            }
        });
        ratingViewStandard.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(rating<1.0f){
                    Toast.makeText(JudgeActivity.this,"最少为一星！",Toast.LENGTH_SHORT).show();
                    simpleRatingBar.setRating(1.0f);
                }

            }
        });
        ratingViewSatisfy.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(rating<1.0f){
                    Toast.makeText(JudgeActivity.this,"最少为一星！",Toast.LENGTH_SHORT).show();
                    simpleRatingBar.setRating(1.0f);
                }

            }
        });
        // The watcher is registered before the fetch returns, so the counter also updates when
        // setRatingAndContent fills the box.
        contentEd.addTextChangedListener(new TextWatcher() {
            // 编辑框字数变化监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the whole text against a fixed 1024 label, e.g. 12 characters gives
                // "12/1024".
                int length = editable.toString().length();
                editNumTv.setText(length + "/" + 1024);
            }
        });
    }

    /**
     * 提交或修改评价
     */
    private void commitDo() {
        // The button label is the state. 提交 means collect and send, and 修改评价 means unlock. Any
        // other label, such as 已评价, does nothing.
        String btnText = okBtn.getText().toString();
        if (btnText.equals("提交")) {
            String content = contentEd.getText().toString();// 内容
            // Stars map back to the 0–100 scale by multiplying by 20.
            float gradeOntime = ratingViewOntime.getRating()*20;
            float gradeEnthusiasm = ratingViewEnthusiasm.getRating()*20;
            float gradeStandard = ratingViewStandard.getRating()*20;
            float gradeSatisfy = ratingViewSatisfy.getRating()*20;
            // grade is the plain mean of the four scores: bars at 4, 5, 3 and 4 give 80, 100, 60
            // and 80, so grade is 320/4 = 80.0.
            float grade = (gradeOntime+gradeEnthusiasm+gradeStandard+gradeSatisfy)/4f;

            // 判空
            if (content.isEmpty()) {
                Toast.makeText(this, "请先填写评价", Toast.LENGTH_SHORT).show();
            } else {
                // The floats are sent as strings by concatenation, so 80 goes out as "80.0".
                setEvalDo(workOrderId, content,grade+"",gradeOntime+"",gradeEnthusiasm+"",gradeStandard+"",gradeSatisfy+"");
            }
        } else if (btnText.equals("修改评价")) {
            setJudgeEnable(-1);
        }
    }

    /**
     * 提交评价
     *
     * @param workOrderId 订单ID
     * @param eval_remark  评价内容
     * @param eval_level   评价等级
     */
    private void setEvalDo(String workOrderId, String eval_remark,String eval_level,String timeScore,String attitudeScore,
    String normScore,String qualityScore) {
        // userToken comes from BaseActivity. The call runs asynchronously, and only the success
        // callback is overridden here.
        Call<BaseBean> call = HSerService.setEvalInfo(userToken, workOrderId, eval_remark,
                eval_level,timeScore,attitudeScore,normScore,qualityScore);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                // 发送更新数据
                EventBus.getDefault().post(new HSerChangeEventBean());
                // The share dialog decides when the activity closes.
                ifShare();
            }
        });
    }


    /**
     * 获取评价数据
     */
    private void getEvalInfo(String itemId) {
        Call<HSerEvalBean> call = HSerService.getEvalInfo(userToken, itemId);
        call.enqueue(new RetrofitCallback<HSerEvalBean>(mContext) {
            @Override
            public void onResponse(Call<HSerEvalBean> call, HSerEvalBean body) {
                HSerEvalBean.ResultBodyBean resultBody = body.getResultBody();
                showWaiting(false);
                // The evaluation is stored in orderEvalBean before initEval runs, so
                // setRatingAndContent, reached through setJudgeEnable, can read it. A null result
                // body or null evaluation leaves the form as it was laid out.
                if(resultBody!=null){
                    HSerEvalBean.ResultBodyBean.OrderEvalBean orderEval = resultBody.getOrderEval();
                    orderEvalBean = orderEval;
                    initEval(orderEval);
                }
            }
        });
    }

    /**
     * 评价信息实例化
     *
     * @param orderEval 评价信息
     */
    private void initEval(HSerEvalBean.ResultBodyBean.OrderEvalBean orderEval) {
        if (orderEval != null) {
            // eval_total counts earlier evaluations: 0 means none, 1 means one that may still be
            // modified, and higher values lock the form.
            int eval_total = orderEval.getEval_total();
            setJudgeEnable(eval_total);
        }
    }

    /**
     * 事件传递的接收方法
     *
     * @param hSerChangeEventBean Bean数据改变
     */
    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
        // Only logs the received event.
        System.out.println("评价保存成功 : send");
    }

    /**
     * 弹出分享提示框
     */
    private void ifShare(){
        // The positive button opens the share sheet and the negative button closes the page.
        DialogUtil.createV7AlertDialog(mContext,"评价保存成功","是否分享您的爱心，让爱传播？","立即分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showShare();
            }
        },"暂时不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * 分享好评
     */
    private void showShare(){
        // Same mean as in commitDo, recomputed from the bars: 4.5, 4, 4 and 4 stars give 16.5*20/4
        // = 82.5.
        float rating = (ratingViewOntime.getRating()+ratingViewEnthusiasm.getRating()+ratingViewSatisfy.getRating()+ratingViewStandard.getRating())*20 / 4;
        // Rounded half up to two decimals, so a long float average prints at most two places in
        // the share text.
        BigDecimal bigDecimal = new BigDecimal(rating);
        // The service and waiter names come from orderEvalBean, so this text depends on a
        // completed fetch.
        String text = "今天我为父母购买了"+orderEvalBean.getServiceName()+"服务，服务人员"+orderEvalBean.getWaiterName()+"，服务很周到，效果不错，我给"+bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()+"好评！";

        // The SDK is initialised before the OnekeyShare is built and shown.
        ShareSDK.initSDK(this, "SHARESDK_APP_KEY");
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("让爱不迟到");
        // 标题链接
        oks.setTitleUrl("http://www.sharesite.example");
        // 分享文本
        oks.setText(text);

        oks.setImageUrl(UrlConfig.BASE_URL+"/url/uploadFiles/uploadImgs/qrcode/eldercare.jpg");
        oks.setUrl("http://www.sharesite.example");
        // 对这条分享的评论
        oks.setComment("好评");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.sharesite.example");
        // Completion or cancellation closes the page. An error reopens the share UI so the user
        // can try again.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                finish();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                oks.show(mContext);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                finish();
            }
        });
// 启动分享GUI
        oks.show(this);
    }


    @OnClick({R.id.layout_noNetView,R.id.judge_saveBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry after a network failure: it rechecks connectivity, shows the waiting indicator
            // and refetches the evaluation, and the response callback hides the indicator.
            case R.id.layout_noNetView://重新加载
                isNet(isNetConnected);
                showWaiting(true);
                getEvalInfo(workOrderId);
                break;
            case R.id.judge_saveBtn:
                commitDo();
                break;
        }
    }
}
