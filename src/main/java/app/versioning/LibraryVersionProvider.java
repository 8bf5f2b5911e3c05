/*
 * Component factory whose kind selects between two behaviours. Kind 0 reads the Context from the
 * container and builds a LibraryVersion under the given name. It picks the value by the
 * descriptor's own kind: target SDK, min SDK, a device type label or the installer package. Any
 * other kind forwards creation to a wrapped factory inside a named trace section.
 */
package app.versioning;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Trace;

import androidx.appcompat.widget.l3_2;

import app.media.internal.DispatchCallback;
import app.util.ComponentFactory;
import app.util.ComponentWrapper;

import com.google.firebase.FirebaseCommonRegistrar;

public final class LibraryVersionProvider implements ComponentFactory {

    public final int kind;
    public final String name;
    public final Object target;

    public LibraryVersionProvider(int kind, Object target, String name) {
        this.kind = kind;
        this.name = name;
        this.target = target;
    }

    @Override
    public final Object create(l3_2 container) {
        switch (this.kind) {
            case 0: {
                // The descriptor is read through its DispatchCallback kind, so target must be both
                // types or the cast fails.
                ComponentDescriptor descriptor = (ComponentDescriptor) this.target;
                final Context context = (Context) container.a(Context.class);
                String version;
                switch (((DispatchCallback) descriptor).kind) {
                    case 12: // target SDK
                        ApplicationInfo info = context.getApplicationInfo();
                        // A missing ApplicationInfo yields an empty version rather than null,
                        // which LibraryVersion would reject.
                        version = info != null ? String.valueOf(info.targetSdkVersion) : "";
                        break;
                    case 13: // min SDK
                        ApplicationInfo minInfo = context.getApplicationInfo();
                        version = minInfo != null ? String.valueOf(minInfo.minSdkVersion) : "";
                        break;
                    case 14: // device type
                        // Features are checked in order, so a device reporting both television and
                        // watch is labelled tv.
                        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                            version = "tv";
                        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                            version = "watch";
                        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                            version = "auto";
                        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
                            version = "embedded";
                        } else {
                            // A device with none of the four features gets an empty string.
                            version = "";
                        }
                        break;
                    default: // installer package
                        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // When no installer is recorded the version is empty; otherwise the name
                        // is passed through FirebaseCommonRegistrar.a.
                        if (installer != null) {
                            version = FirebaseCommonRegistrar.a(installer);
                            break;
                        }
                        version = "";
                        break;
                }
                return new LibraryVersion(this.name, version);
            }
            default: {
                // Wraps the component creation in a trace section
                ComponentWrapper wrapper = (ComponentWrapper) this.target;
                try {
                    // The section is named by this.name, and endSection in the finally block
                    // closes it even if the wrapped factory throws.
                    Trace.beginSection(this.name);
                    return wrapper.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }
}
