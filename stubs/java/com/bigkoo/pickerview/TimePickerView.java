// Stand-in for com.bigkoo.pickerview.TimePickerView (members as the app calls them): a date picker dialog
// within the set years, preset to the set date; choosing a date calls the listener with it.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library's wheel-based popup, show() opens Android's stock DatePickerDialog. The Type
 * argument and setCyclic have no effect here, so no hour or minute wheels and no wrapping wheels
 * ever appear.
 */
public class TimePickerView {

    private final Context context;
    private String title;
    private boolean cancelable = true;
    private int startYear = 1900;
    private int endYear = 2100;
    private Date time;
    private OnTimeSelectListener listener;

    /**
     * 只有年月日一种类型
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 日期对话框没有可循环的滚轮
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 可选的起止年份
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * 打开时的日期，null 为今天
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar preset = Calendar.getInstance();
        if (time != null) {
            preset.setTime(time);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                listener.onTimeSelect(chosen.getTime());
            }
        }, preset.get(Calendar.YEAR), preset.get(Calendar.MONTH), preset.get(Calendar.DAY_OF_MONTH));
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(startYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
        bound.set(endYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
