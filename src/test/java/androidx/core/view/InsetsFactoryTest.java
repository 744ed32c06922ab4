/*
 * Checks InsetsFactory under Robolectric. A display cutout built from safe insets and a notch
 * rectangle keeps both values, and a WindowInsets builder started from existing insets copies the
 * status-bar insets and the cutout.
 */
package androidx.core.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsetsFactoryTest
{
    @Test
    public void cutoutAndInsetsKeepTheirValues()
    {
        List<Rect> notch = Collections.singletonList(new Rect(400, 0, 680, 80));
        // The safe insets are left 0, top 80, right 0, bottom 0, so the top safe inset reads back
        // as 80.
        DisplayCutout cutout = InsetsFactory.createDisplayCutout(new Rect(0, 80, 0, 0), notch);
        assertEquals(80, cutout.getSafeInsetTop());
        assertEquals(notch, cutout.getBoundingRects());

        WindowInsets insets = InsetsFactory.createWindowInsetsBuilder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 80, 0, 0))
                .setDisplayCutout(cutout)
                .build();
        WindowInsets copy = InsetsFactory.createWindowInsetsBuilderFrom(insets).build();
        assertEquals(Insets.of(0, 80, 0, 0), copy.getInsets(WindowInsets.Type.statusBars()));
        assertEquals(cutout, copy.getDisplayCutout());
    }
}
