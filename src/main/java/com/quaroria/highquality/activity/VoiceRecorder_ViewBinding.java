/*
 * Binds VoiceRecorder's fields to views in the given layout and routes clicks on the five buttons
 * to its toggle, share and delete methods. unbind undoes all of this, and it must be called at
 * most once.
 */
package com.quaroria.highquality.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaroria.highquality.R;
import com.nvp.widget.MarqueeTextView;

/**
 * The superclass binds the base activity's fields first and clears them last in unbind.
 */
public class VoiceRecorder_ViewBinding extends BaseActivity_ViewBinding {
  private VoiceRecorder target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View settingsRestartView;

  private View recordPauseView;

  private View listStopView;

  private View shareView;

  private View deleteView;

  public VoiceRecorder_ViewBinding(final VoiceRecorder target, View source) {
    super(target, source);

    this.target = target;

    // Throws an error naming the field if the id is missing or the view has another type.
    target.mRecordNameTextView = Utils.findRequiredViewAsType(source, R.id.record_name, "field 'mRecordNameTextView'", MarqueeTextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusView'", TextView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimerView'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_settings_restart, "field 'mBtnSettingsRestart' and method 'toggleSettingsRestart'");
    target.mBtnSettingsRestart = Utils.castView(view, R.id.btn_settings_restart, "field 'mBtnSettingsRestart'", ImageButton.class);
    settingsRestartView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one was
    // handled, so one tap runs a toggle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSettingsRestart();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_record_pause, "field 'mBtnRecordPause' and method 'toggleRecordPause'");
    target.mBtnRecordPause = Utils.castView(view, R.id.btn_record_pause, "field 'mBtnRecordPause'", ImageButton.class);
    recordPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRecordPause();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_list_stop, "field 'mBtnListStop' and method 'toggleListStop'");
    target.mBtnListStop = Utils.castView(view, R.id.btn_list_stop, "field 'mBtnListStop'", ImageButton.class);
    listStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleListStop();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'shareRecording'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareRecording();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'deleteRecording'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", ImageButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRecording();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceRecorder target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the layout.
    target.mRecordNameTextView = null;
    target.mContentLayout = null;
    target.mStatusView = null;
    target.mTimerView = null;
    target.mBtnSettingsRestart = null;
    target.mBtnRecordPause = null;
    target.mBtnListStop = null;
    target.mBtnShare = null;
    target.mBtnDelete = null;

    // Removing the listeners stops the views from calling into the unbound activity.
    settingsRestartView.setOnClickListener(null);
    settingsRestartView = null;
    recordPauseView.setOnClickListener(null);
    recordPauseView = null;
    listStopView.setOnClickListener(null);
    listStopView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
