/*
 * Lets the user pick a city, either the located city shown at the top or one from a list loaded
 * from the server. Picking saves the full name under "current_city" in the preferences, posts an
 * FPageCitySelectBean with a possibly shortened name on the default EventBus, and closes the
 * screen. onCreate binds the views, sets up the toolbar and the list click handler, then shows the
 * waiting indicator and starts the list request. The request's callback hides the indicator and
 * fills the list with current_city checked and selected.
 */
package com.fenlavel.eldercare.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.eldercare.EventBus.FPageCitySelectBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.firstpage.adapter.CitySelectListAdapter;
import com.fenlavel.eldercare.network.bean.FPageCityListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class CitySelectActivity extends BaseActivity {

    @BindView(R.id.fragment_fpage_cityselect_listV)
    ListView cityListV;
    @BindView(R.id.fragment_fpage_cityselect_locatCityTv)
    TextView locatCityTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpage_cityselect);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // With no located city the header shows placeholder text and gets no click listener, so it
        // cannot be picked.
        if (TextUtils.isEmpty(location_city)) {
            locatCityTv.setText("未定位");
        } else {
            locatCityTv.setText(location_city);
            locatCityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header text is location_city here, so tapping it picks the located city.
                    String city = locatCityTv.getText().toString();
                    setSelect(city);
                }
            });
        }

        showWaiting(true);
        cityList();
    }

    /**
     * The preference gets the full name and only the event gets the shortened one. For example, a
     * five-character name is posted as its first three characters followed by "...", while a name
     * of three or fewer characters is posted unchanged.
     */
    private void setSelect(String city) {
        mPreferences.edit().putString("current_city", city).apply();
        String s = city;
        if (city.length() > 3) {
            s = city.subSequence(0, 3) + "...";
        }
        EventBus.getDefault().post(new FPageCitySelectBean(s));
        // Finishing after the post returns the user to the previous screen, which can react to the
        // posted event.
        finish();
    }

    @Subscribe
    public void fpageCitySelect(FPageCitySelectBean cityBean) {
    }

    private void initView() {
        initToolbar("城市选择");
        cityListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Each list item is a city name string, so the clicked row's item is passed to
                // setSelect unchanged.
                CitySelectListAdapter adapter = (CitySelectListAdapter) parent.getAdapter();
                String city = adapter.getItem(postion);
                setSelect(city);
            }
        });
    }

    /**
     * Names keep the server's order. A null list leaves the ListView without an adapter, so it
     * stays empty.
     */
    private void initCityList(ArrayList<FPageCityListBean.ResultBodyBean.DistrictsBean> body) {
        ArrayList<String> cityArrayList = new ArrayList<>();
        if (body != null) {
            for (int i = 0; i < body.size(); i++) {
                FPageCityListBean.ResultBodyBean.DistrictsBean temp = body.get(i);
                cityArrayList.add(temp.getName());
            }
            CitySelectListAdapter citySelectListAdapter = new CitySelectListAdapter(mContext,
                    cityArrayList, current_city);
            cityListV.setAdapter(citySelectListAdapter);
            // Scrolls the list to the row whose name equals current_city, the same row the adapter
            // shows as checked.
            cityListV.setSelection(cityArrayList.indexOf(current_city));
        }
    }

    private void cityList() {
        Call<FPageCityListBean> call = FpageService.getFPageCityList();
        call.enqueue(new RetrofitCallback<FPageCityListBean>(mContext) {
            @Override
            public void onResponse(Call<FPageCityListBean> call, FPageCityListBean body) {
                String msg = body.getResultMsg();
                FPageCityListBean.ResultBodyBean resultBody = body.getResultBody();

                showWaiting(false);
                if (resultBody == null) {
                    // A missing result body shows the server's message as a toast in place of the
                    // list.
                    DialogUtil.createToast(CitySelectActivity.this.mContext, msg, false);
                } else {
                    // The districts are cast to ArrayList to match initCityList's parameter type.
                    ArrayList<FPageCityListBean.ResultBodyBean.DistrictsBean> body2 =
                            (ArrayList<FPageCityListBean.ResultBodyBean.DistrictsBean>)
                                    resultBody.getDistricts();
                    initCityList(body2);
                }
            }
        });
    }
}
