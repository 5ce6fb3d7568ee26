/*
 * Stores byte arrays and serialized objects as files in a cache directory, one file per key, named
 * by the key's hashCode, with optional expiry. put writes the file, then FileCache.recordFile
 * counts it and evicts the least recently touched files while the count or size limit would be
 * exceeded. getAsBytes touches the file, reads it, and removes it when CacheCodec finds its header
 * expired. A timed entry starts with a text header: save time in milliseconds, a dash, the
 * lifetime in seconds, then a space before the payload. Instances are shared per directory and
 * process id.
 */
package com.ralnoren.weather.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 缓存管理
 */

public class ACache {
    /**
     * 50,000,000 bytes, the total size limit used by getNamedInstance.
     */
    private static final int MAX_SIZE = 1000 * 1000 * 50; // 50 mb
    private static final int MAX_COUNT = Integer.MAX_VALUE; // 不限制存放数据的数量

    /**
     * Keyed by absolute directory path plus "_" and the process id, so each directory gets one
     * instance per process.
     */
    private static Map<String, ACache> mInstanceMap = new HashMap<>();
    private FileCache fileCache;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        // Throws when the directory is missing and cannot be created; an existing directory is
        // reused along with its files.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        fileCache = new FileCache(cacheDir, maxSize, maxCount);
    }

    public static ACache getInstance(Context ctx) {
        return getNamedInstance(ctx, "ACache");
    }

    /**
     * Stores without expiry: -1 routes the data to the put that adds no header.
     */
    public void put(String key, Serializable object) {
        put(key, object, -1);
    }


    /**
     * Uses Java serialization; any saveTime other than -1 is a lifetime in seconds written into
     * the header. If serialization fails, the error is printed and the key's stored value stays as
     * it was.
     */
    public void put(String key, Serializable object, int saveTime) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] data = baos.toByteArray();
            if (saveTime != -1) {
                put(key, data, saveTime);
            } else {
                put(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null when the key is missing or expired, or its bytes do not deserialize; callers
     * cast the result.
     */
    public Object getAsObject(String key) {
        byte[] data = getAsBytes(key);
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (bais != null) bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ois != null) ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /*
     * key键名
     * value值
     */
    public void put(String key, byte[] value) {
        // The target file is overwritten, and two keys with the same hashCode share one file, so
        // the later put replaces the earlier value.
        File file = fileCache.fileForKey(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // recordFile runs in finally, so the file is counted with whatever length it has even
            // when the write failed.
            fileCache.recordFile(file);
        }
    }


    /**
     * Example: saveTimeSeconds 60 puts the current millisecond time, then "-60 ", in front of
     * value.
     */
    public void put(String key, byte[] value, int saveTimeSeconds) {
        put(key, CacheCodec.wrapWithHeader(saveTimeSeconds, value));
    }


    public byte[] getAsBytes(String key) {
        RandomAccessFile RAFile = null;
        boolean removeFile = false;
        try {
            // touchFile updates the modification time before the read, so a read counts as use for
            // eviction order; a missing file gives null.
            File file = fileCache.touchFile(key);
            if (!file.exists()) {
                return null;
            }
            RAFile = new RandomAccessFile(file, "");
            // The length is cast to int and the file is read whole into one array.
            byte[] byteArray = new byte[(int) RAFile.length()];
            RAFile.read(byteArray);
            // An expired entry returns null and sets removeFile, so the finally block deletes it
            // after the file is closed.
            if (CacheCodec.isExpired(byteArray)) {
                removeFile = true;
                return null;
            }
            return CacheCodec.stripHeader(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (removeFile) {
                remove(key);
            }
        }
    }


    /**
     * Returns whether File.delete succeeded, which is false when no file exists for the key.
     */
    public boolean remove(String key) {
        return fileCache.deleteKey(key);
    }

    /**
     * Puts the cache in a named subdirectory of the app's cache dir, with the 50 MB size limit and
     * the count limit.
     */
    public static ACache getNamedInstance(Context ctx, String cacheName) {
        return getInstanceForFile(new File(ctx.getCacheDir(), cacheName), MAX_SIZE, MAX_COUNT);
    }

    public static ACache getInstanceForFile(File cacheDir, long maxSize, int maxCount) {
        // getAbsoluteFile prints as the same absolute path used when storing, so repeated calls
        // for one directory find the same instance.
        ACache manager = mInstanceMap.get(cacheDir.getAbsoluteFile() + getPidSuffix());
        if (manager == null) {
            manager = new ACache(cacheDir, maxSize, maxCount);
            mInstanceMap.put(cacheDir.getAbsolutePath() + getPidSuffix(), manager);
        }
        return manager;
    }

    private static String getPidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Tracks total bytes, file count and a last-touched time for each file; recordFile uses these
     * to evict the least recently used files.
     */
    public class FileCache {
        protected File cacheDir;
        /**
         * The map is synchronized per call, but iterating it still needs the explicit lock that
         * evictOldest takes.
         */
        private final Map<File, Long> lastModifiedMap = Collections.synchronizedMap(new HashMap<File, Long>());
        private final AtomicLong currentSize;
        private final AtomicInteger currentCount;
        private final long maxSize;
        private final int maxCount;

        private FileCache(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            currentSize = new AtomicLong();
            currentCount = new AtomicInteger();
            loadExistingFiles();
        }

        private boolean deleteKey(String key) {
            return touchFile(key).delete();
        }

        //load existing files and set lastModified time
        private void loadExistingFiles() {
            // Scans on a background thread so the constructor returns at once; the totals stay at
            // zero until the scan ends, and are then replaced by its sums.
            new Thread(new Runnable() {
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (files == null) return;
                    int size = 0;
                    int count = 0;
                    for (File file : files) {
                        size += fileSize(file);
                        count += 1;
                        lastModifiedMap.put(file, file.lastModified());
                    }
                    currentSize.set(size);
                    currentCount.set(count);
                }
            }).start();
        }

        private void recordFile(File file) {
            // First makes room for one more file by evicting the oldest file and lowering both
            // totals. Example: with maxCount 3 and count 3, one file is evicted, count becomes 2,
            // and the new file brings it back to 3.
            int count = currentCount.get();
            while ((count + 1) > maxCount) {
                long size = evictOldest();
                currentSize.addAndGet(-size);
                count = currentCount.addAndGet(-1);
            }
            currentCount.addAndGet(1);
            long fileSize = fileSize(file);
            long curSize = currentSize.get();
            // Then evicts the oldest files until the new file's length fits under maxSize.
            // Example: with maxSize 100, a current total of 90 and a new file of 30, evictions go
            // on until the total is 70 or less.
            while ((curSize + fileSize) > maxSize) {
                long size = evictOldest();
                curSize = currentSize.addAndGet(-size);
            }
            currentSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            // Stamping the new file with the current time makes it the most recently used, so it
            // is evicted last.
            file.setLastModified(now);
            lastModifiedMap.put(file, now);
        }


        /**
         * Marks the key's file as used now, on disk and in the map; reads and deletes call this
         * too, so reading changes the file's timestamp.
         */
        private File touchFile(String key) {
            File file = fileForKey(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastModifiedMap.put(file, now);
            return file;
        }

        private long fileSize(File file) {
            return file.length();
        }

        private File fileForKey(String key) {
            // The file name is the decimal hashCode; for example, a key hashing to -12 is stored
            // in the file "-12".
            return new File(cacheDir, key.hashCode() + "");
        }

        /**
         * Scans the map for the smallest time and returns the freed length, or 0 when the map is
         * empty. The length is read before deleting, and the map entry is dropped only if the
         * delete succeeds.
         */
        private long evictOldest() {
            if (lastModifiedMap.isEmpty()) {
                return 0;
            }
            File oldestFile = null;
            long oldestModified = 0L;
            Set<Map.Entry<File, Long>> entries = lastModifiedMap.entrySet();
            // Collections.synchronizedMap requires holding the map's own lock while iterating, so
            // other threads cannot change it mid-scan.
            synchronized (lastModifiedMap) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestModified = entry.getValue();
                    } else {
                        Long lastModified = entry.getValue();
                        if (lastModified < oldestModified) {
                            oldestFile = entry.getKey();
                            oldestModified = lastModified;
                        }
                    }
                }
            }
            long fileSize = fileSize(oldestFile);
            if (oldestFile.delete()) {
                lastModifiedMap.remove(oldestFile);
            }
            return fileSize;
        }

    }

    /**
     * Reads and writes the expiry header: 13 characters of save time in milliseconds, '-', the
     * lifetime in seconds, a space, then the payload.
     */
    private static class CacheCodec {
        /**
         * Leading zeros are stripped before parsing. Example: save time 1000 with lifetime 60
         * expires once the clock passes 1000 + 60 × 1000 = 61000 ms. Data without a header never
         * expires.
         */
        private static boolean isExpired(byte[] data) {
            String[] times = parseHeader(data);
            if (times != null && times.length == 2) {
                String timeStr = times[0];
                while (timeStr.startsWith("0")) {
                    timeStr = timeStr.substring(1, timeStr.length());
                }
                long curTime = System.currentTimeMillis();
                long saveTime = Long.valueOf(timeStr);
                long deleteAfter = Long.valueOf(times[1]);
                if (curTime > saveTime + deleteAfter * 1000) {
                    return true;
                }
            }
            return false;
        }

        private static byte[] wrapWithHeader(int expires, byte[] data) {
            //generate header
            String headerStr = buildHeader(expires);
            byte[] headData = headerStr.getBytes();
            byte[] result = new byte[headData.length + data.length];
            System.arraycopy(headData, 0, result, 0, headData.length);
            System.arraycopy(data, 0, result, headData.length, data.length);
            return result;
        }

        /**
         * Drops everything up to and including the first space; data without a header is returned
         * unchanged.
         */
        private static byte[] stripHeader(byte[] data) {
            if (hasHeader(data)) {
                int firstSpace = indexOf(data, ' ');
                return copyRange(data, firstSpace + 1, data.length);
            }
            return data;
        }

        /**
         * Returns the 13 save-time characters and the text from index 14 up to the first space, or
         * null when there is no header.
         */
        private static String[] parseHeader(byte[] data) {
            String[] result = null;
            if (hasHeader(data)) {
                String headerStr = new String(copyRange(data, 0, 13));
                String expireTimeStr = new String(copyRange(data, 14, indexOf(data, ' ')));
                result = new String[]{headerStr, expireTimeStr};
            }
            return result;
        }

        /**
         * A header needs more than 15 bytes, a '-' at index 13, and the first space after index
         * 14, which leaves room for at least one lifetime digit.
         */
        private static boolean hasHeader(byte[] data) {
            return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
        }

        /**
         * copy the bytes from start to end; copies no more than the source has left
         */
        private static byte[] copyRange(byte[] src, int start, int end) {
            // A range where end is below start is rejected; when the source has fewer bytes than
            // requested, the rest of the result stays zero.
            if (end - start < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            int resultSize = end - start;
            byte[] result = new byte[resultSize];
            System.arraycopy(src, start, result, 0, Math.min(src.length - start, resultSize));
            return result;
        }

        /**
         * Each byte is compared with the char, so only single-byte characters such as a space can
         * match; returns -1 when the char is absent.
         */
        private static int indexOf(byte[] dataSource, char c) {
            for (int i = 0; i < dataSource.length; i++) {
                if (dataSource[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Example: duration 60 yields the current millisecond time followed by "-60 ".
         */
        private static String buildHeader(int duration) {
            String header = System.currentTimeMillis() + "";
            while (header.length() < 13) {
                header = "" + header;
            }
            header += "-" + duration + " ";
            return header;
        }
    }

}
