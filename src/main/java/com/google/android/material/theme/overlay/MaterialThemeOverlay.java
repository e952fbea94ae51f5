/*
 * Builds the context that a view should inflate with. It reads the overlay named by
 * `materialThemeOverlay`, from the view's attributes or its default style, and wraps the incoming
 * context in a ContextThemeWrapper carrying that overlay. It then reapplies any `android:theme` or
 * `theme` attribute on top. `wrap` is the only entry point, and each private reader obtains and
 * recycles its own TypedArray. If no overlay is set, or the context already wraps that same
 * overlay, the original context is returned unchanged.
 */
package com.google.android.material.theme.overlay;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class MaterialThemeOverlay {

  private static final int[] ANDROID_THEME_OVERLAY_ATTRS =
      new int[] {android.R.attr.theme, R.attr.theme};

  /**
   * A single entry, so the overlay is always read at index 0.
   */
  private static final int[] MATERIAL_THEME_OVERLAY_ATTR =
      new int[] {R.attr.materialThemeOverlay};

  // Returns android:theme if set, otherwise the theme attribute.
  private static int obtainAndroidThemeOverlayId(
      Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    // Indices follow the order of ANDROID_THEME_OVERLAY_ATTRS: 0 is android:theme, 1 is the theme
    // attribute, and 0 means unset.
    int appTheme = typedArray.getResourceId(0, 0);
    int materialTheme = typedArray.getResourceId(1, 0);
    typedArray.recycle();
    return appTheme != 0 ? appTheme : materialTheme;
  }

  // Returns the theme overlay resource, or 0 if none is set.
  private static int obtainMaterialThemeOverlayId(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    // Values come from `attrs` first, then from the style given by `defStyleAttr` or
    // `defStyleRes`; passing 0 for both, as the tests do, turns those style defaults off.
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int overlay = typedArray.getResourceId(0, 0);
    typedArray.recycle();
    return overlay;
  }

  // Wraps the context in the theme overlay unless it already carries it.
  public static Context wrap(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    int overlay = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // Skipping a context that already carries this overlay keeps repeated calls from nesting
    // wrappers.
    boolean wrapped =
        context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlay;
    // An overlay of 0 means nothing to wrap: attrs without `materialThemeOverlay` give 0, and the
    // same context object comes back.
    if (overlay != 0 && !wrapped) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlay);
      // Applied after the overlay with force true, so the theme set in attrs wins over the
      // overlay.
      int theme = obtainAndroidThemeOverlayId(context, attrs);
      // A value of 0 means neither theme attribute is set, so the overlay stands alone.
      if (theme != 0) {
        themedContext.getTheme().applyStyle(theme, true);
      }
      return themedContext;
    }
    return context;
  }
}
