/*
 * Stand-in for shizhefei's LazyFragment, which no registry serves: a small working replacement
 * with the members that the app's pages use.
 */
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page whose real view is made only when it is first shown to the user: onCreateView returns an
 * empty frame, and onCreateViewLazy runs once the fragment is visible (at once when it is not
 * inside a ViewPager, otherwise when the pager makes it the current page). setContentView puts
 * the page's view into the frame. onResumeLazy runs on each resume while visible and created,
 * onDestroyViewLazy when the view of a created page goes.
 */
public class LazyFragment extends Fragment {

    /**
     * The inflater given to onCreateView, for onCreateViewLazy to inflate with.
     */
    protected LayoutInflater inflater;

    private FrameLayout layout;
    private Bundle savedInstanceState;
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            initLazy();
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && layout != null) {
            if (!isInit) {
                initLazy();
            }
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        layout = null;
    }

    /**
     * Replaces what the page shows.
     */
    protected void setContentView(View view) {
        layout.removeAllViews();
        layout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the page's view and hands it to setContentView; by default the page stays empty.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }
}
