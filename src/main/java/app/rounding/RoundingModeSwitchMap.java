/*
 * Builds a lookup table, indexed by RoundingMode ordinal, that gives each mode a small case number
 * from 1 to 8 for use in a switch statement.
 */
package app.rounding;

import java.math.RoundingMode;

// Maps RoundingMode ordinals to the case numbers of a switch.
public abstract class RoundingModeSwitchMap {

    public static final int[] $SwitchMap$java$math$RoundingMode;

    static {
        // Sized from values() so every ordinal has a slot; a slot left unset stays 0, which
        // matches no case.
        int[] table = new int[RoundingMode.values().length];
        $SwitchMap$java$math$RoundingMode = table;
        // Each store is guarded on its own, so a constant missing at run time leaves only its slot
        // at 0 instead of failing class setup.
        try {
            // UNNECESSARY has ordinal 7, so table[7] becomes 1.
            table[RoundingMode.UNNECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
    }
}
