/*
 * Draws a small badge in place of the characters it covers: a rounded rectangle in one color with
 * the tag text on top. build() turns the color resource ids into paint colors and measures the
 * badge width; getSize reports that width to the layout, and draw paints the badge centered on the
 * line.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.utils.DisplayUtil;

/**
 * 标题前的小标签：圆角底色上的文字；改了文字或颜色后 build()
 */
public class IconTextSpan extends ReplacementSpan {
    private final Context context;
    private String text;
    private int bgColorResId = android.R.color.darker_gray;
    private int textColorResId = android.R.color.white;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Badge width in pixels: measured text plus 8dp of padding, computed only by build().
     */
    private float width;

    public IconTextSpan(Context context, String text) {
        this.context = context;
        this.text = text;
        // Builds once with the default gray background and white text, so a new span can be drawn
        // at once.
        build();
    }

    /**
     * Setters only store values; width and paint colors stay stale until build() is called again.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setBgColorResId(int bgColorResId) {
        this.bgColorResId = bgColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public IconTextSpan build() {
        bgPaint.setColor(ContextCompat.getColor(context, bgColorResId));
        textPaint.setColor(ContextCompat.getColor(context, textColorResId));
        textPaint.setTextSize(DisplayUtil.dp2px(10));
        // 8dp total horizontal padding, split 4dp on each side when the text is drawn.
        width = textPaint.measureText(text) + DisplayUtil.dp2px(8);
        return this;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // An extra 4dp after the badge leaves a gap before the next character. fm is left
        // untouched, so the span does not change the line height.
        return (int) width + DisplayUtil.dp2px(4);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float height = textPaint.getTextSize() + DisplayUtil.dp2px(4);
        // Centers the badge within the line's ascent–descent box. With 10dp text the badge is 14dp
        // tall, so its top sits half of (text box height − 14dp) below the ascent.
        float rectTop = y + paint.ascent() + (paint.descent() - paint.ascent() - height) / 2;
        float radius = DisplayUtil.dp2px(2);
        canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectTop + height), radius, radius, bgPaint);
        // The span's own text is drawn, not the covered characters; the baseline offset centers
        // that text vertically inside the badge.
        canvas.drawText(this.text, x + DisplayUtil.dp2px(4), rectTop + height / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
