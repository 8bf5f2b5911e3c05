package databinding;

/** View binding of fragment_transmitter: the root and the three views the screen uses. */
public final class FragmentTransmitterBinding {
    public final Object root;
    public final Object btnInvite;
    public final Object ivStartTransmit;
    public final Object tvStartTransmit;

    public FragmentTransmitterBinding(Object root, Object btnInvite, Object ivStartTransmit, Object tvStartTransmit) {
        this.root = root;
        this.btnInvite = btnInvite;
        this.ivStartTransmit = ivStartTransmit;
        this.tvStartTransmit = tvStartTransmit;
    }
}
