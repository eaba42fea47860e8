/*
 * Saves a chat image's bytes as a JPEG on external storage and registers the file with the media
 * gallery, as an RxJava Function whose Int input is unused. A write failure is rethrown, but a
 * failed gallery insert is only logged and the saved file is still returned.
 */
package com.baijiayun.live.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore

import io.reactivex.functions.Function

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

internal class ImageSaveFunction(private val fragment: ChatPadFragment, private val imageBytes: ByteArray) : Function<Int, File> {
    override fun apply(t: Int): File {
        val file = File(Environment.getExternalStorageDirectory(), "bjhl_lp_image")
        if (!file.exists()) {
            file.mkdir()
        }
        // The millisecond timestamp gives each save its own file name in the shared folder.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val newFile = File(file, fileName)
        try {
            // The bytes are decoded and recompressed at quality 100 instead of being written out
            // as they are.
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            FileOutputStream(newFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: IOException) {
            // The image was not saved: the error reaches the subscriber, which says so.
            e.printStackTrace()
            throw e
        }
        try {
            MediaStore.Images.Media.insertImage(fragment.context?.contentResolver, newFile.absolutePath, fileName, null)
            return newFile
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return newFile
    }

}
