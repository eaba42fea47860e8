package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of a hands-up list item; its layout binds no variable.
 */
public class ItemHandsupBindingImpl extends RootOnlyBinding {
    /**
     * With no variables, this only passes its arguments to RootOnlyBinding.
     */
    public ItemHandsupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
