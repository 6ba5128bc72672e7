/*
 * Fragment base class that wraps its content view in a full-size, transparent SwipeBackLayout,
 * restores its hidden or shown state after recreation, and gives the content a background when it
 * has none. onCreate must run before wrapInSwipeBackLayout, because the layout it returns is built
 * there. onActivityCreated then styles whatever getView returns. While useNoAnim is set, every
 * transition uses the animation loaded from R.anim.no_anim.
 */
package me.yokeyword.swipebackfragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SwipeBackFragment extends Fragment {
    protected Activity activity;

    private SwipeBackLayout swipeBackLayout;
    /**
     * no-animation
     */
    boolean useNoAnim = false;
    private Animation noAnimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On restore, the saved hidden flag is applied again through a transaction, so the
        // recreated fragment appears hidden or shown as it was before.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(
                    SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

        noAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.no_anim);

        // The wrapper is created here, so wrapInSwipeBackLayout needs onCreate to have run first.
        initSwipeBackLayout();
    }

    private static final String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN, isHidden());
    }

    private void initSwipeBackLayout() {
        swipeBackLayout = new SwipeBackLayout(getActivity());
        swipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        swipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Set the view that can swipe back.
     */
    protected View wrapInSwipeBackLayout(View view) {
        // The caller should use the returned wrapper as the fragment's view, not the view it
        // passed in.
        swipeBackLayout.attachToFragment(this, view);
        return swipeBackLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Notify the layout that the fragment was hidden
        if (hidden && swipeBackLayout != null) {
            swipeBackLayout.hiddenFragment();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        applyBackgroundToTarget(view);
        if (view != null) {
            // A clickable root takes touch events itself, so taps on empty areas are not passed to
            // views underneath.
            view.setClickable(true);
        }
    }

    /**
     * 设置背景
     * Adjust the background of the target view
     */
    private void applyBackgroundToTarget(View target) {
        // When the view is wrapped, the background goes on the first child, the content, and the
        // wrapper stays transparent.
        if (target instanceof SwipeBackLayout) {
            setFallbackBackground(((SwipeBackLayout) target).getChildAt(0));
        } else {
            setFallbackBackground(target);
        }
    }

    private void setFallbackBackground(View target) {
        if (target != null && target.getBackground() == null) {

            // The activity's background wins when it is a SwipeBackActivity and returns a non-zero
            // id. A zero id, or any other activity, falls back to the theme's windowBackground.
            int backgroundResId = 0;
            if (activity instanceof SwipeBackActivity) {
                backgroundResId = ((SwipeBackActivity) activity).getFragmentBackground();
            }

            if (backgroundResId == 0) {
                target.setBackgroundResource(getDefaultBackgroundResource());
            } else {
                target.setBackgroundResource(backgroundResId);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // nextAnim and transit are ignored here, so enter and exit both use the same preloaded
        // animation.
        if (useNoAnim) {
            return noAnimation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    protected int getDefaultBackgroundResource() {
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground});
        // getResourceId gives 0 when the attribute is unset or is not a resource reference.
        int background = a.getResourceId(0, 0);
        a.recycle();
        return background;
    }

}
