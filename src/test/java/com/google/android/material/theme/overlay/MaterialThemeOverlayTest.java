/*
 * Robolectric tests for `MaterialThemeOverlay.wrap`, using attribute sets built in code.
 * `overlay()` gives a set whose `materialThemeOverlay` names the dark material overlay.
 * `background` resolves `android:colorBackground` so that themes can be told apart by one number.
 * The tests check that the wrapper carries the overlay, that the input comes back when no overlay
 * is set or it is already wrapped, and that a theme attribute wins over the overlay.
 */
package com.google.android.material.theme.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialThemeOverlayTest {

  private static final String DARK = "@android:style/ThemeOverlay.Material.Dark";
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void wrapsContextInTheOverlayGivenByAttributes() {
    Context themed = MaterialThemeOverlay.wrap(app, overlay().build(), 0, 0);

    assertEquals(android.R.style.ThemeOverlay_Material_Dark,
        ((ContextThemeWrapper) themed).getThemeResId());
    // Comparing resolved colours shows the overlay is applied to the theme, not just stored as an
    // id.
    assertEquals(background(android.R.style.ThemeOverlay_Material_Dark), background(themed));
  }

  @Test
  public void wrapsOnlyWhenNeededAndLetsTheThemeWin() {
    // With no `materialThemeOverlay`, the same object comes back.
    assertSame(app, MaterialThemeOverlay.wrap(app, Robolectric.buildAttributeSet().build(), 0, 0));

    Context themed = MaterialThemeOverlay.wrap(app, overlay().build(), 0, 0);
    // A context already wrapped with the same overlay gets no second wrapper.
    assertSame(themed, MaterialThemeOverlay.wrap(themed, overlay().build(), 0, 0));

    AttributeSet withTheme =
        overlay().addAttribute(android.R.attr.theme, "@android:style/Theme.Material.Light").build();
    int light = background(android.R.style.Theme_Material_Light);
    // Guards the next check: if light and dark gave the same colour, it would prove nothing.
    assertNotEquals(light, background(android.R.style.ThemeOverlay_Material_Dark));
    assertEquals(light, background(MaterialThemeOverlay.wrap(app, withTheme, 0, 0)));
  }

  private static org.robolectric.android.AttributeSetBuilder overlay() {
    return Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK);
  }

  private int background(int style) {
    // The framework wrapper gives a reference theme built from this one style alone.
    return background(new android.view.ContextThemeWrapper(app, style));
  }

  private static int background(Context context) {
    TypedValue value = new TypedValue();
    // Passing `true` follows references, so `data` holds the final colour rather than a reference
    // to it.
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    return value.data;
  }
}
