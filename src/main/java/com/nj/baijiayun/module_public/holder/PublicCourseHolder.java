/*
 * Binds one course row in a recycler list, showing the cover, current and struck-through prices, a
 * bought badge, the sign-up count and a decorated title. Tapping the row branches on course type.
 * Public open courses start playback through playPublicOpenCourse, which shows a loading dialog,
 * fetches play info on the IO scheduler and hands the result to OpenCourseCallback. Every other
 * course is routed to the course detail page by id.
 */
package com.nj.baijiayun.module_public.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.nj.baijiayun.basic.rxlife.LifecycleBinder;
import com.nj.baijiayun.imageloader.loader.ImageLoaderManager;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.helper.DialogHelper;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.PublicCourseApi;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.consts.CourseTypeUtils;
import com.nj.baijiayun.module_public.helper.title.CourseTitleHelper;
import com.nj.baijiayun.module_public.widget.PriceTextView;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.RecyclerItemHolder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.schedulers.Schedulers;

public class PublicCourseHolder extends RecyclerItemHolder<PublicCourseBean> {

    public PublicCourseHolder(ViewGroup viewGroup) {
        super(viewGroup);
        // The click reads getClickModel() at tap time, so it always acts on the bean currently
        // bound to this recycled view.
        getConvertView().setOnClickListener(v -> {
            //公开课直接播放，其他课程进入详情页
            if (CourseTypeUtils.isPublicOpenCourse(getClickModel().getCourseType())) {
                playPublicOpenCourse(getContext(), getClickModel().getPlayId(), getClickModel().getCourseType());
            } else {
                // Non-open courses go to the detail route with only the course id as an extra.
                Postcard postcard = ARouter.getInstance().build("/course/detail");
                postcard.withInt("courseId", getClickModel().getId());
                postcard.navigation();
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.public_item_course_cover;
    }

    /**
     * CourseTitleHelper is a shared instance, so reset() must run first. Otherwise VIP, coupon or
     * spell flags from a previously bound row would carry over into this title.
     */
    protected void setCourseTitle(PublicCourseBean data) {
        CourseTitleHelper courseTitleHelper = CourseTitleHelper.getInstance();
        courseTitleHelper.reset();
        courseTitleHelper.setVip(data.isVipCourse());
        courseTitleHelper.setCoupon(data.isHasCoupon());
        courseTitleHelper.setSpell(data.isJoinSpell());
        courseTitleHelper.bindTitle(getView(R.id.tv_course_name), data.getTitle());
    }

    @Override
    public void bindData(final PublicCourseBean data, int position, BaseRecyclerAdapter adapter) {
        ImageLoaderManager.with(getContext()).load(data.getCover()).roundCorner(10).into(getView(R.id.iv_cover));
        ((PriceTextView) getView(R.id.tv_price_discount)).setShowSymbol(true).setDefaultPrice(data.getPrice());
        ((PriceTextView) getView(R.id.tv_price_unline)).setShowSymbol(true).setStrikeThrough().setPriceWithFmtTxt(data.getUnderlinedPrice());
        setVisible(R.id.iv_sign_up, data.isHasBuy());
        // Counts above 9999 collapse to a fixed capped label. For example, 12000 shows the capped
        // text, while 850 shows "850" followed by the suffix.
        setText(R.id.public_tv_sign_up_num, (data.getSalesNum() > 9999 ? "1万+" : data.getSalesNum()) + "人已报名");
        // Open courses hide the sign-up count, matching the click handler, which plays them
        // directly instead of treating them as sold courses.
        setVisibleInVisible(R.id.public_tv_sign_up_num, !CourseTypeUtils.isPublicOpenCourse(data.getCourseType()));
        //显示课程标签
        setCourseTitle(data);
    }

    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }


    /**
     * The context must implement LifecycleOwner because it is cast for LifecycleBinder. Passing
     * another kind of context throws ClassCastException before the request is sent. The dialog is
     * shown first and is dismissed only by the callback.
     */
    public static void playPublicOpenCourse(Context context, int playId, int courseType) {
        IosLoadingDialog loadingDialog = DialogHelper.createLoadingDialog(context).setLoadTxt("");
        loadingDialog.show();
        HttpManager.getInstance().getClient().create(PublicCourseApi.class).getPlayInfo("", String.valueOf(playId)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).as(LifecycleBinder.bindOwner((LifecycleOwner) context))
                .subscribe(new OpenCourseCallback(loadingDialog, courseType, context));
    }

}
