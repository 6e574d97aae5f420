/*
 * Shows and changes an on/off switch status on a server for the phone number passed in the
 * "mobile" intent extra, and can cancel the current alarm. Each of the three requests runs as an
 * AsyncTask: doInBackground fills in a UrlConfig template and sends a GET with the inherited
 * userToken header, and onPostExecute updates the UI thread with check boxes, dialogs or a toast.
 * On create the status is fetched and copied into both check boxes. Tapping the switch check box
 * posts an EventBus event and sends the new state, and the warn row opens a confirmation dialog
 * before the alarm-off request.
 */
package com.fenlavel.eldercare.found;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.LocationFSetChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationFSetActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Holds the activity so anonymous dialog listeners and the inner tasks can pass it to
     * DialogUtil and Toast.
     */
    private Context context = this;

    private CheckBox fenceOffCB;
    /**
     * Has no listener of its own; it only mirrors fenceOffCB, both in openCloseDo and after the
     * status fetch.
     */
    private CheckBox alarmShowCB;

    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fenceset);

        // Read before initData, because the first status request needs it.
        mobile = getIntent().getStringExtra("mobile");

        initView();
        initData();
    }

    private void initView() {
        initToolbar("设置");
        noNetView = findViewById(R.id.layout_noNetView);

        LinearLayout fenceOffLayout = (LinearLayout) findViewById(R.id.fenceset_fenceOffLayout);
        fenceOffLayout.setOnClickListener(this);
        fenceOffCB = (CheckBox) findViewById(R.id.fenceset_fenceOffCB);
        // The check box itself is the target; a tap on fenceOffLayout also reaches onClick, but
        // its id matches no case.
        fenceOffCB.setOnClickListener(this);
        alarmShowCB = (CheckBox) findViewById(R.id.fenceset_fenceAlarmCB);

        LinearLayout warnOffLayout = (LinearLayout) findViewById(R.id.fenceset_warnOffLayout);
        warnOffLayout.setOnClickListener(this);
    }

    private void initData() {
        // The waiting indicator is cleared in GetFenceStatusAsync.onPostExecute, whether or not
        // the fetch succeeded.
        showWaiting(true);
        new GetFenceStatusAsync().execute(mobile);
    }

    /**
     * Only the positive button starts OffCurrentWarnAsync; cancel just dismisses the dialog.
     */
    private void showWarnDialog() {
        DialogUtil.createAlertDialog(
                AlertDialog.THEME_HOLO_LIGHT, context, "提示",
                "关闭此次报警后，老人本次在亲情围栏范围外活动将不会再报警。\n下次老人再次离开亲情围栏后，将会再次触发报警。",
                "关闭此次报警", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new OffCurrentWarnAsync().execute(mobile);
                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void openCloseDo() {
        // A CheckBox toggles itself before its click listener runs, so this is already the new
        // state the user chose.
        boolean isCheck = fenceOffCB.isChecked();
        System.out.println("isCheck:" + isCheck);
        // The check boxes are updated before the server answers, and a failed request only shows a
        // toast, so the boxes are not reverted.
        fenceOffCB.setChecked(isCheck);
        alarmShowCB.setChecked(isCheck);

        // Posted before the request, so subscribers get the new state even if the request later
        // fails.
        EventBus.getDefault().post(new LocationFSetChangeBean(isCheck));

        // The task keeps isCheck both to pick the URL value and to decide whether to add the GPS
        // reminder.
        new SetFenceStatusAsync(isCheck).execute(mobile);
    }

    @Subscribe
    public void setChange(LocationFSetChangeBean fSetChangeBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_noNetView:
                // Unlike initData, this retry does not call showWaiting(true), although
                // onPostExecute still calls showWaiting(false).
                new GetFenceStatusAsync().execute(mobile);
                break;
            case R.id.fenceset_fenceOffCB:
                openCloseDo();
                break;
            case R.id.fenceset_warnOffLayout:
                showWarnDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Sends the request that cancels the current alarm; a result code of "0" shows a success
     * dialog, any other code offers a retry, and a null result shows nothing.
     */
    class OffCurrentWarnAsync extends AsyncTask<String, Void, OkHttpData> {

        @Override
        protected OkHttpData doInBackground(String... params) {
            String url = UrlConfig.LOCATION_FENCE_OFFCURRENTWARN.replace(
                    "@location_phone@", params[0]); // mobile
            System.out.println("url:" + url);
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            return OkHttpUtil.okHttpGet(url, headers);
        }

        @Override
        protected void onPostExecute(OkHttpData result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getResultCode().equals("0")) {
                    DialogUtil
                            .createAlertDialog(AlertDialog.THEME_HOLO_LIGHT,
                                    context, "提示", "您已成功关闭此次报警", "确认",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null).create().show();

                } else {
                    DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT,
                            context, "提示", "您关闭此次报警失败", "重新关闭",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // A fresh instance is needed because an AsyncTask can be
                                    // executed only once.
                                    new OffCurrentWarnAsync().execute(mobile);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        }
    }

    /**
     * Sends the new switch state; a non-null result body means success, and null (no response or a
     * non-"0" code) ends in a toast.
     */
    class SetFenceStatusAsync extends AsyncTask<String, Void, JSONObject> {

        private boolean isChecked;

        public SetFenceStatusAsync(boolean isChecked) {
            this.isChecked = isChecked;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // For example, with isChecked true and mobile "123", both placeholders are replaced,
            // giving "123" and "1"; false gives "0".
            String url = UrlConfig.LOCATION_FENCE_SETFENCESTATUS.replace(
                    "@location_phone@", params[0]).replace("@switch_status@",
                    isChecked ? "1" : "0");
            System.out.println("url:" + url);
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            OkHttpData okHttpData = OkHttpUtil.okHttpGet(url, headers);
            JSONObject result = null;
            // Any response whose result code is not "0" is treated like no response at all.
            if (okHttpData != null && okHttpData.getResultCode().equals("0")) {
                result = okHttpData.getResultBody();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // The server's text under the "SUCCESS" key becomes the message, and turning the
                // switch on adds a reminder to keep the monitored user's GPS on.
                String msg = result.getString("SUCCESS");
                if (isChecked) {
                    msg += ",请确认监护用户GPS处于打开状态";
                }
                DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT,
                        context, "提示", msg, "确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, null, null).create().show();
            } else {
                Toast.makeText(context, "操作失败请确认网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the current switch_status and copies it into both check boxes, then clears the
     * waiting state.
     */
    class GetFenceStatusAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.LOCATION_FENCE_GETFENCESTATUS.replace(
                    "@location_phone@", params[0]); // mobile
            System.out.println("url:" + url);
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            OkHttpData okHttpData = OkHttpUtil.okHttpGet(url, headers);
            JSONObject result = null;
            if (okHttpData != null && okHttpData.getResultCode().equals("0")) {
                result = okHttpData.getResultBody();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // fastjson's getIntValue returns 0 for a missing key, so an absent field unchecks
                // both boxes; only the value 1 checks them.
                int switch_status = result.getIntValue("switch_status");
                fenceOffCB.setChecked(switch_status == 1);
                alarmShowCB.setChecked(switch_status == 1);
            }
            // Runs on success and failure alike, so the indicator never stays up; isNet receives
            // the inherited isNetConnected flag.
            showWaiting(false);
            isNet(isNetConnected);
        }
    }
}
