/*
 * Extracts a zip archive into a folder with zip4j and returns the files it wrote, turning every
 * failure into null.
 */
package com.elbevik.app.sst.common.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unpacks a (possibly password-protected) zip with zip4j.
 */
public class Zip4jUtil {

    /**
     * Extracts all entries of zipFile into destDir, using the password when the zip is encrypted.
     * Returns the extracted files, or null when the zip is missing, invalid or cannot be read.
     */
    public static File[] unzip(File zipFile, String destDir, String password) {
        try {
            ZipFile zip = new ZipFile(zipFile);
            // An invalid or missing archive returns null before any folder is made.
            if (!zip.isValidZipFile()) {
                return null;
            }
            if (zip.isEncrypted() && password != null) {
                zip.setPassword(password.toCharArray());
            }
            File dest = new File(destDir);
            if (!dest.exists()) {
                dest.mkdirs();
            }
            zip.extractAll(destDir);
            List<File> files = new ArrayList<File>();
            // The result comes from the archive's entries rather than the folder, so files already
            // in destDir are left out, and folder entries are skipped.
            for (FileHeader header : zip.getFileHeaders()) {
                if (!header.isDirectory()) {
                    files.add(new File(dest, header.getFileName()));
                }
            }
            return files.toArray(new File[files.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
