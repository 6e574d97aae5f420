/*
 * Lets the user fill in or edit their personal details (name, optional ID number, area, service
 * community and street address) and submit them to the server. The "type" intent extra picks the
 * mode: "edit" loads the saved record with getUserInfo and showDetail, and any other value starts
 * with blank fields. Choosing an area sends the user to AreaSelectActivity, whose selection comes
 * back through the addrSelect event and reloads the community spinner with getCommunity. Saving
 * runs isCanSave, then commitPInfo, which derives age, sex and birth date from the ID number and
 * posts login and user-info events on success.
 */
package com.fenlavel.eldercare.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.UserInfoChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.DoubleDataTypeSpinAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.AreaSelectActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.ElderDefaultBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.FamilyRelativeCommunityBean;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.IdCardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

//完善或修改个人信息界面
public class PInfoInputActivity extends BaseActivity {
    @BindView(R.id.nameEd)
    EditText nameEd;
    @BindView(R.id.idCardEd)
    EditText idCardEd;
    @BindView(R.id.areaTv)
    TextView areaTv;
    @BindView(R.id.communitySpinner)
    MaterialSpinner communitySpin;
    @BindView(R.id.detailAddrEd)
    EditText detailAddrEd;
    @BindView(R.id.saveBtn)
    Button saveBtn;

