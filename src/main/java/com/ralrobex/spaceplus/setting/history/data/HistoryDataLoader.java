package com.ralrobex.spaceplus.setting.history.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads the clean history kept in prefs "history" under the string set "historydata". Each entry
 * is one clean written as "time,size": the clean's time in ms and the bytes it freed.
 */
public class HistoryDataLoader {

    public static class CleanRecord implements Comparable<CleanRecord> {
        public final long time;
        public final long size;

        public CleanRecord(long time, long size) {
            this.time = time;
            this.size = size;
        }

        @Override
        public int compareTo(CleanRecord other) {
            return time < other.time ? -1 : (time == other.time ? 0 : 1);
        }
    }

    /** The entry recording one clean, in the form parse reads. */
    public static String format(long time, long size) {
        return time + "," + size;
    }

    /** The records of the entries, in no order; malformed entries are left out. */
    public static List<CleanRecord> parse(Set<String> entries) {
        List<CleanRecord> records = new ArrayList<CleanRecord>();
        for (String entry : entries) {
            String[] parts = entry.split(",");
            try {
                records.add(new CleanRecord(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim())));
            } catch (RuntimeException e) {
                // not a record
            }
        }
        return records;
    }
}
