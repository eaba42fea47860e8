/*
 * Static factories for the shared dialog types. Each call builds a new dialog bound to the given
 * context, which the caller then shows and dismisses.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;

public class DialogHelper {
    public static IosLoadingDialog createLoadingDialog(Context context) {
        return new IosLoadingDialog(context);
    }

    public static CommonMDDialog createMDDialog(Context context) {
        return new CommonMDDialog(context);
    }
}
