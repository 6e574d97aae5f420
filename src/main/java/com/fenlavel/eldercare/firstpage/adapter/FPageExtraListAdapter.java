/*
 * Shows "other info" entries in a RecyclerView in two sizes chosen by each entry's status: status
 * 1 gives a small row, and any other status gives a big row. getItemViewType turns the status into
 * an ITEM_TYPE ordinal, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills in the name, brief and image and sets the row height. Row clicks go to an optional
 * OnItemClickListener.
 */
package com.fenlavel.eldercare.firstpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.network.bean.FPageGroupOtherBean;
import com.fenlavel.eldercare.util.UrlConfig;
import com.fenlavel.eldercare.util.WindowUtil;

import java.util.ArrayList;

public class FPageExtraListAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {

    private Context mContext;
    private ArrayList<FPageGroupOtherBean.ResultBodyBean.OtherInfoBean> datas;

    private OnItemClickListener onItemClickListener = null;

    public FPageExtraListAdapter(Context context, ArrayList<FPageGroupOtherBean.ResultBodyBean
            .OtherInfoBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    /**
     * View types are the enum ordinals, BIG 0 and SMALL 1. Both methods below go through
     * ordinal(), so they stay consistent if the constants are reordered.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_BIG,
        ITEM_TYPE_SMALL
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        // Every view type other than BIG's ordinal gets the small layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_BIG.ordinal()) {
            holder = new CommonRecycleHolder(inflater.inflate(R.layout.fpage_extra_itembig,
                    parent, false));
        } else {
            holder = new CommonRecycleHolder(inflater.inflate(R.layout.fpage_extra_itemsmall,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FPageGroupOtherBean.ResultBodyBean.OtherInfoBean data = datas.get(position);

        ((CommonRecycleHolder) holder).setText(R.id.nameTv, data.getName());
        ((CommonRecycleHolder) holder).setText(R.id.describeTv, data.getBrief());
        ((CommonRecycleHolder) holder).setImageURL(R.id.iconIv,
                UrlConfig.BASE_URL + data.getImgurl());

        // The holder's existing layout params are changed in place. Status 1 gives 80 dp and any
        // other status gives 160 dp, converted by WindowUtil.dpToPx and truncated to int, which
        // matches the small and big layouts chosen in getItemViewType.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        if (data.getStatus() == 1) {
            layoutParams.height = (int) WindowUtil.dpToPx(mContext, 80);
        } else {
            layoutParams.height = (int) WindowUtil.dpToPx(mContext, 160);
        }

        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is the entry captured at bind time, while getLayoutPosition is read at
                    // click time and so reflects any moves since then.
                    onItemClickListener.onItemClick(holder.itemView, data, holder.getLayoutPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the entry as an Object; callers cast it to OtherInfoBean.
     */
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        FPageGroupOtherBean.ResultBodyBean.OtherInfoBean data = datas.get(position);
        ITEM_TYPE type;
        if (data.getStatus() == 1) {
            type = ITEM_TYPE.ITEM_TYPE_SMALL;
        } else {
            type = ITEM_TYPE.ITEM_TYPE_BIG;
        }
        return type.ordinal();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, FPageGroupOtherBean.ResultBodyBean.OtherInfoBean data, int
                position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
