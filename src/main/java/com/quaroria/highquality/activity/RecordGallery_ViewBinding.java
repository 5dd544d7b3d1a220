/*
 * Looks up RecordGallery's toolbar, empty layout, player container and list in a root view and
 * assigns them to its fields, along with the popup icon tint; unbind sets the four views back to
 * null.
 */
package com.quaroria.highquality.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.quaroria.highquality.R;

public class RecordGallery_ViewBinding extends BaseActivity_ViewBinding {
  private RecordGallery activity;

  /**
   * Each lookup throws when the id is missing or the view has another type, and the error names
   * the field.
   */
  public RecordGallery_ViewBinding(RecordGallery activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    activity.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", RelativeLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    activity.mPopupMenuIconColor = ContextCompat.getColor(context, R.color.popup_icon_tint);
  }

  @Override
  public void unbind() {
    RecordGallery activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mEmptyLayout = null;
    activity.mPlayerContainer = null;
    activity.mRecyclerView = null;

    super.unbind();
  }
}
