/*
 * Wraps an Android Bundle that holds the given string under the key apn.
 */
package app.session;

import android.os.Bundle;

public final class ApnBundle {

    public final Bundle bundle;

    public ApnBundle(String apn) {
        Bundle bundle = new Bundle();
        this.bundle = bundle;
        bundle.putString("apn", apn);
    }
}
