/*
 * Keeps tasks and the file paths of their photos in a local SQLite database, reached through one
 * shared helper returned by get. Rows become Task objects through the Cursor.read extension, and
 * save writes them back, inserting when the id is zero and updating otherwise. Dates are stored as
 * epoch-day integers and money as nullable integers. The list filters share one WHERE builder, so
 * tasks and count select the same rows. Deleting a task removes its photo rows in one transaction
 * and then tries to delete the photo files that still exist.
 */
package com.belvadex.taskmanager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File
import java.time.LocalDate

/**
 * The private constructor makes callers go through get, and using the application context keeps
 * the shared helper from holding on to a shorter-lived context.
 */
class TaskDb private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    /**
     * This runs only when no database file exists yet, so a fresh install gets the version 2
     * columns directly and onUpgrade is never called for it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE tasks (
                id             INTEGER PRIMARY KEY AUTOINCREMENT,
                subject        TEXT    NOT NULL DEFAULT '',
                client         TEXT    NOT NULL DEFAULT '',
                contact        TEXT    NOT NULL DEFAULT '',
                remarks        TEXT    NOT NULL DEFAULT '',
                date_created   INTEGER NOT NULL,
                date_submitted INTEGER,
                date_completed INTEGER,
                total_cost     INTEGER,
                amount_paid    INTEGER
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            CREATE TABLE photos (
                id       INTEGER PRIMARY KEY AUTOINCREMENT,
                task_id  INTEGER NOT NULL,
                path     TEXT    NOT NULL,
                added_at INTEGER NOT NULL
            )
            """.trimIndent()
        )
        // These indexes serve the photo lookup by task_id and the two date filters in whereFor.
        db.execSQL("CREATE INDEX idx_photos_task ON photos(task_id)")
        db.execSQL("CREATE INDEX idx_tasks_submitted ON tasks(date_submitted)")
        db.execSQL("CREATE INDEX idx_tasks_completed ON tasks(date_completed)")
    }

    /**
     * A version 1 file opened with DB_VERSION 2 arrives here with oldVersion 1, so both ALTERs run
     * and the existing rows get NULL amounts.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // v2 added money. v1 installs are caught up without losing rows.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE tasks ADD COLUMN total_cost INTEGER")
            db.execSQL("ALTER TABLE tasks ADD COLUMN amount_paid INTEGER")
        }
    }

    /* -------------------------------------------------------------- tasks */

    /** Every list is built from one place, so the numbers always agree with the rows. */
    fun tasks(filter: ListFilter): List<Task> {
        val where = whereFor(filter)
        // Each filter sorts newest first by the date it filters on, and id DESC breaks ties
        // between tasks that share a whole day.
        val orderBy = when (filter) {
            ListFilter.ALL -> "date_created DESC, id DESC"
            ListFilter.SUBMITTED -> "date_submitted DESC, id DESC"
            ListFilter.COMPLETED -> "date_completed DESC, id DESC"
        }
        val out = mutableListOf<Task>()
        readableDatabase.query("tasks", null, where, null, null, null, orderBy).use { c ->
            while (c.moveToNext()) out += c.read()
        }
        return out
    }

    fun count(filter: ListFilter): Int {
        // ALL has no condition, so the query counts every row.
        val where = whereFor(filter)?.let { " WHERE $it" } ?: ""
        readableDatabase.rawQuery("SELECT COUNT(*) FROM tasks$where", null).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /** Plain stored columns only — all three are derivable from them. */
    private fun whereFor(filter: ListFilter): String? = when (filter) {
        ListFilter.ALL -> null
        // A task that is completed no longer counts as submitted, even though its submitted date
        // is still set.
        ListFilter.SUBMITTED -> "date_submitted IS NOT NULL AND date_completed IS NULL"
        ListFilter.COMPLETED -> "date_completed IS NOT NULL"
    }

    fun find(id: Long): Task? =
        readableDatabase.query("tasks", null, "id = ?", arrayOf(id.toString()), null, null, null).use { c ->
            if (c.moveToFirst()) c.read() else null
        }

    /** @return the row id; for an insert this is the new No. */
    fun save(task: Task): Long {
        val cv = ContentValues().apply {
            put("subject", task.subject)
            put("client", task.client)
            put("contact", task.contact)
            put("remarks", task.remarks)
            put("date_created", task.dateCreated.toEpochDay())
            putDay("date_submitted", task.dateSubmitted)
            putDay("date_completed", task.dateCompleted)
            putMoney("total_cost", task.totalCost)
            putMoney("amount_paid", task.amountPaid)
        }
        val db = writableDatabase
        // An id of 0 marks an unsaved task, and insert returns the new row id or -1 on failure.
        // For an update, the existing id is returned whether or not any row matched.
        return if (task.id == 0L) {
            db.insert("tasks", null, cv)
        } else {
            db.update("tasks", cv, "id = ?", arrayOf(task.id.toString()))
            task.id
        }
    }

    /** Photos are removed with their row, so no orphan files are left behind. */
    fun delete(id: Long) {
        // The paths are read before the rows go, because photoPaths reads the photos table and
        // would find nothing afterwards.
        val paths = photoPaths(id).map(::File)
        val db = writableDatabase
        // If either delete throws, endTransaction runs without the success mark and rolls both
        // back.
        db.beginTransaction()
        try {
            db.delete("photos", "task_id = ?", arrayOf(id.toString()))
            db.delete("tasks", "id = ?", arrayOf(id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // A file that cannot be deleted is not a reason to keep the photo records.
        paths.forEach { runCatching { it.delete() } }
    }

    fun photos(taskId: Long): List<PhotoRow> {
        val out = readableDatabase.query(
            "photos", arrayOf("id", "task_id", "path"),
            "task_id = ?", arrayOf(taskId.toString()), null, null, "id ASC"
        ).use { c ->
            val rows = mutableListOf<PhotoRow>()
            while (c.moveToNext()) {
                rows += PhotoRow(
                    id = c.getLong(0),
                    taskId = c.getLong(1),
                    path = c.getString(2)
                )
            }
            rows
        }
        // Records whose file is gone are left out of the result but stay in the table.
        return out.filter { File(it.path).exists() }
    }

    fun photoPaths(taskId: Long): List<String> = photos(taskId).map { it.path }

    fun addPhoto(taskId: Long, path: String): Long =
        writableDatabase.insert("photos", null, ContentValues().apply {
            put("task_id", taskId)
            put("path", path)
            put("added_at", System.currentTimeMillis())
        })

    /**
     * This removes only the record; the file at its path is not touched here.
     */
    fun deletePhoto(id: Long) {
        writableDatabase.delete("photos", "id = ?", arrayOf(id.toString()))
    }

    /* ------------------------------------------------------------ helpers */

    private fun Cursor.read() = Task(
        id = getLong(getColumnIndexOrThrow("id")),
        subject = getString(getColumnIndexOrThrow("subject")).orEmpty(),
        client = getString(getColumnIndexOrThrow("client")).orEmpty(),
        contact = getString(getColumnIndexOrThrow("contact")).orEmpty(),
        remarks = getString(getColumnIndexOrThrow("remarks")).orEmpty(),
        dateCreated = LocalDate.ofEpochDay(getLong(getColumnIndexOrThrow("date_created"))),
        dateSubmitted = day("date_submitted"),
        dateCompleted = day("date_completed"),
        totalCost = money("total_cost"),
        amountPaid = money("amount_paid")
    )

    /**
     * A NULL column maps to null, so a date that was never set stays unset rather than reading as
     * epoch day 0.
     */
    private fun Cursor.day(col: String): LocalDate? {
        val i = getColumnIndexOrThrow(col)
        return if (isNull(i)) null else LocalDate.ofEpochDay(getLong(i))
    }

    private fun Cursor.money(col: String): Long? {
        val i = getColumnIndexOrThrow(col)
        return if (isNull(i)) null else getLong(i)
    }

    /**
     * An explicit NULL makes an update clear a date that was set before, instead of leaving the
     * old value.
     */
    private fun ContentValues.putDay(col: String, day: LocalDate?) {
        if (day == null) putNull(col) else put(col, day.toEpochDay())
    }

    private fun ContentValues.putMoney(col: String, centavos: Long?) {
        if (centavos == null) putNull(col) else put(col, centavos)
    }

    companion object {
        private const val DB_NAME = "oldman_tasks.db"
        private const val DB_VERSION = 2

        /**
         * The first check in get skips the lock once the helper exists, and the second check
         * inside the lock stops two threads from each building a helper.
         */
        @Volatile
        private var instance: TaskDb? = null

        fun get(context: Context): TaskDb =
            instance ?: synchronized(this) {
                instance ?: TaskDb(context).also { instance = it }
            }
    }
}
