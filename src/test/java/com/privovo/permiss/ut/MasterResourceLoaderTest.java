/*
 * Checks resource loading with real graphics decoding. A nine-patch asset must come back as a
 * NinePatchDrawable of the expected size and padding, and missing or non-image files must come
 * back as null rather than throwing.
 */
package com.privovo.permiss.ut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric decode real pixels, so the size and padding checked below
 * come from the actual image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterResourceLoaderTest {

    @Test
    public void ninePatchTakesPaddingAndSizeFromBorder() {
        Drawable d = MasterResourceLoader.getNinePatchDrawable("button.9.png");
        assertTrue(d instanceof NinePatchDrawable);
        assertEquals("6x4", d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
        Rect padding = new Rect();
        d.getPadding(padding);
        // Rect order is left, top, right, bottom.
        assertEquals(new Rect(1, 0, 2, 2), padding);
    }

    @Test
    public void missingOrBrokenResourceGivesNull() {
        assertNull(MasterResourceLoader.getBitmapDrawableFromAssets(RuntimeEnvironment.getApplication(), "missing.png"));
        assertNull(MasterResourceLoader.getNinePatchDrawable("robolectric.properties"));
        assertNull(MasterResourceLoader.getNinePatchDrawable("missing.9.png"));
    }
}
