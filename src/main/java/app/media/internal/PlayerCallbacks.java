/*
 * Joins three listener interfaces into one type, adding no methods.
 */
package app.media.internal;

import player.StateListener;

import sessions.Listener;

import source.SourceEventListener;

public interface PlayerCallbacks extends StateListener, SourceEventListener, Listener {
}
