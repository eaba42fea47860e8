/*
 * Confirmation dialog inflated from common_dialog_md. Its content view and two buttons are looked
 * up once in the constructor, and the setters return this so calls can be chained. The positive
 * listener dismisses the dialog before running its callback. The negative listener only runs its
 * callback, so dismissal is left to the caller.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.nj.baijiayun.R;

/**
 * 确认对话框：内容 + 确定/取消按钮
 */
public class CommonMDDialog extends Dialog {
    public interface OnClickListener {
        void onClick();
    }

    private final TextView contentTv;
    private final Button positiveBtn;
    private final Button negativeBtn;

    public CommonMDDialog(Context context) {
        super(context);
        // setContentView must run before findViewById; otherwise the lookups return null and every
        // setter fails.
        setContentView(R.layout.common_dialog_md);
        contentTv = findViewById(R.id.tv_dialog_content);
        positiveBtn = findViewById(R.id.btn_dialog_positive);
        negativeBtn = findViewById(R.id.btn_dialog_negative);
    }

    public CommonMDDialog setPositiveTxt(int resId) {
        positiveBtn.setText(resId);
        return this;
    }

    public CommonMDDialog setNegativeTxt(int resId) {
        negativeBtn.setText(resId);
        return this;
    }

    public CommonMDDialog setContentTxt(String txt) {
        contentTv.setText(txt);
        return this;
    }

    /**
     * Exposes the content view for changes that the setters do not cover.
     */
    public TextView getContentTv() {
        return contentTv;
    }

    public CommonMDDialog setOnPositiveClickListener(OnClickListener listener) {
        positiveBtn.setOnClickListener(v -> {
            dismiss();
            listener.onClick();
        });
        return this;
    }

    public CommonMDDialog setOnNegativeClickListener(OnClickListener listener) {
        negativeBtn.setOnClickListener(v -> listener.onClick());
        return this;
    }
}
