/*
 * Stand-in for the time picker library's OnDateSetListener (com.jzxiang.pickerview.listener).
 * Working replacement: called by TimePickerDialog with the picked time when the user confirms.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
