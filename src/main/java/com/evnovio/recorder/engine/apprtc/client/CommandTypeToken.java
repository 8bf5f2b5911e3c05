/*
 * Gson type token that lets fromJson decode a MessageEnvelope with a CommandPayload inside.
 */
package com.evnovio.recorder.engine.apprtc.client;

import com.google.gson.reflect.TypeToken;

import messages.CommandPayload;
import messages.MessageEnvelope;

class CommandTypeToken extends TypeToken<MessageEnvelope<CommandPayload>> {
}
