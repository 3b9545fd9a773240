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

    private BaseActivity activity;
    private ThemeColors currentTheme;

    public BaseFragment() {
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        c(false);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The activity is kept only for a BaseActivity host. showProgress needs it non-null, while
        // dismissProgress and y tolerate null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.onFragmentAttached();
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        if (this instanceof PlayingPlayerFragment) {

        } else if (this instanceof PlayingListFragment) {

        }
    }

    @Override
    public void w() {
        super.w();
        // The theme is applied to v() after the superclass step.
        applyTheme(v());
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
    public void y() {
        if (activity != null)
            activity.dismissLoadingDialog();
        if (activity != null)
            activity.dismissDialog();
        super.y();
    }

    /**
     * Asks each BaseFragment child passing s(), and stops at the first that consumes the press. A
     * null list gives false.
     */
    public static boolean childrenConsumeBack(FragmentManager fm) {

        if (fm.e() != null) {
            for (Fragment f : fm.e()) {
                if (f != null && f.s() && f instanceof BaseFragment)
                    if (((BaseFragment) f).handleBackPressed()) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Children get the press first, recursively through o(). Only if none consumes it, and u()
     * holds and fm.d() is positive, does fm.b() run and count as consumed.
     */
    protected boolean handleBackPressed() {
        boolean consumed = false;
        FragmentManager fm = o();
        if (!childrenConsumeBack(fm)) {
            if (u() && fm.d() > 0) {
                fm.b();
                consumed = true;
            }
        } else
            consumed = true;
        return consumed;
    }

    protected void applyTheme(View mainView) {
        ThemeColors themeColors = ThemeManager.getInstance().getCurrentTheme();
        // The playing screens keep their own background. The search box and toolbar go transparent
        // so the gradient shows through.
        if ((this.currentTheme == null || !themeColors.equals(currentTheme)) && mainView != null && !(this instanceof PlayingListFragment) && !(this instanceof PlayingPlayerFragment)) {
            this.currentTheme = themeColors;
            mainView.setBackground(CommonUtils.createGradientBackground(activity, themeColors.backgroundRes, themeColors.statusBarColorRes));
            if (mainView.findViewById(R.id.box_search) != null)
                mainView.findViewById(R.id.box_search).setBackgroundResource(R.color.transparent);
            if (mainView.findViewById(R.id.toolbar) != null)
                mainView.findViewById(R.id.toolbar).setBackgroundResource(R.color.transparent);
        }
    }

}
