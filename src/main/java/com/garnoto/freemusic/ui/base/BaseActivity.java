/*
 * Base screen that adds shared behaviour on top of AppCompatActivity: hiding the soft keyboard
 * when a touch ends outside a focused EditText, a slide-in transition, and a progress dialog and a
 * loading dialog. It also runs a delayed start hook two seconds after an internet check succeeds.
 * Its start, resume, pause, stop and destroy callbacks are forwarded to registered
 * LifecycleFrameLayout observers. A SongAction stored with setPendingAction is executed after the
 * user grants a storage tree through request 1006, or is turned into a failure toast when the user
 * cancels.
 */
package com.garnoto.freemusic.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.helper.SongAction;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleDispatcher;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleEvent;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleFrameLayout;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.CommonUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * dialog is the progress dialog that showProgress replaces; loadingDialog is built once in
     * onCreate and is only dismissed afterwards.
     */
    private MaterialDialog dialog,loadingDialog;
    protected int state = 0;
    /**
     * Theme last applied by applyTheme, compared with the current theme so an unchanged theme is
     * not applied again.
     */
    protected ThemeColors currentTheme;


    /**
     * Action waiting on storage access; it stays set after a result is handled, until
     * setPendingAction replaces it.
     */
    private SongAction pendingAction;

    /**
     * Created on the first addListener call; until then lifecycle events are dropped.
     */
    private LifecycleDispatcher listeners;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The focused view is read before dispatching because handling the touch can move
            // focus; only a touch that began while an EditText had focus can hide the keyboard.
            View v = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(ev);
            if (v instanceof EditText) {
                // Focus is read again after dispatch, so the bounds test uses the view focused
                // now; if nothing is focused, the exception is caught below.
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into w's parent coordinates: for a view with left
                // 40 whose screen x is 100, a raw x of 150 gives 150 + 40 - 100 = 90, which is
                // inside when the right edge lies beyond 90.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only the finger lifting outside the view's bounds hides the keyboard; the right
                // edge is exclusive and the bottom edge inclusive.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                                .getWindowToken(), 0);
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
            // Returns what normal dispatch reported, so hiding the keyboard never changes whether
            // the touch counts as handled.
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, possibly once the event was already dispatched; the
        // touch is then reported as not handled.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after the superclass step so the enter animation replaces the default one for
        // this activity.
        applyTransition();
        // Created once here; onDestroy dismisses it and drops the reference.
        initLoadingDialog();
        // The probe runs on the io scheduler and its answer is handled on the main thread, where
        // the Handler below is bound to the main looper.
        ReactiveNetwork.checkInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) bool -> {
            if(bool){
                // onDelayedStart is scheduled only when the check reports a connection, two
                // seconds later; with no connection the hook does not run for this creation.
                new Handler().postDelayed(() -> onDelayedStart(), 2000);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Storage Access Framework results are handled only from Lollipop on; on older releases
        // every result goes straight to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1006 is the only request code handled here; other codes pass through untouched.
            if (requestCode == 1006) {
                if (resultCode == Activity.RESULT_OK) {
                    // Get Uri from Storage Access Framework.
                    Uri treeUri = resultData.getData();
                    // Persist URI - this is required for verification of writability.
                    DebugLog.loge("Handle treeUri : " + treeUri.toString());
                    // Only a tree that StorageHelper accepts as a root is stored and used; for any
                    // other tree the pending action neither runs nor reports failure.
                    if (StorageHelper.isRootTreeUri(treeUri.toString())) {
                        getActivityContext().grantUriPermission(getActivityContext()
                                .getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The persistable grant uses the same read and write flags as the grant
                        // above.
                        getActivityContext().getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The tree URI is stored as a string under this fixed preference key
                        // before the pending action runs.
                        SharedPreference.setString(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoTREE_URI", treeUri.toString());
                        // Replays the action the user was asked to grant storage for, passing this
                        // activity.
                        if (pendingAction != null) {
                            pendingAction.execute(this);
                        }
                    }
                } else {
                    // On cancel, the message is chosen from the action type and the class of its
                    // first argument; for example, a cancelled DELETE of an Album shows the album
                    // delete failure toast, while other actions or argument types show nothing.
                    if (pendingAction != null) {
                        switch (pendingAction.action) {
                            case RENAME:
                                if (pendingAction.args[0] instanceof Song) {
                                    CommonUtils.showToastResId(this, R.string.msg_rename_song_failed);
                                } else if (pendingAction.args[0] instanceof Album) {
                                    CommonUtils.showToastResId(this, R.string.msg_rename_album_failure);
                                } else if (pendingAction.args[0] instanceof Artist) {
                                    CommonUtils.showToastResId(this, R.string.msg_rename_artist_failure);
                                } else if (pendingAction.args[0] instanceof Playlist) {
                                    CommonUtils.showToastResId(this, R.string.msg_rename_playlist_failure);
                                } else if (pendingAction.args[0] instanceof Folder) {
                                    CommonUtils.showToastResId(this, R.string.msg_rename_folder_failure);
                                }
                                break;
                            case DELETE:
                                if (pendingAction.args[0] instanceof Song) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_song_failed);

                                } else if (pendingAction.args[0] instanceof Song) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_song_failed);
                                } else if (pendingAction.args[0] instanceof Album) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_album_failed);
                                } else if (pendingAction.args[0] instanceof Artist) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_artist_failed);
                                } else if (pendingAction.args[0] instanceof Playlist) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_playlist_failed);
                                } else if (pendingAction.args[0] instanceof Folder) {
                                    CommonUtils.showToastResId(this, R.string.msg_delete_folder_failed);
                                }
                                break;
                        }
                    }
                }
            }
        }
        // The superclass also sees every result, after any handling here.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Must be set before the storage request is launched, so that the result for 1006 can run the
     * action or report its failure.
     */
    public void setPendingAction(SongAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    private void initLoadingDialog(){
            loadingDialog =  CommonUtils.createOkDialog(this);
    }

    /**
     * Empty hook that BaseFragment calls from onAttach; subclasses can override it.
     */
    public void onFragmentAttached() {

    }

    /**
     * The dispatcher holds each observer and sends it every later lifecycle event; no removal
     * method is offered here.
     */
    public void addListener(LifecycleFrameLayout listener) {
        if (listeners == null)
            listeners = new LifecycleDispatcher();
        listeners.addObserver(listener);
    }

    /**
     * Only the progress dialog counts; the loading dialog is not checked.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showProgress(String title) {
        // Any previous progress dialog is dismissed first, so only one is on screen; the new one
        // is indeterminate and tinted with the common green, and a failure to build or show it is
        // only logged.
        dismissDialog();
        try {
            dialog = new MaterialDialog.Builder(this)
                    .content(title)
                    .progress(true, 0)
                    .widgetColor(ContextCompat.getColor(this, R.color.green_common))
                    .show();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void dismissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Returns the activity itself, for callers that need an explicit Context.
     */
    public Context getActivityContext(){
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start, resume, pause and stop are forwarded after the superclass step, so observers see
        // the activity already in that state.
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {

        super.onStop();
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and their references dropped before observers hear ON_DESTROY and
        // before the superclass step.
        dismissDialog();
        dismissLoadingDialog();
        loadingDialog = null;
        dialog = null;
        dispatchLifecycle(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    public void finishDelayed() {
        // Finishes the activity 250 ms later through a Handler on the calling thread's looper; a
        // thread without a looper cannot call this.
        new Handler().postDelayed(this::finish, 250);
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        if (listeners != null) {
            listeners.dispatchEvent(event);
        }
    }


    @TargetApi(21)
    private void applyTransition() {
        // The transition applies only from Lollipop on, matching the TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        }
    }

    /**
     * Empty hook run two seconds after onCreate once the internet check succeeds; subclasses
     * override it for work to run then.
     */
    protected void onDelayedStart() {

    }

    protected void applyTheme(View mainView) {
        ThemeColors themeColors = ThemeManager.getInstance().getCurrentTheme();
        // Restyles only when a view is given and the theme differs from the last one applied, so
        // repeated calls with the same theme do nothing.
        if ((this.currentTheme == null || !this.currentTheme.equals(themeColors)) && mainView != null) {
            this.currentTheme = themeColors;
            mainView.setBackground(CommonUtils.createGradientBackground(this, themeColors.backgroundRes, themeColors.statusBarColorRes));
            // The toolbar is looked up across the whole activity and gets the plain background
            // resource instead of the gradient.
            if (findViewById(R.id.toolbar) != null)
                findViewById(R.id.toolbar).setBackgroundResource(themeColors.backgroundRes);
            // The status bar is made non-translucent and drawn by the window so its color can be
            // set; setStatusBarColor exists only from Lollipop, so older releases get just the
            // flag changes.
            Window window = getWindow();
            //noinspection deprecation
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.setStatusBarColor(ContextCompat.getColor(this, themeColors.statusBarColorRes));

        }
    }

}
