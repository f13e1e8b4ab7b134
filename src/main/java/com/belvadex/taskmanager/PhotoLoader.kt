package com.belvadex.taskmanager

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Decoded-bitmap cache.
 *
 * Each photo is decoded at most `maxEdge` px on its longest side, on a single background
 * thread. The cache budget is an eighth of the heap, at least 4096 KB.
 *
 * Binding is tag-guarded: a view can be recycled for another photo before its decode lands,
 * and the stale result must not overwrite it.
 */
object PhotoLoader {

    private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "photo-decode").apply { isDaemon = true }
    }
    private val main = Handler(Looper.getMainLooper())

    /** Keyed by path + max edge + mtime, so two edges or two file versions never collide,
     *  and a replaced file (new bytes, same path) can't serve a stale bitmap. */
    private val cache = object : LruCache<String, Bitmap>(budgetKb()) {
        // Kilobytes to match the budget's unit; a bitmap under 1024 bytes weighs 0.
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount / 1024
    }

    private fun budgetKb(): Int =
        (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt().coerceAtLeast(4096)

    /** Show [file] in [view] without ever blocking the main thread on a decode. */
    fun into(view: ImageView, file: File, maxEdge: Int = PhotoStore.DISPLAY_EDGE) {
        val key = "${file.absolutePath}@$maxEdge#${file.lastModified()}"
        // Tagged before the cache check, so a decode still pending for this view's previous photo
        // fails the guard.
        view.setTag(R.id.photo_tag, key)
        cache.get(key)?.let { view.setImageBitmap(it); return }
        // Clears the recycled view so it doesn't show the previous photo while decoding.
        view.setImageDrawable(null)
        worker.execute {
            val bitmap = PhotoStore.decode(file, maxEdge)
            main.post {
                // A failed decode is neither cached nor shown; the view stays blank.
                bitmap ?: return@post
                // Cached even if the view moved on, so the next bind of this photo hits.
                cache.put(key, bitmap)
                if (view.getTag(R.id.photo_tag) == key) view.setImageBitmap(bitmap)
            }
        }
    }

    /** Drop every cached decode of [file], at any edge size. Memory only. */
    fun forget(file: File) {
        // The trailing '@' keeps "a.jpg" from matching "a.jpg2"; snapshot copies the keys, so
        // removal doesn't disturb iteration.
        val prefix = "${file.absolutePath}@"
        cache.snapshot().keys.filter { it.startsWith(prefix) }.forEach(cache::remove)
    }
}
