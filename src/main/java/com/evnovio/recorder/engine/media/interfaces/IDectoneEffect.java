/*
 * Declares control of an audio effect: reading and updating PetralexOptions, starting and stopping
 * a Profile, and changing the mic by semitones and pan.
 */
package com.evnovio.recorder.engine.media.interfaces;

import com.evnovio.petralex.PetralexOptions;
import com.evnovio.recorder.engine.models.profile.Profile;

public interface IDectoneEffect {

    PetralexOptions getPetralexOpts();

    void updatePetralexOpts(PetralexOptions opts);



    boolean startProfile(Profile profile);

    Profile getCurrentProfile();

    boolean stopProfile();

    boolean isEffectApplied();

    boolean changeMic(int semitones, int pan);
}
