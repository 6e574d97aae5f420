/*
 * Shows a form of seven address boxes, filled from the passed AddressData when editing. On save it
 * checks the required boxes and posts all of them as a form to the new-address or edit-address URL
 * from a background AsyncTask that sends the userToken header. The task's onPostExecute runs on
 * the main thread, hides the waiting indicator, then either finishes with a result or shows a
 * toast. noNetView, isNetConnected, userToken, initToolbar, isNet, showWaiting and showToast are
 * not declared here and come from the base class.
 */
package com.fenlavel.eldercare.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.personal.data.AddressData;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * 常用地址详情：新增（type=2）或编辑（type=1，data=AddressData）一个收货地址。
 * Opened by UsedShopAddrActivity with startActivityForResult; after a successful save it returns
 * result 1 with isChanged=true, so the list reloads. Back returns nothing and the list stays.
 */
public class UsedShopAddrDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "type" extra. Any value other than 1 shows the add title and posts to the
     * new-address URL.
     */
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ADD = 2;

    private EditText nameEd, phoneEd, provinceEd, cityEd, areaEd, detailEd, postCodeEd;
    private int type;
    /**
     * The address being edited; null when adding.
     */
    private AddressData addressData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedshopaddr_detail);
        Intent intent = getIntent();
        // A missing "type" extra defaults to adding.
        type = intent.getIntExtra("type", TYPE_ADD);
        addressData = (AddressData) intent.getSerializableExtra("data");
        // Without an address there is nothing to edit, so the screen adds one instead.
        if (addressData == null) type = TYPE_ADD;
        initView();
        isNet(isNetConnected);
    }

    private void initView() {
        initToolbar(type == TYPE_EDIT ? "编辑地址" : "新增地址");
        noNetView = findViewById(R.id.layout_noNetView);
        noNetView.setOnClickListener(this);
        nameEd = (EditText) findViewById(R.id.usedaddrdetail_nameEd);
        phoneEd = (EditText) findViewById(R.id.usedaddrdetail_phoneEd);
        provinceEd = (EditText) findViewById(R.id.usedaddrdetail_provinceEd);
        cityEd = (EditText) findViewById(R.id.usedaddrdetail_cityEd);
        areaEd = (EditText) findViewById(R.id.usedaddrdetail_areaEd);
        detailEd = (EditText) findViewById(R.id.usedaddrdetail_detailEd);
        postCodeEd = (EditText) findViewById(R.id.usedaddrdetail_postCodeEd);
        Button saveBtn = (Button) findViewById(R.id.usedaddrdetail_saveBtn);
        saveBtn.setOnClickListener(this);

        // Filling the boxes only in edit mode relies on onCreate having forced TYPE_ADD when
        // addressData is null, so addressData is non-null here.
        if (type == TYPE_EDIT) {
            nameEd.setText(textOf(addressData.getName()));
            phoneEd.setText(textOf(addressData.getPhone()));
            provinceEd.setText(textOf(addressData.getProvince()));
            cityEd.setText(textOf(addressData.getCity()));
            areaEd.setText(textOf(addressData.getArea()));
            detailEd.setText(textOf(addressData.getAddrDetail()));
            postCodeEd.setText(textOf(addressData.getPostCode()));
        }
    }

    /**
     * Turns null into "", so a missing address value leaves its box empty and the edit id is
     * posted as an empty string.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usedaddrdetail_saveBtn:
                saveDo();
                break;
            case R.id.layout_noNetView:
                // Tapping the no-network layout repeats the startup isNet call with the current
                // value of isNetConnected.
                isNet(isNetConnected);
                break;
        }
    }

    private void saveDo() {
        // Every value is trimmed, so a box holding only spaces counts as empty. For example, a
        // name of "  " fails the first check.
        String name = nameEd.getText().toString().trim();
        String phone = phoneEd.getText().toString().trim();
        String province = provinceEd.getText().toString().trim();
        String city = cityEd.getText().toString().trim();
        String area = areaEd.getText().toString().trim();
        String detail = detailEd.getText().toString().trim();
        String postCode = postCodeEd.getText().toString().trim();
        // Checks run in form order and only the first failure is shown. postCode is not checked,
        // and if empty it is sent as "".
        if (name.isEmpty()) {
            showToast("请填写收货人");
        } else if (phone.isEmpty()) {
            showToast("请填写联系电话");
        } else if (province.isEmpty() || city.isEmpty() || area.isEmpty()) {
            showToast("请填写省、市、区");
        } else if (detail.isEmpty()) {
            showToast("请填写详细地址");
        } else {
            // These keys are the form field names sent to the server, and the area box goes out
            // under "county".
            FormBody.Builder builder = new FormBody.Builder()
                    .add("consignee", name)
                    .add("tel", phone)
                    .add("province", province)
                    .add("city", city)
                    .add("county", area)
                    .add("address", detail)
                    .add("zipcode", postCode);
            String url;
            // Only an edit adds the id of the address being changed.
            if (type == TYPE_EDIT) {
                builder.add("id", textOf(addressData.getAddrId()));
                url = UrlConfig.PERSON_USEDADDREDIT;
            } else {
                url = UrlConfig.PERSON_USEDADDRNEW;
            }
            // The built body is the task's only parameter, read back as params[0]. The URL is
            // fixed per task by the constructor.
            new AddrSaveAsync(url).execute(builder.build());
        }
    }

    //保存地址后台线程
    private class AddrSaveAsync extends AsyncTask<RequestBody, Void, OkHttpData> {
        /**
         * Stored per task because the add and edit calls share this class.
         */
        private final String url;

        AddrSaveAsync(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request, so the waiting indicator appears first.
            showWaiting(true);
        }

        @Override
        protected OkHttpData doInBackground(RequestBody... params) {
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken)
                    .build();
            // Runs off the main thread. Whatever this returns, null included, is handled in
            // onPostExecute.
            return OkHttpUtil.okHttpPost(url, headers, params[0]);
        }

        @Override
        protected void onPostExecute(OkHttpData result) {
            super.onPostExecute(result);
            showWaiting(false);
            // Success needs a non-null result whose resultCode is exactly "0". Anything else is
            // treated as a failure.
            if (result != null && "0".equals(result.getResultCode())) {
                Toast.makeText(UsedShopAddrDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("isChanged", true);
                // setResult has to come before finish for the caller to receive the result.
                setResult(1, intent);
                finish();
            } else if (!isNetConnected) {
                Toast.makeText(UsedShopAddrDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else {
                // Falls back to a generic failure text when there is no result or its message is
                // null or empty.
                String msg = result == null ? null : result.getResultMsg();
                Toast.makeText(UsedShopAddrDetailActivity.this,
                        msg == null || msg.isEmpty() ? "保存失败" : msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
