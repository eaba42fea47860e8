/*
 * Stores an int type under a fixed key when creating a fragment and reads it back later. getType
 * returns 0 for a null bundle or a missing key.
 */
package com.nj.baijiayun.module_common.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentArgsUtil {
    private static final String KEY_TYPE = "type";

    public static <T extends Fragment> T newInstance(int type, Class<T> cls) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        return FragmentFactory.newInstance(bundle, cls);
    }

    public static int getType(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE);
    }
}
