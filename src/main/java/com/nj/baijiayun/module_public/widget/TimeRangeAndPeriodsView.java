/*
 * Shows a class time range and, optionally, the lesson count. Setters only store values and return
 * this for chaining; show() builds the text and hides both this view and the optional clock icon
 * when the text is empty.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 上课时间段（开始 ~ 结束）及课时数；没有时间时连同时钟图标一起隐藏
 */
public class TimeRangeAndPeriodsView extends AppCompatTextView {
    private ImageView clockView;
    private int periods;
    private boolean showPeriods;
    private String startTime;
    private String endTime;

    public TimeRangeAndPeriodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeAndPeriodsView setClockView(ImageView clockView) {
        this.clockView = clockView;
        return this;
    }

    public TimeRangeAndPeriodsView setPeriods(int periods) {
        this.periods = periods;
        return this;
    }

    public TimeRangeAndPeriodsView setShowPeriods(boolean showPeriods) {
        this.showPeriods = showPeriods;
        return this;
    }

    public TimeRangeAndPeriodsView setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public TimeRangeAndPeriodsView setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public void show() {
        // With no start time the range part is empty even if an end time is set. With only a start
        // time, just that time is shown.
        String text = TextUtils.isEmpty(startTime) ? "" : startTime + (TextUtils.isEmpty(endTime) ? "" : " ~ " + endTime);
        if (showPeriods) {
            // "09:00" to "10:00" with 3 periods shows "09:00 ~ 10:00 | 3课时". With no time it
            // becomes " | 3课时", so the view stays visible.
            text += " | " + periods + "课时";
        }
        setText(text);
        // Visibility is computed once and shared by the text and the clock icon.
        int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        setVisibility(visibility);
        if (clockView != null) {
            clockView.setVisibility(visibility);
        }
    }
}
