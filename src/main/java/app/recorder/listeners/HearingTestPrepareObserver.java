/*
 * Reacts to Boolean values on the hearing test preparation screen by showing or hiding one
 * checklist icon per instance. b forwards each value to updatePrepareIcons, where kind, chosen at
 * construction, picks the icon: 0 the headphones icon, 1 the device volume icon, and any other
 * value the keep-quiet icon. Only the last kind also ties the continue button to the value, so
 * that button is enabled exactly while the keep-quiet icon is shown.
 */
package app.recorder.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evnovio.recorder.ui.fragments.HearingTestPrepareFragment;

public final class HearingTestPrepareObserver extends b9.h_2 implements a9.l_2 {
    public final int kind;
    public final HearingTestPrepareFragment fragment;

    public HearingTestPrepareObserver(HearingTestPrepareFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object b(Object value) {
        // All three branches do the same work and return the same value; the icon is picked inside
        // updatePrepareIcons.
        s8.h_2 unit = s8.h_2.a;
        int kind = this.kind;
        switch (kind) {
            case 0:
                updatePrepareIcons((Boolean) value);
                return unit;
            case 1:
                updatePrepareIcons((Boolean) value);
                return unit;
            default:
                updatePrepareIcons((Boolean) value);
                return unit;

        }
    }

    public final void updatePrepareIcons(Boolean visible) {
        HearingTestPrepareFragment fragment = this.fragment;

        int kind = this.kind;
        switch (kind) {
            case 0:
                ImageView headphonesIcon = (ImageView) fragment.binding.ivPlugInHeadphones;
                g7.d_2.g(headphonesIcon, "binding.ivPlugInHeadphones");
                g7.d_2.g(visible, "it");
                // False hides the icon with GONE, so it also gives up its layout space instead of
                // leaving a gap.
                headphonesIcon.setVisibility(!visible ? View.GONE : View.VISIBLE);
                return;
            case 1:
                ImageView volumeIcon = (ImageView) fragment.binding.ivSetDeviceVolume;
                g7.d_2.g(volumeIcon, "binding.ivSetDeviceVolume");
                g7.d_2.g(visible, "it");
                volumeIcon.setVisibility(!visible ? View.GONE : View.VISIBLE);
                return;
            default:
                ImageView quietIcon = (ImageView) fragment.binding.ivKeepQuiet;
                g7.d_2.g(quietIcon, "binding.ivKeepQuiet");
                g7.d_2.g(visible, "it");
                quietIcon.setVisibility(!visible ? View.GONE : View.VISIBLE);

                ((Button) fragment.binding.btnContinue).setEnabled(visible);
                return;
        }

    }
}
