/*
 * Thin wrappers over android.util.Log, plus a helper that zips the app's log directory. The
 * callback is called once per run: onZipFileReady with a one-element path array on success, or
 * onError with E12001 when there is nothing to zip or an I/O error occurs.
 */
package com.baijiayun.bjyrtcsdk.Util;

import android.content.Context;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.Errors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUtil {
    public interface ZipFileCallback {
        void onZipFileReady(String[] filepath);

        void onError(Errors error, Exception e);
    }

    /**
     * Writes straight to the platform log; nothing here goes to the log files.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 把 <外部文件目录>/bjyLogFile 下的日志压缩成 bjyLogFile.zip（放在外部文件目录下）
     */
    public static void getZipLogFile(Context ctx, ZipFileCallback callback) {
        File dir = new File(ctx.getExternalFilesDir(null), "bjyLogFile");
        File[] files = dir.listFiles();
        // A missing or unreadable directory gives null and is reported like an empty one.
        if (files == null || files.length == 0) {
            callback.onError(Errors.E12001, new IOException("no log files in " + dir));
            return;
        }
        // The zip goes beside the log directory, not inside it, so it is never one of the listed
        // files. An older zip is overwritten.
        File zip = new File(dir.getParentFile(), "bjyLogFile.zip");
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                // Subdirectories are skipped, so only top-level files are archived, each under its
                // bare name.
                if (!f.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    // read returns -1 at end of file, which ends the copy.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            // A failure partway through reports the error and skips the success callback.
            callback.onError(Errors.E12001, e);
            return;
        }
        callback.onZipFileReady(new String[]{zip.getAbsolutePath()});
    }
}
