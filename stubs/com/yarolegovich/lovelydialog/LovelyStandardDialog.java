// Replacement for the lovely-dialog library: a message dialog with a positive and a negative button.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;

public class LovelyStandardDialog extends LovelyBaseDialog<LovelyStandardDialog> {

    public LovelyStandardDialog(Context context) {
        super(context);
    }

    /** The listener runs, then the dialog closes. */
    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return addClosingButton(textRes, false, listener);
    }

    /** A null listener only closes the dialog. */
    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return addClosingButton(textRes, true, listener);
    }
}
