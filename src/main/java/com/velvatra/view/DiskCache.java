/*
 * Keeps byte arrays and serialized objects as files in one directory, one file per key, each named
 * by the key's URL-safe Base64 form and optionally prefixed with a text header that holds the
 * write time and a time to live. DiskCache does the encoding, the expiry checks and the listener
 * calls, and CacheCodec builds and reads the header. The inner DiskStore keeps each file's last
 * access time, the total byte size and the file count in memory, and evicts the least recently
 * touched file when a new write would pass either limit. Instances are shared through a static map
 * keyed by directory path and process id.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.Base64;

import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.notify.junk.storage.StorageNotifyHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
    /**
     * Keyed by the absolute directory path with the process suffix appended, so a directory ending
     * in ACache in process 1234 is stored under a key ending in ACache_1234.
     */
    private static Map<String, DiskCache> mInstanceMap = new HashMap<>();
    private DiskStore storage;

    private DiskCache(File cacheDir, long maxSize, int maxCount) {
        // The directory must already exist or be creatable. Otherwise construction fails with a
        // RuntimeException whose message carries the three storage infos.
        if (!cacheDir.exists()&&!cacheDir.mkdirs()) {
            StorageInfo sI = StorageNotifyHelper.getSystemSdInfo();
            StorageInfo i = StorageNotifyHelper.getInternalSdInfo();
            StorageInfo r = StorageNotifyHelper.getRemovableSdInfo();
            throw new RuntimeException("make failed in " + cacheDir.getAbsolutePath() + "-S : "+sI + "-I : "+i + "-R : "+r);
        }
        // DiskStore starts its background scan here, so files already on disk count against the
        // limits only once that scan finishes.
        storage = new DiskStore(cacheDir,maxSize,maxCount);
    }

    private CacheListener cacheListener = null;

    public void setListener(CacheListener listener) {
        cacheListener = listener;
    }

    /**
     * Listener callbacks run on the calling thread and are skipped while no listener is set.
     */
    private void notifyAccess(String key) {
        if (cacheListener != null) {
            cacheListener.onAccess(key);
        }
    }

    private void notifyWrite(String key) {
        if (cacheListener != null) {
            cacheListener.onWrite(key);
        }
    }

    private void notifyRemove(String key) {
        if (cacheListener != null) {
            cacheListener.onRemove(key);
        }
    }

    /**
     * Returns keys decoded from tracked file names only, so files not yet recorded by the startup
     * scan are left out.
     */
    public List<String> getKeys(){
        return storage.listKeys();
    }

    /**
     * Callbacks fire per key even when no file exists: onAccess fires on every read attempt and
     * onRemove on every remove call.
     */
    public interface CacheListener {
        void onAccess(String key);

        void onWrite(String key);

        void onRemove(String key);

    }


    public static DiskCache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    public static DiskCache getInstance(Context ctx, String name) {
        // The defaults are 50 * 1000 * 1000 = 50,000,000 bytes and at most 50 files in a
        // subdirectory of the app cache dir.
        return getInstance(new File(ctx.getCacheDir(),name), 50 * 1000 * 1000, 50);
    }

    /**
     * The first call for a directory in this process fixes its limits. Later calls with other
     * limits get the existing instance unchanged.
     */
    public static DiskCache getInstance(File cacheDir, long max_zise, int max_count) {
        DiskCache manager = mInstanceMap.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new DiskCache(cacheDir, max_zise, max_count);
            mInstanceMap.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }


    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }


    /**
     * A write replaces any earlier value for the key. Errors are printed and swallowed, so callers
     * get no signal that a write failed.
     */
    public void saveBytes(String key, byte[] bytes) {
        File file = storage.fileForKey(key);
        FileOutputStream fos = null;
        try {
            // The old entry leaves the count and size first, so the new file is counted once.
            storage.deleteKey(key);
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Admission runs in finally and measures whatever the file holds after the attempt.
            // File.length gives 0 for a file that does not exist.
            storage.admitFile(file);
        }
        notifyWrite(key);
    }


    /**
     * saveTime is the time to live in seconds. The header is prepended and the combined bytes are
     * stored like any other value.
     */
    public void saveBytes(String key, byte[] bytes, int saveTime) {

        saveBytes(key, CacheCodec.wrapWithExpiry(saveTime, bytes));
    }

    /**
     * Returns null when the entry is missing, expired or unreadable. Data without a header is
     * returned unchanged, and the access time of a stored file is updated.
     */
    public byte[] getBytes2(String key) {
        notifyAccess(key);
        RandomAccessFile accessFile = null;
        byte[] byteArray = null;
        boolean expired = false;
        try {
            File file = storage.touchFile(key);
            if (!file.exists())
                return null;
            accessFile = new RandomAccessFile(file, "r");
            // The whole file is read into one array sized from its length.
            byte[] array = new byte[(int) accessFile.length()];
            accessFile.read(array);
            if (CacheCodec.isExpired(array)) {
                expired = true;
            } else {
                byteArray = CacheCodec.removeHeader(array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // an expired entry is deleted only after its file has been closed
        if (expired) {
            remove(key);
        }
        return byteArray;
    }


    /**
     * A saveTime of -1 stores the value without a header, so it never expires. Any other value is
     * the number of seconds to live.
     */
    public void saveObject(String key, Serializable value, int saveTime) {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            byte[] data = byteArrayOutputStream.toByteArray();
            if (saveTime != -1) {
                saveBytes(key, data, saveTime);
            } else {
                saveBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                objectOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The listener sees two accesses per call, one here and one inside getBytes2. Returns null for
     * missing, expired or undeserializable entries.
     */
    public Object getObject(String key) {
        notifyAccess(key);
        Object object = null;
        byte[] data = getBytes2(key);
        if (data != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bis);
                object = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null)
                        bis.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return object;
    }


    /**
     * Returns false when nothing was deleted, but the listener is still told about the removal.
     */
    public boolean remove(String key) {
        boolean ret = storage.deleteKey(key);
        notifyRemove(key);
        return ret;
    }


    /**
     * Resets tracking and deletes every file in the directory without any listener calls.
     */
    public void clear() {
        storage.clearAll();
    }


    private static class CacheCodec {

        /**
         * Example: with current millis 12345 and expiry 60 the header is "0000000012345-60 ", and
         * raw follows right after the space.
         */
        private static byte[] wrapWithExpiry(int expiry, byte[] raw) {
            byte[] head = createHeader(expiry).getBytes();
            byte[] results = new byte[head.length + raw.length];
            System.arraycopy(head, 0, results, 0, head.length);
            System.arraycopy(raw, 0, results, head.length, raw.length);
            return results;
        }

        private static byte[] removeHeader(byte[] raw) {
            if (!hasHeader(raw)) {
                return raw;
            } else {
                // The first space ends the header because the digits and the '-' contain none, so
                // the payload starts one byte after it.
                return copyOfRange(raw, indexOf(raw, ' ') + 1, raw.length);
            }
        }

        private static boolean isExpired(byte[] raw) {
            String[] info = parseHeader(raw);
            if (info != null && info.length == 2) {
                String head = info[0];
                // The zeros added as padding are stripped before parsing.
                while (head.startsWith("0")) {
                    head = head.substring(1, head.length());
                }
                long created = Long.valueOf(head);
                long expire = Long.valueOf(info[1]);
                // Example: a creation time of 1000 ms and a ttl of 60 s expire at 61000 ms, and
                // any later clock reading counts as expired.
                return System.currentTimeMillis() > created + expire * 1000;
            }
            return false;
        }

        /**
         * A header is a 13-digit zero-padded timestamp, '-', the time to live in
         * seconds and a space, placed before the data. Data without it never expires.
         */
        private static boolean hasHeader(byte[] raw) {
            // Index 13 must be the '-' that follows a 13-digit time, and the first space must sit
            // past index 14 so the ttl has at least one digit, which needs more than 15 bytes.
            return raw != null && raw.length > 15 && raw[13] == '-'
                    && indexOf(raw, ' ') > 14;
        }

        private static String[] parseHeader(byte[] raw) {
            if (hasHeader(raw)) {
                // Bytes 0 to 12 hold the creation time, and bytes 14 up to the first space hold
                // the ttl.
                return new String[]{new String(copyOfRange(raw, 0, 13)),
                        new String(copyOfRange(raw, 14, indexOf(raw, ' ')))};
            }
            return null;

        }

        private static int indexOf(byte[] raw, char c) {
            for (int i = 0; i < raw.length; i++)
                if (raw[i] == c) return i;
            return -1;
        }

        /**
         * Throws when to is less than start. If to runs past the end of raw, the tail of the copy
         * stays zero-filled.
         */
        private static byte[] copyOfRange(byte[] raw, int start, int to) {
            int copyLength = to - start;
            if (copyLength < 0)
                throw new IllegalArgumentException(start + " > " + to);
            byte[] copy = new byte[copyLength];
            System.arraycopy(raw, start, copy, 0,
                    Math.min(raw.length - start, copyLength));
            return copy;
        }

        private static String createHeader(int expiry) {
            String header = "" + System.currentTimeMillis();
            // Padding to 13 digits keeps the '-' at index 13, where hasHeader looks for it.
            while (header.length() < 13) {
                header = "0" + header;
            }
            return header + "-" + expiry + " ";
        }

    }


    /**
     * Eviction order comes from the per-file access times. totalSize and fileCount are changed by
     * admitFile, by deleteKey, and by the callers of evictOldest.
     */
    public class DiskStore {
        protected File directory;

        /**
         * Maps each file to its last access time in ms. Because it is a synchronizedMap, iterating
         * it needs the map's lock, which listKeys and evictOldest take.
         */
        private final Map<File, Long> fileTimes = Collections
                .synchronizedMap(new HashMap<File, Long>());
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;


        private DiskStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExistingFiles();
        }

        /**
         * The listing runs on a new thread, and set() replaces the totals once it finishes.
         */
        private void scanExistingFiles() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        for (File f : files) {
                            size += fileSize(f);
                            count++;
                            fileTimes.put(f, f.lastModified());
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        private void admitFile(File bins) {
            int curFileCount = fileCount.get();
            // The pre-increment asks whether one more file would pass maxCount. Example: with
            // maxCount 50 and 50 files, 51 > 50, one eviction drops the count to 49, the retest
            // gives 50 and stops, and the new file brings the count back to 50. evictOldest does
            // not touch the counters, so this loop adjusts them.
            while (++curFileCount > maxCount && !fileTimes.isEmpty()) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                curFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(+1);

            long byteSize = fileSize(bins);
            long curTotalSize = totalSize.get();
            // Example: with maxSize 100, a total of 90 and a new file of 20 bytes, 110 > 100, so
            // the oldest files go until the total plus 20 fits or nothing is tracked.
            while (curTotalSize + byteSize > maxSize && !fileTimes.isEmpty()) {
                long size = evictOldest();
                curTotalSize = totalSize.addAndGet(-size);
            }
            totalSize.addAndGet(byteSize);

            // The stored time and the file's modification time match, so a later scan recovers the
            // same order.
            Long now = System.currentTimeMillis();
            bins.setLastModified(now);
            fileTimes.put(bins, now);
        }


        /**
         * Reads refresh the access time, which decides the eviction order. A missing file is not
         * tracked.
         */
        private File touchFile(String key) {
            File file = fileForKey(key);
            if (file.exists()) {
                Long now = System.currentTimeMillis();
                file.setLastModified(now);
                fileTimes.put(file, now);
            }
            return file;
        }

        /**
         * For example, "a" becomes "YQ". The URL-safe alphabet with no padding or line breaks
         * keeps file names free of '/' and newlines.
         */
        private String encodeKey(String key) {
            return Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }

        private String decodeKey(String key) {
            return new String(Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        }

        /**
         * Names that fail to decode are skipped with a printed stack trace.
         */
        private List<String> listKeys() {
            List<String> list = new ArrayList<String>(fileTimes.size());
            Set<File> files = fileTimes.keySet();
            synchronized (fileTimes) {
                for (File file : files) {
                    try {
                        list.add(decodeKey(file.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        private File fileForKey(String key) {
            return new File(directory, encodeKey(key));
        }

        private boolean deleteKey(String key) {
            File file = fileForKey(key);
            // The size is read before deletion because File.length returns 0 once the file is
            // gone.
            long size = fileSize(file);
            boolean deleted = file.delete();
            // A deleted file leaves the count and size, so eviction does not pick it again.
            if (deleted && fileTimes.remove(file) != null) {
                fileCount.addAndGet(-1);
                totalSize.addAndGet(-size);
            }
            return deleted;
        }

        /**
         * The counters are reset before the files are deleted, and every file in the directory
         * goes, tracked or not.
         */
        private void clearAll() {
            fileTimes.clear();
            totalSize.set(0);
            fileCount.set(0);
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                f.delete();
            }
        }


        /**
         * Finds the smallest stored time by a linear scan and returns the bytes freed, or 0 when
         * nothing is tracked. A file already gone leaves tracking; if the delete of an existing
         * file fails, the entry stays tracked but its size is still returned.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }

            File oldestFile = null;
            Long oldestTime = null;

            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long storedTime = entry.getValue();
                        if (storedTime < oldestTime) {
                            oldestFile = entry.getKey();
                            oldestTime = storedTime;
                        }
                    }
                }
            }

            // The size is measured before the delete for the same reason as in deleteKey.
            long fileSize = fileSize(oldestFile);
            if (oldestFile.delete() || !oldestFile.exists()) {
                fileTimes.remove(oldestFile);
            }
            return fileSize;
        }

        /**
         * File.length gives 0 for a file that does not exist.
         */
        private long fileSize(File bins) {
            return bins.length();
        }
    }
}
