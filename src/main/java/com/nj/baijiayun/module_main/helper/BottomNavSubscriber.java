/*
 * Handles the result of the bottom-tab request: on success it wraps the returned tabs in a
 * HomeBottomTabHelperBean and posts it on StickyBus under "bottom_nav_key".
 */
package com.nj.baijiayun.module_main.helper;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_public.helper.bus.StickyBus;

final class BottomNavSubscriber extends BaseObserver<BaseResponse<HomeBottomTabWrapperBean>> {
    @Override
    public void onSuccess(BaseResponse<HomeBottomTabWrapperBean> homeBottomTabWrapperBeanBaseResponse) {
        HomeBottomTabWrapperBean res = homeBottomTabWrapperBeanBaseResponse.getData();
        HomeBottomTabHelperBean bean = new HomeBottomTabHelperBean(res.getTabs());
        StickyBus.getInstance().post("bottom_nav_key", bean);
    }

    /**
     * A failed request is dropped, so no event is posted for it.
     */
    @Override
    public void onFail(Exception e) {

    }
}
