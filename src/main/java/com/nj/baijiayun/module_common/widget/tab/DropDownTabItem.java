/*
 * Tab item that toggles a dropdown panel. Selection events from the tab group call onSelected,
 * which opens or closes the inner DropDown. The panel view is state shared by the tab and
 * DropDown. It is hidden with GONE rather than removed, so later opens reuse it.
 */
package com.nj.baijiayun.module_common.widget.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nj.baijiayun.basic.widget.attrtab.AttrTabItem;

/**
 * 下拉标签：点自己打开/关闭下拉面板，点别的标签时关闭；面板内容在第一次打开时创建并加入 container
 */
public abstract class DropDownTabItem extends AttrTabItem {
    private final ViewGroup container;
    private final DropDown dropDown = new DropDown();
    private View contentView;

    public DropDownTabItem(ViewGroup container) {
        this.container = container;
    }

    public abstract View createContentView(Context context);

    /**
     * 内容加入 container 之后调用
     */
    public void setupContentView(View view) {
    }

    public DropDown getDropDown() {
        return dropDown;
    }

    @Override
    public void onSelected(boolean isSelf) {
        super.onSelected(isSelf);
        // The panel opens only when this tab was tapped and the panel is closed. Tapping again
        // while it is open, or selecting another tab, closes it.
        if (isSelf && !dropDown.isOpen()) {
            dropDown.open();
        } else {
            dropDown.close();
        }
    }

    public class DropDown {
        public boolean isOpen() {
            // A panel that has not been created yet counts as closed.
            return contentView != null && contentView.getVisibility() == View.VISIBLE;
        }

        public void open() {
            // The first open builds the view, adds it to the container and only then calls
            // setupContentView, so setup always sees an attached view.
            if (contentView == null) {
                contentView = createContentView(container.getContext());
                container.addView(contentView);
                setupContentView(contentView);
            }
            contentView.setVisibility(View.VISIBLE);
        }

        public void close() {
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }
}
