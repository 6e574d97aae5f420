/*
 * A RecyclerView adapter for a coupon list that mixes section titles and coupons in one list. A
 * String in the data list is drawn as a title row. Any other element is cast to a coupon bean and
 * drawn as a content row. getItemViewType and onCreateViewHolder both use the ordinals of
 * AllserRecAdapter.ITEM_TYPE, so the chosen holder always matches the element type at that
 * position. Content rows show the coupon's name, value and valid date range. Their background
 * depends on whether the coupon is usable, and they forward clicks to a listener if one has been
 * set.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.homeserver.adapter.AllserRecAdapter;
import com.fenlavel.eldercare.network.bean.CouponListBean;

import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<Object> datas;

    public CouponListAdapter(Context mContext, ArrayList<Object> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    private OnItemClickListener onItemClickListener = null;

    private OnItemLongClickListener onItemLongClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any view type other than the title ordinal gets a content holder, which matches
        // getItemViewType returning only those two ordinals.
        return viewType == AllserRecAdapter.ITEM_TYPE.ITEM_TYPE_TITLE.ordinal() ?
                new TitleViewHolder(inflater.inflate(R.layout.coupon_list_itemtitle, parent, false)) :
                new ContentViewHolder(inflater.inflate(R.layout.coupon_list_itemcontent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = datas.get(position);
        // The holder's class, not the data, picks the branch. It relies on getItemViewType having
        // already matched a String to a TitleViewHolder.
        if(holder instanceof TitleViewHolder){
            ((TitleViewHolder) holder).setText(R.id.coupon_itemtitle_titleTv, (String) object);
        }else if (holder instanceof  ContentViewHolder){
            final CouponListBean.ResultBodyBean.CouponlistBean listBeen = (CouponListBean.ResultBodyBean.CouponlistBean) object;
            String outmoded = listBeen.getOutmoded();
            // Only the exact value "usable" gets the active background. Every other value shows
            // the inactive one.
            holder.itemView.setBackgroundResource(outmoded.equals("usable")? R.drawable.coupon_bg_on : R.drawable.coupon_bg_off);
            ((ContentViewHolder) holder).setText(R.id.coupon_listitem_nameTv, listBeen.getCouponName());
            ((ContentViewHolder) holder).setText(R.id.coupon_listitem_valueTv, "¥ "+listBeen.getWorth());
            ((ContentViewHolder) holder).setText(R.id.coupon_listitem_timeLimitTv, "使用期限: "+listBeen.getStartDate()+"~"+listBeen.getEndDate());
            //点击事件监听
            if (onItemClickListener != null) {
                // The click listener is only attached while binding. A listener set after a row
                // was bound reaches that row only once it is bound again. The position is read
                // from the holder at click time rather than captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, listBeen, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Element type alone sets the row type. For example, a list of "Usable", coupon, coupon
        // gives title, content, content.
        return datas.get(position) instanceof String ?
                AllserRecAdapter.ITEM_TYPE.ITEM_TYPE_TITLE.ordinal() :
                AllserRecAdapter.ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CouponListBean.ResultBodyBean.CouponlistBean couponlistBean, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, CouponListBean.ResultBodyBean.CouponlistBean couponlistBean, int position);
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_TITLE,
        ITEM_TYPE_CONTENT
    }

    private static class TitleViewHolder extends CommonRecycleHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ContentViewHolder extends CommonRecycleHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
