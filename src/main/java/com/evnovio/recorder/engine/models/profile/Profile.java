/*
 * Holds a hearing profile: left and right value arrays, optional per-ear "dectone" arrays with a
 * flag for whether they are set, and identity data such as uuid, name, icon number, creation time
 * in seconds and device name. New profiles come from createDefault or the three preset factories,
 * all of which set both ears as tested. Copies come from clone, and parcelled profiles are rebuilt
 * through CREATOR and the Parcel constructor. writeToParcel and that constructor must keep the
 * same field order. compareTo sorts newest first.
 */
package com.evnovio.recorder.engine.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

import app.settings.EarSelection;

import parcels.ProfileCreator;

import java.util.Arrays;
import java.util.UUID;

public class Profile implements Parcelable, Comparable<Profile> {

    /**
     * Android reads this static field to rebuild Profile instances from a Parcel.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new ProfileCreator(24);
    public static final String NAME_BLUETOOTH = "Bluetooth Name";
    public static final String NAME_HEADSET = "HeadSet Name";
    /**
     * Decides which dectone arrays addDectoneValues replaces; every factory here sets BOTH.
     */
    private EarSelection testedEars;
    private double[] left;
    private double[] leftDectone;
    private double[] right;
    private double[] rightDectone;
    /**
     * Set to isNewProfile by createDefault and to true by the presets. addDectoneValues leaves it
     * false when its input is rejected.
     */
    private boolean flagDectone;
    private String uuid;
    private String name;
    private int imageNumber;
    /**
     * Whole seconds since the epoch (currentTimeMillis divided by 1000).
     */
    private long dateCreate;
    private String deviceName;


    /**
     * Builds the copy through the private constructor, not Object.clone, so Cloneable is not
     * needed. The arrays are cloned, with nulls kept as null, so changing the copy's arrays leaves
     * this profile unchanged.
     */
    @Override
    public Profile clone(){
        Profile copy = new Profile();
        copy.left = this.left != null ? this.left.clone() : null;
        copy.right = this.right != null ? this.right.clone() : null;
        copy.leftDectone = this.leftDectone != null ? this.leftDectone.clone() : null;
        copy.rightDectone = this.rightDectone != null ? this.rightDectone.clone() : null;
        copy.testedEars = this.testedEars;
        copy.flagDectone = this.flagDectone;
        copy.uuid = this.uuid;
        copy.name = this.name;
        copy.imageNumber = this.imageNumber;
        copy.dateCreate = this.dateCreate;
        copy.deviceName = this.deviceName;
        return copy;
    }

    /**
     * The arguments are reversed to give newest first: for this=100 and other=200,
     * Long.compare(200, 100) is 1, so the 200 profile sorts ahead; equal times give 0.
     */
    @Override
    public int compareTo(Profile other) {
        return Long.compare(other.dateCreate, this.dateCreate);
    }
    private Profile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; an array written as null comes
     * back as null.
     */
    public Profile(Parcel in) {
        left = in.createDoubleArray();
        right = in.createDoubleArray();
        leftDectone = in.createDoubleArray();
        rightDectone = in.createDoubleArray();
        flagDectone = in.readByte() != 0;
        uuid = in.readString();
        name = in.readString();
        imageNumber = in.readInt();
        dateCreate = in.readLong();
        deviceName = in.readString();
        testedEars = (EarSelection) in.readSerializable();
    }

