package com.nj.baijiayun.module_public.helper.push;

import com.nj.baijiayun.module_main.helper.HomeTabHelper;

import java.util.Map;

/**
 * 推送附加参数：extra 中的 router（底部 tab 路由、H5 路径或 http 链接）交给 HomeTabHelper 跳转；
 * 冷启动时底部 tab 还没到，router 先存着，首页显示 tab 后再交给 HomeTabHelper
 */
public class PushHelper {
    public static final String KEY_ROUTER = "router";
    /**
     * Only one router is held. A later push before tabs arrive replaces the earlier one.
     */
    private static String pendingRouter;

    public static void handleExtra(Map<String, String> extra) {
        if (extra == null) {
            return;
        }
        // An empty tab list means tabs have not arrived yet, so the router waits for MainActivity.
        if (HomeTabHelper.getTabs().isEmpty()) {
            // A missing key stores null, dropping any router already waiting.
            pendingRouter = extra.get(KEY_ROUTER);
        } else {
            HomeTabHelper.navigateTo(extra.get(KEY_ROUTER));
        }
    }

    /**
     * 取出等 tab 的 router（没有时为 null）
     */
    public static String takePendingRouter() {
        // Clearing on take makes a stored router go out only once.
        String router = pendingRouter;
        pendingRouter = null;
        return router;
    }
}