    /**
     * Rebuilt on every successful community load; it pairs each display name with its bean by
     * position in the two lists below.
     */
    private DoubleDataTypeSpinAdapter<FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean> communityAdapter;
    //两个绑定数据的列表
    //服务社区beanData
    private ArrayList<FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean> communityBeanDatas = new ArrayList<>();
    //服务社区名字集合
    private ArrayList<String> communityNameDatas = new ArrayList<>();
    /**
     * Holds the "type" intent extra; it is read again after a save to decide between finishing at
     * once and offering to add relatives.
     */
    private String type = "";
    /**
     * The four area parts are sent both to the community lookup and to the save request, so they
     * must match whatever areaTv shows.
     */
    private String province;
    private String city;
    private String district;
    private String town;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinfoinput);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        initNoNetView();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // "edit" mode shows the waiting indicator while the saved record loads; the indicator is
        // turned off in the callback.
        if (!TextUtils.isEmpty(type) && type.equals("edit")) {
            initToolbar("修改个人信息");
            showWaiting(true);
            getUserInfo();
        } else {
            nameEd.requestFocus();
            initToolbar("完善个人信息");
        }
    }

    private void getUserInfo() {
        Call<ElderDefaultBean> call = PInfoService.getDefaultAddr(userToken, "");
        call.enqueue(new RetrofitCallback<ElderDefaultBean>(mContext) {
            @Override
            public void onResponse(Call<ElderDefaultBean> call, ElderDefaultBean body) {
                showWaiting(false);
                ElderDefaultBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // A missing result body means the server refused, so its message is shown; an
                // existing body with no customer leaves the form blank.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    ElderListBean.ResultBodyBean.CustomerlistBean customer = resultBody.getCustomer();
                    if (customer!=null){
                        showDetail(customer);
                    }
                }

            }
        });
    }

    private void showDetail(ElderListBean.ResultBodyBean.CustomerlistBean customer) {
        nameEd.setText(customer.getName());
        idCardEd.setText(customer.getIdentifyID());

        province = customer.getState();
        city = customer.getCity();
        district = customer.getDistrict();
        // An empty or missing town becomes "" so it adds nothing to the displayed area, e.g.
        // "A"+"B"+"C"+"" shows as "ABC".
        town = TextUtils.isEmpty(customer.getTown()) ? "" : customer.getTown();
        areaTv.setText(province + city + district + town);
        detailAddrEd.setText(customer.getAddress());
        // Passes the saved community name so the spinner can preselect it once the list for this
        // area arrives.
        getCommunity(customer.getCommunity_name());
    }

    @OnClick({R.id.layout_noNetView, R.id.saveBtn, R.id.areaTv,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.areaTv:
                areaSelectDo();
                break;
            case R.id.saveBtn:
                saveDo();
                break;
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                break;
        }
    }

    @Subscribe
    public void addrSelect(ArrayList<HSerAreaBean.ResultBodyBean.ListBean> selectAreaList) {
        if (selectAreaList != null) {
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
            String areaName = "";
            // The label joins the names with no separator, e.g. three entries "P", "C", "D" give
            // "PCD".
            for (int i = 0; i < selectAreaList.size(); i++) {
                HSerAreaBean.ResultBodyBean.ListBean listBean = selectAreaList.get(i);
                String name = listBean.getName();
                areaName = areaName + name;
            }
            areaTv.setText(areaName);
            showWaiting(true);
            // Passes "" because the previously chosen community may not exist in the new area, so
            // nothing is preselected.
            getCommunity("");
        }
    }

    private void areaSelectDo() {
        Intent intent = new Intent(mContext, AreaSelectActivity.class);
        // Asks the picker to go down to town level, which yields the four-entry case in
        // addrSelect.
        intent.putExtra("isNeedTown", "yes");
        startActivity(intent);
    }

    private void getCommunity(final String communityName) {
        //服务社区
        communityNameDatas.clear();
        communityBeanDatas.clear();
        communitySpin.setText("");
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
                        for (FamilyRelativeCommunityBean.ResultBodyBean.CommunityListBean listBean :
                                communityList) {//社区名字填充名字集合
                            communityNameDatas.add(listBean.getName());
                            communityBeanDatas.add(listBean);
                        }
                        communityAdapter = new DoubleDataTypeSpinAdapter<>(mContext, communityNameDatas, communityBeanDatas);
                        communityAdapter.setTextColor(Color.parseColor("#333333"));
                        communitySpin.setAdapter(communityAdapter);
                        if (!TextUtils.isEmpty(communityName)) {
                            // indexOf returns -1 when the name is not in the new list, and the
                            // index >= 0 check then skips preselection.
                            int index = communityNameDatas.indexOf(communityName);
                            if (index >= 0 && index <= communityAdapter.getCount()) {
                                //直接秀出传递过来的指定的值
                                communitySpin.setSelectedIndex(index);
                            }
                        }
                    }
                }
            }
        });
    }

    private void saveDo() {
        String name = nameEd.getText().toString();
        String idNum = idCardEd.getText().toString();
        String addrArea = areaTv.getText().toString();
        String detailAddr = detailAddrEd.getText().toString();
        //服务社区
        String community = communitySpin.getText().toString();

        if (isCanSave(name, idNum, addrArea, detailAddr)) {
            showWaiting(true);
            commitPInfo(name, idNum, addrArea, detailAddr, community);
        }
    }

    //提交个人信息
    private void commitPInfo(String name, String idNum, String addrArea, final String detailAddr, final String community) {
        // Each ID-derived value is "" when no ID was entered, because the ID number is optional in
        // isCanSave.
        String age = TextUtils.isEmpty(idNum) ? "" : ("" + IdCardUtils.getAgeByIdCard(idNum));
        String sex = TextUtils.isEmpty(idNum) ? "" : IdCardUtils.getGenderByIdCard(idNum);
        String year = TextUtils.isEmpty(idNum) ? "" : ("" + IdCardUtils.getYearByIdCard(idNum));
        String month = TextUtils.isEmpty(idNum) ? "" : ("" + IdCardUtils.getMonthByIdCard(idNum));
        String day = TextUtils.isEmpty(idNum) ? "" : ("" + IdCardUtils.getDateByIdCard(idNum));
        String birth = "";
        // A birth date is sent only when year, month and day are all present; for example "1950",
        // "3" and "7" give "1950-3-7".
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            birth = year + "-" + month + "-" + day;
        }
        // The combined address is the area label, then the community, then the detail, joined
        // directly; the parts are also sent separately.
        Call<BaseBean> call = PInfoService.savePInfo(userToken, name, sex, age, birth, idNum, addrArea + community + detailAddr, province, city, district, town, community,detailAddr);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                // Marks the profile as complete in preferences before the two events tell
                // subscribed screens to refresh.
                mPreferences.edit().putBoolean("isComplete", true).apply();
                //完善个人信息成功,通知有登录状态的页面进行信息的刷新
                EventBus.getDefault().post(new LoginInOutBean());
                EventBus.getDefault().post(new UserInfoChangeBean());
                if (!TextUtils.isEmpty(type) && type.equals("edit")) {
                    showToast("保存成功");
                    finish();
                } else {
                    DialogUtil.createAlertDialog(0, mContext, null, "保存成功，是否需要录入亲属信息?",
                            "是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The relatives list is started before the detail screen, so
                                    // leaving the new-relative form returns to the list and not to
                                    // this screen.
                                    startActivity(new Intent(mContext, FamilyRelativeActivity.class));
                                    Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                                    intent.putExtra("type", "new");
                                    startActivity(intent);
                                    finish();
                                }
                            }, "不需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();
                }

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its own toast; the ID number is
     * checked only when one was entered, and a non-empty message from IDCardValidate means it is
     * invalid.
     */
    private boolean isCanSave(String name, String idNum, String area, String detailAddr) {
        if (TextUtils.isEmpty(name)) {
            showToast("名字不能为空！");
            return false;
        }
        if (!TextUtils.isEmpty(idNum)) {
            String msg = IdCardUtils.IDCardValidate(idNum);
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
                return false;
            }
        }
        if (TextUtils.isEmpty(area)) {
            showToast("请选择所在地区！");
            return false;
        }
        if (TextUtils.isEmpty(detailAddr)) {
            showToast("请填写详细地址！");
            return false;
        }
        return true;
    }

    @Subscribe
    public void userInfoChange(UserInfoChangeBean bean) {
    }

    @Override
    public void onBackPressed() {
        // Without a complete profile, leaving needs confirmation: "否" only closes the dialog and
        // "是" finishes the screen.
        if (isComplete) {
            super.onBackPressed();
        } else {
            DialogUtil.createAlertDialog(0, mContext, null, "个人信息不完善将无法购买服务,请确认是否返回?", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        }
    }
}
