package com.quaroria.highquality.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

/**
 * Fills RecordGallery's annotated view and color fields from the inflated layout.
 */
public class RecordGallery_ViewBinding extends BaseActivity_ViewBinding {
  private RecordGallery activity;

  public RecordGallery_ViewBinding(RecordGallery activity, View source) {
    super(activity, source);
    this.activity = activity;

    // Each view is required, and a missing view or wrong type fails here.
    activity.mToolbar = Utils.findRequiredViewAsType(source, 2131296562, "field 'mToolbar'", Toolbar.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, 2131296368, "field 'mEmptyLayout'", LinearLayout.class);
    activity.mPlayerContainer = Utils.findRequiredViewAsType(source, 2131296425, "field 'mPlayerContainer'", RelativeLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296489, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    activity.mPopupMenuIconColor = ContextCompat.getColor(context, 2131099747);
  }

  @Override
  public void unbind() {
    RecordGallery activity = this.activity;
    // Calling unbind a second time throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clearing the fields stops the activity from holding the views after unbinding.
    activity.mToolbar = null;
    activity.mEmptyLayout = null;
    activity.mPlayerContainer = null;
    activity.mRecyclerView = null;

    super.unbind();
  }
}
