/*
 * Orders records newest first: a larger getDate value sorts before a smaller one, and equal dates
 * give 0.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import java.util.Comparator;

public class RecordsComparator implements Comparator<MicRecord> {

    @Override
    public int compare(MicRecord first, MicRecord second) {
        return first.getDate() < second.getDate() ? 1 : (first.getDate() > second.getDate() ? -1 : 0);
    }
}
