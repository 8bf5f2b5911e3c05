package androidx.appcompat.widget;

/**
 * Merged six-field holder of the kinds the code constructs. 2: the onboarding screen's view
 * binding (x root, y continue button, z privacy-policy guideline, A privacy-policy text, B
 * terms-of-use text, C banner pager).
 */
public final class w_2 {
    public final Object x;
    public final Object y;
    public final Object z;
    public final Object A;
    public final Object B;
    public final Object C;
    public final int kind;

    public w_2(Object x, Object y, Object z, Object A, Object B, Object C, int kind) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
        this.kind = kind;
    }
}
