/*
 * Keeps the PPT menu layout variant whose root is a RelativeLayout in sync with a PPTViewModel,
 * filling the same LayoutPptMenuBinding fields as LayoutPptMenuBindingImpl but from different
 * slots. Setters and LiveData change handlers only set bits in mDirtyFlags and request a rebind.
 * executeBindings consumes those bits under the lock and recomputes just the affected views.
 * handsupList and hasRead decide the hands-up icon, count text and count visibility, while
 * isClassStarted and the live room's teacher check decide whether the start button shows. Clicking
 * that button forwards to startClass on the model set at click time.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;

/**
 * Acts as the click Listener so that the listener created with id 1 sends start-button clicks to
 * _internalCallbackOnClick.
 */
public class LayoutPptMenuBindingSw600dpImpl extends LayoutPptMenuBinding implements com.baijiayun.live.ui.generated.callback.OnClickListener.Listener {

    /**
     * Null since no included layouts need bindings of their own here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 14 come from these ids, in a different order from LayoutPptMenuBindingImpl; slots
     * 0 to 3 (root, icon, count, button) are found through binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlSpeakWrapper, 4);
        sViewsWithIds.put(R.id.tvCountDown, 5);
        sViewsWithIds.put(R.id.tvSpeakApply, 6);
        sViewsWithIds.put(R.id.llPenMenu, 7);
        sViewsWithIds.put(R.id.tvPen, 8);
        sViewsWithIds.put(R.id.tvPenClear, 9);
        sViewsWithIds.put(R.id.viewDiv, 10);
        sViewsWithIds.put(R.id.tvPPTFiles, 11);
        sViewsWithIds.put(R.id.llAVideo, 12);
        sViewsWithIds.put(R.id.tvVideo, 13);
        sViewsWithIds.put(R.id.tvAudio, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 3, the start-class button, whose visibility and listener are written only in
     * executeBindings.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mStartClassClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Gathers the 15 tagged or listed views into an array indexed by slot before the private
     * constructor casts them into fields.
     */
    public LayoutPptMenuBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutPptMenuBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the same base-class field order as LayoutPptMenuBindingImpl, but
        // several slot indices differ (for example the pen menu is slot 7 here and 10 there), so
        // any change to sViewsWithIds must be matched here. The 3 is the count of observable
        // LiveData slots.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.CheckedTextView) bindings[14]
            , (com.baijiayun.live.ui.viewsupport.CountdownCircleView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.CheckedTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.CheckedTextView) bindings[6]
            , (android.widget.CheckedTextView) bindings[13]
            , (android.view.View) bindings[10]
            );
        // These tags only helped mapBindings find the views, so they are removed once the views
        // are stored.
        this.ivHandsUpImg.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tvHandsUpCount.setTag(null);
        setRootTag(root);
        // listeners
        mStartClassClickListener = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
        // Placed after every field assignment so the first binding pass can rely on all of them,
        // including mStartClassClickListener.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x10, a bit shared by every mask executeBindings checks, so the
     * next pass rebuilds all bound values and reattaches the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any unconsumed bit counts as pending, whatever its source.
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
     * Unknown variable ids return false with no effect; a value of the wrong type for
     * BR.pptviewmodel throws ClassCastException at the cast.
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
     * Bit 0x8 appears in every mask, so all inputs are reread from the new model. A null model
     * hides the icon and count (size 0) and the start button (not started, no live room).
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
     * Slot numbers match those passed to updateLiveDataRegistration: 0 hasRead, 1 isClassStarted,
     * 2 handsupList; a true result asks the base class for a rebind.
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
     * Bit 0x1 appears only in 0x1f and 0x1d, so a hasRead change touches the count visibility but
     * not its text or the icon.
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
     * Bit 0x2 is checked only by 0x1a, the start-button branch.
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
     * Bit 0x4 appears in 0x1d and 0x1c, so a new list refreshes the icon, the count text and the
     * count visibility.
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
     * 0x1c covers the list, the model and a full invalidate for the icon and text, 0x1d adds
     * hasRead for the count visibility, and 0x1a covers isClassStarted, the model and a full
     * invalidate for the button. Higher bits set during the pass record which branch was taken, so
     * hasRead, the live room and the number text are read only when they affect the result.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together means a change during the pass leaves new bits
        // for a following rebind.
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
                    // Observation in slot 2 is switched to the current list LiveData, null
                    // included, so an old model's list no longer triggers rebinds.
                    updateLiveDataRegistration(2, pptviewmodelHandsupList);

                    if (pptviewmodelHandsupList != null) {
                        // read pptviewmodel.handsupList.getValue()
                        pptviewmodelHandsupListGetValue = pptviewmodelHandsupList.getValue();
                    }
                    // A missing LiveData or list yields size 0, the same as an empty hands-up
                    // list.
                    if (pptviewmodelHandsupListGetValue != null) {
                        // read pptviewmodel.handsupList.getValue().size()
                        pptviewmodelHandsupListGetValueSize = pptviewmodelHandsupListGetValue.size();
                    }

                    // read (pptviewmodel.handsupList.getValue().size())==(0)
                    pptviewmodelHandsupListGetValueSizeInt0 = ((pptviewmodelHandsupListGetValueSize)==(0));
                // 0x200 marks a non-empty list, the only case in which hasRead is read later.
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

                // Example: size 0 gives GONE for the icon; size 42 gives VISIBLE and 0x80, so the
                // text is "42"; size 120 passes 99 and sets 0x100, skipping quantityStr.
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
                    // Slot 1 is pointed at the current isClassStarted LiveData; when it is null,
                    // safeUnbox yields false.
                    updateLiveDataRegistration(1, pptviewmodelRouterViewModelIsClassStarted);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodel.routerViewModel.isClassStarted.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxPptviewmodelRouterViewModelIsClassStartedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelRouterViewModelIsClassStarted != null ? pptviewmodelRouterViewModelIsClassStarted.getValue() : null);
                // 0x8000 (not started) is the only case in which the live room must be consulted.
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
        // Example: class not started and the user is a teacher gives false, so the button is
        // VISIBLE; a started class, a non-teacher or no live room hides it.
        if ((dirtyFlags & 0x8000L) != 0) {
                if (pptviewmodel != null) {
                    // read pptviewmodel.liveRoom
                    pptviewmodelLiveRoom = pptviewmodel.getLiveRoom();
                }

                // read !pptviewmodel.liveRoom.isTeacher(), true without a live room
                pptviewmodelLiveRoomIsTeacherNot = pptviewmodelLiveRoom != null ? !pptviewmodelLiveRoom.isTeacher() : true;
        }
        // Only for 99 or fewer entries; larger counts leave quantityStr null and the dots are
        // shown instead.
        if ((dirtyFlags & 0x80L) != 0) {
                // read ("") + (pptviewmodel.handsupList.getValue().size())
                quantityStr = "" + pptviewmodelHandsupListGetValueSize;
        }
        // hasRead is read and observed in slot 0 only while someone has a hand raised; otherwise
        // it stays false without effect, since an empty list already hides the count.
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
        // Example: 2 hands with hasRead false shows the count; 2 hands with hasRead true, or no
        // hands, sets it to GONE.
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

        // Every write is gated by the mask its value was computed under, leaving views with
        // unchanged inputs untouched.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.ivHandsUpImg.setVisibility(pptviewmodelHandsupListGetValueSizeInt0ViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHandsUpCount, tvHandsUpCountText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        // Set only on a full invalidate, first done by the constructor; a later model change needs
        // no new listener because the click looks up mPptviewmodel itself.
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
        // A click with no model set is ignored; sourceId is not checked since only the start
        // button uses this callback.
        if (pptviewmodel != null) {
            pptviewmodel.startClass();
        }
    }
}
