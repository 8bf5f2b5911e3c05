/*
 * Implements six callback roles and stores no state. Inset handling pads a view, onRelease returns
 * the result of EglThread.a, extractor creation yields none, event dispatch only casts its target,
 * and onReady does nothing.
 */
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

public final class ReleaseMonitorCallback implements EventDispatcher, ExtractorFactory, InsetsListener, CompletionCallback, EglThread.ReleaseMonitor, Extension {

    public ReleaseMonitorCallback(EventSnapshot eventTime, int first, int second) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public InsetsWrapper onApplyInsets(final View view, InsetsWrapper insets) {

        // System bar inset types.
        int types = 7;

        InsetValues barInsets = insets.getInsets(types);

        // Left, right and bottom of the mask-7 insets become padding, top is set to 0, and the
        // insets are returned as received.
        view.setPadding(barInsets.left,
                0,
                barInsets.right,
                barInsets.bottom);

        return insets;
    }

    @Override
    public boolean onRelease(EglThread ref) {

        return EglThread.a(ref);
    }

    @Override
    public void invoke(Object o) {

        RecordingCallback callback = (RecordingCallback) o;
        callback.getClass();
    }

    @Override
    public Extractor[] createExtractors() {
        // An empty array, so this factory supplies no extractors.
        return new Extractor[0];
    }
}
