/*
 * Unit checks of small helpers run under Robolectric: colour blending, extension parsing, two size
 * formatters and a text view's font.
 */
package com.cyveria.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Typeface;

import com.cyveria.filemanager.Utils.ActivityCoolingAnimation;
import com.cyveria.filemanager.Utils.MyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheCleanFragment;
import unnamed.ColorUtils;
import unnamed.ExtensionUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void blendColorsWeighsTheFirstColourAndDropsAlpha() {
        // Ratio 0.25 weighs the first colour: 200*0.25 + 100*0.75 = 125 per channel. The expected
        // value has full alpha, not a blend of 10 and 255.
        int blended = ColorUtils.blendColors(Color.argb(10, 200, 200, 200), Color.rgb(100, 100, 100), 0.25f);
        assertEquals(Color.rgb(125, 125, 125), blended);
    }

    @Test
    public void getExtensionDropsTheQueryAndCase() {
        assertEquals("jpg", ExtensionUtils.getExtension("Photo.JPG?x=1"));
        assertEquals("mp3", ExtensionUtils.getExtension("http://host/a.mp3%20x"));
        // Only the last path segment counts, so the dot in dir.a is skipped. A name with no dot
        // gives null.
        assertEquals("b", ExtensionUtils.getExtension("dir.a/b.b"));
        assertNull(ExtensionUtils.getExtension("README"));
    }

    @Test
    public void formatSizesPickTheirUnits() {
        // 1536 / 1024 = 1.5 KB. A whole 1 MB prints with no decimals, and zero prints bare.
        assertEquals("1.5 KB", CacheCleanFragment.formatSize(1536));
        assertEquals("1 MB", CacheCleanFragment.formatSize(1048576));
        assertEquals("0", CacheCleanFragment.formatSize(0));
        assertEquals("999 B", ActivityCoolingAnimation.formatSize(999, true));
        // With true the size is divided by 1000 (1500000 gives 1.5 MB); with false it is divided
        // by 1024 and uses binary unit names (2048 gives 2.0 KiB).
        assertEquals("1.5 MB", ActivityCoolingAnimation.formatSize(1500000, true));
        assertEquals("2.0 KiB", ActivityCoolingAnimation.formatSize(2048, false));
    }

    @Test
    public void myTextViewUsesItsFont() {
        MyTextView view = new MyTextView(RuntimeEnvironment.getApplication());
        assertNotNull(view.getTypeface());
        assertNotEquals(Typeface.DEFAULT, view.getTypeface());
    }
}
