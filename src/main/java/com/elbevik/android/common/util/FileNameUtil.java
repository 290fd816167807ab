/*
 * Takes names and extensions out of path or URL strings, formats byte counts, copies files and
 * folder trees, and measures, empties, deletes or trims folders by recursing through listFiles.
 * clearFolder and deleteFile call each other, so a folder is emptied from the bottom up before it
 * is removed. trimFolder and deleteFilesBefore work on the flat file list from listFiles and leave
 * the folders in place.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File names, sizes, copies and deletions.
 */
public class FileNameUtil {

    /**
     * These are compared with the lowercased end of the name after a dot, so the entries must stay
     * lowercase.
     */
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mov", "avi", "mkv", "wmv", "flv", "m4v", "rmvb", "ts"};

    // ---------------------------------------------------------------- names

    /**
     * The last path segment without a query: "http://h/a/b.zip?x=1" gives "b.zip".
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        // The query is cut first, so a '/' inside it is not taken as the last segment.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no '/', lastIndexOf gives -1 and the whole string is returned; a path ending in '/'
        // gives "".
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its extension: "http://h/v3.zip" gives "v3".
     */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".nomedia" whole; "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * true for the usual video extensions (mp4, 3gp, mov, ...).
     */
    public static boolean isVideo(String path) {
        // Locale.US lowercasing lets "CLIP.MP4" match, and the dot in the check stops "xmp4" from
        // counting.
        String name = getFileName(path).toLowerCase(Locale.US);
        for (String ext : VIDEO_EXTENSIONS) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "0.00B"-style text: ".00B" for 0, "1.50KB", "2.00MB", "1.00GB".
     */
    public static String formatFileSize(long size) {
        // The limits are 1024, 1024² and 1024³. Tracing 1536: it is under 1048576, so 1536 /
        // 1024.0 = 1.5, printed as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    // ---------------------------------------------------------------- storage

    public static boolean isExternalStorageAvailable(Context context) {
        // The context is not used; only the state of the primary shared storage is checked.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasExternalStorage(Context context) {
        return isExternalStorageAvailable(context);
    }

    public static boolean isSdCardAvailable(Context context) {
        return isExternalStorageAvailable(context);
    }

    // ---------------------------------------------------------------- reading and copying

    /**
     * The whole stream as text; the stream is closed.
     */
    public static String readString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the end of the stream; the finally closes the stream even
            // when reading or decoding fails.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    /**
     * @return 0 when copied, -1 when not
     */
    public static int copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            // Missing parent folders are created first; FileOutputStream then truncates any
            // existing target.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            // Any open, read or write failure ends here, and a partly written target stays in
            // place.
            return -1;
        } finally {
            // Either stream may still be null if opening failed, which closeQuietly allows.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies what the folder holds into the target folder, sub-folders included.
     */
    public static void copyFolder(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        target.mkdirs();
        // listFiles gives null when the source is missing or not a folder; then only the empty
        // target folder exists.
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                // Recursing into the same-named sub-folder of the target keeps the tree shape;
                // copyFile's result is not checked, so one failed file does not stop the rest.
                copyFolder(child.getPath(), dest.getPath());
            } else {
                copyFile(child.getPath(), dest.getPath());
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    // ---------------------------------------------------------------- sizes and deletion

    /**
     * Bytes of the file, or of every file under the folder.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // File.delete only removes empty folders, so the contents go first; the returned value
        // covers only this file or folder itself.
        if (file.isDirectory()) {
            clearFolder(file);
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return !StringUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFilePath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFolder(File folder) {
        return deleteFile(folder);
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearFolder(File folder) {
        // A null argument or a plain file yields no children, so nothing happens.
        File[] children = folder == null ? null : folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * Deletes the files under the folder last changed before the time.
     */
    public static void deleteFilesBefore(File folder, long timeMillis) {
        // Files in sub-folders are included, while the folders themselves remain.
        for (File file : listFiles(folder)) {
            if (file.lastModified() < timeMillis) {
                file.delete();
            }
        }
    }

    /**
     * Deletes files under the folder changed before the time, oldest first, until the folder
     * holds at most maxSize bytes.
     */
    public static void trimFolder(File folder, long maxSize, long beforeMillis) {
        List<File> files = listFiles(folder);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // The running total covers every file, including newer ones that are never deleted. With
        // 120 MB held and maxSize at 100 MB, old files go oldest first until the total is at most
        // 100 MB or the list ends.
        long size = getFolderSize(folder);
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (file.lastModified() < beforeMillis) {
                // The length is read before deleting because a deleted file reports 0, and the
                // total drops only when the delete succeeds.
                long length = file.length();
                if (file.delete()) {
                    size -= length;
                }
            }
        }
    }

    private static List<File> listFiles(File folder) {
        List<File> result = new ArrayList<>();
        // Depth-first collection of plain files only; folders are entered but never added.
        File[] children = folder == null ? null : folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    result.addAll(listFiles(child));
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }
}
