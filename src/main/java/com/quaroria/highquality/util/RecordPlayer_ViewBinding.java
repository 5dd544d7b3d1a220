/*
 * Connects a RecordPlayer to views inside a given root. The constructor looks up each bound id,
 * casts it into the matching target field, and routes the four buttons' clicks to target.onClick
 * through debouncing listeners. unbind reverses this by nulling the fields and detaching the click
 * listeners, and it may run only once.
 */
package com.quaroria.highquality.util;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nvp.widget.MarqueeTextView;
import com.quaroria.highquality.R;

public class RecordPlayer_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private RecordPlayer target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View hidePlayerView;

  private View previousView;

  private View playPauseView;

  private View nextView;

  public RecordPlayer_ViewBinding(final RecordPlayer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has the wrong type, naming the field
    // in its message, so a layout mismatch fails at construction.
    target.mRecordName = Utils.findRequiredViewAsType(source, R.id.record_name, "field 'mRecordName'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.hide_player, "field 'mBtnHidePlayer' and method 'onClick'");
    target.mBtnHidePlayer = Utils.castView(view, R.id.hide_player, "field 'mBtnHidePlayer'", ImageButton.class);
    hidePlayerView = view;
    // Debouncing ignores further clicks until a runnable posted to the view has run, which filters
    // taps that arrive almost at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev, "field 'mBtnPrevious' and method 'onClick'");
    target.mBtnPrevious = Utils.castView(view, R.id.prev, "field 'mBtnPrevious'", ImageButton.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'mBtnPlayPause' and method 'onClick'");
    target.mBtnPlayPause = Utils.castView(view, R.id.play_pause, "field 'mBtnPlayPause'", ImageButton.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.next, "field 'mBtnNext'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bar and time labels get no listeners here; RecordPlayer attaches its own seek bar
    // listener after binding.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBarCompat.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
    target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mDurationTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordPlayer target = this.target;
    // target is cleared before the fields, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordName = null;
    target.mBtnHidePlayer = null;
    target.mBtnPrevious = null;
    target.mBtnPlayPause = null;
    target.mBtnNext = null;
    target.mSeekBar = null;
    target.mCurrentTime = null;
    target.mDurationTime = null;

    // Detaching the listeners drops the anonymous classes' hold on the target, so the views no
    // longer keep RecordPlayer reachable.
    hidePlayerView.setOnClickListener(null);
    hidePlayerView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
