/*
 * Value pairing an AudioDevice with a selected flag; two instances are equal only with equal
 * devices and the same flag.
 */
package model;

import app.settings.AudioDevice;

import kotlin.jvm.internal.Intrinsics;

public final class BuiltInMic {

    public final AudioDevice device;
    public final boolean selected;

    public BuiltInMic(AudioDevice device, boolean selected) {
        this.device = device;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BuiltInMic)) {
            return false;
        }

        BuiltInMic that = (BuiltInMic) other;
        if (Intrinsics.areEqual(device, that.device)) {
            return selected == that.selected;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // device must be non-null here, because hashCode is called on it directly while equals
        // goes through Intrinsics.areEqual. A selected flag adds 1.
        return device.hashCode() * 31 + (selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "BuiltInMic(device=" + device + ", isSelected=" + selected + ")";
    }
}
