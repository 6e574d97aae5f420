/*
 * Spinner adapter that displays string items while keeping a parallel list of beans, so a selected
 * position maps back to its bean.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;

import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 双数据类型的Spin适配器
 */
public class DoubleDataTypeSpinAdapter<T> extends MaterialSpinnerAdapter<String> {
    ArrayList<T> datas = new ArrayList<>();


    public DoubleDataTypeSpinAdapter(Context context, List<String> items ,List<T> beans) {
        super(context, items);
        // The beans are copied into datas. Positions line up only if items and beans share the
        // same order and length.
        datas.addAll(beans);
    }

    public T getItemBean(int position) {
        return datas.get(position);
    }
}
