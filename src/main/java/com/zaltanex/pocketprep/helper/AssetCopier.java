/*
 * Copies a folder tree from the APK assets into a folder on the device file system. copyAssets
 * lists the asset folder, creates the target folder and walks the entries, recursing into
 * subfolders. Each file is streamed by copyAssetFile, which uses copyStream. Each call returns
 * true only if every copy below it succeeded, and a failure in one entry does not stop the others.
 */
package com.zaltanex.pocketprep.helper;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import timber.log.Timber;

/***
 * Handles copying content from the Asset folder into Android's file system
 */
public class AssetCopier {
    /**
     * Entries whose name contains a dot are treated as files, and all others as subfolders. A
     * dotless file such as "LICENSE" is therefore descended into as a folder and its contents are
     * not copied. Results are combined with &=, so one false makes the whole result false while
     * later entries are still copied.
     */
    public static boolean copyAssets(AssetManager assetManager, String fromFolder, String toFolder) {
        boolean result = true;
        try {
            String[] files = assetManager.list(fromFolder);

            // This creates the whole target path, including parents, before any file is written.
            // Its return value is ignored because the folder may already exist.
            new File(toFolder).mkdirs();

            for (String file : files) {
                if (file.contains(".")) {
                    result &= AssetCopier.copyAssetFile(assetManager, fromFolder + "/" + file, toFolder + "/" + file);
                } else {
                    result &= copyAssets(assetManager, fromFolder + "/" + file, toFolder + "/" + file);
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
            result = false;
        }
        return result;
    }

    private static boolean copyAssetFile(AssetManager assetManager, String fromFileName, String toFileName) {
        boolean result = true;
        try (InputStream inputStream = assetManager.open(fromFileName)) {
            File newFile = new File(toFileName);
            // FileOutputStream creates or truncates the file anyway. An existing file at the
            // target is overwritten, not appended to.
            newFile.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(toFileName)) {
                copyStream(inputStream, outputStream);
                outputStream.flush();
            }
        } catch (Exception ex) {
            Timber.e(ex);
            result = false;
        }
        return result;
    }

    /**
     * Reads in 1 KB chunks and writes only the count actually read. For example, a 2,500-byte
     * asset becomes writes of 1024, 1024 and 452 bytes until read returns -1.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
