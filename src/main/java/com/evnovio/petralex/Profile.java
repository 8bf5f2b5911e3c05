/*
 * Per-ear profile data: left and right value arrays, optional Dectone arrays guarded by
 * flagDectone, which ears were tested, and naming metadata. Instances come only from the factory
 * methods, clone or a Parcel, since the no-arg constructor is private. Parceling writes and reads
 * the fields in one fixed order. clone copies every array, and compareTo orders profiles newest
 * first by dateCreate in seconds.
 */
package com.evnovio.petralex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

public class Profile implements Parcelable, Comparable<Profile> {
    public enum TestedEars {ONLY_LEFT, ONLY_RIGHT, BOTH}

    public enum Type {P_35, P_35_55, P_55, CUSTOM}

    /**
     * Every factory here sets deviceName to NAME_HEADSET; NAME_BLUETOOTH is not assigned anywhere
     * in this class.
     */
    public final static String NAME_HEADSET = "HeadSet Name";
    public final static String NAME_BLUETOOTH = "Bluetooth Name";

    private double[] left;
    private double[] right;
    private double[] leftDectone;
    private double[] rightDectone;
    private TestedEars testedEars;
    private boolean flagDectone;
    private String uuid;
    private String name;
    private int imageNumber;
    private long dateCreate;
    private String deviceName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field. An array written as null comes back null.
     */
    public Profile(Parcel in) {
        this.left = in.createDoubleArray();
        this.right = in.createDoubleArray();
        this.leftDectone = in.createDoubleArray();
        this.rightDectone = in.createDoubleArray();
        this.flagDectone = in.readByte() != 0;
        this.uuid = in.readString();
        this.name = in.readString();
        this.imageNumber = in.readInt();
        this.dateCreate = in.readLong();
        this.deviceName = in.readString();
        this.testedEars = (TestedEars) in.readSerializable();
    }

    /**
     * Leaves arrays and strings null, so each creator must fill the fields it needs.
     */
    private Profile() {
    }

