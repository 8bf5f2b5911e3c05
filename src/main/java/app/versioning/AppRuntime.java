package app.versioning;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks under the other name the code imports; each hands on to kotlin-stdlib. */
public final class AppRuntime {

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
