/*
 * Base for movable views placed in a layer. The constructor builds the view through onCreateView,
 * attaches a touch listener and a gesture detector to it, and registers for the activity lifecycle
 * when the context is a GroupClassActivity. Touches go first to the gesture detector for single
 * and double taps, then to a drag routine that shifts the FrameLayout margins while keeping the
 * view inside its parent. Programmatic moves animate the margins and can reorder the view among
 * its siblings or hand it to another layer. On the activity's destroy event the presenter is
 * released, the view is detached, and the router, view and query helper are set to null.
 */
package com.baijiayun.groupclassui.window;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.ILayer;
import com.baijiayun.livecore.utils.ToastCompat;

public abstract class BaseWindow implements IWindow, LifecycleObserver {

    public QueryPlus $;// 需通过查找id函数实例化view后才可使用
    public View view;
    public IRouter iRouter;
    private BasePresenter basePresenter;

    // move param
    private int measuredParentHeight, measuredParentWidth
            , lastX, lastY
            ,lastLeft,lastTop;
    /**
     * Animator of the latest programmatic move; lastLeft and lastTop hold that move's target
     * margins so that a new move can snap to them before cancelling it.
     */
    private ValueAnimator animatorX;
    /**
     * When false, drags still compute the clamped step but do not move the view; the constructor
     * sets it true only for a teacher or assistant in a router-backed room.
     */
    protected boolean allowTouch;

    // double tap control
    protected GestureDetector gestureDetector;
    private OnDoubleTapListener onDoubleTapListener;
    private OnSingleTapListener onSingleTapListener;
    protected OnWindowRepositionListener onWindowRepositionListener;

    /**
     * Private and never reassigned in this class, so controllable() reports true.
     */
    private boolean controllable = true;

    private Lifecycle lifecycle;

    /**
     * Explicit child index in the parent; 0 means none was set, and getOrderInLayer then reports
     * the actual index.
     */
    private int layerOrder = 0;

    @UiThread
    public BaseWindow(Context context) {
        // Only a GroupClassActivity context provides the router and lifecycle; with any other
        // context iRouter stays null, dragging is off, and single taps fall through to the drag
        // code.
        if (context instanceof GroupClassActivity) {
            iRouter = ((GroupClassActivity) context).getRouter();
            lifecycle = ((AppCompatActivity) context).getLifecycle();
            lifecycle.addObserver(this);
        }
        // The view is created first because the query helper and gesture detector are built from
        // it; onCreateView runs inside this constructor, before any subclass field initializers.
        view = onCreateView(context);
        view.setOnTouchListener(new TouchListener());
        $ = QueryPlus.with(view);
        gestureDetector = new GestureDetector(view.getContext(), new GestureListener());
        allowTouch = iRouter != null && iRouter.getLiveRoom().isTeacherOrAssistant();
    }

    private void animateMoveTo(int leftMargin, int topMargin) {
        FrameLayout.LayoutParams windowLParam = (FrameLayout.LayoutParams) view.getLayoutParams();

        // If an earlier move is still animating, the margins are snapped to its target first, so
        // the new animation starts where the old one would have ended rather than from a midpoint.
        if(animatorX!=null && animatorX.isRunning()){
            windowLParam.leftMargin=lastLeft;
            windowLParam.topMargin=lastTop;
            animatorX.cancel();
            if (view != null) {
                view.requestLayout();
            }
        }

        lastLeft=leftMargin;
        lastTop=topMargin;

        final int top = windowLParam.topMargin;

        // Only the left margin is animated directly; the top margin follows the same fraction,
        // e.g. top 100 to 300 at fraction 0.5 gives 100 + 0.5 * 200 = 200.
        final int result = topMargin - top;

        animatorX = ValueAnimator.ofInt(windowLParam.leftMargin, leftMargin);
        animatorX.addUpdateListener(animation -> {
            windowLParam.leftMargin = (Integer) animation.getAnimatedValue();
            windowLParam.topMargin = (int) (top + animation.getAnimatedFraction() * result);
            if (view != null) {
                view.requestLayout();
            }else {
                animation.cancel();
            }
        });
        animatorX.setDuration(400);
        animatorX.start();
    }

    public void bringToForeground() {
        if (view != null) {
            view.bringToFront();
        }
    }

    @Override
    public boolean controllable() {
        return controllable;
    }

    public String getId() {
        return "";
    }

    @Override
    public int getOrderInLayer() {
        ViewGroup parent = getParentViewGroup();
        if (parent == null) {
            return layerOrder;
        }
        // Zero means no explicit order, so the live position among siblings is reported.
        if (layerOrder == 0) {
            return parent.indexOfChild(view);
        }
        return layerOrder;
    }

