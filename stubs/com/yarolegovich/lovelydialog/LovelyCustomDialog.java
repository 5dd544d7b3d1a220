// Replacement for the lovely-dialog library: a dialog around the caller's own view.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;

public class LovelyCustomDialog extends LovelyBaseDialog<LovelyCustomDialog> {

    private View customView;

    public LovelyCustomDialog(Context context) {
        super(context);
    }

    public LovelyCustomDialog setView(View view) {
        content.removeAllViews();
        content.addView(view);
        customView = view;
        return this;
    }

    /** Wires a view of the custom view (set it first): its click runs listener (null: nothing), then closes when asked. */
    public LovelyCustomDialog setListener(int viewId, final boolean closeOnClick, final View.OnClickListener listener) {
        customView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (closeOnClick) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }
}
