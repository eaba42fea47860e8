/*
 * Builds the tag prefixes shown before a course title from three flags kept on one shared
 * instance. Callers are expected to call reset, set the flags for the current course, and then
 * call bindTitle. Because the flags stay on the singleton, skipping reset carries the previous
 * course's tags over to the next title. Tags always appear in the fixed order VIP, coupon, group
 * buying, and all of them share one background color and one text color.
 */
package com.nj.baijiayun.module_public.helper.title;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.widget.CourseTitleView;
import com.nj.baijiayun.module_public.widget.IconTextSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程标题前的标签（会员、优惠券、拼团）；共享实例，每次绑定前先 reset
 */
public class CourseTitleHelper {
    private static final CourseTitleHelper INSTANCE = new CourseTitleHelper();
    private boolean vip;
    private boolean coupon;
    private boolean spell;

    public static CourseTitleHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
        vip = false;
        coupon = false;
        spell = false;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public void setSpell(boolean spell) {
        this.spell = spell;
    }

    public void bindTitle(CourseTitleView titleView, String title) {
        // With only coupon and spell set, two tags are built, coupon then spell. With no flags
        // set, an empty array is passed and only the title shows.
        List<IconTextSpan> tags = new ArrayList<>();
        if (vip) {
            tags.add(createTag(titleView, R.string.public_tag_vip));
        }
        if (coupon) {
            tags.add(createTag(titleView, R.string.public_tag_coupon));
        }
        if (spell) {
            tags.add(createTag(titleView, R.string.public_tag_spell));
        }
        titleView.setTitle(title, tags.toArray(new IconTextSpan[0]));
    }

    /**
     * Each tag gets its text and both colors before build is called as the final step.
     */
    private IconTextSpan createTag(CourseTitleView titleView, int textRes) {
        IconTextSpan span = new IconTextSpan(titleView.getContext(), titleView.getContext().getString(textRes));
        span.setBgColorResId(R.color.public_tag_bg_color);
        span.setTextColorResId(R.color.public_tag_tv_color);
        span.build();
        return span;
    }
}
