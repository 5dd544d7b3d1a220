// Replacement for the lovely-dialog library: a text input dialog whose confirm runs the input filters.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LovelyTextInputDialog extends LovelyBaseDialog<LovelyTextInputDialog> {

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    public interface TextFilter {
        boolean check(String text);
    }

    private final EditText input;
    private final TextView errorView;
    private final List<TextFilter> filters = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    public LovelyTextInputDialog(Context context) {
        super(context);
        input = new EditText(context);
        input.setSingleLine(true);
        content.addView(input);
        errorView = new TextView(context);
        errorView.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorView.setVisibility(View.GONE);
        content.addView(errorView);
    }

    /**
     * On confirm the filters run in the order they were added: the first that fails shows its
     * error and keeps the dialog open; if all pass the listener gets the text and the dialog closes.
     */
    public LovelyTextInputDialog setConfirmButton(int textRes, final OnTextInputConfirmListener listener) {
        addButton(textRes, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                for (int i = 0; i < filters.size(); i++) {
                    if (!filters.get(i).check(text)) {
                        errorView.setText(errors.get(i));
                        errorView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                errorView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onTextInputConfirmed(text);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public LovelyTextInputDialog setInitialInput(String text) {
        input.setText(text);
        input.setSelection(text.length());
        return this;
    }

    /**
     * Each call adds one more filter and its error, all checked in turn on confirm; the library
     * keeps a single filter, which a later call replaces.
     */
    public LovelyTextInputDialog setInputFilter(int errorRes, TextFilter filter) {
        errors.add(errorRes);
        filters.add(filter);
        return this;
    }

    public LovelyTextInputDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }
}
