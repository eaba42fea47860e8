package com.nj.baijiayun.module_public.di.component;

/**
 * 依赖注入模块；PublicShareDialogItem 是页面的注入项，由 AppComponent 创建
 */
public class PublicShareDialogModule {
    /**
     * Marker interface with no members.
     */
    public interface PublicShareDialogItem {
    }
}
