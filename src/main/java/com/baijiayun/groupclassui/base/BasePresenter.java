/*
 * Presenter hooks: receive the shared router, subscribe, destroy.
 */
package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

public interface BasePresenter {

    void setRouter(IRouter router);

    void subscribe();

    void destroy();
}
