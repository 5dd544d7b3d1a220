// Replacement for the lovely-dialog library: the common part of its dialogs (icon, title, message, buttons), built in code.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LovelyBaseDialog<T extends LovelyBaseDialog<T>> {

    protected final Context context;
    protected final Dialog dialog;
    /** Holds the dialog's own views (text input, custom view) between the message and the buttons. */
    protected final LinearLayout content;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonBar;

    protected LovelyBaseDialog(Context context) {
        this.context = context;
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth(dp(280));

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        header.addView(iconView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setPadding(pad / 2, 0, 0, 0);
        titleView.setVisibility(View.GONE);
        header.addView(titleView);
        root.addView(header);

        messageView = new TextView(context);
        messageView.setPadding(0, pad / 2, 0, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);

        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        iconView.setVisibility(View.VISIBLE);
        return self();
    }

    public T setTitle(int titleRes) {
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
        return self();
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public T setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return self();
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    /** Adds a button to the bar (first = leftmost when atStart) and returns it; the caller sets its click. */
    protected Button addButton(int textRes, boolean atStart) {
        Button button = new Button(context);
        button.setText(textRes);
        buttonBar.addView(button, atStart ? 0 : buttonBar.getChildCount());
        return button;
    }

    /** A button that runs listener (null: nothing) and then closes the dialog. */
    protected T addClosingButton(int textRes, boolean atStart, final View.OnClickListener listener) {
        addButton(textRes, atStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return self();
    }

    protected int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
