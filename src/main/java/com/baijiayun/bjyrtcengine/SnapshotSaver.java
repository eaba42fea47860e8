/*
 * Receives the bitmap from a snapshot callback, writes it as a PNG into a TXSnapshot folder under
 * the app's external files directory, and then tells the adapter's observer the file path along
 * with the tag given at construction. The file name is the local user id followed directly by the
 * current time in milliseconds. For example, id "u1" at 12345 ms gives
 * ".../TXSnapshot/u112345.png".
 */
package com.baijiayun.bjyrtcengine;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SnapshotSaver implements d.k.a.j_2.b_2 {
    final TcAdapter adapter;
    final String snapshotTag;

    SnapshotSaver(TcAdapter adapter, String snapshotTag) {
        this.adapter = adapter;
        this.snapshotTag = snapshotTag;
    }

    @Override
    public void a(Bitmap bmp) {
        // The log prints the external cache directory, while the file is written under the
        // external files directory.
        Log.d("TcAdapter", "onSnapshot complete," + adapter.mContext.getExternalCacheDir() + "bitmap == null?" + (bmp == null? "true": "false"));
        String imgPath = adapter.mContext.getExternalFilesDir(null).getAbsolutePath() + "/TXSnapshot/" + adapter.mLocalUserId + System.currentTimeMillis() +".png";
        File folderFile = new File(adapter.mContext.getExternalFilesDir(null).getAbsolutePath() + "/TXSnapshot");
        // mkdir creates only this last folder level and its result is ignored; if the folder
        // cannot be made, opening the stream fails and the method returns without notifying.
        if (!folderFile.exists()){
            folderFile.mkdir();
        }
        File file = new File(imgPath);
        // Try-with-resources closes the stream on both the success and failure paths.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null bitmap still creates an empty file, and the observer is still given its path.
            if (bmp != null) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out .flush();
        } catch (FileNotFoundException e) {
            // On either failure the observer is never called, so nothing reports that the snapshot
            // failed.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when the file was written.
        adapter.mObserver.onScreenshotReady(snapshotTag, imgPath);
    }
}
