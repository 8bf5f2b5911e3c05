package app.mic;

/** Receives the events of a microphone or speaker session (MicStatus or NsdEvent values). */
public interface MicEventListener {
    void onEvent(Enum event);
}
