/*
 * Exposes clip metadata, content and preview URIs, a payload, and a prepare step.
 */
package app.common;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipSource {
    ClipDescription getClipDescription();

    Uri getContentUri();

    Uri getPreviewUri();

    Object getPayload();

    void prepare();
}
