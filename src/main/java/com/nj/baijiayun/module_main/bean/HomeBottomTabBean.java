/*
 * Bottom tab configuration parsed from JSON. The helper methods compare type against the private
 * constants.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * 底部tab：type 1 应用内路由（router），2 网页链接（webUrl），3 H5 页面（h5Path）
 */
public class HomeBottomTabBean {
    /**
     * Only types 1 and 2 have constants and checks. Type 3, or any other value, makes both
     * isAppInnerRouter and isWebUrlLink return false.
     */
    private static final int TYPE_APP_INNER = 1;
    private static final int TYPE_WEB_URL = 2;

    private String router;
    private String title;
    private String selectIcon;
    private String unSelectIcon;
    private int type;
    private String webUrl;
    private String h5Path;

    public String getRouter() {
        return router;
    }

    public String getTitle() {
        return title;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getUnSelectIcon() {
        return unSelectIcon;
    }

    public boolean isAppInnerRouter() {
        return type == TYPE_APP_INNER;
    }

    public boolean isWebUrlLink() {
        return type == TYPE_WEB_URL;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getH5Path() {
        return h5Path;
    }
}
