package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovio.recorder.engine.models.profile.Profile;

/**
 * Parcelable creator of the app, by kind; kind 24 rebuilds a hearing Profile.
 */
public final class ProfileCreator implements Parcelable.Creator<Profile> {
    public final int kind;

    public ProfileCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Profile createFromParcel(Parcel in) {
        return new Profile(in);
    }

    @Override
    public Profile[] newArray(int size) {
        return new Profile[size];
    }
}
