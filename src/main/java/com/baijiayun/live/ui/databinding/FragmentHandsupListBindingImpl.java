package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the hands-up list screen; its layout binds no variable.
 */
public class FragmentHandsupListBindingImpl extends RootOnlyBinding {
    /**
     * With no variables there is nothing beyond what RootOnlyBinding provides.
     */
    public FragmentHandsupListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
