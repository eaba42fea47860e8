/*
 * Base for a tab entry that holds a title and a selected flag shown by TabIndicatorView.
 */
package com.nj.baijiayun.basic.widget.attrtab;

/**
 * TabIndicatorView 的一项：点击任一项时每一项都收到 onSelected（点中的一项最后收到），isSelf 表示是否点的是自己
 */
public abstract class AttrTabItem {
    private String title;
    private boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 显示在标签上的文字
     */
    public CharSequence getTabText() {
        return title;
    }

    /**
     * A subclass that overrides this without calling super leaves isSelected unchanged, so its tab
     * color never changes.
     */
    public void onSelected(boolean isSelf) {
        selected = isSelf;
    }
}
