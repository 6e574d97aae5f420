/*
 * Drives a drill-down area picker in which each level is an AreaFragment placed in R.id.content,
 * and picking an entry either stacks a fragment for the next level or ends the pick. The first
 * level is requested with type "state" and an empty code, and each later level uses the nextType
 * returned with the previous list plus the picked entry's code. Picks build up in selectAreaList
 * in order, and the finished list is posted on the default EventBus just before the activity
 * closes. A back press pops one level and drops the last pick.
 */
package com.fenlavel.eldercare.homeserver;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 省市区选择
 */
public class AreaSelectActivity extends BaseActivity {
    /**
     * The top level (type "state"); it is hidden, not removed, when the second level is added.
     */
    private AreaFragment fristFragment;

    /**
     * Picked entries in order, first level first; this same list object is what gets posted when
     * picking ends.
     */
    private ArrayList<HSerAreaBean.ResultBodyBean.ListBean> selectAreaList = new ArrayList<>();
    /**
     * Filled from the "isNeedTown" intent extra and passed unchanged to every level; a null extra
     * is turned into "" before it is passed on.
     */
    private String isNeedTown = "";


    /**
     * select address result callback .
     */
    private AreaFragment.OnFragmentInteractionListener mListener = new AreaFragment.OnFragmentInteractionListener() {
        @Override
        public void onFragmentInteraction(HSerAreaBean.ResultBodyBean.ListBean areaInfo, String nextType) {
            if (areaInfo != null) {
                selectAreaList.add(areaInfo);

                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction mTransaction = mFragmentManager.beginTransaction();

                String code = areaInfo.getCode();
                // A new level opens only when the server named a next type and the picked entry
                // has a code; if either is null or empty, this pick counts as the last one.
                if (nextType != null && !nextType.isEmpty() && code != null && !code.isEmpty()) {

                    // Hiding rather than removing keeps the previous level's fragment and its list
                    // alive, so popping the back stack shows it again without a new request.
                    mTransaction.hide(mFragmentManager.findFragmentById(R.id.content));
                    //create and save in backstack
                    AreaFragment fragment = AreaFragment.newInstance(nextType, areaInfo.getCode(), TextUtils.isEmpty(isNeedTown) ? "" : isNeedTown, this);
                    // addToBackStack lets onBackPressed return to the hidden level, and passing
                    // this listener makes the new level report its picks here too.
                    mTransaction.add(R.id.content, fragment).addToBackStack(null).commit();
                } else {
                    // Subscribers to this list type, such as HSerChangeAddrActivity.addrSelect,
                    // receive the whole path of picks.
                    EventBus.getDefault().post(selectAreaList);
                    finish();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        initToolbar("选择地址");
        isNeedTown = getIntent().getStringExtra("isNeedTown");

        fristFragment = AreaFragment.newInstance("state", "", TextUtils.isEmpty(isNeedTown) ? "" : isNeedTown, mListener);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.content, fristFragment).commit();
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        System.out.println("size: " + fm.getBackStackEntryCount() + "|: " + selectAreaList.size());
        // Pops one level and drops its entry when the list holds one; the list is not kept when
        // the activity is recreated, so it may be shorter than the back stack.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();//栈顶出栈
            if (!selectAreaList.isEmpty()) {
                selectAreaList.remove(selectAreaList.size() - 1);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EventBus监听
     */
    @Subscribe
    public void addrSelect(ArrayList<HSerAreaBean.ResultBodyBean.ListBean> selectAreaList) {
    }
}
