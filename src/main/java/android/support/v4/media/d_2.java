package android.support.v4.media;

/**
 * View binding of fragment_wifi_receiver_prepare: a root, b btn_become_transmitter, c
 * btn_invite_transmitter, d iv_built_in_mics_back, e layout_no_transmitters, f rv_wifi_name, g
 * tv_no_transmitters, h tv_receivers_title.
 */
public final class d_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public d_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
