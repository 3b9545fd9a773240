/*
 * Base fragment that keeps a reference to its hosting BaseActivity, set in onAttach, and routes
 * progress dialog calls and dialog cleanup through it. On each resume it restyles its view with
 * the current theme, except for the two player fragments. Back presses are handled from the top
 * down: a fragment offers the press to its visible child BaseFragments first and pops its own
 * child back stack only if none of them consumed it.
 */
package com.garnoto.freemusic.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.ui.player.fragments.player.PlayingPlayerFragment;
import com.garnoto.freemusic.ui.player.fragments.playing.PlayingListFragment;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.CommonUtils;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Null when the host is not a BaseActivity; showProgress needs it set, while dismissProgress
     * and onDestroy check for null.
     */
    private BaseActivity activity;
    private ThemeColors currentTheme;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that add menu items must turn this back on after calling super.
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            // Lets the host react each time a fragment attaches.
            activity.onFragmentAttached();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this instanceof PlayingPlayerFragment) {

        } else if (this instanceof PlayingListFragment) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied to getView() after the superclass step.
        applyTheme(getView());
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void onRefresh() {
    }

    public void showProgress(String str) {
        activity.showProgress(str);
    }

    public void dismissProgress() {
        if (activity != null)
            activity.dismissDialog();
    }

    @Override
    public void onDestroy() {
        // Both the host's loading dialog and its progress dialog are closed when this fragment is
        // destroyed, whichever fragment opened them.
        if (activity != null)
            activity.dismissLoadingDialog();
        if (activity != null)
            activity.dismissDialog();
        super.onDestroy();
    }

    /**
     * Asks each visible BaseFragment child, and stops at the first that consumes the press. A null
     * list gives false.
     */
    public static boolean childrenConsumeBack(FragmentManager fm) {

        if (fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f.isVisible() && f instanceof BaseFragment)
                    if (((BaseFragment) f).handleBackPressed()) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Children get the press first, recursively through the child fragment manager. Only if none
     * consumes it, the fragment is the one the user sees and its back stack is not empty, does
     * popBackStack run and count as consumed.
     */
    protected boolean handleBackPressed() {
        boolean consumed = false;
        FragmentManager fm = getChildFragmentManager();
        if (!childrenConsumeBack(fm)) {
            if (getUserVisibleHint() && fm.getBackStackEntryCount() > 0) {
                // Pops asynchronously; the press counts as consumed at once.
                fm.popBackStack();
                consumed = true;
            }
        } else
            consumed = true;
        return consumed;
    }

    protected void applyTheme(View mainView) {
        ThemeColors themeColors = ThemeManager.getInstance().getCurrentTheme();
        // currentTheme is kept per fragment, so each fragment restyles once per theme change, only
        // with a view, and never for the playing list or player fragments.
        if ((this.currentTheme == null || !themeColors.equals(currentTheme)) && mainView != null && !(this instanceof PlayingListFragment) && !(this instanceof PlayingPlayerFragment)) {
            this.currentTheme = themeColors;
            mainView.setBackground(CommonUtils.createGradientBackground(activity, themeColors.backgroundRes, themeColors.statusBarColorRes));
            // The search box and toolbar inside this view are made transparent so the gradient set
            // above shows behind them.
            if (mainView.findViewById(R.id.box_search) != null)
                mainView.findViewById(R.id.box_search).setBackgroundResource(R.color.transparent);
            if (mainView.findViewById(R.id.toolbar) != null)
                mainView.findViewById(R.id.toolbar).setBackgroundResource(R.color.transparent);
        }
    }

}
