/*
 * Static toolbar helpers: setTitle sets the text directly, and setup stores the page id as the
 * view tag.
 */
package com.nj.baijiayun.module_common.util;

import androidx.appcompat.widget.Toolbar;

public class ToolbarUtils {
    public static void setTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    /**
     * pageId 记在 tag 上，标识这个标题栏所属页面
     */
    public static void setup(Toolbar toolbar, String pageId) {
        toolbar.setTag(pageId);
    }
}
