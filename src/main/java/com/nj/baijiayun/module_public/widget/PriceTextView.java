/*
 * Shows a price. It can show the price alone (with an optional ¥ and strikethrough), or a longer
 * text whose price part is colored. Settings are chained and applied when text is set, and reset()
 * restores the defaults.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nj.baijiayun.module_public.helper.PriceHelper;

/**
 * 价格文字：可带 ¥、删除线，整段文字中的价格部分用 priceColor 标出
 */
public class PriceTextView extends AppCompatTextView {
    /**
     * Default color for the price part of setFmtTextWithPrice and setPrice.
     */
    private static final int DEFAULT_PRICE_COLOR = Color.rgb(0xF2, 0x4B, 0x3D);
    private boolean showSymbol;
    private int priceColor;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public PriceTextView reset() {
        showSymbol = true;
        priceColor = DEFAULT_PRICE_COLOR;
        // Clears only the strikethrough bit and keeps the other paint flags.
        setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    public PriceTextView setShowSymbol(boolean showSymbol) {
        this.showSymbol = showSymbol;
        return this;
    }

    public PriceTextView setStrikeThrough() {
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    public PriceTextView setPriceColor(int color) {
        priceColor = color;
        return this;
    }

    /**
     * 原样显示价格
     */
    public PriceTextView setDefaultPrice(String price) {
        // showSymbol only affects this path and setPriceWithFmtTxt; priceColor is not used here.
        setText(showSymbol ? "¥" + price : price);
        return this;
    }

    /**
     * 格式化后显示价格，如 99.00 显示为 99
     */
    public PriceTextView setPriceWithFmtTxt(String price) {
        return setDefaultPrice(PriceHelper.formatPrice(price));
    }

    /**
     * text 后接价格，价格部分着色
     */
    public PriceTextView setPrice(String text, String price) {
        // Example: setPrice("现价：", "¥99") gives "现价：¥99" with the span over [3,6).
        return setFmtTextWithPrice(text + price, price);
    }

    /**
     * 显示整段文字，其中的价格部分着色
     */
    public PriceTextView setFmtTextWithPrice(String fullText, String price) {
        SpannableString text = new SpannableString(fullText);
        // The last match is colored: in "原价99 现价99" with price "99" only the second one, from
        // index 7, gets the color. Null, empty or absent prices leave the text uncolored.
        int start = price == null || price.isEmpty() ? -1 : fullText.lastIndexOf(price);
        if (start >= 0) {
            // priceColor is read now, so setPriceColor must come before this call.
            text.setSpan(new ForegroundColorSpan(priceColor), start, start + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        return this;
    }
}
