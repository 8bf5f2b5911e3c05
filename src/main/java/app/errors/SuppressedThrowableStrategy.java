/*
 * Attaches one throwable as suppressed to another. It uses Throwable.addSuppressed when
 * SdkVersion.sdkInt is null or at least 19, and otherwise defers to the superclass.
 */
package app.errors;

import app.platform.ThrowableStrategy;
import app.versioning.AppGlobals;

public class SuppressedThrowableStrategy extends ThrowableStrategy {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        AppGlobals.checkNotNullParameter(cause, "cause");
        AppGlobals.checkNotNullParameter(exception, "exception");
        Integer sdk = SdkVersion.sdkInt;
        boolean isNullOrAvailable = sdk == null || sdk >= 19;
        if (isNullOrAvailable) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
