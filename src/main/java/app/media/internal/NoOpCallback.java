/*
 * Carries a format reuse event; invoke treats kind 0 and every other kind alike, casting the
 * target to RecordingCallback and calling getClass(), which throws for a null or wrongly typed
 * target.
 */
package app.media.internal;

import decoder.ReuseEvaluation;

import player.MediaFormat;

import util.EventDispatcher;

public final class NoOpCallback implements EventDispatcher {

    public final int kind;

    public NoOpCallback(EventSnapshot eventTime, MediaFormat format, ReuseEvaluation evaluation, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object callback) {

        switch (kind) {
            case 0:
                ((RecordingCallback) callback).getClass();
                break;

            default:
                ((RecordingCallback) callback).getClass();
        }
    }
}
