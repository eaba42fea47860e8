/*
 * Reuses NameTextWatcher unchanged, so every ID-number edit also refreshes the confirm button.
 */
package com.nj.baijiayun.module_public.p_set.ui;

/**
 * 身份证号输入变化时刷新确认按钮状态，与姓名输入同一逻辑
 */
class IdNumberTextWatcher extends NameTextWatcher {
    IdNumberTextWatcher(CertifyFragment fragment) {
        super(fragment);
    }
}
