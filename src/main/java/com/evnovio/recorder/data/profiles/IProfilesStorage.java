package com.evnovio.recorder.data.profiles;

import com.evnovio.recorder.engine.models.profile.Profile;

/**
 * Contract for keeping one Profile between runs of the app.
 */
public interface IProfilesStorage {
  /**
   * Load saved profile.
   */
  Profile load();

  /**
   * Save local profile.
   */
  void save(Profile profile);
}
