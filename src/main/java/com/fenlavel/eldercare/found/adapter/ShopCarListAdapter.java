/*
 * Backs the shopping-cart list: it binds each ShopCarListData row, tracks per-row checked and
 * edit-open states in SparseBooleanArrays keyed by position, and keeps a running total of the
 * checked rows' cost. Checkbox clicks, quantity +/- buttons and delete clicks update this shared
 * state and report through InsideClickListener (costChange, setNum, deleteItem), which must be set
 * before any click or shrink. The overridden notifyDataSetChanged resizes the checkbox state when
 * the list grows and resets all selection state when it shrinks, and it also tells the hosting
 * ShopCarActivity whether every row is selected, so the context must be that activity.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.ShopCarActivity;
import com.fenlavel.eldercare.found.data.ShopCarListData;
import com.fenlavel.eldercare.util.UrlConfig;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShopCarListAdapter extends CommonAdapter<ShopCarListData> {

    private Context context;
    /**
     * The same list passed to the superclass; its size drives the state arrays and the grow/shrink
     * checks.
     */
    private ArrayList<ShopCarListData> carListDatas;
    /**
     * Items and positions checked so far, added and removed together by checkbox clicks and
     * cleared together when the list shrinks.
     */
    private ArrayList<ShopCarListData> checkedList;
    private ArrayList<Integer> checkedPositionList;
    //选择框状态
    private SparseBooleanArray checkBoxBooleanArray;
    //编辑框状态
    private SparseBooleanArray editStateBooleanArray;
    //总价格
    private double totalCost = 0.00;

    /**
     * Receives cost, quantity and delete events; it is dereferenced without a null check.
     */
    private InsideClickListener insideClicker;


    public ShopCarListAdapter(Context context, ArrayList<ShopCarListData> carListDatas) {
        super(context, carListDatas, R.layout.shopcar_listitem);

        this.context = context;
        this.carListDatas = carListDatas;
        //初始化状态
        initArray();
        checkedList = new ArrayList<>();
        checkedPositionList = new ArrayList<>();

    }

    /**
     * Rebuilds both state arrays with keys 0..size-1 all false. Because the keys are contiguous
     * from 0, valueAt(i) and get(i) agree for the checkbox array.
     */
    private void initArray() {
        checkBoxBooleanArray = new SparseBooleanArray();
        editStateBooleanArray = new SparseBooleanArray();
        for (int i = 0; i < carListDatas.size(); i++) {
            checkBoxBooleanArray.put(i, false);
            editStateBooleanArray.put(i, false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Prints both sizes to standard output on every refresh.
        System.out.println("notify size:" + checkBoxBooleanArray.size() + "|" + carListDatas.size());
        //修改数据
        int size = checkBoxBooleanArray.size();
        // A growing list keeps the existing checks and appends false entries, e.g. size 3 to 5
        // adds keys 3 and 4. Since the new entries are false, select-all is then turned off. Equal
        // sizes skip both branches and only refresh.
        if (checkBoxBooleanArray.size() < carListDatas.size()) {
            //新增数据
            for (int i = 0; i < carListDatas.size() - size; i++)
                checkBoxBooleanArray.put(i + size, false);
            //取消全选
            ((ShopCarActivity) context).setSelectAll(!(checkBoxBooleanArray.indexOfValue(false) >= 0));

        } else if (checkBoxBooleanArray.size() > carListDatas.size()) {
            //删除数据
            initArray();
            // A shrinking list cannot tell which rows went, so all checks, lists and the total are
            // reset and the listener is told the cost is 0.
            checkedPositionList.clear();
            checkedList.clear();
            totalCost = 0;
            //取消全选
            ((ShopCarActivity) context).setSelectAll(!(checkBoxBooleanArray.indexOfValue(false) >= 0));
            insideClicker.costChange(0.00);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final ShopCarListData data) {
        viewHolder.setText(R.id.shopcar_listitem_titleTv, data.getGoodsName());
        viewHolder.setImageURL(R.id.shopcar_listitem_imageV, UrlConfig.BASE_URL + data.getImageUrl());
        viewHolder.setText(R.id.shopcar_listitem_describTv, data.getDescrib());
        viewHolder.setText(R.id.shopcar_listitem_marketprice, "¥" + data.getMarketPrice());

        final TextView numShowTv = (TextView) viewHolder.getView(R.id.shopcar_listitem_numShowTv);
        numShowTv.setText("x" + data.getGoodsNumber());
        final TextView shoppriceTv = (TextView) viewHolder.getView(R.id.shopcar_listitem_shopprice);
        shoppriceTv.setText("¥" + data.getShopPrice());

        //checbox操作
        final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.shopcar_listitem_checkBox);
        // Position captured once per bind and used as the key into both state arrays by every
        // listener below.
        final int finalPosition = viewHolder.getPosition();
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取数量
                int num = Integer.parseInt(numShowTv.getText().toString().substring(1));
                //获取商品单价
                double unitprice = Double.parseDouble(shoppriceTv.getText().toString().substring(1));
                //设置选中标志
                checkBoxBooleanArray.put(finalPosition, checkBox.isChecked());
                ((ShopCarActivity) context).setSelectAll(checkBoxBooleanArray.indexOfValue(false) < 0);
                //根据选中状态更改总价
                if (checkBox.isChecked()) {
                    // Adds quantity times price through BigDecimal before storing back as a
                    // double, e.g. 2 × 15.5 adds 31.0 to the total. Unchecking subtracts the same
                    // product.
                    BigDecimal mul = new BigDecimal(num).multiply(BigDecimal.valueOf(unitprice));
                    totalCost = BigDecimal.valueOf(totalCost).add(mul).doubleValue();

                    checkedList.add(data);
                    checkedPositionList.add(finalPosition);
                } else {
                    BigDecimal mul = new BigDecimal(num).multiply(BigDecimal.valueOf(unitprice));
                    totalCost = BigDecimal.valueOf(totalCost).subtract(mul).doubleValue();

                    checkedList.remove(data);
                    // Integer.valueOf makes this remove(Object), removing the position value
                    // rather than the element at that index.
                    checkedPositionList.remove(Integer.valueOf(finalPosition));
                }
                insideClicker.costChange(totalCost);
            }
        });
        //设置checkbox状态
        checkBox.setChecked(checkBoxBooleanArray.valueAt(finalPosition));

        //编辑按钮操作
        final LinearLayout operaLayout = (LinearLayout) viewHolder.getView(R.id.shopcar_listitem_operaLayout);
        final Button editBtn = (Button) viewHolder.getView(R.id.shopcar_listitem_editBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label decides the toggle, and the chosen state is saved per
                // position so a rebind can restore it.
                if (editBtn.getText().toString().equals("编辑")) {
                    operaLayout.setVisibility(View.VISIBLE);
                    editBtn.setText("完成");
                    editStateBooleanArray.put(finalPosition, true);
                } else {
                    operaLayout.setVisibility(View.GONE);
                    editBtn.setText("编辑");
                    // Deleting the key makes get() return its default false, which the rebind
                    // below treats as closed.
                    editStateBooleanArray.delete(finalPosition);
                }
            }
        });

        //根据编辑状态设置各个操作按钮的初始状态
        if (editStateBooleanArray.get(finalPosition)) {
            editBtn.setText("完成");
            operaLayout.setVisibility(View.VISIBLE);
        } else {
            editBtn.setText("编辑");
            operaLayout.setVisibility(View.GONE);
        }

        //数量改变操作
        final TextView numChangeTv = (TextView) viewHolder.getView(R.id.shopcar_listitem_numchangeTv);
        ImageView numCutBtn = (ImageView) viewHolder.getView(R.id.shopcar_listitem_numcutBtn);
        ImageView numAddBtn = (ImageView) viewHolder.getView(R.id.shopcar_listitem_numaddBtn);
        Button deleteBtn = (Button) viewHolder.getView(R.id.shopcar_listitem_deleteBtn);
        // Seeds the editable quantity text that numChangeDo parses.
        numChangeTv.setText(data.getGoodsNumber() + "");
        //数量减一
        numCutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numChangeDo(numChangeTv, numShowTv, checkBox, shoppriceTv, -1, data);
            }
        });
        //数量加一
        numAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numChangeDo(numChangeTv, numShowTv, checkBox, shoppriceTv, 1, data);
            }
        });

        //删除操作
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position and whether it is checked; removing the item and
                // adjusting totals happen in the listener.
                insideClicker.deleteItem(finalPosition, checkBox.isChecked());
            }
        });
    }

    /**
     * 修改数量
     *
     * @param numChangeTv 改变数量的控件
     * @param numShowTv   显示数量的控件
     * @param checkBox    选择框
     * @param unitpriceTv 单价
     * @param intervment  改变间隔
     */
    private void numChangeDo(TextView numChangeTv, TextView numShowTv, CheckBox checkBox, TextView unitpriceTv, int intervment, ShopCarListData data) {
        //修改numChangeTv数值并且同步numShowTv的数值
        int beforeInt = Integer.parseInt(numChangeTv.getText().toString());
        //获取单价
        double unitprice = Double.parseDouble(unitpriceTv.getText().toString().substring(1));
        // Decreasing from 1 is ignored, so the quantity never drops below 1; there is no upper
        // bound.
        if (!(beforeInt == 1 && intervment < 0)) {
            int after = beforeInt + intervment;
            data.setGoodsNumber(after);
            numChangeTv.setText(after + "");
            numShowTv.setText("x" + after);
            //改变数量后 由于改变numchangeTv的内容没有经过checkbox选中的调用，所以需要重新修正一下开销
            insideClicker.setNum(data.getCartId(), after);
            // Only a checked row counts toward the total, so only then is it adjusted by one unit
            // price, e.g. +15.5 for an increase or -15.5 for a decrease.
            if (checkBox.isChecked()) {
                BigDecimal mul = BigDecimal.valueOf(unitprice).multiply(new BigDecimal(intervment));
                totalCost = BigDecimal.valueOf(totalCost).add(mul).doubleValue();
                insideClicker.costChange(totalCost);
            }
        }
    }


    /**
     * Must be called before any row is clicked or the list shrinks, since every callback path uses
     * this field.
     */
    public void setOnInsideClickListener(InsideClickListener insideClicker) {
        this.insideClicker = insideClicker;
    }

    /**
     * 内部按钮点击事件
     */
    public interface InsideClickListener {
        //更改商品数目
        void setNum(int positon, int num);

        //删除某一项
        void deleteItem(int position, boolean isChecked);

        //实施改变价格
        void costChange(double cost);
    }


    //////////////////////////////getter setter///////////////////////////////////////
    public SparseBooleanArray getCheckBoxBooleanArray() {
        // Returns the live array, so changes the caller makes show on the next bind and affect the
        // select-all checks.
        return checkBoxBooleanArray;
    }

    public void setCheckBoxBooleanArray(SparseBooleanArray checkBoxBooleanArray) {
        this.checkBoxBooleanArray = checkBoxBooleanArray;
    }

    public SparseBooleanArray getEditStateBooleanArray() {
        return editStateBooleanArray;
    }

    public void setEditStateBooleanArray(SparseBooleanArray editStateBooleanArray) {
        this.editStateBooleanArray = editStateBooleanArray;
    }


    /**
     * The running total as last computed by checkbox clicks, quantity changes, a shrink reset or
     * this setter.
     */
    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public ArrayList<ShopCarListData> getCheckedList() {
        return checkedList;
    }

    public void setCheckedList(ArrayList<ShopCarListData> checkedList) {
        this.checkedList = checkedList;
    }

    public ArrayList<Integer> getCheckedPositionList() {
        return checkedPositionList;
    }

    public void setCheckedPositionList(ArrayList<Integer> checkedPositionList) {
        this.checkedPositionList = checkedPositionList;
    }
}
