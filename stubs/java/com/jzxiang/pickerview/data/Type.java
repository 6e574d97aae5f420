/*
 * Stand-in for the time picker library's Type (com.jzxiang.pickerview.data).
 * Working replacement: which wheels TimePickerDialog shows.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month and day wheels. */
    YEAR_MONTH_DAY,
    /** Hour and minute wheels. */
    HOURS_MINS
}