    /**
     * Stores left and right by reference, without copying. With flagDectone set, a null Dectone
     * array becomes zeros of the matching ear's length, e.g. an 8-value left gives new double[8].
     * Without the flag, both Dectone fields stay null whatever is passed.
     */
    public static Profile createDefault(double[] left, double[] right,
                                        double[] leftDectone, double[] rightDectone,
                                        boolean flagDectone, String deviceName) {
        Profile profile = new Profile();
        profile.left = left;
        profile.right = right;
        if (flagDectone) {
            if (leftDectone == null) {
                leftDectone = new double[left.length];
            }
            if (rightDectone == null) {
                rightDectone = new double[right.length];
            }
            profile.leftDectone = leftDectone;
            profile.rightDectone = rightDectone;
        }
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = flagDectone;
        profile.uuid = UUID.randomUUID().toString();
        // An empty deviceName names the profile Custom, while the deviceName field itself is set
        // to NAME_HEADSET below. A null deviceName throws NullPointerException here.
        profile.name = deviceName.isEmpty() ? "Custom" : deviceName;
        profile.imageNumber = 0;
        // Seconds since the epoch; integer division drops the milliseconds, e.g. 5999 ms gives 5.
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile35() {
        Profile profile = new Profile();
        // Each ear gets its own array with the same eight values, so editing one ear leaves the
        // other alone. The Dectone arrays are zero-filled to match.
        profile.left = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.right = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-";
        profile.imageNumber = 0;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = Profile.NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile35_54() {
        Profile profile = new Profile();
        profile.left = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.right = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-55";
        profile.imageNumber = 1;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = Profile.NAME_HEADSET;
        return profile;
    }

    public static Profile getDefaultProfile55() {
        Profile profile = new Profile();
        profile.left = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.right = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = TestedEars.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "55+";
        profile.imageNumber = 2;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = Profile.NAME_HEADSET;
        return profile;
    }

    public void addDectoneValues(double[] leftDectone, double[] rightDectone) {
        // The flag is cleared first and set again only when the arrays required by testedEars pass
        // the checks, so a failure leaves it false.
        flagDectone = false;
        switch (testedEars) {
            // Only the tested ear's array is checked and copied, and the other argument is
            // ignored, e.g. ONLY_LEFT accepts a null rightDectone.
            case ONLY_LEFT:
                if (leftDectone != null && leftDectone.length == C.FREQUENCIES.length) {
                    // Arrays are cloned, so later changes made by the caller do not reach the
                    // profile.
                    this.leftDectone = leftDectone.clone();
                    flagDectone = true;
                }
                break;
            case ONLY_RIGHT:
                if (rightDectone != null && rightDectone.length == C.FREQUENCIES.length) {
                    this.rightDectone = rightDectone.clone();
                    flagDectone = true;
                }
                break;
            case BOTH:
                // Both arrays must be valid. If one fails, neither is copied, and any earlier
                // Dectone arrays remain while the flag is now false.
                if (leftDectone != null && leftDectone.length == C.FREQUENCIES.length &&
                        rightDectone != null && rightDectone.length == C.FREQUENCIES.length) {
                    this.leftDectone = leftDectone.clone();
                    this.rightDectone = rightDectone.clone();
                    flagDectone = true;
                }
                break;
        }
        if (!flagDectone) {
            throw new IllegalArgumentException("Filed to create Dectone arrays");
        }
    }

    @Override
    public Profile clone() {
        Profile result = new Profile();

        result.left = this.left != null ? this.left.clone() : null;
        result.right = this.right != null ? this.right.clone() : null;
        result.leftDectone = this.leftDectone != null ? this.leftDectone.clone() : null;
        result.rightDectone = this.rightDectone != null ? this.rightDectone.clone() : null;
        result.testedEars = testedEars;
        result.flagDectone = flagDectone;
        result.uuid = uuid;
        result.name = name;
        result.imageNumber = imageNumber;
        result.dateCreate = dateCreate;
        result.deviceName = deviceName;
        return result;
    }

    @Override
    public int compareTo(Profile profile) {
        // The arguments are swapped to sort newest first. With dates 200 and 100, the profile
        // dated 200 compares as -1 and comes first; equal dates give 0.
        return Long.compare(profile.dateCreate, dateCreate);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written to the Parcel.
        return 0;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean getFlagDectone() {
        return flagDectone;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    /**
     * The getters return the internal arrays themselves, so a caller that writes into one changes
     * this profile.
     */
    public double[] getLeft() {
        return left;
    }

    public double[] getLeftDectone() {
        return leftDectone;
    }

    public String getName() {
        return name;
    }

    public double[] getRight() {
        return right;
    }

    public double[] getRightDectone() {
        return rightDectone;
    }

    public TestedEars getTestEar() {
        return testedEars;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIconNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "left=" + Arrays.toString(left) +
                ", right=" + Arrays.toString(right) +
                ", leftDectone=" + Arrays.toString(leftDectone) +
                ", rightDectone=" + Arrays.toString(rightDectone) +
                ", testedEars=" + testedEars +
                ", flagDectone=" + flagDectone +
                ", uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", imageNumber=" + imageNumber +
                ", dateCreate=" + dateCreate +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor; testedEars goes last as a
        // Serializable enum.
        dest.writeDoubleArray(this.left);
        dest.writeDoubleArray(this.right);
        dest.writeDoubleArray(this.leftDectone);
        dest.writeDoubleArray(this.rightDectone);
        dest.writeByte((byte) (this.flagDectone ? 1 : 0));
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeInt(this.imageNumber);
        dest.writeLong(this.dateCreate);
        dest.writeString(this.deviceName);
        dest.writeSerializable(this.testedEars);
    }

    /**
     * Required by Parcelable so the system can rebuild Profile objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
