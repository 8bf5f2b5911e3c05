/*
 * Gson type token that lets fromJson decode a MessageEnvelope with a SessionDescriptionPayload
 * inside.
 */
package com.evnovio.recorder.engine.apprtc.client;

import com.google.gson.reflect.TypeToken;

import messages.SessionDescriptionPayload;
import messages.MessageEnvelope;

class SessionDescriptionTypeToken extends TypeToken<MessageEnvelope<SessionDescriptionPayload>> {
}
