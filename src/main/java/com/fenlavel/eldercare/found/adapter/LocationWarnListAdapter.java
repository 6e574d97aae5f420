/*
 * Shows fence alarm entries, each with a time and a message saying where the person is now, plus
 * an optional checkbox for multi-select. Check state is kept by position in a SparseBooleanArray,
 * and a list of checked positions gives the count sent to OnInsideClickListener. The select-all
 * state is pushed to the hosting LocationWarnListActivity, so the context must be that activity.
 * When an alarm has no address, the row first shows an empty address and then starts an
 * asynchronous reverse geocode, which fills in the text and stores the result in the alarm bean.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.LocationWarnListActivity;
import com.fenlavel.eldercare.network.bean.FenceWarnListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * --位置 - 警告列表
 */
public class LocationWarnListAdapter extends CommonAdapter<FenceWarnListBean.ResultBodyBean.AlarmlistBean> {
    private OnInsideClickListener onInsideClickListener = null;
    private Context context;
    /**
     * The same list is handed to the base adapter; callers change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean> mDatas;
    /**
     * Keys are row positions 0..n-1 with no gaps, so valueAt(i) and get(i) give the same entry.
     */
    private SparseBooleanArray checkBoxBooleanArray;
    private ArrayList<Integer> checkedPositionList;
    private boolean isShow;

    public LocationWarnListAdapter(Context mContext, ArrayList<FenceWarnListBean.ResultBodyBean.AlarmlistBean> mDatas, boolean isShow) {
        super(mContext, mDatas, R.layout.location_warnlist_item);
        this.context = mContext;
        this.mDatas = mDatas;
        this.isShow = isShow;
        initArray();
        checkedPositionList = new ArrayList<>();
    }

    private void initArray() {
        checkBoxBooleanArray = new SparseBooleanArray();
        for (int i = 0; i < mDatas.size(); i++) {
            checkBoxBooleanArray.put(i, false);
        }
    }

    //根据mDatas的大小动态调整勾选数组的长度
    @Override
    public void notifyDataSetChanged() {
        int size = checkBoxBooleanArray.size();
        if (checkBoxBooleanArray.size() < mDatas.size()) {
            // Pads the new positions with unchecked entries; with 3 entries and 5 alarms, keys 3
            // and 4 are added as false.
            for (int i = 0; i < mDatas.size() - size; i++) {
                checkBoxBooleanArray.put(i + size, false);
            }
            ((LocationWarnListActivity) context).setSelectAll(checkBoxBooleanArray.indexOfValue(false) >= 0 ? false : true);
        } else if (size > mDatas.size()) {
            // After rows are removed, the positions have shifted, so all marks are reset instead
            // of remapped and the checked count goes back to zero.
            initArray(); //删除后,还原查找数组
            checkedPositionList.clear();
            ((LocationWarnListActivity) context).setSelectAll(checkBoxBooleanArray.indexOfValue(false) >= 0 ? false : true);//查看boolean中是否有false,如果有,则说明没有全选中,否则反之
            onInsideClickListener.insideClick(checkedPositionList.size());
        }
        System.out.println("checkarray size:" + checkBoxBooleanArray.size() + "|mdatas size:" + mDatas.size());
        super.notifyDataSetChanged();
    }

