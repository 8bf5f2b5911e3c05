/*
 * Immutable value holding three int ids for an image, title and subtitle, with equals, hashCode
 * and toString all based on those three fields.
 */
package model;

public final class Banner {
    public final int imageId;
    public final int titleId;
    public final int subtitleId;

    public Banner(int imageId, int titleId, int subtitleId) {
        this.imageId = imageId;
        this.titleId = titleId;
        this.subtitleId = subtitleId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Banner)) {
            return false;
        }

        Banner that = (Banner) other;

        if (imageId != that.imageId) {
            return false;
        }

        return titleId == that.titleId && subtitleId == that.subtitleId;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the fields in order. For example, ids 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026. It compares the same fields as equals, so equal banners hash
        // alike.
        return (Integer.hashCode(imageId) * 31 + Integer.hashCode(titleId)) * 31 + Integer.hashCode(subtitleId);
    }

    @Override
    public String toString() {
        return "Banner(imageId=" + imageId + ", titleId=" + titleId + ", subtitleId=" + subtitleId + ")";
    }
}
