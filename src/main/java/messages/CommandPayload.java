package messages;

/** A command to the other peer: "pause" or "resume". */
public class CommandPayload {
    public final String command;

    public CommandPayload(String command) {
        this.command = command;
    }
}
