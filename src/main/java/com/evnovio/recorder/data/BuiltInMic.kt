/*
 * Pairs an audio device entry with whether it is currently selected.
 */
package com.evnovio.recorder.data

import com.evnovio.recorder.engine.utils.devices.AudioDeviceEntry

data class BuiltInMic(
    val device: AudioDeviceEntry,
    val isSelected: Boolean
)
