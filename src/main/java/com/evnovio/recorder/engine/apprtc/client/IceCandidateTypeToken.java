/*
 * Gson type token that lets fromJson decode a MessageEnvelope with an IceCandidatePayload inside.
 */
package com.evnovio.recorder.engine.apprtc.client;

import com.google.gson.reflect.TypeToken;

import messages.IceCandidatePayload;
import messages.MessageEnvelope;

class IceCandidateTypeToken extends TypeToken<MessageEnvelope<IceCandidatePayload>> {
}
