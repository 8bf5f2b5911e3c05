/*
 * Holds a publicly mutable map of entries and the config source given at construction.
 */
package app.registry;

import android.content.Context;

import config.ConfigSource;

import java.util.HashMap;

public final class ComponentRegistry {
    /**
     * Final fixes only the reference; callers can still change the map's contents.
     */
    public final HashMap entries = new HashMap();
    public final ConfigSource configSource;

    public ComponentRegistry(Context appContext, ConfigSource configSource) {
        this.configSource = configSource;
    }
}
