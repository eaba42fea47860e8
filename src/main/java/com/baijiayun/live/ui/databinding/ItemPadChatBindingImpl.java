package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;

/**
 * Binds a chat item: the sender's name and end type, the text (hidden for an image) and the retry
 * text of an image whose upload failed. Bit 0x1 of mDirtyFlags marks a new message, 0x2 a full
 * rebind.
 */
public class ItemPadChatBindingImpl extends ItemPadChatBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // slots 0 to 4 are the root and the four bound texts, found by tag
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chat_avatar, 5);
        sViewsWithIds.put(R.id.chat_image, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemPadChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemPadChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.chatContent.setTag(null);
        this.chatEndType.setTag(null);
        this.chatName.setTag(null);
        this.chatUploadRetry.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.baijiayun.live.ui.chat.ChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.baijiayun.live.ui.chat.ChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baijiayun.live.ui.chat.ChatMessage message = mMessage;
        com.baijiayun.livecore.models.LPUserModel messageFrom = null;
        java.lang.String messageFromName = null;
        com.baijiayun.livecore.context.LPConstants.LPEndType messageFromEndType = null;
        java.lang.String messageFromEndTypeLabel = null;
        int messageFromEndTypeLabelJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.lang.String messageContent = null;
        int messageContentJavaLangObjectNullViewGONEViewVISIBLE = 0;
        boolean messageUploadFailed = false;
        int messageUploadFailedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (message != null) {
                    // read message.from
                    messageFrom = message.getFrom();
                    // read message.content
                    messageContent = message.getContent();
                    // read message.uploadFailed
                    messageUploadFailed = message.getUploadFailed();
                }
                if (messageFrom != null) {
                    // read message.from.name
                    messageFromName = messageFrom.getName();
                    // read message.from.endType
                    messageFromEndType = messageFrom.getEndType();
                }
                // read EndTypeLabel.of(context, message.from.endType)
                messageFromEndTypeLabel = com.baijiayun.live.ui.EndTypeLabel.of(getRoot().getContext(), messageFromEndType);
                // read (EndTypeLabel.of(context, message.from.endType)) == (null) ? View.GONE : View.VISIBLE
                messageFromEndTypeLabelJavaLangObjectNullViewGONEViewVISIBLE = ((messageFromEndTypeLabel) == (null)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read (message.content) == (null) ? View.GONE : View.VISIBLE
                messageContentJavaLangObjectNullViewGONEViewVISIBLE = ((messageContent) == (null)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read message.uploadFailed ? View.VISIBLE : View.GONE
                messageUploadFailedViewVISIBLEViewGONE = (messageUploadFailed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatContent, messageContent);
            this.chatContent.setVisibility(messageContentJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatEndType, messageFromEndTypeLabel);
            this.chatEndType.setVisibility(messageFromEndTypeLabelJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatName, messageFromName);
            this.chatUploadRetry.setVisibility(messageUploadFailedViewVISIBLEViewGONE);
        }
    }
}