    @Nullable
    public final ViewGroup getParentViewGroup() {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            return (ViewGroup) view.getParent();
        }
        return null;
    }

    protected String getString(@StringRes int resId) {
        return view.getContext().getString(resId);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void maximize() {
        // Replaces the layout params outright, which drops any margins set by drags or moves.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void moveTo(ILayer newParent) {
        // The view is detached first because a View can have only one parent at a time.
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
        newParent.addWindow(this);
    }

    /**
     * Runs on the activity's ON_DESTROY; removing the observer and nulling the router, view and
     * query helper lets the window be collected, and any later call that reads view or $ finds
     * them null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
        if (onWindowRepositionListener != null) {
            onWindowRepositionListener = null;
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        lifecycle = null;
        $ = null;
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
        view = null;
        iRouter = null;
    }

    protected boolean onTouchEvent(View v, MotionEvent event) {
        // The gesture detector sees every event first; a consumed double tap or single tap ends
        // handling before any drag step.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Coordinates are relative to the view, and lastX and lastY are set only on ACTION_DOWN:
        // because the view moves with each step, the grab point stays fixed relative to the view,
        // so each MOVE's difference from it is the step since the last one.
        int currentX = (int) event.getX(), currentY = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;

                // Parent size is captured once per gesture and serves as the bounds for every move
                // step that follows.
                if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) v.getParent();
                    measuredParentHeight = group.getMeasuredHeight();
                    measuredParentWidth = group.getMeasuredWidth();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Each step is clamped so the view stays inside the parent: with left 10 and dx
                // -30 the step becomes -10, leaving the left edge at 0; the right and bottom edges
                // are held to the parent's measured size the same way.
                int dx = currentX - lastX;
                int dy = currentY - lastY;

                // 边界检测，不可移除区域
                if (v.getLeft() + dx < 0) {
                    dx = -v.getLeft();
                } else if (v.getRight() + dx > measuredParentWidth) {
                    dx = measuredParentWidth - v.getRight();
                }
                if (v.getTop() + dy < 0) {
                    dy = -v.getTop();
                } else if (v.getBottom() + dy > measuredParentHeight) {
                    dy = measuredParentHeight - v.getBottom();
                }

                if (allowTouch) {
                    FrameLayout.LayoutParams windowLParam = (FrameLayout.LayoutParams) view.getLayoutParams();
                    windowLParam.leftMargin += dx;
                    windowLParam.topMargin += dy;
                    view.setLayoutParams(windowLParam);
                    if (onWindowRepositionListener != null) {
                        // Listeners get the new absolute margins after every step, not only when
                        // the drag ends.
                        onWindowRepositionListener.onWindowMove(windowLParam.leftMargin, windowLParam.topMargin);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning true for every action keeps the view receiving the rest of the gesture even
        // when nothing moved.
        return true;
    }

    @Override
    public void scaleTo(int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    protected void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    /**
     * The router is handed over before subscribe, and the presenter is destroyed in onDestroy;
     * iRouter is null if the context was not a GroupClassActivity.
     */
    protected void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
        this.basePresenter.setRouter(iRouter);
        this.basePresenter.subscribe();
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    protected void setOnWindowRepositionListener(OnWindowRepositionListener onWindowRepositionListener) {
        this.onWindowRepositionListener = onWindowRepositionListener;
    }

    public void showToastMessage(String msg) {
        // Guards against calls made after onDestroy has nulled the view.
        if (view != null && view.getContext() != null) {
            ToastCompat.showToast(view.getContext(), msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void moveTo(int leftMargin, int topMargin, int newOrder) {
        // The animation always runs; the view is removed and re-added at the new index only when
        // the order actually changes.
        animateMoveTo(leftMargin, topMargin);
        if (layerOrder == newOrder) {
            return;
        }
        layerOrder = newOrder;
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
            parent.addView(view, newOrder);
        }
    }

    @Override
    public void moveTo(int leftMargin, int topMargin) {
        // Keeping the current layerOrder makes this a plain animated move with no reordering.
        moveTo(leftMargin, topMargin, layerOrder);
    }

    @Override
    public void moveTo(ILayer newParent, int leftMargin, int topMargin) {
        // When the layer is the current parent view group this becomes an animated move; otherwise
        // the view is detached and handed to the new layer's addWindow.
        if (newParent == getParentViewGroup()) {
            moveTo(leftMargin, topMargin);
            return;
        }
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
        newParent.addWindow(this);
    }

    protected abstract View onCreateView(Context context);

    public interface OnDoubleTapListener {
        void onDoubleTap(MotionEvent e);
    }

    public interface OnSingleTapListener {
        void onSingleTapUp(MotionEvent e);
    }

    /**
     * Only onWindowMove is called from this class, once per drag step.
     */
    public interface OnWindowRepositionListener {
        void onWindowMove(int left, int top);

        void OnWindowScale(int width, int height);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleTapListener != null) {
                onDoubleTapListener.onDoubleTap(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false leaves the event unconsumed, so onTouchEvent goes on to the drag
            // code.
            if (iRouter == null || iRouter.getLiveRoom() == null) {
                return false;
            }
            // Teachers and assistants raise the tapped window above its siblings before the
            // listener runs.
            if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                view.bringToFront();
            }

            if (onSingleTapListener != null) {
                onSingleTapListener.onSingleTapUp(e);
            }

            return true;
        }
    }

    private class TouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchEvent(v, event);
        }
    }
}