    @Override
    public void convert(final CommonViewHolder viewHolder, FenceWarnListBean.ResultBodyBean.AlarmlistBean data) {
        final String timeStr = data.getDateTime();
        viewHolder.setText(R.id.location_warnlistitem_timeTV, timeStr);
        String fenceType = data.getFenceType();
        String address = data.getAddressInfo();
        System.out.println("address" + data);
        if (address == null || "".equals(address)) {
            address = "";
            // The address is left empty for now, and the geocode callback rewrites the row's
            // detail text once it has a result.
            new BaiduMapGeoCode(viewHolder, data).startReverseGeoCode();
        }
        String detail;
        if (fenceType.equals("phone")) {
            // The pattern gives exactly two decimals and no forced integer digit: 5.1 becomes
            // "5.10" and 0.5 becomes ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            detail = data.getName() + "(" + data.getMobile() + ")已离开电子围栏" + df.format(Double.parseDouble(data.getDistance())) + "米,现位于" + address;
        } else {
            detail = data.getFenceMessage() + ",现位于" + address;
        }
        viewHolder.setText(R.id.location_warnlistitem_detailTV, detail);

        final CheckBox checkBox = viewHolder.getView(R.id.location_warnlistitem_checkBox);
        checkBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The position is captured now, because the holder may be rebound to another row before
        // the click happens.
        final int finalPosition = viewHolder.getPosition();
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxBooleanArray.put(finalPosition, checkBox.isChecked());
                ((LocationWarnListActivity) context).setSelectAll(checkBoxBooleanArray.indexOfValue(false) >= 0 ? false : true);
                if (checkBox.isChecked()) {
                    checkedPositionList.add(finalPosition);
                } else {
                    // The cast to Integer makes this remove by value; an int argument would remove
                    // by index.
                    checkedPositionList.remove((Integer) finalPosition);
                }
                onInsideClickListener.insideClick(checkedPositionList.size());
            }
        });
        // setChecked does not fire the click listener, so restoring the saved state here does not
        // change the array or the list.
        checkBox.setChecked(checkBoxBooleanArray.valueAt(finalPosition)); //这样就能记住勾选的位置
    }


    public void setOnInsideClickListener(OnInsideClickListener onInsideClickListener) {
        this.onInsideClickListener = onInsideClickListener;
    }

    /**
     * Each instance owns its own GeoCoder for a single request and destroys it once the reverse
     * result arrives.
     */
    private class BaiduMapGeoCode {
        private CommonViewHolder viewHolder;
        private FenceWarnListBean.ResultBodyBean.AlarmlistBean data;
        private GeoCoder geoCoder = GeoCoder.newInstance();
        private int position;

        public BaiduMapGeoCode(CommonViewHolder viewHolder, FenceWarnListBean.ResultBodyBean.AlarmlistBean data) {
            this.viewHolder = viewHolder;
            this.data = data;
            // The position at request time, checked in the callback before the row's text is
            // written.
            this.position = viewHolder.getPosition();
        }

        public void startReverseGeoCode() {
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGoCodeResult) {
                    String result = reverseGoCodeResult.getAddress();
                    String detail;
                    if (data.getFenceType().equals("phone")) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        detail = data.getName() + "(" + data.getMobile() + ")" + "已离开电子围栏" + df.format(Double.parseDouble(data.getDistance())) + "米,现位于" + (result == null ? "" : result);
                    } else {
                        detail = data.getFenceMessage() + ",现位于" + (result == null ? "" : result);
                    }

                    // The view holder may have been reused for another row meanwhile.
                    if (viewHolder.getPosition() == position) {
                        viewHolder.setText(R.id.location_warnlistitem_detailTV, detail);
                    }
                    // Storing the address in the bean means that later binds of this alarm skip
                    // the geocode.
                    data.setAddressInfo(result);
                    geoCoder.destroy();
                }
            });
            LatLng point = new LatLng(data.getLatStr(), data.getLngStr());
            // The callback comes later, so convert returns before the address is known.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
    }

    public interface OnInsideClickListener {
        void insideClick(int num);
    }

    /**
     * Returns the live array, not a copy; changes made through it affect the adapter's state.
     */
    public SparseBooleanArray getCheckBoxBooleanArray() {
        return checkBoxBooleanArray;
    }

    public void setCheckBoxBooleanArray(SparseBooleanArray checkBoxBooleanArray) {
        // The replacement must keep the 0..n-1 position keys, because convert reads it with
        // valueAt.
        this.checkBoxBooleanArray = checkBoxBooleanArray;
    }

    public ArrayList<Integer> getCheckedPositionList() {
        return checkedPositionList;
    }

    public void setCheckedPositionList(ArrayList<Integer> checkedPositionList) {
        this.checkedPositionList = checkedPositionList;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        // Checkbox visibility is applied only in convert, so a change shows after the rows are
        // bound again.
        isShow = show;
    }
}
