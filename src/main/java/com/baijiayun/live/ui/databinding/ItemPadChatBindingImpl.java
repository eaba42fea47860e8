/*
 * Binds one chat item from a ChatMessage. setMessage marks the binding dirty and requests a
 * rebind. executeBindings then clears the flag and writes the name, the end-type label, the
 * content and the retry visibility. The views are looked up once, in the constructor, through
 * mapBindings.
 */
package com.baijiayun.live.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.EndTypeLabel;
import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.chat.ChatMessage;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * Binds a chat item: the sender's name and end type, the text (hidden for an image) and the retry
 * text of an image whose upload failed.
 */
public class ItemPadChatBindingImpl extends ItemPadChatBinding {
    // slots 0 to 4 are the root and the four bound texts, found by tag
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Avatar and image are found by id and land in slots 5 and 6 of the seven.
        sViewsWithIds.put(R.id.chat_avatar, 5);
        sViewsWithIds.put(R.id.chat_image, 6);
    }
    private boolean mDirty;

    public ItemPadChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ItemPadChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: name is 1, content 2, retry 3 and end type 4. A
        // local field count of 0 means no observable field is tracked.
        super(bindingComponent, root, 0, (View) bindings[5], (TextView) bindings[2], (TextView) bindings[4],
                (ImageView) bindings[6], (TextView) bindings[1], (TextView) bindings[3]);
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        // Marks everything dirty, so the first pass binds even before a message is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the message variable belongs to this layout; returning false tells the caller the
        // id was not used.
        if (variableId != BR.message) {
            return false;
        }
        setMessage((ChatMessage) variable);
        return true;
    }

    @Override
    public void setMessage(@Nullable ChatMessage message) {
        mMessage = message;
        notifyPropertyChanged(BR.message);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the message is read, so a setMessage arriving during binding marks
            // the binding dirty again.
            mDirty = false;
        }
        ChatMessage message = mMessage;
        LPUserModel from = message != null ? message.getFrom() : null;
        String content = message != null ? message.getContent() : null;
        String endType = EndTypeLabel.of(getRoot().getContext(), from != null ? from.getEndType() : null);
        TextViewBindingAdapter.setText(chatName, from != null ? from.getName() : null);
        TextViewBindingAdapter.setText(chatEndType, endType);
        chatEndType.setVisibility(endType == null ? View.GONE : View.VISIBLE);
        TextViewBindingAdapter.setText(chatContent, content);
        // Image messages have null content, so the text row is hidden. For a failed image the
        // retry text shows as well.
        chatContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
        chatUploadRetry.setVisibility(message != null && message.getUploadFailed() ? View.VISIBLE : View.GONE);
    }
}
