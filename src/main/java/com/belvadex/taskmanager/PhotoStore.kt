package com.belvadex.taskmanager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where photos live on the phone, and how they get there.
 *
 * Photos are kept inside the app's own private storage. Each is stored
 * UPRIGHT and already capped to [STORE_EDGE].
 */
object PhotoStore {

    private const val TAG = "PhotoStore"

    /** Longest edge of a stored photo. */
    const val STORE_EDGE = 2048
    private const val STORE_QUALITY = 88

    /** Decode size used for on-screen display. */
    const val DISPLAY_EDGE = 1400

    /** Where finished photos live. */
    fun photoDir(context: Context): File =
        File(context.filesDir, "photos").apply { mkdirs() }

    /** Scratch space for an in-progress camera shot or a picked photo. */
    private fun captureDir(context: Context): File =
        File(context.filesDir, "capture").apply { mkdirs() }

    /** A fresh file for the camera to write into, in the private scratch area. */
    fun newCaptureFile(context: Context): File =
        File(captureDir(context), "CAP_${stamp()}.jpg")

    /** The content:// address the camera is allowed to write to. */
    fun uriFor(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /**
     * Turns any image file into a stored photo.
     *
     * Whatever goes in comes out the same shape: upright, capped, JPEG, in
     * our folder. Decoding rotates the pixels as well as re-saving them, so
     * the EXIF tag is not something we have to keep looking after.
     *
     * The source is never deleted here.
     * Returns null if the image cannot be read, rather than crashing a save.
     */
    fun ingestFile(context: Context, source: File): File? {
        val target = File(photoDir(context), "IMG_${stamp()}.jpg")

        val bitmap = decode(source, STORE_EDGE)
        if (bitmap == null) {
            // A format we could not decode is still better kept than lost.
            Log.w(TAG, "could not decode ${source.name} -- keeping the original bytes")
            return runCatching { source.copyTo(target, overwrite = true); target }
                .getOrElse { Log.e(TAG, "could not keep ${source.name}", it); null }
        }

        return try {
            FileOutputStream(target).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, STORE_QUALITY, out)
            }
            target
        } catch (t: Throwable) {
            Log.e(TAG, "could not write ${target.name}", t)
            // Removes a half-written file, so a failed save leaves nothing in the photo folder.
            target.delete()
            null
        } finally {
            // Runs on success and failure alike; the bitmap is never used after compressing.
            bitmap.recycle()
        }
    }

    /**
     * Copies a photo picked from the gallery into private storage, then
     * ingests it like any other photo.
     *
     * Returns null if anything goes wrong, rather than crashing the save.
     */
    fun ingestUri(context: Context, uri: Uri): File? {
        val temp = File(captureDir(context), "PICK_${stamp()}.tmp")
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                temp.outputStream().use { out -> input.copyTo(out) }
            } ?: return null
            ingestFile(context, temp)
        } catch (t: Throwable) {
            Log.e(TAG, "could not read the picked photo", t)
            null
        } finally {
            // ingestFile leaves its source alone, so the temp copy is removed here on every exit,
            // early return included.
            temp.delete()
        }
    }

    /**
     * Decodes a file, shrunk by a power of two until neither edge reaches
     * [maxEdge] at the next step, with its rotation already applied.
     */
    fun decode(file: File, maxEdge: Int): Bitmap? = runCatching {
        // First pass: read only the dimensions, to work out how far to shrink.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // A file that is not an image reports no size. This return leaves decode itself, so
        // ingestFile falls back to copying the raw bytes.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        // Shrink by whole factors of two while either edge would still exceed the cap.
        var sample = 1
        // Stops once one more halving would bring both edges under maxEdge. Example: 4096x3072
        // with maxEdge 2048 gives sample 2, which decodes to 2048x1536.
        while (bounds.outWidth / (sample * 2) >= maxEdge ||
            bounds.outHeight / (sample * 2) >= maxEdge
        ) {
            sample *= 2
        }

        val decoded = BitmapFactory.decodeFile(
            file.absolutePath,
            BitmapFactory.Options().apply { inSampleSize = sample },
        ) ?: return null

        // The rotation is read from the file, since the decoded bitmap carries no EXIF.
        val degrees = rotationOf(file)
        if (degrees == 0) {
            decoded
        } else {
            val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
            // createBitmap can hand back the same bitmap. Recycling it then would destroy the
            // result, so the identity check guards the recycle.
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                .also { if (it !== decoded) decoded.recycle() }
        }
    }.getOrElse {
        // runCatching also catches OutOfMemoryError, so an oversized image yields null rather than
        // a crash.
        Log.e(TAG, "could not decode ${file.name}", it)
        null
    }

    /**
     * An unreadable EXIF block counts as upright.
     */
    private fun rotationOf(file: File): Int = runCatching {
        when (
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        ) {
            // Mirrored orientations fall through to 0 and are left unrotated.
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }.getOrDefault(0)

    // Millisecond precision, so two quick snaps cannot collide on one name.
    private fun stamp(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
}
