package app.media.internal;

import android.view.View;

import callbacks.CompletionCallback;

import extensions.Extension;

import extract.Extractor;
import extract.ExtractorFactory;

import graphics.InsetValues;

import insets.InsetsListener;
import insets.InsetsWrapper;

import org.webrtc.EglThread;

import util.EventDispatcher;

/**
 * Constructor arguments are not stored, so every method works on its parameters alone.
 */
public final class ReleaseMonitorCallback implements EventDispatcher, ExtractorFactory, InsetsListener, CompletionCallback, EglThread.ReleaseMonitor, Extension {

    public ReleaseMonitorCallback(EventSnapshot eventTime, int first, int second) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public InsetsWrapper onApplyInsets(final View v1, InsetsWrapper v) {

        // System bar inset types.
        int i = 7;

        InsetValues i1 = v.getInsets(i);

        // Same padding rule as DispatchCallback: the top is forced to 0 and the insets are
        // returned as received.
        v1.setPadding(i1.left,
                0,
                i1.right,
                i1.bottom);

        return v;
    }

    @Override
    public boolean onRelease(EglThread ref) {

        return EglThread.a(ref);
    }

    @Override
    public void invoke(Object o) {

        RecordingCallback dispatcher = (RecordingCallback) o;
        dispatcher.getClass();
    }

    @Override
    public Extractor[] createExtractors() {
        // Returns a new empty array on each call.
        return new Extractor[0];
    }
}
