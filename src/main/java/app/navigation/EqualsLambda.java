/*
 * Compares a value with the stored string using null-safe equality: kind 0 compares the argument
 * itself, any other kind compares the x field of an s8.c_2, and the result is returned as a
 * Boolean.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class EqualsLambda extends b9.h_2 implements a9.l_2 {
    public final int kind;
    public final String expected;

    public EqualsLambda(String expected, int kind) {
        super(1);
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public final Object b(Object o) {
        switch (this.kind) {
            case 0:
                return Intrinsics.areEqual((String) o, this.expected);
            default:
                s8.c_2 it = (s8.c_2) o;
                // A null element throws here instead of comparing as unequal.
                Intrinsics.checkNotNullParameter(it, "it");
                return Intrinsics.areEqual(it.x, this.expected);
        }
    }
}
