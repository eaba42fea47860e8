/*
 * Only sets vertical orientation; children stack top to bottom in XML order, as in a plain
 * LinearLayout.
 */
package com.nj.baijiayun.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面内容容器（纵向）
 */
public class MultipleStatusView extends LinearLayout {
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
