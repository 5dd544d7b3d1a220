/*
 * Checks the three sort orders of the recordings adapter in both directions. Files of known size
 * and age are written to the files folder, and the order and direction settings are stored before
 * each adapter is built. The adapter is then read back as file names.
 */
package com.quaroria.highquality.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingsAdapterTest {

    /**
     * Each file is filled with zeros and dated a fixed base time minus age × 10 s, so a larger age
     * means an older file.
     */
    private static void rec(String name, int size, long age) throws Exception {
        File f = new File(FileUtils.getFilesDirPath(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        f.setLastModified(1_600_000_000_000L - age * 10_000L);
    }

    private static List<String> order(int format, String optionKey, int option) {
        Prefs.putInt(Prefs.Labels.order, format);
        Prefs.putInt(optionKey, option);
        // Building a new adapter makes it read the settings just stored. The idle lets loading
        // posted to the main looper finish before the paths are read.
        RecordingsAdapter adapter = new RecordingsAdapter(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (String path : adapter.getPaths()) {
            names.add(new File(path).getName());
        }
        return names;
    }

    @Test
    public void ordersByDateNameOrSizeEitherWay() throws Exception {
        rec("a.wav", 200, 1);
        rec("B.mp3", 300, 3);
        rec("c.wav", 100, 2);
        // Ages a=1, c=2, B=3, so option 0 lists the newest first and option 1 the oldest first.
        assertEquals(Arrays.asList("a.wav", "c.wav", "B.mp3"), order(0, Prefs.Labels.orderDateOption, 0));
        assertEquals(Arrays.asList("B.mp3", "c.wav", "a.wav"), order(0, Prefs.Labels.orderDateOption, 1));
        // B sorts between a and c, so name order ignores case.
        assertEquals(Arrays.asList("a.wav", "B.mp3", "c.wav"), order(1, Prefs.Labels.orderNameOption, 0));
        assertEquals(Arrays.asList("c.wav", "B.mp3", "a.wav"), order(1, Prefs.Labels.orderNameOption, 1));
        // Sizes are 300, 200 and 100 bytes: option 0 puts the largest first, and option 1 the
        // smallest first.
        assertEquals(Arrays.asList("B.mp3", "a.wav", "c.wav"), order(2, Prefs.Labels.orderSizeOption, 0));
        assertEquals(Arrays.asList("c.wav", "a.wav", "B.mp3"), order(2, Prefs.Labels.orderSizeOption, 1));
    }
}
