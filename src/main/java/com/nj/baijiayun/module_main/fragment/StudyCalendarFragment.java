/*
 * Shows today's date in a single text view by inserting it into the study calendar string
 * resource. The date is read once, when the view is built.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeTabTitleViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 学习日历：今天的日期
 */
public class StudyCalendarFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_status_text;
    }

    @Override
    protected void initView(View contentView) {
        HomeTabTitleViewHelper.attach(this);
        // The pattern gives a four-digit year and a zero-padded two-digit month and day, joined by
        // hyphens. The fixed locale keeps the digits the same whatever the device language.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(getString(R.string.main_tab_study_calendar, today));
    }
}
