/*
 * Shows the outcome screen after a refund request and offers two ways out. One button returns to
 * MainActivity, reusing an existing instance and clearing the screens above it. The other closes
 * the order-detail and news screens through AppManager and then this one.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.personal.NewsActivity;

public class OrderCancelResultActivity extends BaseActivity {

    private String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hserordercancelresult);
        ButterKnife.bind(this);
        initToolbar("取消订单");

        itemId = getIntent().getStringExtra("data");
    }

    @OnClick({R.id.ordercancelresult_fpageBtn, R.id.ordercancelresult_orderListBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ordercancelresult_fpageBtn: {
                Intent intent = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
                // MainActivity and hands it this intent instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            case R.id.ordercancelresult_orderListBtn: {
                // Closing these screens keeps back navigation from returning to the cancelled
                // order's detail page.
                AppManager.getAppManager().finishActivity(HServerDetailActivity.class);
                AppManager.getAppManager().finishActivity(NewsActivity.class);

                finish();
                break;
            }
          default:
        }
    }
}
