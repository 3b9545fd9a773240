/*
 * Lets the user pick a sleep delay of 0 to 120 minutes on a seek bar. When the delay ends, an
 * AlarmManager alarm sends the music service its quit action. The deadline itself lives with the
 * TimerListener as an elapsedRealtime value, where 0 means no timer. The dialog writes it when the
 * user sets or clears a delay, and reads it back in onStart to rebuild the display. A
 * Handler-driven countdown only updates the text and seek bar; it stops in onStop while the alarm
 * stays set. Turning the switch off or touching the seek bar clears the deadline, the alarm and
 * the countdown before anything new is chosen.
 */
package com.garnoto.freemusic.ui.player;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.pservices.MusicService;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.Locale;

public class SleepTimerDialog extends DialogFragment {
  /**
   * Holds the deadline; every read and write of it goes through this, and with no listener the
   * dialog treats the deadline as 0.
   */
  private TimerListener listener;
  private SeekBar timerSeekBar;
  private TextView timerText;
  public void setListener(SleepTimerDialog.TimerListener listener) {
    this.listener = listener;
  }

  /**
   * Writes the localized label with the value in bold, e.g. 5 or 04:59; it does nothing until
   * onCreateDialog has found the text view.
   */
  private void showDuration(String number) {

    if (timerText != null) {
      timerText.setText(
              Html.fromHtml(
                      getString(R.string.duration_enable)
                              + " <b>"
                              + number
                              + "</b> "
                              + getString(R.string.minute)));
      timerText.setSelected(true);
    }
  }

