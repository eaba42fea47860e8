/*
 * Loading dialog built in code from one padded TextView. It is not cancelable, so back presses and
 * outside touches do not close it; it closes only through dismiss.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class IosLoadingDialog extends Dialog {
    private final TextView loadTv;

    public IosLoadingDialog(Context context) {
        super(context);
        loadTv = new TextView(context);
        loadTv.setText("加载中...");
        loadTv.setPadding(40, 40, 40, 40);
        setContentView(loadTv);
        setCancelable(false);
    }

    /**
     * Replaces the default loading text and returns this for chaining.
     */
    public IosLoadingDialog setLoadTxt(String txt) {
        loadTv.setText(txt);
        return this;
    }
}
