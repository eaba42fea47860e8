package com.nj.baijiayun.module_public.helper.push;

import com.nj.baijiayun.module_main.helper.HomeTabHelper;

import java.util.Map;

/**
 * 推送附加参数：extra 中的 router（底部 tab 路由、H5 路径或 http 链接）交给 HomeTabHelper 跳转
 */
public class PushHelper {
    public static final String KEY_ROUTER = "router";

    public static void handleExtra(Map<String, String> extra) {
        if (extra == null) {
            return;
        }
        HomeTabHelper.navigateTo(extra.get(KEY_ROUTER));
    }
}
