package com.nj.baijiayun.module_public;

/**
 * 依赖注入模块；PublicHelperItem 是页面的注入项，由 AppComponent 创建
 */
public class PublicHelperModule {
    /**
     * Marker interface with no members.
     */
    public interface PublicHelperItem {
    }
}
