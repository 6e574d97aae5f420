/*
 * Shows the discovery tab as a lazily created fragment with five entry buttons that open camera,
 * location, trace and shop screens. All five buttons share one click handler that switches on view
 * id. The camera, location and trace entries are gated in two steps. If the user is not logged in,
 * they go to LoginActivity with the destination's class name. If the profile is incomplete, they
 * go to PInfoInputActivity. Otherwise they open the destination directly. A connectivity receiver
 * is registered on the host activity once the view is built and is unregistered in onDestroy.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.videogo.ui.cameralist.EZCameraListActivity;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;

/**
 * isLogin, isComplete, noNetView and isNet are inherited from BaseFragment and read or set here.
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener {
    /**
     * This stays null if onCreateViewLazy never ran, which is why onDestroy checks it before
     * unregistering.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;

    /**
     * setContentView must come before initView, because every findViewById call there needs the
     * inflated layout.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_found);

        initView();
        initData();
        initNetChange();
    }

    private void initView() {
        // Assigns the base class's no-network view so the base class can show or hide it.
        noNetView =
                findViewById(R.id.layout_noNetView);

        initToolbar("发现", 0, null);

        TextView carmBtn = (TextView) findViewById(R.id.fragment_found_cameraBtn);
        TextView locationBtn = (TextView) findViewById(R.id.fragment_found_locationBtn);
        TextView tracesBtn = (TextView) findViewById(R.id.fragment_found_historyTraceBtn);
        TextView shopBtn = (TextView) findViewById(R.id.fragment_found_shopBtn);
        TextView shop2Btn = (TextView) findViewById(R.id.fragment_found_shopWebViewBtn);

        // One listener serves all five buttons, and onClick tells them apart by id.
        carmBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        tracesBtn.setOnClickListener(this);
        shopBtn.setOnClickListener(this);
        shop2Btn.setOnClickListener(this);
    }

    private void initData() {

    }


    private void initNetChange() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        // The receiver is registered on the host activity, so onDestroy must unregister it on the
        // same activity.
        getActivity().registerReceiver(connectionChangeReceiver, intentFilter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean iNet, boolean isWifi, boolean isMobile) {
                // Only regaining a connection is acted on here. A loss of network passes through
                // without calling isNet.
                if (iNet) {
                    isNet(true);
                }
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_found_cameraBtn:
                // The not-logged-in branch takes priority. For example, a user who is both logged
                // out and incomplete goes to LoginActivity, not PInfoInputActivity.
                if (!isLogin) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    // The "to" extra carries the fully qualified class name of the screen this
                    // button would open. "who" is 3 and "isReturn" is false for every gated button
                    // in this fragment.
                    it.putExtra("who", 3);
                    it.putExtra("to", "com.videogo.ui.cameralist.EZCameraListActivity");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else if (!isComplete) {
                    Intent it = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(getActivity(), EZCameraListActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.fragment_found_locationBtn:
                if (!isLogin) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    it.putExtra("who", 3);
                    it.putExtra("to", "com.fenlavel.eldercare.found.AllLocationActivity");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else if (!isComplete) {
                    Intent it = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(getActivity(), AllLocationActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.fragment_found_historyTraceBtn:
                if (!isLogin) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    it.putExtra("who", 3);
                    it.putExtra("to", "com.fenlavel.eldercare.found.EagleTraceActivity");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else if (!isComplete) {
                    Intent it = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(getActivity(), EagleTraceActivity.class);
                    startActivity(it);
                }
                break;
            // Both shop entries open their screens without checking login or profile state.
            case R.id.fragment_found_shopBtn:
                Intent it = new Intent(getActivity(), WebShopActivity.class);
                startActivity(it);
                break;
            case R.id.fragment_found_shopWebViewBtn://网页界面
                Intent it2 = new Intent(getActivity(), ShopFpageActivity.class);
                startActivity(it2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipping the null case avoids unregistering a receiver that was never registered.
        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }
}
