package com.belvadex.taskmanager

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * ONE background worker for the whole app, results marshalled back to the main thread.
 * A single thread keeps read–modify–write sequences serialised.
 */
object Io {

    private const val TAG = "OldManTasks"

    /** Single-threaded: serialises read–modify–write sequences. */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "task-io").apply { isDaemon = true }
    }
    private val main = Handler(Looper.getMainLooper())

    /**
     * Run [work] off the main thread and deliver its result (or any failure) on the main
     * thread. A failure is logged and passed to [onError] if one is supplied.
     */
    fun <T> submit(
        work: () -> T,
        onError: ((Throwable) -> Unit)? = null,
        then: (T) -> Unit
    ) {
        worker.execute {
            // The error variable, not result, decides which callback runs, so work returning null
            // still reaches then.
            var result: T? = null
            var error: Throwable? = null
            try {
                result = work()
            } catch (t: Throwable) {
                error = t
            }
            // One worker plus the main looper's FIFO queue delivers callbacks in submission order.
            main.post {
                if (error != null) {
                    Log.e(TAG, "background work failed", error)
                    onError?.invoke(error)
                } else {
                    // Holds a T here, null included when T is nullable.
                    @Suppress("UNCHECKED_CAST")
                    then(result as T)
                }
            }
        }
    }
}
