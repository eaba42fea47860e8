/*
 * Binds a course group-buy item with a cover: rounded image, start-to-end date, and a title
 * followed by two colored tags for participant count and course type, then the shared price,
 * avatar and coupon parts via AssembleHelper. Both tag spans are created once per holder and
 * refilled on every bind. Tapping the row opens the course detail for the course basis id.
 */
package com.nj.baijiayun.module_assemble.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_assemble.R;
import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_public.helper.JumpHelper;
import com.nj.baijiayun.module_public.utils.CourseTypeUtils;
import com.nj.baijiayun.module_public.widget.CourseTitleView;
import com.nj.baijiayun.module_public.widget.IconTextSpan;
import com.nj.baijiayun.module_public.widget.TimeRangeAndPeriodsView;
import com.nj.baijiayun.refresh.recycleview.BaseModelViewHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.text.MessageFormat;

public class CourseCoverHolder extends BaseModelViewHolder<AssembleBean> {
    /**
     * Reused across binds; its text and colors are reset and rebuilt each time bindData runs.
     */
    private final IconTextSpan joinNumberSpan;
    private final IconTextSpan courseTypeSpan;

    public CourseCoverHolder(ViewGroup viewGroup) {
        super(viewGroup);
        joinNumberSpan = new IconTextSpan(getContext(), "");
        courseTypeSpan = new IconTextSpan(getContext(), "");
        getConvertView().setOnClickListener(v -> JumpHelper.jumpToCourseDetail(getClickModel().getCourseBasisId()));
    }


    @Override
    public int bindLayout() {
        return R.layout.assemble_item_course_cover;
    }

    @Override
    public void bindData(AssembleBean model, int pos, BaseRecyclerAdapter adapter) {
        // After the cover, the date view shows only a start-to-end range, with the period count
        // set to 0 and hidden.
        ImageLoader.with(getContext()).load(model.getCoverImg()).radius(10).into(getView(R.id.iv_cover));
        ((TimeRangeAndPeriodsView)getView(com.nj.baijiayun.module_public.R.id.tv_date))
                .setClockView(getView(com.nj.baijiayun.module_public.R.id.iv_clock))
                .setPeriods(0)
                .setShowPeriods(false)
                .setStartTime(model.getStartPlayDate())
                .setEndTime(model.getEndPlayDate())
                .show();
        // Plain text goes in first; the same view is then given the title again together with both
        // tags below.
        setText(R.id.tv_course_name, model.getCourseName());

        joinNumberSpan.setText(MessageFormat.format(getContext().getString(R.string.assemble_fmt_assemble_join_number_tag), String.valueOf(model.getUserNum())));
        joinNumberSpan.setBgColorResId(R.color.assemble_tag_join_bg_color);
        joinNumberSpan.setTextColorResId(R.color.assemble_tag_join_tv_color);
        // Called after the text and both colors are set, and before the span is handed to the
        // title view.
        joinNumberSpan.build();

        courseTypeSpan.setText(CourseTypeUtils.getCourseTypeName(model.getCourseType()));
        courseTypeSpan.setBgColorResId(R.color.assemble_tag_course_type_color);
        courseTypeSpan.setTextColorResId(R.color.assemble_tag_course_type_tv_color);
        courseTypeSpan.build();

        ((CourseTitleView) getView(R.id.tv_course_name))
                .setTitle(model.getCourseName(), joinNumberSpan, courseTypeSpan);

        AssembleHelper.bindAssembleItem(this, model);
    }


    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }
}
