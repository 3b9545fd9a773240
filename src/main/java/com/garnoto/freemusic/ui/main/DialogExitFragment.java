/*
 * Shows an exit confirmation dialog with a banner ad slot and a never-show-again checkbox.
 * ButterKnife binds the views and click handlers in onCreateView, ads load once the view exists,
 * and onResume resizes the dialog window each time. Exit asks the host BaseActivity to finish with
 * a delay and closes the dialog; cancel only closes it. The checkbox state is written to shared
 * preferences on every change.
 */
package com.garnoto.freemusic.ui.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.utility.SharedPreference;

public class DialogExitFragment extends DialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_ads_container_exit)
    RelativeLayout llAdsContainerExit;
    @BindView(R.id.cb_never_show_again)
    CheckBox cbNeverShowAgain;

    public static DialogExitFragment newInstance() {
        Bundle args = new Bundle();
        DialogExitFragment fragment = new DialogExitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exit_app, container, false);
        // Removes the dialog's title area before the content view is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Bound fields stay null until this runs. onDestroyView releases the returned Unbinder, and a second
        // unbind throws IllegalStateException.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAds();
    }

    /**
     * Runs only when AppConfig.SHOW_ADS is true; otherwise the container stays empty.
     */
    private void loadAds() {
        if (AppConfig.SHOW_ADS) {
            AdsUtils.showBannerAd(llAdsContainerExit, AdHolder.interstitialAd);
        }
    }

    @OnClick(R.id.tv_exit)
    void onExitApp() {
        ((BaseActivity) getActivity()).finishDelayed();
        getDialog().dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onCancel() {
        getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything except the three values overridden
        // below.
        params.copyFrom(getDialog().getWindow().getAttributes());
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        // Done in onResume because the dialog window exists by then, and it is reapplied each time
        // the dialog resumes.
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and detaches the listeners, so the handlers cannot reach a
        // destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnCheckedChanged(R.id.cb_never_show_again)
    void onCheckedChanged(boolean isChecked) {
        // Both states are stored, so unchecking writes false rather than leaving a true from an
        // earlier check.
        SharedPreference.setBoolean(getContext(), ".EXIT_APP_PREF", isChecked);
    }
}
