package com.quaroria.highquality.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

final class ScreenTestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background work: idles the main looper until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first shown view of the type under v, with exactly this text unless text is null. */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown()
                && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    static View window(Dialog d) {
        return d.getWindow().getDecorView();
    }

    static void press(Dialog d, String button) {
        find(window(d), Button.class, button).performClick();
        idle();
    }

    /** Picks an item of the latest popup menu. */
    static void pick(int itemId) {
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class, null);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) items.performItemClick(null, i, i);
        }
        idle();
    }

    /** FileProvider keeps the files folder of the first test that shared; each test has its own. */
    static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
