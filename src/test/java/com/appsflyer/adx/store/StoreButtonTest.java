package com.appsflyer.adx.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.appsflyer.adx.AdxTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreButtonTest {

    @Test
    public void iconFromTheNamedAssetElseBuiltInAndAClickShowsTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(shadowOf(icon(new StoreButton(activity))).getCreatedFromBytes());
        // The contentDescription attribute carries the asset file name the icon is loaded from.
        StoreButton button = new StoreButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "Roboto-Thin.ttf").build());
        assertNotNull(shadowOf(icon(button)).getCreatedFromStream());

        AdxTestSupport.putConfig("store_apps", "[{\"name\":\"Notes\",\"package\":\"com.example.notes\"}]");
        button.performClick();
        // The dialog is shown through posted work, so the looper is idled before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(store.isShowing());
        assertEquals("Notes", shadowOf(store).getItems()[0].toString());
        shadowOf(store).clickOnItem(0);
        assertEquals("market://details?id=com.example.notes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Assumes the drawable is a BitmapDrawable; any other kind throws ClassCastException and fails
     * the test.
     */
    private static Bitmap icon(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
