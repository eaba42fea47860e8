package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of an online-user item; its layout binds no variable.
 */
public class LayoutItemOnlineUserBindingImpl extends RootOnlyBinding {
    /**
     * Every binding behaviour comes from RootOnlyBinding, and this constructor only passes the
     * root on.
     */
    public LayoutItemOnlineUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
