/*
 * Holds the views of a PPT menu layout as final fields, plus the PPTViewModel that layout binds. A
 * concrete subclass looks the views up, passes them to the constructor and implements
 * setPptviewmodel. getPptviewmodel just returns mPptviewmodel, which nothing in this class
 * assigns, so it stays null until subclass code sets it.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.live.ui.viewsupport.CountdownCircleView;

/**
 * Views of layout_ppt_menu (phone and sw600dp variants) and its PPTViewModel variable.
 */
public abstract class LayoutPptMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHandsUpImg;

  @NonNull
  public final LinearLayout llAVideo;

  @NonNull
  public final LinearLayout llPenMenu;

  @NonNull
  public final RelativeLayout rlSpeakWrapper;

  /**
   * CheckedTextView keeps a checked state beside its text, as do tvPen, tvSpeakApply and tvVideo.
   */
  @NonNull
  public final CheckedTextView tvAudio;

  @NonNull
  public final CountdownCircleView tvCountDown;

  @NonNull
  public final TextView tvHandsUpCount;

  @NonNull
  public final TextView tvPPTFiles;

  @NonNull
  public final CheckedTextView tvPen;

  @NonNull
  public final TextView tvPenClear;

  @NonNull
  public final CheckedTextView tvSpeakApply;

  @NonNull
  public final CheckedTextView tvVideo;

  @NonNull
  public final View viewDiv;

  @Bindable
  protected PPTViewModel mPptviewmodel;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields it
   * tracks; each view argument is stored once and never replaced.
   */
  protected LayoutPptMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHandsUpImg, LinearLayout llAVideo, LinearLayout llPenMenu,
      RelativeLayout rlSpeakWrapper, CheckedTextView tvAudio, CountdownCircleView tvCountDown,
      TextView tvHandsUpCount, TextView tvPPTFiles, CheckedTextView tvPen, TextView tvPenClear,
      CheckedTextView tvSpeakApply, CheckedTextView tvVideo, View viewDiv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHandsUpImg = ivHandsUpImg;
    this.llAVideo = llAVideo;
    this.llPenMenu = llPenMenu;
    this.rlSpeakWrapper = rlSpeakWrapper;
    this.tvAudio = tvAudio;
    this.tvCountDown = tvCountDown;
    this.tvHandsUpCount = tvHandsUpCount;
    this.tvPPTFiles = tvPPTFiles;
    this.tvPen = tvPen;
    this.tvPenClear = tvPenClear;
    this.tvSpeakApply = tvSpeakApply;
    this.tvVideo = tvVideo;
    this.viewDiv = viewDiv;
  }

  public abstract void setPptviewmodel(@Nullable PPTViewModel pptviewmodel);

  @Nullable
  public PPTViewModel getPptviewmodel() {
    return mPptviewmodel;
  }
}
