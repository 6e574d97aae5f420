/*
 * Lets the user pick a service date and a time of day, shows them in two text views, and posts
 * them as a TimeSelectBean on the default EventBus before closing. Starting values come from the
 * launching intent's "date" and "time" extras; without them the default is the next day at the
 * current time rounded down to ten minutes. Tapping the date row opens a year-month-day
 * TimePickerDialog, and tapping the time row opens a bottom dialog with an hour wheel and a
 * ten-minute wheel. Both pickers write back into the text views, and sureDo reads from those
 * views. The PopupWindow wheel helpers share the wheel fields, the month lists and the today*
 * snapshot, which initTime fills.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.squareup.timessquare.CalendarPickerView;
import com.fenlavel.eldercare.EventBus.TimeSelectBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ListWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener itself, so the three rows registered in initView all land in
 * onClick and are told apart by view id.
 */
public class TimeSetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Keeps a reference to this activity so the anonymous listeners and the ListWheelAdapter can
     * use it as a Context, for example for the empty-field toast.
     */
    private Context context = this;

    /**
     * timeTv holds "HH:mm" text and dateTv holds "yyyy-MM-dd" text. Every picker writes its result
     * into them, and they are the only place the chosen values live until sureDo reads them.
     */
    private TextView timeTv;
    private TextView dateTv;

    /**
     * Each popup helper builds a fresh window and stores it here. dateWindow is shared by
     * dateSelect and showCalendarInDialog, so opening one replaces the other's reference.
     */
    private PopupWindow dateWindow;
    private PopupWindow timeWindow;

    /**
     * Static and not final, so the reassignment in initTime lasts for later instances in the same
     * process. Index 0 of the year wheel maps to this value, so year = index + START_YEAR.
     */
    private static int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    /**
     * Pads wheel numbers to two digits, so month 7 shows as "07".
     */
    private static final String DATE_FORMAT = "%02d";
    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private NumericWheelAdapter wheel_day_adapter;
    /**
     * Months with 31 days (big) and 30 days (small). updateDay treats any month in neither list as
     * February. Both lists are filled only in dateSelect, so updateDay depends on dateSelect
     * having run first.
     */
    private ArrayList<Integer> mBigMonth;
    private ArrayList<Integer> mSmallMonth;

    private WheelView wheel_hour;
    private WheelView wheel_min;
    private WheelView wheel_sec;
    private NumericWheelAdapter wheel_sec_adapter;
    /**
     * Both formats are created in initData. They use Locale.ENGLISH so their digits and separators
     * do not follow the device locale, and every picker parses and formats through them.
     */
    private SimpleDateFormat hourminFormat;
    private SimpleDateFormat dateFormat;


    /**
     * A snapshot of the clock taken once in initTime. The wheel ranges and index offsets compare
     * against these values, not against the time when a popup opens.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int todayHour;
    private int todayMin;

    /**
     * Hold the intent extras. They are read only by initTime, which decides from them whether to
     * show them or compute defaults.
     */
    private String date = "";
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeset);
        // initView must run before initData, because initTime writes into timeTv and dateTv, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        initToolbar("服务时间");
        Button sureBtn = (Button) findViewById(R.id.timeset_okBtn);
        timeTv = (TextView) findViewById(R.id.timeset_time_startEd);
        LinearLayout dateBtn = (LinearLayout) findViewById(R.id.timeset_dateBtn);
        dateTv = (TextView) findViewById(R.id.timeset_dateTv);
        LinearLayout timeBtn = (LinearLayout) findViewById(R.id.timeset_timeBtn);

        assert sureBtn != null;
        sureBtn.setOnClickListener(this);
        assert dateBtn != null;
        dateBtn.setOnClickListener(this);
        assert timeBtn != null;
        timeBtn.setOnClickListener(this);
    }

    private void initData() {
        // Dates are "yyyy-MM-dd", for example year 2 month 3 day 9 as "0002-03-09". Times are
        // 24-hour "HH:mm", for example "09:30".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        hourminFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Intent intent = getIntent();
        // getStringExtra gives null for a missing key, and initTime calls isEmpty on both values,
        // so the launching intent is expected to carry both extras, possibly as empty strings.
        date = intent.getStringExtra("date");
        time = intent.getStringExtra("time");
        initTime();
    }

    /**
     * 初始化日期
     */
    private void initTime() {
        //获取今天
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;  //0~11
        // Holds the day of the month plus one, so on the 5th todayDay is 6. The wheel popups treat
        // it as the first selectable day of the current month.
        todayDay = calendar.get(Calendar.DATE) + 1;  //1~31

        todayHour = calendar.get(Calendar.HOUR_OF_DAY);
        todayMin = calendar.get(Calendar.MINUTE);

        System.out.println("today:" + todayYear + "-" + todayMonth + "-" + todayDay + " " + todayHour + ":" + todayMin);

        // The extras are shown as given only when both are non-empty. If either is empty, both
        // views get the computed defaults.
        if (!time.isEmpty() && !date.isEmpty()) {
            timeTv.setText(time);
            dateTv.setText(date);
        } else {
            // Only on this branch does the year wheel's first entry become the current year.
            // Otherwise it stays at its prior value, 1900 unless an earlier instance changed it.
            START_YEAR = calendar.get(Calendar.YEAR);
            int min = calendar.get(Calendar.MINUTE);
            // Rounds the minute down to a multiple of ten and moves to the next day, so at 14:37
            // on the 5th the defaults become the 6th and 14:30. The ten-minute step matches the
            // minute wheel in timePickHourMinWheel.
            calendar.set(Calendar.MINUTE, min / 10 * 10);
            calendar.add(Calendar.DATE, 1);

            // Both views are formatted from the same adjusted Calendar, so the default date and
            // time come from one moment.
            dateTv.setText(dateFormat.format(calendar.getTime()));
            timeTv.setText(hourminFormat.format(calendar.getTime()));

        }


    }


    /**
     * 弹出选择时间的弹窗
     *
     * @param textView
     */
    private void timeSelect(final TextView textView, String selectedTime) {
        // Shows a half-hour picker from 07:00 to 19:30 in a bottom PopupWindow. Calling it again
        // while it is showing closes it instead.
        ArrayList<Integer> minItems = new ArrayList<>();//分钟数据

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);//获取小时
        int min;

        // Default is the next half-hour mark: 09:12 becomes 09:30, and 09:45 becomes 10:00 by
        // moving to the next hour.
        if (c.get(Calendar.MINUTE) < 30) {//判断是属于上半时间还是下半时间
            min = 30;
        } else {
            min = 0;
            hour += 1;
        }

        // Clamps to the wheel range 7..19, so hour - 7 is a valid index into its 13 items. 05:10
        // becomes 07:30, and 21:40 becomes 19:00.
        if (hour < 7) {
            hour = 7;
        } else if (hour > 19) {
            hour = 19;
        }

        // A preselected value replaces the computed default. It is expected in "HH:mm" form, split
        // on the colon, for example "10:30" gives 10 and 30.
        if (!selectedTime.isEmpty()) {//默认显示已选的时间
            hour = Integer.parseInt(selectedTime.split(":")[0]);
            min = Integer.parseInt(selectedTime.split(":")[1]);
        }

        // Toggle: a showing window is closed and forgotten. A window that was dismissed but still
        // referenced is dropped, and a new one is built.
        if (timeWindow != null && timeWindow.isShowing()) {
            timeWindow.dismiss();
            timeWindow = null;
        } else {
            if (timeWindow != null && !timeWindow.isShowing()) {
                timeWindow = null;
            }

            View contentView = View.inflate(this, R.layout.wheelview_layout, null);
            timeWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wheel_hour = (WheelView) contentView.findViewById(R.id.wheelView_first);
            wheel_min = (WheelView) contentView.findViewById(R.id.wheelView_second);
            wheel_sec = (WheelView) contentView.findViewById(R.id.wheelView_third);
            // The shared layout has three wheels. Only hour and minute are needed here, so the
            // third is hidden.
            wheel_sec.setVisibility(View.GONE);
            Button pop_cancelBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_cancel);
            pop_cancelBtn.setTextSize(14);
            Button pop_okBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_ok);
            pop_okBtn.setTextSize(14);
            wheel_hour.setCyclic(false);
            wheel_min.setCyclic(false);
            wheel_hour.setDrawShadows(true);
            wheel_min.setDrawShadows(true);
            wheel_hour.setVisibleItems(7);
            wheel_min.setVisibleItems(7);
            pop_okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hour wheel starts at 7, so index 3 means hour 10.
                    int hour = wheel_hour.getCurrentItem() + 7;
                    int minute;
                    // The minute wheel holds only 0 and 30, so an even index means 0 and an odd
                    // index means 30.
                    if (wheel_min.getCurrentItem() % 2 == 0) {
                        minute = 0;
                    } else {
                        minute = 30;
                    }
                    // The Calendar only supplies HH:mm formatting; its date part is not shown.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);

                    textView.setText(hourminFormat.format(calendar.getTime()));
                    dismisPop(timeWindow);
                }
            });
            pop_cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismisPop(timeWindow);
                }
            });

            // Lists hours 7 through 19, so index i shows hour i + 7, which matches the +7 in the
            // OK handler and the -7 below.
            NumericWheelAdapter wheel_hour_adapter = new NumericWheelAdapter(this, 7, 19, DATE_FORMAT);
            wheel_hour.setViewAdapter(wheel_hour_adapter);
            minItems.add(0);
            minItems.add(30);
            ListWheelAdapter<Integer> wheel_min_adapter = new ListWheelAdapter<>(context, minItems);
            wheel_min.setViewAdapter(wheel_min_adapter);

            wheel_hour.setCurrentItem(hour - 7);
            // Any minute other than 0 selects the ":30" item, so a preselected 45 shows as 30.
            wheel_min.setCurrentItem(min == 0 ? 0 : 1);

            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
            timeWindow.setAnimationStyle(R.style.popwindowUpAnim);
            timeWindow.setOutsideTouchable(true);
            timeWindow.setBackgroundDrawable(colorDrawable);
            // dateTv is used only as the anchor for the window. Gravity places the popup at the
            // bottom center of the screen.
            timeWindow.showAtLocation(dateTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 选择日期
     */
    private void dateSelect(String selectedDate) {
        // The month-length lists are rebuilt on each call before updateDay can use them.
        mBigMonth = new ArrayList<>();
        mSmallMonth = new ArrayList<>();
        Integer[] bigmonth = {1, 3, 5, 7, 8, 10, 12};
        Integer[] smallmonth = {4, 6, 9, 11};
        mBigMonth.addAll(Arrays.asList(bigmonth));
        mSmallMonth.addAll(Arrays.asList(smallmonth));

        // Expects "yyyy-MM-dd". For "2024-03-09" the parts are 2024, 3 and 9, and month stays
        // 1-based here.
        int year = Integer.parseInt(selectedDate.split("-")[0]);
        int month = Integer.parseInt(selectedDate.split("-")[1]);
        int day = Integer.parseInt(selectedDate.split("-")[2]);

        System.out.println("year:" + year + "todayYear:" + todayYear + "month:" + month + "todayMonth:" + todayMonth + "day:" + day + "todayDay:" + todayDay);
        // Same toggle as timeSelect: a second call while the popup is showing closes it.
        if (dateWindow != null && dateWindow.isShowing()) {
            dateWindow.dismiss();
            dateWindow = null;
        } else {
            if (dateWindow != null && !dateWindow.isShowing()) {
                dateWindow = null;
            }

            View contentView = View.inflate(this, R.layout.wheelview_layout, null);
            dateWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wheel_year = (WheelView) contentView.findViewById(R.id.wheelView_first);
            wheel_month = (WheelView) contentView.findViewById(R.id.wheelView_second);
            wheel_day = (WheelView) contentView.findViewById(R.id.wheelView_third);
            Button pop_cancelBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_cancel);
            pop_cancelBtn.setTextSize(14);
            Button pop_okBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_ok);
            pop_okBtn.setTextSize(14);
            wheel_year.setCyclic(false);
            wheel_month.setCyclic(false);
            wheel_day.setCyclic(false);
            wheel_year.setVisibleItems(7);
            wheel_month.setVisibleItems(7);
            wheel_day.setVisibleItems(7);
            pop_okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // Index mapping depends on the year. In the current year the month wheel
                    // starts at todayMonth, so with todayMonth 5, index 2 gives 5 + 2 - 1 = 6. In
                    // other years the index is used directly. Either way month is zero-based, as
                    // Calendar.set expects, and 6 means July.
                    int year=wheel_year.getCurrentItem() + START_YEAR;
                    int month;
                    if(year== todayYear){
                        month=wheel_month.getCurrentItem() + todayMonth-1;
                    }else {
                        month=wheel_month.getCurrentItem();
                    }
                    int day;
                    // month + 1 converts back to 1-based for the comparison. Only in the current
                    // year and month does the day wheel start at todayDay instead of 1, so the
                    // index is offset by todayDay.
                    if (year == todayYear && month+1 == todayMonth) {
                        day = wheel_day.getCurrentItem() + todayDay;
                    } else {
                        day = wheel_day.getCurrentItem() + 1;
                    }
                    // Sets year, zero-based month and day on a Calendar that keeps the current
                    // time of day. Only the date part is formatted below.
                    calendar.set(year, month, day);

                    // Uses the same pattern as dateFormat, so the text stays readable by datePick
                    // and by this method's own parsing.
                    dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime()));

                    dismisPop(dateWindow);
                }
            });
            pop_cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismisPop(dateWindow);
                }
            });

            // Years START_YEAR through END_YEAR, so a year maps to index year - START_YEAR.
            NumericWheelAdapter wheel_year_adapter = new NumericWheelAdapter(this, START_YEAR, END_YEAR);
            wheel_year.setViewAdapter(wheel_year_adapter);
            wheel_year.setCurrentItem(year - START_YEAR);

            // The month range has to be built before its index is set, because the meaning of an
            // index depends on whether the year is the current one.
            updateMonth(year);
            // In the current year, index 0 is todayMonth, so month 7 with todayMonth 5 is index 2.
            // In other years, month 7 is index 6.
            if(year!= todayYear) {
                wheel_month.setCurrentItem(month - 1);
            }else {
                wheel_month.setCurrentItem(month - todayMonth);
            }
            // updateDay takes a 1-based month and rebuilds the day wheel's range and length for
            // it.
            updateDay(year,month);
            // Only when the parsed date equals the snapshot exactly does it use index 0 (day -
            // todayDay). Every other day uses day - 1.
            if (year == todayYear && month== todayMonth && day == todayDay) {
                wheel_day.setCurrentItem(day-todayDay);
            } else {
                wheel_day.setCurrentItem(day - 1);
            }

            // When the year changes, the month and day indexes are shifted so the same calendar
            // month and day stay selected across the switch between a todayMonth-based range and a
            // 1-based range.
            wheel_year.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateMonth(START_YEAR + newValue);
                    // Entering the current year: with todayMonth 5, index 6 (July in a 1-based
                    // range) becomes 6 - 4 = 2, which is July in the range starting at May.
                    if (START_YEAR + newValue == todayYear) {//选择了今年
                        updateDay(START_YEAR + newValue,wheel_month.getCurrentItem()-(todayMonth-1));
                        wheel_month.setCurrentItem(wheel_month.getCurrentItem()-(todayMonth-1));
                        int count = wheel_day_adapter.getItemsCount();
                        if (wheel_month.getCurrentItem()+(todayMonth-1) == todayMonth) {//同一个月
                            wheel_day.setCurrentItem((wheel_day.getCurrentItem() - (todayDay-1))>=count?count-1:wheel_day.getCurrentItem() - (todayDay-1));
                        }
                    } else if (START_YEAR + oldValue == todayYear) {//没选择今年，之前是今年
                        // Leaving the current year reverses the shift: index 2 becomes 2 + 4 = 6,
                        // which is July again in the full 1..12 range.
                        updateDay(START_YEAR + newValue,wheel_month.getCurrentItem()+(todayMonth-1));
                        wheel_month.setCurrentItem(wheel_month.getCurrentItem()+(todayMonth-1));
                        int count = wheel_day_adapter.getItemsCount();
                        if (wheel_month.getCurrentItem() + 1 == todayMonth) {//同一个月
                            wheel_day.setCurrentItem((wheel_day.getCurrentItem() + (todayDay-1))>=count?count-1:wheel_day.getCurrentItem() + (todayDay-1));
                        }
                    } else {
                        updateDay(START_YEAR + newValue,wheel_month.getCurrentItem()+1);
                    }


                    // A shorter month can leave the old day index past the end. For example, index
                    // 30 (the 31st) moving into a 30-day month is pulled back to 29, the last
                    // item.
                    int itemsCount = wheel_day_adapter.getItemsCount();
                    if (wheel_day.getCurrentItem() >= itemsCount) {
                        wheel_day.setCurrentItem(itemsCount - 1);
                    }

                }
            });
            // In the current year the month value is todayMonth + index. Moving into or out of the
            // current month shifts the day index by todayDay - 1 so the same day number stays
            // selected.
            wheel_month.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int year = wheel_year.getCurrentItem() + START_YEAR;
                    if(year==todayYear){
                        updateDay(year, todayMonth+newValue);
                        // Entering the current month with todayDay 10: index 14, the 15th in a
                        // range starting at 1, becomes 14 - 9 = 5, which is 10 + 5 = 15 in a range
                        // starting at 10.
                        if (todayMonth+newValue == todayMonth) {//同一个月
                            wheel_day.setCurrentItem(wheel_day.getCurrentItem() - (todayDay-1));
                        } else if (todayMonth+oldValue == todayMonth) {//不是同一个月，之前是
                            wheel_day.setCurrentItem(wheel_day.getCurrentItem() + (todayDay-1));
                        }
                    }else {
                        updateDay(year, newValue + 1);
                    }

                    // Clamps the day index to the new month's length, for example after leaving a
                    // 31-day month for February.
                    int itemsCount = wheel_day_adapter.getItemsCount();
                    if (wheel_day.getCurrentItem() >= itemsCount) {
                        wheel_day.setCurrentItem(itemsCount - 1);
                    }

                }
            });

            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
            dateWindow.setAnimationStyle(R.style.popwindowUpAnim);
            dateWindow.setOutsideTouchable(true);
            dateWindow.setBackgroundDrawable(colorDrawable);
            dateWindow.showAtLocation(dateTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 更新月份数据,如果是今年的，只显示本月份之后的月份
     *
     * @param year 几年
     */
    private void updateMonth(int year) {
        NumericWheelAdapter wheel_month_adapter;
        // In the current year, months before todayMonth are left out, so with todayMonth 5 the
        // wheel shows 05..12. Other years show 01..12.
        if (year == todayYear) {
            wheel_month_adapter = new NumericWheelAdapter(this, todayMonth, 12, DATE_FORMAT);
        } else {
            wheel_month_adapter = new NumericWheelAdapter(this, 1, 12, DATE_FORMAT);
        }
        wheel_month.setViewAdapter(wheel_month_adapter);
    }

    /**
     * 更新日期数据,同年同月则只显示本日之后的日期
     *
     * @param year  几年
     * @param month 几月
     */
    private void updateDay(int year, int month) {
        int startDay;
        // The day wheel starts at todayDay only for the snapshot's year and month; otherwise it
        // starts at 1. month must be 1-based here.
        if (year == todayYear && month == todayMonth) {
            startDay = todayDay;
        } else {
            startDay = 1;
        }
        // The month length comes from the two lists filled in dateSelect. Any month in neither
        // list gets the February length below.
        if (mBigMonth.contains(month)) {
            wheel_day_adapter = new NumericWheelAdapter(this, startDay, 31, DATE_FORMAT);
        } else if (mSmallMonth.contains(month)) {
            wheel_day_adapter = new NumericWheelAdapter(this, startDay, 30, DATE_FORMAT);
        } else {
            // Gregorian leap rule: a year divisible by 4 is leap unless it is divisible by 100,
            // and years divisible by 400 are leap again. Leap years get 29 days.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) { // 闰年判断
                wheel_day_adapter = new NumericWheelAdapter(this, startDay, 29, DATE_FORMAT);
            } else {
                wheel_day_adapter = new NumericWheelAdapter(this, startDay, 28, DATE_FORMAT);
            }
        }
        wheel_day.setViewAdapter(wheel_day_adapter);
    }

    /**
     * 关闭弹窗
     *
     * @param popupWindow 关闭指定的PopupWindow
     */
    private void dismisPop(PopupWindow popupWindow) {
        // Null and already-dismissed windows are ignored. The field is not cleared here, which is
        // why the toggles in timeSelect and dateSelect drop a non-showing reference before
        // building a new window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker gets the row's current text as its preselection, so reopening a picker shows
        // the last chosen value.
        switch (v.getId()) {
            case R.id.timeset_dateBtn:
                datePick(dateTv.getText().toString());
                break;
            case R.id.timeset_timeBtn:
                timePickHourMinWheel(timeTv.getText().toString());
                break;
            case R.id.timeset_okBtn:
                sureDo();
                break;
        }

    }

    private void timePick(String selectedTime) {
        // Shows a bottom dialog with one wheel of three period labels and writes the chosen label
        // into timeTv.
        View view = getLayoutInflater().inflate(R.layout.timeset_time_layout, null);
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Uses the pickerview library's WheelView, which is named in full because the kankan
        // WheelView is the one imported.
        final com.jzxiang.pickerview.wheel.WheelView wheelView = (com.jzxiang.pickerview.wheel.WheelView) view.findViewById(R.id.wheelView);
        String[] times = {"上午", "下午", "晚上"};

        final ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<>(mContext, times);
        PickerConfig pickerConfig = new PickerConfig();
        pickerConfig.mThemeColor = getResources().getColor(R.color.timepicker_dialog_bg);
        pickerConfig.mWheelTVNormalColor = getResources().getColor(R.color.timetimepicker_default_text_color);
        pickerConfig.mWheelTVSelectorColor = Color.BLACK;
        pickerConfig.mWheelTVSize = 16;

        arrayWheelAdapter.setConfig(pickerConfig);
        wheelView.setViewAdapter(arrayWheelAdapter);
        // Text that matches none of the three labels, such as an "HH:mm" time, leaves index 0
        // selected.
        int index = 0;
        switch (selectedTime) {
            case "上午":
                index = 0;
                break;
            case "下午":
                index = 1;
                break;
            case "晚上":
                index = 2;
                break;
        }
        wheelView.setCurrentItem(index);

        final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label back from the adapter at the wheel's current index instead of
                // keeping a separate copy.
                CharSequence currentStr = arrayWheelAdapter.getItemText(wheelView.getCurrentItem());
                timeTv.setText(currentStr);
                dialog.dismiss();
            }
        });
        final TextView title = (TextView) view.findViewById(R.id.tv_title);
        final View toolbar = view.findViewById(R.id.toolbar);
        title.setText("请选择时间");
        cancel.setText("取消");
        sure.setText("确认");
        toolbar.setBackgroundColor(getResources().getColor(R.color.timepicker_dialog_bg));

        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        // The window is sized after show: full width, picker_height tall, docked at the bottom.
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);

    }

    private void timePickHourMin(String selectedTime) {
        // If the text cannot be parsed, selectDate keeps the current instant as the dialog's
        // starting point.
        Date selectDate = new Date();
        try {
            selectDate = hourminFormat.parse(selectedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long minTime = System.currentTimeMillis();
        // 3 * 60 * 60 * 1000 is 10,800,000 ms, or three hours. These fallback bounds are kept only
        // if parsing the fixed times below fails.
        long maxTime = System.currentTimeMillis() + 3 * 60 * 60 * 1000l;
        try {
            // The bounds and the selected time are parsed with the same HH:mm format, so they
            // share a date part and compare only by time of day, from 07:00 to 22:00.
            minTime = hourminFormat.parse("07:00").getTime();
            maxTime = hourminFormat.parse("22:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        assert selectDate != null;
        TimePickerDialog pickerDialog = new TimePickerDialog.Builder()
                .setSureStringId("确认")
                .setCancelStringId("取消")
                .setTitleStringId("请选择时间")
                .setCyclic(false)
                .setHourText("时")
                .setMinuteText("分")
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(16)
                .setMinMillseconds(minTime)
                .setMaxMillseconds(maxTime)
                .setCurrentMillseconds(selectDate.getTime())
                .setType(Type.HOURS_MINS)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date = new Date(millseconds);
                        String format = hourminFormat.format(date);
                        timeTv.setText(format);
                    }
                })
                .build();
        pickerDialog.show(getSupportFragmentManager(), "hourmin");
    }

    private void timePickHourMinWheel(String selectedTime) {


        // Shows an hour wheel from 07 to 22 and a minute wheel in ten-minute steps, then writes
        // "HH:mm" into timeTv on confirm.
        View view = getLayoutInflater().inflate(R.layout.timeset_hourmin_layout, null);
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        final com.jzxiang.pickerview.wheel.WheelView wheelViewHour = (com.jzxiang.pickerview.wheel.WheelView) view.findViewById(R.id.wheelView_hour);
        final com.jzxiang.pickerview.wheel.WheelView wheelViewMin = (com.jzxiang.pickerview.wheel.WheelView) view.findViewById(R.id.wheelView_min);
        // Sixteen hour labels, so index i shows hour 7 + i. The six minute labels are multiples of
        // ten.
        String[] hours = {"07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22"};
        String[] mins = {"00", "10", "20", "30", "40", "50"};

        final ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<>(mContext, hours);
        final ArrayWheelAdapter<String> minAdapter = new ArrayWheelAdapter<>(mContext, mins);
        PickerConfig pickerConfig = new PickerConfig();
        pickerConfig.mThemeColor = getResources().getColor(R.color.timepicker_dialog_bg);
        pickerConfig.mWheelTVNormalColor = getResources().getColor(R.color.timetimepicker_default_text_color);
        pickerConfig.mWheelTVSelectorColor = Color.BLACK;
        pickerConfig.mWheelTVSize = 16;

        hourAdapter.setConfig(pickerConfig);
        wheelViewHour.setViewAdapter(hourAdapter);

        minAdapter.setConfig(pickerConfig);
        wheelViewMin.setViewAdapter(minAdapter);


        //设置当前显示时间

        try {

            Calendar calendar = Calendar.getInstance();
            Date parse = hourminFormat.parse(selectedTime);
            calendar.setTime(parse);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);

            //第一排时间
            int hourIndex;
            // Hours outside 7..22 are clamped to the nearest end, index 0 or 15. Otherwise 14 maps
            // to index 7.
            if (hour < 7) {
                hourIndex = 0;
            } else if (hour > 22) {
                hourIndex = 15;
            } else {
                hourIndex = hour - 7;
            }

            //第二排时间
            int minIndex = min / 10 * 10 / 10;

            // minIndex works out to min / 10, so 37 minutes gives index 3 ("30"), rounding down to
            // the ten-minute step that initTime also uses.
            wheelViewHour.setCurrentItem(hourIndex);
            wheelViewMin.setCurrentItem(minIndex);

        } catch (ParseException e) {
            // Text that does not parse leaves both wheels where this method did not position them.
            e.printStackTrace();
        }


        final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the two labels, for example "09" and "30" into "09:30", which is the same
                // "HH:mm" form that hourminFormat reads.
                CharSequence currentHour = hourAdapter.getItemText(wheelViewHour.getCurrentItem());
                CharSequence currentMin = minAdapter.getItemText(wheelViewMin.getCurrentItem());
                timeTv.setText(currentHour + ":" + currentMin);
                dialog.dismiss();
            }
        });
        final TextView title = (TextView) view.findViewById(R.id.tv_title);
        final View toolbar = view.findViewById(R.id.toolbar);
        title.setText("请选择时间");
        cancel.setText("取消");
        sure.setText("确认");
        toolbar.setBackgroundColor(getResources().getColor(R.color.timepicker_dialog_bg));

        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);

    }

    private void datePick(String selectedDate) {
        // If parsing fails, the dialog starts and measures its upper bound from the current
        // instant.
        Date date = new Date();
        try {
            date = dateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 365 * 24 * 60 * 60 is 31,536,000, and multiplying by the long 1000l gives 31,536,000,000
        // ms (one non-leap year) without overflowing an int.
        long maxYear = 365* 24 * 60 * 60 * 1000l;

        // The selectable range runs from the current instant up to 365 days after the shown date,
        // and the picker opens on the shown date.
        TimePickerDialog mDateDialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The chosen epoch milliseconds are formatted as "yyyy-MM-dd" to match the
                        // dateFormat used everywhere else.
                        String date = dateFormat.format(new Date(millseconds));
                        dateTv.setText(date);

                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("请选择日期")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(date.getTime() + maxYear)
                .setCurrentMillseconds(date.getTime())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(16)
                .build();
        mDateDialog.show(getSupportFragmentManager(), "date");
    }

    private void showCalendarInDialog() {
        // Builds a bottom popup holding a single-selection CalendarPickerView. On OK it writes the
        // selected day into dateTv.
        View contentView = View.inflate(this, R.layout.dialog_timesquare, null);
        dateWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final CalendarPickerView pickerView = (CalendarPickerView) contentView.findViewById(R.id.calendar_view);
        Button pop_cancelBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_cancel);
        pop_cancelBtn.setTextSize(14);
        Button pop_okBtn = (Button) contentView.findViewById(R.id.usedaddr_wheelView_ok);
        pop_okBtn.setTextSize(14);
        pop_okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(pickerView.getSelectedDate().getTime()));
                dismisPop(dateWindow);
            }
        });
        pop_cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisPop(dateWindow);
            }
        });

        // The range starts at the current instant. The end is one year ahead with MONTH set to
        // index 1 and DATE set to 1.
        Calendar lastYear = Calendar.getInstance();
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        nextYear.set(Calendar.MONTH, 1);
        nextYear.set(Calendar.DATE, 1);
        // Starts with today selected, so getSelectedDate in the OK handler has a value even if the
        // user taps nothing.
        pickerView.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
        dateWindow.setAnimationStyle(R.style.popwindowUpAnim);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setBackgroundDrawable(colorDrawable);
        dateWindow.showAtLocation(dateTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void sureDo() {
        // Reads the visible text, so whatever any picker last wrote is what gets sent.
        String date = dateTv.getText().toString();
        String time = timeTv.getText().toString();
        // Only when both fields are non-empty is a TimeSelectBean posted on the default EventBus
        // and the activity closed; otherwise a toast asks for both values and the screen stays
        // open.
        if (!date.isEmpty() && !time.isEmpty()) {
            EventBus.getDefault().post(new TimeSelectBean(date, time));
            finish();
        } else {
            Toast.makeText(context, "日期和时间不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void timeSelect(TimeSelectBean data) {

    }
}
