/*
 * Binds the PPT menu layout to a PPTViewModel. It finds the menu's views once, then keeps three of
 * them in sync with the view model's LiveData values. Every change (setPptviewmodel, invalidateAll
 * or an onChange handler) sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the same lock and recomputes only the views whose inputs
 * changed. The hands-up icon and count follow handsupList and hasRead, the start button follows
 * isClassStarted and whether the live room user is a teacher, and a click on that button calls
 * startClass on whatever view model is set at that moment.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;

/**
 * Implements the callback Listener so that the shared click listener created with id 1 routes
 * start-button clicks back into _internalCallbackOnClick.
 */
public class LayoutPptMenuBindingImpl extends LayoutPptMenuBinding implements com.baijiayun.live.ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 4 to 14 of the bindings array; slots 0 to 3 are the root, icon, count
     * and button, which mapBindings finds through binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlSpeakWrapper, 4);
        sViewsWithIds.put(R.id.tvCountDown, 5);
        sViewsWithIds.put(R.id.tvSpeakApply, 6);
        sViewsWithIds.put(R.id.llAVideo, 7);
        sViewsWithIds.put(R.id.tvVideo, 8);
        sViewsWithIds.put(R.id.tvAudio, 9);
        sViewsWithIds.put(R.id.llPenMenu, 10);
        sViewsWithIds.put(R.id.tvPen, 11);
        sViewsWithIds.put(R.id.tvPenClear, 12);
        sViewsWithIds.put(R.id.viewDiv, 13);
        sViewsWithIds.put(R.id.tvPPTFiles, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The start-class button in slot 3; only executeBindings sets its visibility and click
     * listener.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mStartClassClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Collects the inflated views into a 15-slot array, one slot per tagged view or listed id, and
     * passes it to the private constructor.
     */
    public LayoutPptMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutPptMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 tells the base class how many LiveData sources this binding can observe, matching
        // the local field ids 0 to 2 used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.CheckedTextView) bindings[9]
            , (com.baijiayun.live.ui.viewsupport.CountdownCircleView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.CheckedTextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.CheckedTextView) bindings[6]
            , (android.widget.CheckedTextView) bindings[8]
            , (android.view.View) bindings[13]
            );
        // The tags were needed only to locate these views in mapBindings, so they are cleared once
        // the views are held in fields.
        this.ivHandsUpImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tvHandsUpCount.setTag(null);
        setRootTag(root);
        // listeners
        mStartClassClickListener = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
        // Called last so that the first executeBindings finds every field assigned, including the
        // listener that it attaches.
        invalidateAll();
    }

    /**
     * Assigns 0x10 instead of OR-ing it in. Because 0x10 is part of every mask that
     * executeBindings tests (0x1f, 0x1d, 0x1c, 0x1a and the 0x10 listener check), one call
     * recomputes and reapplies every bound value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any bit, from a field change, a new view model or a full invalidate, has not yet
     * been consumed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.pptviewmodel is accepted; any other id returns false and changes nothing, and a
     * value that is not a PPTViewModel fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.pptviewmodel == variableId) {
            setPptviewmodel((com.baijiayun.live.ui.pptpanel.PPTViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in every mask, so the next pass rereads handsupList, hasRead, isClassStarted and
     * the live room from the new model. Null is allowed: every read is skipped, the size stays 0
     * and isClassStarted unboxes to false with no live room, so the icon, the count and the start
     * button all end up GONE.
     */
    @Override
    public void setPptviewmodel(@Nullable com.baijiayun.live.ui.pptpanel.PPTViewModel pptviewmodel) {
        this.mPptviewmodel = pptviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pptviewmodel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration: 0 hasRead, 1 isClassStarted,
     * 2 handsupList. Returning true tells the base class the change needs a rebind; an unknown
     * slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePptviewmodelHasRead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePptviewmodelRouterViewModelIsClassStarted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangePptviewmodelHandsupList((androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is tested only by masks 0x1f and 0x1d, so a hasRead change redoes the count's
     * visibility but leaves its text and the icon as they are.
     */
    private boolean onChangePptviewmodelHasRead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> hasRead, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is tested only by the 0x1a branch, so this change affects only the start button.
     */
    private boolean onChangePptviewmodelRouterViewModelIsClassStarted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isClassStarted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 belongs to both 0x1d and 0x1c, so a new list value updates the icon, the count text
     * and the count visibility.
     */
    private boolean onChangePptviewmodelHandsupList(androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>> handsupList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The masks group inputs by the views they feed: 0x1c (list, model, full invalidate) drives
     * the icon and count text, 0x1d adds hasRead for the count visibility, and 0x1a
     * (isClassStarted, model, full invalidate) drives the start button. Bits from 0x20 upward are
     * set during the pass to record which side of each condition was taken, so that later steps
     * read a source only when it can change the result.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits for the next rebind rather than being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baijiayun.live.ui.pptpanel.PPTViewModel pptviewmodel = mPptviewmodel;
        androidx.lifecycle.LiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>> pptviewmodelHandsupList = null;
        java.util.List<com.baijiayun.livecore.models.imodels.IUserModel> pptviewmodelHandsupListGetValue = null;
        int pptviewmodelHandsupListGetValueSize = 0;
        boolean pptviewmodelHandsupListGetValueSizeInt0 = false;
        boolean pptviewmodelHandsupListGetValueSizeInt99 = false;
        int pptviewmodelHandsupListGetValueSizeInt0ViewGONEViewVISIBLE = 0;
        com.baijiayun.live.ui.base.RouterViewModel pptviewmodelRouterViewModel = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> pptviewmodelRouterViewModelIsClassStarted = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxPptviewmodelRouterViewModelIsClassStartedGetValue = false;
        com.baijiayun.livecore.context.LiveRoom pptviewmodelLiveRoom = null;
        boolean pptviewmodelLiveRoomIsTeacherNot = false;
        java.lang.String quantityStr = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> pptviewmodelHasRead = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadGetValue = false;
        java.lang.String tvHandsUpCountText = null;
        boolean tvHandsUpCountHidden = false;
        int tvHandsUpCountVisibility = 0;
        boolean mboundView3Hidden = false;
        int mboundView3Visibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1dL) != 0) {

                    if (pptviewmodel != null) {
                        // read pptviewmodel.handsupList
                        pptviewmodelHandsupList = pptviewmodel.getHandsupList();
                    }
                    // Registers slot 2 with the current list LiveData, even when it is null,
                    // replacing the previous observation so that only this model's list reaches
                    // onFieldChange.
                    updateLiveDataRegistration(2, pptviewmodelHandsupList);

                    if (pptviewmodelHandsupList != null) {
                        // read pptviewmodel.handsupList.getValue()
                        pptviewmodelHandsupListGetValue = pptviewmodelHandsupList.getValue();
                    }
                    // A null LiveData or a null list leaves the size at 0, which is handled the
                    // same as nobody raising a hand.
                    if (pptviewmodelHandsupListGetValue != null) {
                        // read pptviewmodel.handsupList.getValue().size()
                        pptviewmodelHandsupListGetValueSize = pptviewmodelHandsupListGetValue.size();
                    }

                    // read (pptviewmodel.handsupList.getValue().size())==(0)
                    pptviewmodelHandsupListGetValueSizeInt0 = ((pptviewmodelHandsupListGetValueSize)==(0));
                // 0x200 (non-empty list) is what later causes hasRead to be read; with an empty
                // list the count is hidden whatever hasRead holds.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(pptviewmodelHandsupListGetValueSizeInt0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(pptviewmodelHandsupListGetValueSizeInt0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // Example: 0 hands hides the icon; 5 hands makes it VISIBLE and sets 0x80, so the
                // text becomes "5"; 100 hands is over 99 and sets 0x100 instead, so quantityStr is
                // never built.
                if ((dirtyFlags & 0x1cL) != 0) {
                    // read (pptviewmodel.handsupList.getValue().size())==(0) ? View.GONE : View.VISIBLE
                    pptviewmodelHandsupListGetValueSizeInt0ViewGONEViewVISIBLE = ((pptviewmodelHandsupListGetValueSizeInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read (pptviewmodel.handsupList.getValue().size()) > (99)
                    pptviewmodelHandsupListGetValueSizeInt99 = ((pptviewmodelHandsupListGetValueSize) > (99));
                    if(pptviewmodelHandsupListGetValueSizeInt99) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                    if (pptviewmodel != null) {
                        // read pptviewmodel.routerViewModel
                        pptviewmodelRouterViewModel = pptviewmodel.getRouterViewModel();
                    }
                    if (pptviewmodelRouterViewModel != null) {
                        // read pptviewmodel.routerViewModel.isClassStarted
                        pptviewmodelRouterViewModelIsClassStarted = pptviewmodelRouterViewModel.isClassStarted();
                    }
                    // Slot 1 follows the current isClassStarted LiveData; a null model or router
                    // leaves it null and the unboxed value false.
                    updateLiveDataRegistration(1, pptviewmodelRouterViewModelIsClassStarted);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodel.routerViewModel.isClassStarted.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxPptviewmodelRouterViewModelIsClassStartedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelRouterViewModelIsClassStarted != null ? pptviewmodelRouterViewModelIsClassStarted.getValue() : null);
                // Only a class not yet started (0x8000) needs the teacher check, because a started
                // class hides the button anyway.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxPptviewmodelRouterViewModelIsClassStartedGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
        }
        // Example: class not started and isTeacher() true gives false here, so the start button
        // becomes VISIBLE; every other combination hides it.
        if ((dirtyFlags & 0x8000L) != 0) {
                if (pptviewmodel != null) {
                    // read pptviewmodel.liveRoom
                    pptviewmodelLiveRoom = pptviewmodel.getLiveRoom();
                }

                // read !pptviewmodel.liveRoom.isTeacher(), true without a live room
                pptviewmodelLiveRoomIsTeacherNot = pptviewmodelLiveRoom != null ? !pptviewmodelLiveRoom.isTeacher() : true;
        }
        // Reached only when the list has 99 or fewer entries; above that quantityStr stays null
        // and is not used for the text.
        if ((dirtyFlags & 0x80L) != 0) {
                // read ("") + (pptviewmodel.handsupList.getValue().size())
                quantityStr = "" + pptviewmodelHandsupListGetValueSize;
        }
        // hasRead is read and observed in slot 0 only while the list is non-empty; on an empty
        // list its value stays false, which is harmless because the count is hidden anyway.
        if ((dirtyFlags & 0x200L) != 0) {
                if (pptviewmodel != null) {
                    // read pptviewmodel.hasRead
                    pptviewmodelHasRead = pptviewmodel.getHasRead();
                }
                updateLiveDataRegistration(0, pptviewmodelHasRead);

                // read androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodel.hasRead.getValue())
                androidxDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadGetValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelHasRead != null ? pptviewmodelHasRead.getValue() : null);
        }

        if ((dirtyFlags & 0x1cL) != 0) {
                // counts above 99 are shown as an ellipsis
                tvHandsUpCountText = ((pptviewmodelHandsupListGetValueSizeInt99) ? ("\u00b7\u00b7\u00b7") : (quantityStr));
        }
        // Example: 3 hands with hasRead false keeps the count VISIBLE, while 3 hands with hasRead
        // true, or 0 hands, makes it GONE.
        if ((dirtyFlags & 0x1dL) != 0) {
                // the count is hidden when nobody raises a hand or the list has been read
                tvHandsUpCountHidden = ((pptviewmodelHandsupListGetValueSizeInt0) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadGetValue));
            if((dirtyFlags & 0x1dL) != 0) {
                if(tvHandsUpCountHidden) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                tvHandsUpCountVisibility = ((tvHandsUpCountHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // the start button is hidden once the class started or for non-teachers
                mboundView3Hidden = ((androidxDatabindingViewDataBindingSafeUnboxPptviewmodelRouterViewModelIsClassStartedGetValue) ? (true) : (pptviewmodelLiveRoomIsTeacherNot));
            if((dirtyFlags & 0x1aL) != 0) {
                if(mboundView3Hidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                mboundView3Visibility = ((mboundView3Hidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Each view update is gated by the same mask as the value it applies, so a view whose
        // inputs did not change keeps what it already shows.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.ivHandsUpImg.setVisibility(pptviewmodelHandsupListGetValueSizeInt0ViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHandsUpCount, tvHandsUpCountText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        // The listener is attached only on a full invalidate, which the constructor performs. It
        // never needs reattaching for a new model because the click reads mPptviewmodel when it
        // happens.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mStartClassClickListener);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.tvHandsUpCount.setVisibility(tvHandsUpCountVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // pptviewmodel
        com.baijiayun.live.ui.pptpanel.PPTViewModel pptviewmodel = mPptviewmodel;
        // With no model set the click does nothing; sourceId is not checked because the start
        // button is the only view using this callback.
        if (pptviewmodel != null) {
            pptviewmodel.startClass();
        }
    }
}
