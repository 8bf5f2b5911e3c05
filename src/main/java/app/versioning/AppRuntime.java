package app.versioning;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks under the name the code calls them by; each member hands on to
 * kotlin-stdlib.
 */
public final class AppRuntime {

  private AppRuntime() {
  }

  public static void checkNotNullParameter(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void checkNotNullExpressionValue(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void throwUninitializedPropertyAccessException(String property) {
    Intrinsics.throwUninitializedPropertyAccessException(property);
  }
}
