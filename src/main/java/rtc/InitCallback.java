package rtc;

/** Told whether a peer connection was created: a null error and true on success. */
public interface InitCallback {
    void onResult(String error, boolean ok);
}
