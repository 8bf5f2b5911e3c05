package androidx.fragment.app;

import com.evnovio.recorder.ui.customviews.ArcSeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 4: the receiver's sound level (0 to 1) lights the dial's scale. */
public final class j_2 implements Function1<Object, Unit> {
    public final Object owner;
    public final int kind;

    public j_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object level) {
        if (level != null) {
            ((ArcSeekBar) owner).setScaleAlpha((Float) level);
        }
        return Unit.INSTANCE;
    }
}
