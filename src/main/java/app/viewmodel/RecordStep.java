/*
 * Lists the steps and outcomes of a recording flow as plain enum constants, with no fields or
 * behavior.
 */
package app.viewmodel;

public enum RecordStep {
    ASK_MIC_PERMISSION, ASK_HEADSET, ASK_RECORD_NAME, SHOW_RECORD_STARTED,

    NO_HEADPHONES, WITH_HEADPHONES, NO_COMMAND
}
