/*
 * Fills a table indexed by RoundingMode ordinal with switch case numbers 1 to 8, holding the same
 * values as the other rounding map.
 */
package app.rounding;

import java.math.RoundingMode;

// Maps RoundingMode ordinals to the case numbers of a switch.
public abstract class RoundingModeSwitchMapAlt {

    public static final int[] $SwitchMap$java$math$RoundingMode;

    static {
        // One slot per enum constant; any ordinal not assigned below reads as 0, the no-match
        // value.
        int[] array = new int[RoundingMode.values().length];
        $SwitchMap$java$math$RoundingMode = array;
        // A NoSuchFieldError from one constant is swallowed so the remaining assignments still
        // run.
        try {
            array[RoundingMode.UNNECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored1) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored2) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored3) {
        }

        try {
            // UP has ordinal 0, so array[0] becomes 4; HALF_EVEN, ordinal 6, gets 8.
            $SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored4) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored5) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored6) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 7;
        } catch (NoSuchFieldError ignored7) {
        }

        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored8) {
        }

    }

}
