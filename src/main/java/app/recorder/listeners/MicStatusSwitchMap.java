/*
 * Builds a lookup table from MicStatus ordinals to the case numbers 1 to 14 that
 * TransmitterStateObserver switches on. Any index not written stays 0, which falls to that
 * switch's default and is ignored. For example, ordinal 3 maps to case 1 and is logged as
 * REGISTERED, and ordinal 5 maps to case 7, which sets transmit state 1.
 */
package app.recorder.listeners;

import app.mideren.MicStatus;

public abstract class MicStatusSwitchMap {
    public static final int[] caseByOrdinal;

    static {
        // The table is sized by the enum's constant count, and the fixed writes below reach up to
        // index 13.
        int[] cases = new int[MicStatus.values().length];
        try {
            cases[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            cases[7] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            cases[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            cases[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            cases[6] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            cases[13] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            cases[12] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            cases[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            cases[10] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            cases[9] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            cases[8] = 14;
        } catch (NoSuchFieldError e) {}
        caseByOrdinal = cases;
    }
}
