/*
 * Builds platform DisplayCutout objects and WindowInsets.Builder instances through static methods
 * that call the framework constructors directly. The methods share no state and can be called in
 * any order.
 */
package androidx.core.view;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

public final class InsetsFactory {

  /** Wrap {@link DisplayCutout#DisplayCutout(Rect, List)}. */
  public static DisplayCutout createDisplayCutout(Rect safeInsets, List<Rect> boundingRects) {
    return new DisplayCutout(safeInsets, boundingRects);
  }

  /** Wrap {@link WindowInsets.Builder#Builder()}. */
  public static WindowInsets.Builder createWindowInsetsBuilder() {
    return new WindowInsets.Builder();
  }

  /** Wrap {@link WindowInsets.Builder#Builder(WindowInsets)}. */
  public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets insets) {
    // The builder starts from the given insets' values, so callers can change only the parts they
    // need.
    return new WindowInsets.Builder(insets);
  }
}
