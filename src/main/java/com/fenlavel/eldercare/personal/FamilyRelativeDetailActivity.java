/*
 * Shows a form for adding a relative, or for editing a relative's or the user's own details, and
 * saves it to the server through PInfoService. onCreate binds the views and reads the launch
 * extras. initData then sends separate requests for the existing record, a tips text and a flag
 * that decides whether saving needs phone verification. Choosing an area starts
 * AreaSelectActivity; the picked area arrives as an EventBus post to addrSelect, which stores
 * province, city, district and town and reloads the community spinner. Saving validates the
 * fields, then either commits at once or first fetches a code, checks the user's entry against it
 * in a dialog and then commits; on success it posts EventBus change events and closes the screen.
 */
package com.fenlavel.eldercare.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.EventBus.UserInfoChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.DoubleDataTypeSpinAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.base.RetrofitCallbackNoToast;
import com.fenlavel.eldercare.homeserver.AreaSelectActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.ElderDefaultBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeCheckBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeCommunityBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeVeryfyBean;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;
import com.fenlavel.eldercare.network.bean.RelativeDetailTipsBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.IdCardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * @文件名 FamilyRelativeDetailActivity
 * @描述 家属信息修改
 */

public class FamilyRelativeDetailActivity extends BaseActivity {

    /**
     * The view fields below are filled by FamilyRelativeDetailActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and are null before that call.
     */
    @BindView(R.id.nameEd)
    EditText nameEd;
    @BindView(R.id.phoneEd)
    EditText phoneEd;
    @BindView(R.id.idCardEd)
    EditText idCardEd;
    @BindView(R.id.idCardMustTv)
    TextView idCardMustTv;
    @BindView(R.id.areaTv)
    TextView areaTv;
    @BindView(R.id.detailAddrEd)
    EditText detailAddrEd;
    @BindView(R.id.communitySpinner)
    MaterialSpinner communitySpinner;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.tipsTv)
    TextView tipsTv;

    /**
     * Parts of the chosen area. They are set from a loaded record in showDetail or from an area
     * pick in addrSelect, and getCommunity and commitRelative send them to the server; town is ""
     * when the area has no fourth level.
     */
    private String province;//省
    private String city;//市
    private String district;//区
    private String town;//街道

    /**
     * Parallel lists: entry i of communityNameDatas is the name of entry i of communityBeanDatas.
     * getCommunity clears and refills both and hands them to the spinner adapter.
     */
    private ArrayList<FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean> communityBeanDatas = new ArrayList<>();
    private ArrayList<String> communityNameDatas = new ArrayList<>();
    private DoubleDataTypeSpinAdapter<FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean> communityAdapter;

    /**
     * Launch extra: "new" selects add mode and any other value selects edit mode.
     */
    private String type = "";
    /**
     * Record id from the "data" extra; when it is null, no existing record is loaded.
     */
    private String familyId = "";
    private boolean isSelf = false;

    /**
     * Record loaded by showDetail. saveDo sends its id, or "" while it is null, as in add mode.
     */
    private ElderListBean.ResultBodyBean.CustomerlistBean elderTempBean = null;

    /**
     * Flag from the getIsCheck reply. It stays "" until that reply arrives.
     */
    private String isFamilyCheck = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relativedetail);
        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        //判断是否新建还是 添加
        initData();
    }


    private void initData() {

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        isSelf = intent.getBooleanExtra("isSelf", false);    //是否是个人信息修改

        // Add mode shows the tips text and hides the ID card required marker. Edit mode hides the
        // tips, and only editing one's own info shows the marker, which matches the isSelf rule in
        // isCanSave.
        if (type.equals("new")) {
            initToolbar("添加亲属");
            nameEd.requestFocus();
            tipsTv.setVisibility(View.VISIBLE);
            idCardMustTv.setVisibility(View.INVISIBLE);

        } else {
            if (isSelf) {
                initToolbar("修改个人信息");
                idCardMustTv.setVisibility(View.VISIBLE);
            } else {
                initToolbar("修改亲属信息");
                idCardMustTv.setVisibility(View.INVISIBLE);
            }

            tipsTv.setVisibility(View.GONE);
        }

        familyId = intent.getStringExtra("data");
        // The waiting indicator shown here is cleared in the reply handler of getElderDetail.
        if (familyId != null) {
            //显示详细信息
            showWaiting(true);
            getElderDetail(familyId);
        }

        //获取提示信息
        getTips();
        // getTips and getIsCheck are sent without waiting for the detail reply, so the replies can
        // come back in any order; the getIsCheck reply also clears the waiting indicator.
        getIsCheck();
    }

    //别方法触发无网  调用
    private void initView() {
        initNoNetView();
    }


    /**
     * Handles the three clicks wired up by the view binding. A click on the no-network layout does
     * nothing here.
     */
    @OnClick({R.id.layout_noNetView, R.id.saveBtn, R.id.areaTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_noNetView:
                return;
            case R.id.saveBtn:
                saveDo();
                break;
            case R.id.areaTv:
                areaSelectDo();
                break;
        }
    }

    //保存操作
    private void saveDo() {

        String name = nameEd.getText().toString();
        String phone = phoneEd.getText().toString();
        String idNum = idCardEd.getText().toString();
        String addrArea = areaTv.getText().toString();
        String detailAddr = detailAddrEd.getText().toString();

        // The community is the spinner's displayed text. getCommunity resets it to "", so an
        // unselected spinner sends an empty community.
        String community = communitySpinner.getText().toString();
        System.out.println("community: " + community);

        String id = elderTempBean == null ? "" : elderTempBean.getId();

        if (isCanSave(name, phone, idNum, addrArea, detailAddr)) {

            showWaiting(true);
            // Only a non-empty value other than "Yes" skips verification: for example "No" commits
            // at once with an empty code. Both "" (reply not yet received) and "Yes" first request
            // an SMS code.
            if (!TextUtils.isEmpty(isFamilyCheck) && !isFamilyCheck.equals("Yes")) {
                commitRelative(null, id, name, phone, idNum, addrArea, detailAddr, community, "");
            } else {
                //获取验证码
                getVerifyCode(phone, id, name, idNum, addrArea, detailAddr, community);
            }


        }
    }

    //弹出验证对话框
    private void showVerifyDialog(final String fakePhone, final String code, final String realPhone, final String id, final String name, final String idNum, final String addrArea, final String detailAddr, final String community) {

        // fakePhone is only shown in the title, while realPhone is what gets submitted. The code
        // the user types is compared here with the code that getVerifyCode received from the
        // server.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View contentView = LayoutInflater.from(this).inflate(R.layout.familyreldetail_codedialog_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        final EditText codeEd = (EditText) contentView.findViewById(R.id.codeEd);

        titleTv.setText("短信已发送至: " + fakePhone + "\n请及时联系获取");

        dialog.setView(contentView);
        dialog.setCancelable(true);
        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String codeInput = codeEd.getText().toString();

                if (TextUtils.isEmpty(codeInput)) {
                    showToast("请输入验证码!");
                } else if (!codeInput.equals(code)) {
                    showToast("验证码不正确请重新输入!");
                } else {
                    // The dialog is passed on so that commitRelative closes it only after a
                    // successful save.
                    showWaiting(true);
                    commitRelative(dialog, id, name, realPhone, idNum, addrArea, detailAddr, community, code);
                }

            }
        };
        dialog.setPositiveButton("确认", positiveListener);

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Replacing the button's listener after show() stops the dialog from closing by default on
        // every click, so an empty or wrong code leaves it open. The dialog closes only through
        // commitRelative on success or through Cancel.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }


    //验证两次性用   只做eventbus传值用没有触发eventbus
    @Subscribe
    public void relativeDataChange(ElderListBean.ResultBodyBean.CustomerlistBean data) {

    }

    @Subscribe
    public void addrSelect(ArrayList<HSerAreaBean.ResultBodyBean.ListBean> selectAreaList) {

        if (selectAreaList == null) {
            return;
        }

        // Only lists of 3 or 4 entries update the area fields; with any other size they keep their
        // old values, while the label below still shows every name. Example: names [P, C, D] give
        // town = "" and the label "PCD".
        if (selectAreaList.size() == 3) {
            province = selectAreaList.get(0).getName();
            city = selectAreaList.get(1).getName();
            district = selectAreaList.get(2).getName();
            town = "";
        }

        if (selectAreaList.size() == 4) {
            province = selectAreaList.get(0).getName();
            city = selectAreaList.get(1).getName();
            district = selectAreaList.get(2).getName();
            town = selectAreaList.get(3).getName();
        }

        // Names are joined with no separator, which is the same form showDetail builds.
        String areaName = "";
        for (int i = 0; i < selectAreaList.size(); i++) {
            HSerAreaBean.ResultBodyBean.ListBean listBean = selectAreaList.get(i);
            String name = listBean.getName();
            areaName += name;
        }
        areaTv.setText(areaName);
        showWaiting(true);
        // The area changed, so the communities are reloaded with nothing preselected; the waiting
        // indicator is cleared in that reply.
        getCommunity("");


    }


    //弹出地址选择
    private void areaSelectDo() {
        // startActivity returns no result here; the chosen area arrives only through addrSelect.
        Intent intent = new Intent(mContext, AreaSelectActivity.class);
        intent.putExtra("isNeedTown", "yes");
        startActivity(intent);
    }


    private void getIsCheck() {

        Call<FamilyRelativeCheckBean> call = PInfoService.getFamilyRelativeCheck(userToken);
        call.enqueue(new RetrofitCallback<FamilyRelativeCheckBean>(mContext) {
            @Override
            public void onResponse(Call<FamilyRelativeCheckBean> call, FamilyRelativeCheckBean body) {
                showWaiting(false);
                FamilyRelativeCheckBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    isFamilyCheck = resultBody.getIsFamilyCheck();

                    // Uses the same test as saveDo, so the button label matches the path a save
                    // will take: phone verification, or a plain save.
                    if (TextUtils.isEmpty(isFamilyCheck) || isFamilyCheck.equals("Yes")) {
                        saveBtn.setText("验证手机");
                    } else {
                        saveBtn.setText("保存");
                    }


                }
            }
        });

    }


    private void getTips() {

        // Uses the no-toast callback. Any missing part of the reply leaves the tips text
        // unchanged.
        Call<RelativeDetailTipsBean> call = PInfoService.getFamilyRelativeTips("AddTheRelatives");
        call.enqueue(new RetrofitCallbackNoToast<RelativeDetailTipsBean>(mContext) {
            @Override
            public void onResponse(Call<RelativeDetailTipsBean> call, RelativeDetailTipsBean body) {

                RelativeDetailTipsBean.ResultBodyBean resultBody = body.getResultBody();
                if (resultBody == null) {
                    return;
                }

                RelativeDetailTipsBean.ResultBodyBean.KindlReminderBean kindlReminder = resultBody.getKindlReminder();
                if (kindlReminder == null) {
                    return;
                }

                String content = kindlReminder.getContent();
                String font_color = kindlReminder.getFont_color();
                String font_size = kindlReminder.getFont_size();

                tipsTv.setText(content);

                if (!TextUtils.isEmpty(font_color)) {
                    String colorStr;

                    // A colour without "#" gets one added, so "FF0000" becomes "#FF0000". If
                    // parsing fails, the orange fallback set just before is kept.
                    if (font_color.contains("#")) {
                        colorStr = font_color;
                    } else {
                        colorStr = "#" + font_color;
                    }
                    int color = Color.parseColor("#FFA726");
                    try {
                        color = Color.parseColor(colorStr);
                    } catch (Exception e) {
                    }

                    tipsTv.setTextColor(color);
                }

                if (!TextUtils.isEmpty(font_size)) {
                    // The size is parsed as an integer and halved with integer division, in sp:
                    // "30" and "31" both give 15sp, and an unparsable value falls back to 16,
                    // giving 8sp.
                    int textSize = 16;
                    try {
                        textSize = Integer.parseInt(font_size);
                    } catch (Exception e) {
                    }
                    int type = TypedValue.COMPLEX_UNIT_SP;
                    tipsTv.setTextSize(type, textSize / 2);
                }

            }
        });
    }

    /**
     * 获取详细信息
     *
     * @param familyId 家庭成员ID
     */

    private void getElderDetail(String familyId) {

        // A reply without a body shows the server message. A body without a customer changes
        // nothing.
        Call<ElderDefaultBean> call = PInfoService.getDefaultAddr(userToken, familyId);
        call.enqueue(new RetrofitCallback<ElderDefaultBean>(mContext) {
            @Override
            public void onResponse(Call<ElderDefaultBean> call, ElderDefaultBean body) {
                showWaiting(false);
                ElderDefaultBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    ElderListBean.ResultBodyBean.CustomerlistBean customer = resultBody.getCustomer();
                    if (customer != null) {
                        showDetail(customer);
                    }
                }
            }
        });
    }


    //显示数据
    private void showDetail(ElderListBean.ResultBodyBean.CustomerlistBean customer) {

        // Kept so that saveDo sends this record's id.
        elderTempBean = customer;

        nameEd.setText(customer.getName());
        phoneEd.setText(customer.getMobile_phone());
        idCardEd.setText(customer.getIdentifyID());

        province = customer.getState();
        city = customer.getCity();
        district = customer.getDistrict();
        // A null or empty town becomes "", so the area label below never ends in "null".
        town = TextUtils.isEmpty(customer.getTown()) ? "" : customer.getTown();

        areaTv.setText(province + city + district + town);
        detailAddrEd.setText(customer.getAddress());

        // Passing the stored community name lets getCommunity preselect it once the list arrives.
        getCommunity(customer.getCommunity_name());

    }


    /**
     * 获取小区
     */

    private void getCommunity(final String communityName) {

        // Clearing before the request means that an empty or failed reply leaves the spinner text
        // empty, not showing a community from the old area.
        communityNameDatas.clear();
        communityBeanDatas.clear();
        //防止出现两次小区
        communitySpinner.setText("");

        Call<FamilyRelativeCommunityBean> call = PInfoService.getFamilyRelativeCommu(province, city, district, town);
        call.enqueue(new RetrofitCallback<FamilyRelativeCommunityBean>(mContext) {

            @Override
            public void onResponse(Call<FamilyRelativeCommunityBean> call, FamilyRelativeCommunityBean body) {
                showWaiting(false);
                FamilyRelativeCommunityBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean> communityList = resultBody.getCommunityList();

                    if (communityList != null && communityList.size() > 0) {
                        for (FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean listBean : communityList) {
                            String name = listBean.getName();
                            communityNameDatas.add(name);

                            communityBeanDatas.add(listBean);
                        }

                        // A new adapter is built from the refilled lists on every non-empty reply.
                        communityAdapter = new DoubleDataTypeSpinAdapter<>(mContext, communityNameDatas, communityBeanDatas);
                        communityAdapter.setTextColor(Color.parseColor("#333333"));
                        communitySpinner.setAdapter(communityAdapter);

                        // Preselects by exact name match. A name not in the list gives indexOf -1
                        // and leaves the selection unchanged.
                        if (!TextUtils.isEmpty(communityName)) {
                            int index = communityNameDatas.indexOf(communityName);
                            if (index >= 0 && index <= communityAdapter.getCount()) {
                                communitySpinner.setSelectedIndex(index);
                            }
                        }


                    }
                }
            }
        });
    }


    /**
     * 获取验证码
     */

    private void getVerifyCode(final String realPhone, final String id, final String name, final String idNum, final String addrArea, final String detailAddr, final String community) {

        // When the reply has a body, the dialog opens with the returned code and phone string;
        // otherwise the server message is shown.
        Call<FamilyRelativeVeryfyBean> call = PInfoService.getFamilyVeryfyCode(userToken, realPhone);
        call.enqueue(new RetrofitCallback<FamilyRelativeVeryfyBean>(mContext) {
            @Override
            public void onResponse(Call<FamilyRelativeVeryfyBean> call, FamilyRelativeVeryfyBean body) {
                showWaiting(false);

                String resultMsg = body.getResultMsg();
                FamilyRelativeVeryfyBean.ResultBodyBean resultBody = body.getResultBody();
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    String code = resultBody.getCode();
                    String fakePhone = resultBody.getPhone();

                    showVerifyDialog(fakePhone, code, realPhone, id, name, idNum, addrArea, detailAddr, community);
                }
            }
        });
    }


    private void commitRelative(final DialogInterface dialog, String id, String name, String phone, String idNum, final String addrArea, final String detailAddr, String community, String verificationCode) {

        // Age, sex and birth date are derived from the ID card number only when one was entered;
        // otherwise each is sent as "". birth joins year, month and day with hyphens and stays ""
        // if any of them is empty.
        String age = TextUtils.isEmpty(idNum) ? "" : "" + IdCardUtils.getAgeByIdCard(idNum);
        String sex = TextUtils.isEmpty(idNum) ? "" : IdCardUtils.getGenderByIdCard(idNum);

        String year = TextUtils.isEmpty(idNum) ? "" : "" + IdCardUtils.getYearByIdCard(idNum);
        String month = TextUtils.isEmpty(idNum) ? "" : "" + IdCardUtils.getMonthByIdCard(idNum);
        String day = TextUtils.isEmpty(idNum) ? "" : "" + IdCardUtils.getDateByIdCard(idNum);
        String birth = "";
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            birth = "";
        } else {
            birth = year + "-" + month + "-" + day;
        }


        // The full address joins the area label, community and detail address with no separators,
        // so "PCD" + "Garden" + "No.5" gives "PCDGardenNo.5". The area parts, community and detail
        // address are also sent separately.
        Call<BaseBean> call = PInfoService.saveFamilyRelative(userToken, id, phone, name, sex, age, birth, idNum, addrArea + community + detailAddr, province, city, district, town, community, detailAddr, verificationCode);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                showToast("保存成功");
                // dialog is null on the direct-save path from saveDo.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty record is posted as a change signal to subscribers of that type, and
                // UserInfoChangeBean is posted as well when the user edits their own info; the
                // screen then closes.
                EventBus.getDefault().post(new ElderListBean.ResultBodyBean.CustomerlistBean());
                if (isSelf) {
                    EventBus.getDefault().post(new UserInfoChangeBean());
                }
                finish();
            }
        });
    }


    private boolean isCanSave(String name, String phone, String idNum, String area, String detailAddr) {

        // Checks run in this order and only the first failure is shown: name, phone, ID card when
        // isSelf, ID card validity when one was entered, area, then detail address. IDCardValidate
        // reports a problem by returning a non-empty message.
        if (TextUtils.isEmpty(name)) {
            showToast("名字不能为空！");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("联系方式不能为空！");
        } else if (isSelf && TextUtils.isEmpty(idNum)) {
            showToast("身份证不能为空");
        } else {
            if (!TextUtils.isEmpty(idNum)) {
                String msg = IdCardUtils.IDCardValidate(idNum);
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                    return false;
                }
            }
            if (TextUtils.isEmpty(area)) {
                showToast("请选择所在地区！");
            } else if (TextUtils.isEmpty(detailAddr)) {
                showToast("请填写详细地址！");
            } else {
                return true;
            }
        }

        return false;
    }
}
