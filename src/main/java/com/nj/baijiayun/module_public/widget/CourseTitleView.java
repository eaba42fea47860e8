/*
 * Draws a course title as a row of IconTextSpan badges followed by the title text in one spannable
 * string.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 课程标题：标签在前，标题在后
 */
public class CourseTitleView extends AppCompatTextView {
    public CourseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title, IconTextSpan... tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With no tags the text is just the title.
        for (IconTextSpan tag : tags) {
            int start = builder.length();
            builder.append(tag.getText());
            // The span covers exactly the tag's characters and is exclusive at both ends, so the
            // following space and title are not drawn as part of the badge.
            builder.setSpan(tag, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With one tag "直播" the span covers [0,2), a space sits at 2 and the title starts at
            // 3.
            builder.append(' ');
        }
        builder.append(title);
        setText(builder);
    }
}
