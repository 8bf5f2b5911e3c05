/*
 * Stores one Profile through Gson in the app's private files area and reads it back. Both save and
 * load resolve the same path through getProfilesDir, which creates the profiles folder on demand
 * and needs App.INSTANCE to be set.
 */
package com.evnovio.recorder.data.profiles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evnovio.App;
import com.evnovio.recorder.engine.models.profile.Profile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Keeps a single profile as JSON in files/profiles/Profile.txt; each save overwrites it.
 * A save that cannot write the file throws UncheckedIOException.
 */
public class JProfilesStorage implements IProfilesStorage {
  private static final String PROFILES_DIR = "profiles";
  private static final String FILE_NAME = "Profile.txt";

  @Override
  public void save(@NonNull Profile profile) {
    File file = new File(getProfilesDir(), FILE_NAME);
    Gson gson = new Gson();
    try (FileWriter writer = new FileWriter(file)) {
      writer.write(gson.toJson(profile));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Nullable
  @Override
  public Profile load() {
    File file = new File(getProfilesDir(), FILE_NAME);
    if (file.exists()) {
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        Gson gson = new Gson();
        // Only the first line is parsed. Gson's default toJson output has no line breaks, so that
        // one line holds the whole profile. An empty file makes readLine return null, and fromJson
        // then yields null.
        return gson.fromJson(reader.readLine(), Profile.class);
      } catch (IOException | NullPointerException e) {
        e.getMessage();
      }
    }
    // Reached when the file is absent or reading failed, so callers must handle a null profile.
    return null;
  }

  private File getProfilesDir() {
    File dir = new File(App.INSTANCE.getFilesDir(), PROFILES_DIR);
    // The mkdir result is ignored, so a folder that already exists passes through unchanged.
    dir.mkdir();
    return dir;
  }
}
