/*
 * Watches an input on the certification screen and asks the owning fragment to recompute its
 * confirm button after every edit.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 姓名输入变化时刷新确认按钮状态（两个输入框都有内容时才可确认）
 */
class NameTextWatcher implements TextWatcher {
    final CertifyFragment fragment;

    NameTextWatcher(CertifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the finished edit matters here, so the two earlier callbacks stay empty.
        fragment.updateConfirmEnabled();
    }
}
