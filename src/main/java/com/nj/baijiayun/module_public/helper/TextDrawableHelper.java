/*
 * Prepends an icon of a given size in dp to a TextView's current text.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.utils.DisplayUtil;

/**
 * 在文字前插入图标
 */
public class TextDrawableHelper {
    /**
     * @param sizeDp 图标边长（dp）
     * @param sep    图标与文字之间的分隔
     */
    public static void prependDrawable(TextView textView, int drawableRes, int sizeDp, String sep) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        // The icon is a square whose side is sizeDp converted to pixels.
        int size = DisplayUtil.dp2px(sizeDp);
        drawable.setBounds(0, 0, size, size);
        // The leading space is a placeholder that the image span covers, so "Intro" with separator
        // " " becomes icon, space, "Intro". Calling this again adds a second icon in front.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ").append(sep).append(textView.getText());
        // The span covers only index 0 to 1; the exclusive flags keep text inserted at its edges
        // out of the span.
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
