/*
 * Shows one swipeable row per circular fence, keyed by fence id, with a delete button behind each
 * row. Row order comes from the fence-point SparseArray; the server-side fence details are looked
 * up by the same id. generateView builds the row and its delete handler once, and fillValues fills
 * the text for the current position on every bind. The delete button's tag carries the position
 * from fillValues to the click handler, which turns it into a fence id for the listener.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.EagleFenceSerListBean;
import com.fenlavel.eldercare.service.bean.CirFenceData;
import com.fenlavel.eldercare.service.bean.CirFenceQueryBean;

/**
 * -- 电子栅栏列表适配器
 */
public class EagleFenceListAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private onOperaClickListener onOperaClickListener = null;
    private SparseArray<CirFenceData> fenceAllDatas;// 以fenceID为主键的栅栏点列表;
    private SparseArray<EagleFenceSerListBean.ResultBodyBean.FenceListBean> fenceSerDatas;//以fenceId为主键的从服务器获取到的具体栅栏数据内容;
    /**
     * The row whose fence id equals this value is drawn in the highlight color; every other row
     * uses the default dark color.
     */
    private int selectedFenceId = 0;

    public EagleFenceListAdapter(Context mContext, SparseArray<CirFenceData> fenceAllDatas, SparseArray<EagleFenceSerListBean.ResultBodyBean.FenceListBean> fenceSerDatas, int selectedFenceId) {
        this.mContext = mContext;
        this.fenceAllDatas = fenceAllDatas;
        this.fenceSerDatas = fenceSerDatas;
        this.selectedFenceId = selectedFenceId;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same view id is returned for every position, so each inflated row must contain a
        // SwipeLayout with this id.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.eaglefence_list_item, null);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        //设置是否需要点一下就自动关闭
        swipeLayout.setClickToClose(true);

        //添加手势监听
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        //删除按钮点击事件监听
        v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOperaClickListener != null) {
                    // The tag is rewritten in fillValues on each bind, so a recycled row reports
                    // the position it shows now, converted to a fence id at click time.
                    int fenceId = getFenceId((Integer) view.getTag());
                    onOperaClickListener.onDelete(fenceId);
                }
                // The row closes after a delete tap even when no listener is set.
                swipeLayout.close(true);
            }

        });

        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        TextView idNameTv = (TextView) convertView.findViewById(R.id.eaglefence_bottomIdNameTv);
        TextView addressTv = (TextView) convertView.findViewById(R.id.eaglefence_bottomAddressTv);
        TextView radiusTv = (TextView) convertView.findViewById(R.id.eaglefence_bottomRadiusTv);
        convertView.findViewById(R.id.delete).setTag(position);
        int fenceId = getFenceId(position);
        System.out.println("fenceId: " + position + "|" + fenceId);
        // Every fence id key must be present in both arrays, because neither lookup here is
        // checked for null.
        CirFenceData cirFenceData = fenceAllDatas.get(fenceId);
        CirFenceQueryBean.FencesBean fencesBean = cirFenceData.getFencesBean();
        cirFenceData.getOverlay();
        EagleFenceSerListBean.ResultBodyBean.FenceListBean fenceSerData = fenceSerDatas.get(fenceId);
        String address = fenceSerData.getFenceAddress();//从服务器获取到的栅栏的地址
        String idName = "围\r\r栏\r\r" + fenceId + ":" + fencesBean.getName();
        String addr = "地\r\r\r\r\r\r\r\r址:" + address;
        String radius = "活动半径:" + fencesBean.getRadius() + "米";
        // The color is chosen from selectedFenceId at bind time, so a change made through
        // setSelectedFenceId shows only after rows are bound again.
        int color = selectedFenceId == fenceId ? Color.rgb(64, 156, 214) : Color.rgb(51, 51, 51);
        idNameTv.setTextColor(color);
        addressTv.setTextColor(color);
        radiusTv.setTextColor(color);
        idNameTv.setText(idName);
        addressTv.setText(addr);
        radiusTv.setText(radius);
    }

    /**
     * 根据不同下标获得不同的栅栏id
     */
    private int getFenceId(int position) {
        // SparseArray keys are kept in ascending order, so rows are sorted by fence id; for ids
        // {7, 3, 12}, positions 0, 1, 2 map to 3, 7, 12.
        return fenceAllDatas.keyAt(position);
    }

    public void setOnOperaClickListener(onOperaClickListener onOperaClickListener) {
        this.onOperaClickListener = onOperaClickListener;
    }

    @Override
    public int getCount() {
        return fenceAllDatas.size();
    }

    @Override
    public CirFenceData getItem(int position) {
        // valueAt uses the same index as keyAt in getFenceId, so the item and the fence id for a
        // position always belong to the same entry.
        return fenceAllDatas.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedFenceId(int selectedFenceId) {
        this.selectedFenceId = selectedFenceId;
    }

    public interface onOperaClickListener {
        /**
         * Receives the fence id, not the list position.
         */
        void onDelete(int fenceId);
    }
}