    /**
     * The arrays are stored without copying, so later changes by the caller show through. When
     * isNewProfile is false, both dectone arrays stay null and flagDectone is false. An empty name
     * becomes "Custom", while a null name throws NullPointerException.
     */
    public static Profile createDefault(double[] left, double[] right,
                                        double[] leftDectone, double[] rightDectone, boolean isNewProfile, String name) {
        Profile profile = new Profile();
        profile.left = left;
        profile.right = right;
        if (isNewProfile) {
            // A missing dectone array becomes zeros matching its ear: left of length 8 with
            // leftDectone null gives new double[8]. A null left here throws NullPointerException.
            profile.leftDectone = leftDectone == null ? new double[left.length] : leftDectone;
            profile.rightDectone = rightDectone == null ? new double[right.length] : rightDectone;
        }
        profile.testedEars = EarSelection.BOTH;
        profile.flagDectone = isNewProfile;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = name.isEmpty() ? "Custom" : name;
        profile.imageNumber = 0;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    /**
     * Preset named "35-" with icon 0, the same eight values for both ears and zero-filled dectone
     * arrays.
     */
    public static Profile getDefaultProfile35() {
        Profile profile = new Profile();
         profile.left = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
         profile.right = new double[]{-43.2, -55.8, -59.1, -71.2, -69.4, -70.1, -65.1, -72.2};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = EarSelection.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-";
        profile.imageNumber = 0;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    /**
     * Preset named "35-55" with icon 1, built the same way as getDefaultProfile35.
     */
    public static Profile getDefaultProfile35_54() {
        Profile profile = new Profile();
         profile.left = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
         profile.right = new double[]{-40.1, -53.8, -59.0, -68.9, -66.3, -67.9, -59.3, -57.6};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = EarSelection.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "35-55";
        profile.imageNumber = 1;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    /**
     * Preset named "55+" with icon 2, built the same way as getDefaultProfile35.
     */
    public static Profile getDefaultProfile55() {
        Profile profile = new Profile();
         profile.left = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
         profile.right = new double[]{-30.2, -42.9, -45.4, -55.2, -49.1, -50.6, -32.3, -34.7};
        profile.leftDectone = new double[profile.left.length];
        profile.rightDectone = new double[profile.right.length];
        profile.testedEars = EarSelection.BOTH;
        profile.flagDectone = true;
        profile.uuid = UUID.randomUUID().toString();
        profile.name = "55+";
        profile.imageNumber = 2;
        profile.dateCreate = System.currentTimeMillis() / 1000L;
        profile.deviceName = NAME_HEADSET;
        return profile;
    }

    /**
     * Clears flagDectone, then copies clones of the arrays for the tested ears only, each of which
     * must have exactly 8 values. If the input is rejected, the existing arrays stay but the flag
     * stays false and IllegalArgumentException is thrown. For example, with BOTH, tmpLeft of
     * length 8 and tmpRight null, nothing is copied and the method throws.
     */
    public void addDectoneValues(double[] tmpLeft, double[] tmpRight) {
        this.flagDectone = false;
        // ordinal 0: left ear only, 1: right ear only, 2: both ears
        switch (testedEars.ordinal()) {
            case 0:
                // tmpRight is ignored when only the left ear was tested.
                if (tmpLeft != null && tmpLeft.length == 8) {
                    leftDectone = tmpLeft.clone();
                    flagDectone = true;
                }
                break;
            case 1:
                if (tmpRight != null && tmpRight.length == 8) {
                    rightDectone = tmpRight.clone();
                    flagDectone = true;
                }
                break;
            case 2:
                if (tmpLeft != null && tmpLeft.length == 8 && tmpRight != null && tmpRight.length == 8) {
                    leftDectone = tmpLeft.clone();
                    rightDectone = tmpRight.clone();
                    flagDectone = true;
                }
        }
        // Also reached for an ordinal outside 0 to 2, since no case sets the flag.
        if (!flagDectone) {
            throw new IllegalArgumentException("Filed to create Dectone arrays");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean getFlagDectone() {
        return flagDectone;
    }

    public double[] getLeftDectone() {
        return leftDectone;
    }

    public double[] getRightDectone() {
        return rightDectone;
    }

    public double[] getLeft() {
        return left;
    }

    public double[] getRight() {
        return right;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EarSelection getTestEar() {
        return this.testedEars;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIconNumber(int iconNumber) {
        this.imageNumber = iconNumber;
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

    /**
     * Field order must match the Parcel constructor; testedEars goes last as a Serializable, and
     * flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDoubleArray(left);
        dest.writeDoubleArray(right);
        dest.writeDoubleArray(leftDectone);
        dest.writeDoubleArray(rightDectone);
        dest.writeByte((byte) (flagDectone ? 1 : 0));
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeInt(imageNumber);
        dest.writeLong(dateCreate);
        dest.writeString(deviceName);
        dest.writeSerializable(testedEars);

    }
}
