/*
 * Finds views under a root and works on them in a chain. Each id() call replaces the current view,
 * and clicked, text, textColor and visibility act on whichever view was selected last.
 */
package com.baijiayun.groupclassui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 链式查找 view：id() 选中 root 下的一个 view，之后的调用都作用于它
 */
public class QueryPlus {
    private final View root;
    private View view;

    private QueryPlus(View root) {
        this.root = root;
        // Until id() is called, the chain acts on the root itself.
        this.view = root;
    }

    public static QueryPlus with(View root) {
        return new QueryPlus(root);
    }

    public QueryPlus id(int id) {
        // findViewById returns null for an unknown id, and the next call on the chain then throws
        // NullPointerException.
        view = root.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * The selected view must be a TextView, otherwise the cast throws ClassCastException.
     */
    public QueryPlus text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public QueryPlus textColor(@ColorRes int colorRes) {
        ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public QueryPlus visible() {
        return visibility(View.VISIBLE);
    }

    public QueryPlus gone() {
        return visibility(View.GONE);
    }

    public QueryPlus visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }
}
