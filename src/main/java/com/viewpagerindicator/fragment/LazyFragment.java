package com.viewpagerindicator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose real view is built only when the user can see it.
 * <p>
 * onCreateView returns an empty frame. While the fragment is the visible page (its user visible
 * hint is true, which is the default outside a pager) onCreateViewLazy runs at once; otherwise it
 * runs the first time the hint turns true, as FragmentPagerAdapter does for the selected page.
 * Subclasses call setContentView inside onCreateViewLazy and then findViewById.
 * onResumeLazy/onPauseLazy follow the fragment's resume/pause while it is created and visible,
 * and onDestroyViewLazy runs when the fragment with a created view is destroyed. When a pager
 * detaches and re-attaches the page, the new view gets the content already built.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout rootLayout;
    private View contentView;
    private Bundle savedInstanceState;

    private boolean isCreated = false;
    private boolean isLazyResumed = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        this.rootLayout = new FrameLayout(inflater.getContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getUserVisibleHint() && !isCreated) {
            createLazy();
        } else if (isCreated && contentView != null) {
            // the view is made again (a pager detached and re-attached the page): the built content
            // comes back as it was, since onCreateViewLazy runs once per fragment (it registers it)
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            rootLayout.addView(contentView);
        }
        return rootLayout;
    }

    private void createLazy() {
        isCreated = true;
        onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isCreated && rootLayout != null) {
                createLazy();
            }
            if (isCreated && isResumed() && !isLazyResumed) {
                isLazyResumed = true;
                onResumeLazy();
            }
        } else {
            if (isCreated && isLazyResumed) {
                isLazyResumed = false;
                onPauseLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCreated && getUserVisibleHint() && !isLazyResumed) {
            isLazyResumed = true;
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCreated && isLazyResumed) {
            isLazyResumed = false;
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLazyResumed = false;
        rootLayout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isCreated) {
            onDestroyViewLazy();
        }
        isCreated = false;
        contentView = null;
        inflater = null;
    }

    /** Builds the real view; called once per view creation, when the fragment is visible. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** The fragment is resumed and visible (after onCreateViewLazy). */
    protected void onResumeLazy() {
    }

    /** The fragment stopped being resumed or visible. */
    protected void onPauseLazy() {
    }

    /** The fragment whose view onCreateViewLazy built is being destroyed. */
    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getActivity());
        if (rootLayout == null) {
            contentView = layoutInflater.inflate(layoutResID, null, false);
            return;
        }
        setContentView(layoutInflater.inflate(layoutResID, rootLayout, false));
    }

    public void setContentView(View view) {
        contentView = view;
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout.addView(view);
        }
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }
}
