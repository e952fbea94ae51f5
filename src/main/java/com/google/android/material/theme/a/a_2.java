package com.google.android.material.theme.a;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class a_2 {

  private static final int[] a =
      new int[] {android.R.attr.theme, R.attr.theme};

  private static final int[] b_4 =
      new int[] {R.attr.materialThemeOverlay};

  // Returns android:theme if set, otherwise the theme attribute.
  private static int a(
      Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, a);
    // Indices follow the order of array a: 0 is android:theme, 1 is the theme attribute, and 0
    // means unset.
    int appTheme = typedArray.getResourceId(0, 0);
    int materialTheme = typedArray.getResourceId(1, 0);
    typedArray.recycle();
    return appTheme != 0 ? appTheme : materialTheme;
  }

  // Returns the theme overlay resource, or 0 if none is set.
  private static int a(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, b_4, defStyleAttr, defStyleRes);
    int overlay = typedArray.getResourceId(0, 0);
    typedArray.recycle();
    return overlay;
  }

  // Wraps the context in the theme overlay unless it already carries it.
  public static Context b(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    int overlay = a(context, attrs, defStyleAttr, defStyleRes);
    // Skipping a context that already carries this overlay keeps repeated calls from nesting
    // wrappers.
    boolean wrapped =
        context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlay;
    if (overlay != 0 && !wrapped) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlay);
      // Applied after the overlay with force true, so the theme set in attrs wins over the
      // overlay.
      int theme = a(context, attrs);
      if (theme != 0) {
        themedContext.getTheme().applyStyle(theme, true);
      }
      return themedContext;
    }
    return context;
  }
}
