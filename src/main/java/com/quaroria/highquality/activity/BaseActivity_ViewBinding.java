/*
 * Copies the three theme colours, resolved through the source view's context, into BaseActivity's
 * colour fields when constructed. unbind only drops the target reference, and a second call throws
 * IllegalStateException.
 */
package com.quaroria.highquality.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.quaroria.highquality.R;

/**
 * Fills BaseActivity's colour fields; the screens' bindings extend it.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Resolving through the view's context means the colours come from that context's resources
    // and theme.
    Context context = source.getContext();
    target.mColorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.mColorPrimaryDark = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
