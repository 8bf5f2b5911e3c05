package app.recorder.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evnovio.recorder.ui.fragments.HearingTestPrepareFragment;

/**
 * kind picks which checklist icon follows the Boolean: 0 is headphones, 1 is device volume, and
 * any other value is keep-quiet. Only the keep-quiet branch also drives the Continue button.
 */
public final class HearingTestPrepareObserver extends b9.h_2 implements a9.l_2 {
    public final int kind;
    public final HearingTestPrepareFragment fragment;

    public HearingTestPrepareObserver(HearingTestPrepareFragment hearingTestPrepareFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = hearingTestPrepareFragment;
    }

    @Override
    public final Object b(Object obj) {
        s8.h_2 unit = s8.h_2.a;
        int kind = this.kind;

        switch (kind) {
            case 0:
                updatePrepareIcons((Boolean) obj);
                return unit;
            case 1:
                updatePrepareIcons((Boolean) obj);
                return unit;
            default:
                updatePrepareIcons((Boolean) obj);
                return unit;

        }
    }

    public final void updatePrepareIcons(Boolean bool){
        int kind = this.kind;
        HearingTestPrepareFragment hearingTestPrepareFragment = this.fragment;

        switch (kind) {
            case 0:
                ImageView imageView = (ImageView) hearingTestPrepareFragment.binding.ivPlugInHeadphones;
                g7.d_2.g(imageView, "binding.ivPlugInHeadphones");
                g7.d_2.g(bool, "it");
                // false uses GONE rather than INVISIBLE, so the icon also gives up its layout
                // space. A null value throws on unboxing.
                imageView.setVisibility(!bool ? View.GONE : View.VISIBLE);
                return;
            case 1:
                ImageView imageView2 = (ImageView) hearingTestPrepareFragment.binding.ivSetDeviceVolume;
                g7.d_2.g(imageView2, "binding.ivSetDeviceVolume");
                g7.d_2.g(bool, "it");
                imageView2.setVisibility(!bool ? View.GONE : View.VISIBLE);
                return;
            default:
                ImageView imageView3 = (ImageView) hearingTestPrepareFragment.binding.ivKeepQuiet;
                g7.d_2.g(imageView3, "binding.ivKeepQuiet");
                g7.d_2.g(bool, "it");
                imageView3.setVisibility(!bool ? View.GONE : View.VISIBLE);

                ((Button) hearingTestPrepareFragment.binding.btnContinue).setEnabled(bool);
                return;
        }

    }
}
