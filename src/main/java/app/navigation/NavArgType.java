/*
 * Abstract type whose subclasses read a value from a Bundle by key, write one, parse one from a
 * String and report a type name, which toString returns. Eleven shared m0_2 instances, each given
 * a distinct int from 0 to 10 and some also a 0, are built once when the class initialises.
 */
package app.navigation;

import android.os.Bundle;

import app.navigation.m0_2;

public abstract class NavArgType {
    public static final m0_2 TYPE_ID_5;
    public static final m0_2 TYPE_ID_8;
    public static final m0_2 TYPE_ID_4;
    public static final m0_2 TYPE_ID_7;
    public static final m0_2 TYPE_ID_6;
    public static final m0_2 TYPE_ID_3;
    public static final m0_2 TYPE_ID_2;
    public static final m0_2 TYPE_ID_1;
    public static final m0_2 TYPE_ID_0;
    public static final m0_2 TYPE_ID_10;
    public static final m0_2 TYPE_ID_9;

    static {
        TYPE_ID_5 = new m0_2(5, 0);
        TYPE_ID_8 = new m0_2(8, 0);
        TYPE_ID_4 = new m0_2(4);
        TYPE_ID_7 = new m0_2(7, 0);
        TYPE_ID_6 = new m0_2(6);
        TYPE_ID_3 = new m0_2(3, 0);
        TYPE_ID_2 = new m0_2(2);
        TYPE_ID_1 = new m0_2(1, 0);
        TYPE_ID_0 = new m0_2(0);
        TYPE_ID_10 = new m0_2(10);
        TYPE_ID_9 = new m0_2(9);
    }

    /**
     * Fixed per instance; the base class stores it but never reads it.
     */
    public final boolean nullable;

    public NavArgType(boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public final String toString() {
        return this.getTypeName();
    }

    public abstract Object readValue(String key, Bundle bundle);

    public abstract String getTypeName();

    public abstract Object parseValue(String value);

    /**
     * The default ignores defaultValue and only parses, so a parse failure is not replaced by the
     * default unless a subclass overrides this.
     */
    public Object parseValueOr(String value, Object defaultValue) {
        return parseValue(value);
    }

    public abstract void writeValue(Bundle bundle, String key, Object value);
}
