/*
 * Declares the views of one chat list item and its message variable; ItemPadChatBindingImpl
 * supplies the binding logic. The constructor receives views already looked up in the inflated
 * layout and keeps them in public final fields. This lets ChatPadFragment size the avatar, attach
 * the retry click and set the image directly.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.chat.ChatMessage;

/**
 * Views of item_pad_chat and its ChatMessage variable.
 */
public abstract class ItemPadChatBinding extends ViewDataBinding {
  @NonNull
  public final View chatAvatar;

  @NonNull
  public final TextView chatContent;

  @NonNull
  public final TextView chatEndType;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final TextView chatUploadRetry;

  /**
   * Last value given to setMessage; the subclass reads it when it binds.
   */
  @Bindable
  protected ChatMessage mMessage;

  protected ItemPadChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View chatAvatar, TextView chatContent, TextView chatEndType, ImageView chatImage, TextView chatName,
      TextView chatUploadRetry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatAvatar = chatAvatar;
    this.chatContent = chatContent;
    this.chatEndType = chatEndType;
    this.chatImage = chatImage;
    this.chatName = chatName;
    this.chatUploadRetry = chatUploadRetry;
  }

  public abstract void setMessage(@Nullable ChatMessage message);
}
