package com.fenlavel.eldercare.homeserver;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;
import com.fenlavel.eldercare.network.service.HSerService;

import java.util.List;

import retrofit2.Call;

/**
 * One level of the area picker. It loads the entries for mType under parent mCode and reports a
 * tapped entry to mListener, together with the type of the level below it.
 */
public class AreaFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_TYPE = "type";
    private static final String ARG_CODE = "code";
    private static final String ISNEEDTOWN_CODE = "isneedtown";
    private String mType;
    private String mCode;
    private String isNeedTown = "";

    private OnFragmentInteractionListener mListener;


    private AreaAdapter adapter;
    private ListView mAreaListV;
    private String nextType;

    /**
     * The type, code and flag go into the arguments and are read back in onCreateViewLazy. The
     * listener is kept only in a field, which is why onItemClick checks it for null.
     */
    public static AreaFragment newInstance(String type, String code, String isNeedTown, OnFragmentInteractionListener mListener) {
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_CODE, code);
        args.putString(ISNEEDTOWN_CODE, isNeedTown);
        fragment.setArguments(args);
        fragment.setOnListener(mListener);//点击回调监听
        return fragment;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_area);
        // Without arguments, mType and mCode stay null and isNeedTown stays "", and the request is
        // still sent with those values.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
            mCode = getArguments().getString(ARG_CODE);
            isNeedTown = getArguments().getString(ISNEEDTOWN_CODE);
        }
        mAreaListV = (ListView) findViewById(R.id.refresh_list_view);
        // Rows only exist once the response sets an adapter, so this listener never fires before
        // data has loaded.
        mAreaListV.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // The request is asynchronous. The list is filled in the callback, not here.
        Call<HSerAreaBean> call = HSerService.getAreaList(mType, mCode, isNeedTown);
        call.enqueue(new RetrofitCallback<HSerAreaBean>(getActivity()) {
            @Override
            public void onResponse(Call<HSerAreaBean> call, HSerAreaBean body) {
                HSerAreaBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // With no result body, only the server message is shown and the list keeps
                // whatever it had.
                if (resultBody == null) {
                    Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // One nextType applies to the whole level and is passed along with any tapped
                    // item. A null or empty value tells AreaSelectActivity that this is the last
                    // level.
                    nextType = resultBody.getNextType();
                    List<HSerAreaBean.ResultBodyBean.ListBean> list = resultBody.getList();
                    // A null or empty list leaves the current adapter, or none, in place.
                    if (list != null && list.size() > 0) {
                        adapter = new AreaAdapter(getActivity(), list);
                        mAreaListV.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HSerAreaBean.ResultBodyBean.ListBean areaInfo = (HSerAreaBean.ResultBodyBean.ListBean) parent.getAdapter().getItem(position);
        if (areaInfo != null && mListener != null)
            mListener.onFragmentInteraction(areaInfo, nextType);
    }

    /**
     * Holds the list as a raw List. Elements are cast back to ListBean when a row is bound.
     */
    class AreaAdapter extends BaseAdapter {
        private Context context;
        private List list;

        public AreaAdapter(Context context, List<HSerAreaBean.ResultBodyBean.ListBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Returns the number of items in the data set held by the adapter.
         *
         * @return The count of items.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The position of the previous getView call. It starts at 0, and that value blocks the
         * animation.
         */
        private int lastPosition;

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the View.
         * <p>
         * While the last position is still 0, no slide-in animation is played.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         *                    Heterogeneous lists can specify their number of view types, so that this View is
         *                    always of the right type (see {@link #getViewTypeCount()} and
         *                    {@link #getItemViewType(int)}).
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.area_list_item, parent, false);

                ViewHolder viewHolder = new ViewHolder();
                // The row layout must contain a TextView with id android.R.id.text1.
                viewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);

                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            HSerAreaBean.ResultBodyBean.ListBean item = (HSerAreaBean.ResultBodyBean.ListBean) list.get(position);
            viewHolder.textView.setText(item.getName());
            //加入动画元素
            if (lastPosition < position && lastPosition != 0)
                ObjectAnimator.ofFloat(convertView, "translationY", convertView.getHeight() * 2, 0)
                        .setDuration(500)
                        .start();
            // Updated after the check so the next row compares against this one. For example, a
            // row at position 4 after position 3 slides up from twice its height to 0 over 500 ms,
            // while scrolling back up does not animate.
            lastPosition = position;

            return convertView;
        }

        /**
         * Represents the data structure of an item in a ListView.
         */
        class ViewHolder {
            /**
             * Displays the title of an item.
             */
            TextView textView;
        }
    }

    public void setOnListener(OnFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the tapped entry and the next level's type, which may be null or empty.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(HSerAreaBean.ResultBodyBean.ListBean areaInfo, String nextType);
    }
}
