package sharing;

import android.net.Uri;

/** An invite link made for sharing; uri is null when none could be made. */
public final class ShareLinkEvent {
    public final Uri uri;

    public ShareLinkEvent(Uri uri) {
        this.uri = uri;
    }
}
