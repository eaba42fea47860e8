/*
 * Creates a fragment through its public no-argument constructor and attaches arguments only when
 * they are non-null.
 */
package com.nj.baijiayun.module_common.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 反射创建Fragment并设置参数
 */
public class FragmentFactory {
    public static <T extends Fragment> T newInstance(Bundle args, Class<T> cls) {
        try {
            T fragment = cls.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing public no-arg constructor, are rethrown as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
