/*
 * Keeps one process-wide instance, created by double-checked locking on a volatile field. It holds
 * the floating view and the settings applied to it: layout id, icon, layout params and two
 * listeners. Each setter stores its value and also pushes it into a view that already exists, so
 * setters work before or after add. The current container is held only weakly. add builds the view
 * once and places it in that container if it is still alive, and attach and detach move the view
 * between screen roots.
 */
package com.evvidor.commonlib.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.core.view.ViewCompat;

import com.evvidor.commonlib.base.module.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * The one floating view of the app (the music player's mini control). add() makes it, and each
 * screen attaches it to its content on resume and detaches it on pause (BaseActivity), so it
 * shows over whichever screen is in front until remove().
 */
public class FloatingView implements IFloatingView {

    /**
     * volatile, so that get on any thread sees a fully built instance.
     */
    private static volatile FloatingView mInstance;

    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    @LayoutRes
    private int mLayoutId;
    @DrawableRes
    private int mIconRes;
    /**
     * Default placement: wrap content, at the bottom-start corner, 13 px from the left and 500 px
     * above the bottom.
     */
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private MagnetViewListener mMagnetViewListener;
    private OnEnFloatingListener mOnEnFloatingListener;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView remove() {
        if (mEnFloatingView == null) {
            return this;
        }
        FloatingMagnetView view = mEnFloatingView;
        // The view is taken off whatever parent it has before its listener hears of the removal.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Reports the removal to the MagnetViewListener; clearing the field afterwards makes the
        // next add build a new view.
        view.onRemove();
        mEnFloatingView = null;
        return this;
    }

    private void ensureFloatingView(android.content.Context context) {
        // Locking keeps two concurrent adds from both seeing null and building two views.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }
            // A layout id of 0 means no custom layout. Either way the view gets the application
            // context, not a screen's.
            EnFloatingView view = mLayoutId == 0 ? new EnFloatingView(context.getApplicationContext())
                    : new EnFloatingView(context.getApplicationContext(), mLayoutId);
            if (mIconRes != 0) {
                view.setIconImage(mIconRes);
            }
            // Stored before addViewToWindow, so the field is set even when no container is alive;
            // in that case the view stays detached until attach.
            mEnFloatingView = view;
            view.setLayoutParams(mLayoutParams);
            view.setMagnetViewListener(mMagnetViewListener);
            view.setOnEnFloatingListener(mOnEnFloatingListener);
            addViewToWindow(view);
        }
    }

    @Override
    public FloatingView add() {
        FrameLayout container = getContainer();
        // Falls back to the application context when no container is remembered or the remembered
        // one has been collected.
        ensureFloatingView(container != null ? container.getContext() : BaseApplication.getContext());
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null || mEnFloatingView == null) {
            // Before add, or with a null container, this only remembers the container or clears
            // it, so that a later add places the view there.
            mContainer = container == null ? null : new WeakReference<>(container);
            return this;
        }
        // Attaching to the same root again does nothing, which avoids an addView that would throw
        // for a view that already has a parent.
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view still inside another screen's root is pulled out first, because a view can have
        // only one parent.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // The view is removed only while it is attached to a window.
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
        // The remembered container is cleared only if it is the one being detached. So when an old
        // screen detaches after a new one has attached, the new one stays remembered.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        // instanceof is also false for null, so before add only mIconRes is stored, and
        // ensureFloatingView applies it when the view is built.
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView viewGroup) {
        // Holds the given view as it is; ensureFloatingView then builds nothing, because the field
        // is no longer null.
        mEnFloatingView = viewGroup;
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int resource) {
        // Read only when the view is next built, so it does not change a view that already exists.
        mLayoutId = resource;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingView listener2(OnEnFloatingListener listener) {
        mOnEnFloatingListener = listener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setOnEnFloatingListener(listener);
        }
        return this;
    }

    private void addViewToWindow(final View view) {
        // With no live container the view is built but left unattached.
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // topMargin and rightMargin are passed back unchanged (0 for new params); only the left
        // and bottom margins are set.
        params.setMargins(FloatingMagnetView.MARGIN_EDGE, params.topMargin, params.rightMargin, 500);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // android.R.id.content is the screen's content root. A failed cast or lookup yields
            // null, which attach(FrameLayout) treats as no container.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            return null;
        }
    }
}
