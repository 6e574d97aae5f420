/*
 * Stand-in for the Ezviz (videogo) SDK's camera list screen. Plain stand-in (camera device): there
 * is no camera account or device here, so the screen only says that there are no devices.
 */
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EZCameraListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("摄像头列表");
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无设备");
        setContentView(emptyView);
    }
}
