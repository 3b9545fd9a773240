/*
 * Wires DialogExitFragment's two view fields and three handlers to an inflated layout, then undoes
 * it on unbind. The constructor looks up each view by id, failing fast if a required one is
 * missing, and attaches listeners that forward to the fragment's annotated methods. unbind clears
 * the fragment's fields and every listener, and may run only once per binding.
 */
package com.garnoto.freemusic.ui.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class DialogExitFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used there to detect a second call.
     */
    private DialogExitFragment target;

    /**
     * Kept so unbind can detach the listeners set here.
     */
    private View checkBoxView;
    private View exitView;
    private View cancelView;

    public DialogExitFragment_ViewBinding(final DialogExitFragment target, final View view) {
        this.target = target;

        // Throws if the id is missing or the view is not a RelativeLayout; the description string
        // goes into that error message.
        target.llAdsContainerExit = Utils.findRequiredViewAsType(view, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", RelativeLayout.class);
        View checkbox = Utils.findRequiredView(view, R.id.cb_never_show_again, "field 'cbNeverShowAgain' and method 'onCheckedChanged'");
        target.cbNeverShowAgain = Utils.castView(checkbox, R.id.cb_never_show_again, "field 'cbNeverShowAgain'", CheckBox.class);
        this.checkBoxView = checkbox;
        ((CompoundButton) checkbox).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });

        exitView = Utils.findRequiredView(view, R.id.tv_exit, "method 'onExitApp'");
        // The debouncing listener drops rapid repeat clicks, so one burst of taps runs onExitApp
        // once.
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onExitApp();
            }
        });
        cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onCancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        DialogExitFragment target = this.target;
        // A second unbind throws here before touching any field.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a later call sees null even if a step below throws.
        this.target = null;

        target.llAdsContainerExit = null;
        target.cbNeverShowAgain = null;

        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
        checkBoxView = null;

        exitView.setOnClickListener(null);
        exitView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