  /**
   * Countdown state shared by startTimer, the tick runnable and cancelTimer; posts run on the
   * looper of the thread that creates the fragment, and remainingMillis is in milliseconds.
   */
  private Handler handler = new Handler();
  private long remainingMillis = 0;
  private boolean timerRunning = false;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View dialogView =
            getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.dialog_stop_timer, null);
    applyBackground(dialogView);
    timerSeekBar = dialogView.findViewById(R.id.sb_timer);
    timerSeekBar
            .getThumb()
            .setColorFilter(
                    ContextCompat.getColor(getActivity(), R.color.green_common),
                    PorterDuff.Mode.SRC_IN);
    // One step per minute, so progress is the delay in minutes, up to two hours.
    timerSeekBar.setMax(120);

    timerText = dialogView.findViewById(R.id.tv_timer);
    RelativeLayout layoutTimer =
            dialogView.findViewById(R.id.rl_timer);
    SwitchCompat sw = dialogView.findViewById(R.id.sw_duration);
    // On API 17 and below the switch is pushed down by an extra 150 pixels of top margin.
    if (Build.VERSION.SDK_INT <= 17) {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sw.getLayoutParams();
      lp.setMargins(lp.leftMargin, lp.topMargin + 150, lp.rightMargin, lp.bottomMargin);
      sw.requestLayout();
    }
    sw
            .getThumbDrawable()
            .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white),
                    PorterDuff.Mode.MULTIPLY);

    sw.setOnCheckedChangeListener(
            (buttonView, isChecked) -> {
              // Either way the label first resets to the default text.
              showDuration(getString(R.string.default_position));

              if (isChecked) {
                layoutTimer.setVisibility(View.VISIBLE);
                // Starting from 0 leaves nothing scheduled until the user drags to a value.
                timerSeekBar.setProgress(0);
              } else {
                // Switching off clears the stored deadline, the pending alarm and the on-screen
                // countdown, then hides the seek bar.
                if (listener != null) {
                  listener.setDeadline(0);
                }
                scheduleAlarm(false);
                layoutTimer.setVisibility(View.GONE);
                cancelTimer();
              }
            });

    timerSeekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(
                      SeekBar seekBar, int progress, boolean fromUser) {

                if (progress == 0) {
                  showDuration(getString(R.string.default_position));
                } else {
                  showDuration(String.valueOf(progress));
                }
              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
                // Any new drag tears down the old timer first, so an earlier choice never keeps
                // running alongside the new one.
                if (listener != null) {
                  listener.setDeadline(0);
                }
                scheduleAlarm(false);
                cancelTimer();
              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing on 0 leaves the timer off. Any other value, e.g. 15, stores
                // elapsedRealtime + 900000 ms as the deadline, arms the alarm for the same delay
                // and counts down from 900000 ms.
                int minutes = seekBar.getProgress();
                if (minutes == 0) {
                  if (listener != null) {
                    listener.setDeadline(0);
                  }
                  scheduleAlarm(false);
                } else {
                  if (listener != null) {
                    listener.setDeadline(computeDeadline(minutes));
                  }
                  scheduleAlarm(true);
                  startTimer((long) minutes * 60 * 1000);
                }
                showDuration(String.valueOf(minutes));
              }
            });

    return new MaterialDialog.Builder(getActivity()).customView(dialogView, false).build();
  }

  private void startTimer(long durationMillis) {
    remainingMillis = durationMillis;
    timerRunning = true;
    // The first tick runs right after this post and already subtracts a second, so a 15-minute
    // start displays 14:59 with progress 14.
    handler.post(tickRunnable);
  }


  // Counts the remaining time down once per second
  private Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      remainingMillis -= 1000;

      // Integer division keeps the seek bar on whole minutes remaining, e.g. 899000 ms gives 14.
      timerSeekBar.setProgress((int) (remainingMillis / (1000 * 60)));
      showDuration(formatTime(remainingMillis));

      // At zero the label resets and no further tick is posted.
      if (remainingMillis <= 0) {
        showDuration(getString(R.string.default_position));
        timerRunning = false;
      } else {
        handler.postDelayed(this, 1000);
      }
    }
  };

  private void cancelTimer() {
    // Only a running countdown is removed and reset; otherwise the fields are left as they are.
    if (timerRunning) {
      handler.removeCallbacks(tickRunnable);
      timerRunning = false;
      remainingMillis = 0;
    }
  }


  /**
   * Rebuilds the display from the listener's deadline each time the dialog starts, and resumes the
   * countdown only when time is left. With no deadline it shows 00:00 and progress 0.
   */
  private void restoreTimer() {

    long remaining = getRemainingTime();

    // The int cast applies to the millisecond value before dividing; two hours, 7200000 ms, fits
    // in an int.
    timerSeekBar.setProgress((int) remaining / (1000 * 60));
    showDuration(formatTime(remaining));

    if (remaining > 0) {
      startTimer(remaining);
    }
  }

  private String formatTime(long millis) {

    // Minutes are not capped at 59, so 90 minutes formats as 90:00.
    long minutes = millis / (1000 * 60);
    long seconds = (millis / 1000) % 60;

    return String.format(
            Locale.getDefault(),
            "%02d:%02d",
            minutes,
            seconds);
  }
  private long getRemainingTime() {

    long deadline = listener == null ? 0L : listener.getDeadline();
    long remaining = 0L;

    // A deadline already in the past gives 0 rather than a negative time.
    if (deadline > 0) {

      remaining = deadline - SystemClock.elapsedRealtime();

      if (remaining <= 0) {
        remaining = 0;
      }
    }

    return remaining;
  }

  private long computeDeadline(int minutes) {
    // Uses the same clock as the alarm, so the stored deadline and the alarm time differ only by
    // the moment between the two calls.
    return SystemClock.elapsedRealtime() + (long) minutes * 60 * 1000;
  }

  // Update the display on dialog show

  @Override
  public void onStart() {
    super.onStart();

    restoreTimer();
  }

  @Override
  public void onStop() {
    super.onStop();

    // Only the on-screen countdown stops; the alarm and the listener's deadline are kept, and
    // onStart restores from them.
    cancelTimer();
  }

  private void scheduleAlarm(boolean start) {
    // if we have already started an alarm, cancel it
    PendingIntent testIntent =
            getQuitPendingIntent(PendingIntent.FLAG_NO_CREATE);
    // FLAG_NO_CREATE returns the existing PendingIntent for the same service intent, or null. An
    // earlier alarm is therefore found and cancelled in AlarmManager, and the PendingIntent itself
    // is cancelled too.
    if (testIntent != null) {
      ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE))
              .cancel(testIntent);
      testIntent.cancel();
    }

    if (start) {
      // construct a PendingIntent that launches the service
      // to stop the music when the timer runs out
      PendingIntent pi = getQuitPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
      // ELAPSED_REALTIME_WAKEUP uses the boot-relative clock that keeps counting in deep sleep and
      // wakes the device, so the quit is delivered even with the screen off.
      long deadline = SystemClock.elapsedRealtime() + (long) timerSeekBar.getProgress() * 60 * 1000;

      ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE))
              .set(AlarmManager.ELAPSED_REALTIME_WAKEUP, deadline, pi);
    }
  }

  private PendingIntent getQuitPendingIntent(int flags) {

    Intent i = createQuitIntent();

    // Request code 0 with the same component and action makes every call match, which is what lets
    // the NO_CREATE lookup find the alarm set earlier.
    return PendingIntent.getService(getActivity(), 0, i, flags);
  }

  private Intent createQuitIntent() {

    return new Intent(getActivity(), MusicService.class)
            .setAction("com.garnoto.freemusic.mp3.garnoto.quitservice");
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
  }

  /**
   * Paints the view with the current theme's gradient; a null view is ignored.
   */
  protected void applyBackground(View view) {
    if (view != null) {
      ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
      view.setBackground(CommonUtils.createGradientBackground(getActivity(), colors.gradientStart, colors.gradientEnd));
    }
  }

  /**
   * Deadlines are SystemClock.elapsedRealtime milliseconds; the dialog writes 0 to mean no timer
   * and treats any value of 0 or less as none.
   */
  public static interface TimerListener {


    public void setDeadline(long deadline);


    public long getDeadline();
  }
}
