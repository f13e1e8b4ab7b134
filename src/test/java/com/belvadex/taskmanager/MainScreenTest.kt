package com.belvadex.taskmanager

import android.content.ContentValues
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belvadex.taskmanager.Drive.app
import com.belvadex.taskmanager.Drive.db
import com.belvadex.taskmanager.Drive.settle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val day = LocalDate.of(2026, 3, 2)

    @After
    fun tearDown() = Drive.reset()

    private fun start() = mainScreen().get()

    private fun MainActivity.tabTexts(): List<String> {
        val tabs = findViewById<TabLayout>(R.id.tabs)!!
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** The view of the tab at [page], brought to the front as a swipe would. */
    private fun MainActivity.page(page: Int): View {
        findViewById<ViewPager2>(R.id.pager)!!.setCurrentItem(page, false)
        settle()
        val fragment: Fragment = supportFragmentManager.findFragmentByTag("f$page")!!
        return fragment.requireView()
    }

    private fun View.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.list)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.cell(id: Int) = findViewById<TextView>(id)!!.text.toString()

    // J1
    @Test
    fun startShowsDarkThemeTabsWithLiveCountsAndAddButton() {
        db.save(Task(subject = "Fence", dateCreated = day))
        db.save(Task(subject = "Roof", dateCreated = day, dateSubmitted = day))
        db.save(Task(subject = "Gate", dateCreated = day, dateSubmitted = day, dateCompleted = day))

        val main = start()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(listOf("Dashboard  3", "Pending  1", "Completed  1"), main.tabTexts())
        assertEquals(View.VISIBLE, main.findViewById<FloatingActionButton>(R.id.fab)!!.visibility)
    }

    // J2
    @Test
    fun eachTabListsItsTasksWithSkinsOrEmptyText() {
        val old = db.save(Task(subject = "Old", client = "Ana", dateCreated = day.minusDays(5)))
        val done = db.save(Task(subject = "Done", dateCreated = day, dateSubmitted = day, dateCompleted = day.plusDays(1)))
        // Same creation day as Done but saved later: the newer record comes first.
        val fresh = db.save(Task(subject = "", dateCreated = day))

        val main = start()
        val dashboard = main.page(0)
        val rows = dashboard.rows()
        assertEquals(listOf("$fresh", "$done", "$old"), rows.map { it.cell(R.id.cellNo) })
        assertEquals(listOf("(no subject)", "Done", "Old"), rows.map { it.cell(R.id.cellSubject) })
        assertEquals(listOf("—", "03/02/26", "—"), rows.map { it.cell(R.id.cellDs) })
        assertEquals("03/03/26", rows[1].cell(R.id.cellDx))
        assertEquals("Ana", rows[2].cell(R.id.cellClient))
        val doneRow = rows[1]
        assertEquals(Skin.edge(app, TaskStatus.COMPLETED), (doneRow.findViewById<View>(R.id.stripe)!!.background as ColorDrawable).color)
        assertEquals(Skin.fill(app, TaskStatus.COMPLETED), shadowOf(doneRow.background as GradientDrawable).lastSetColor)
        assertEquals(Skin.fill(app, TaskStatus.NEW), shadowOf(rows[0].background as GradientDrawable).lastSetColor)
        for (id in listOf(R.id.legend, R.id.hint, R.id.tableScroll)) {
            assertEquals(View.VISIBLE, dashboard.findViewById<View>(id)!!.visibility)
        }
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.empty)!!.visibility)
        val table = dashboard.findViewById<ViewGroup>(R.id.tableScroll)!!.getChildAt(0) as ViewGroup
        val header = table.getChildAt(0) as ViewGroup
        assertEquals(listOf("No", "Subject", "Client", "Date Created", "Date Submitted", "Date Completed"),
            (1 until header.childCount).map { (header.getChildAt(it) as TextView).text.toString() })

        val pending = main.page(1)
        assertEquals(View.GONE, pending.findViewById<View>(R.id.tableScroll)!!.visibility)
        assertEquals(View.GONE, pending.findViewById<View>(R.id.legend)!!.visibility)
        val empty = pending.findViewById<TextView>(R.id.empty)!!
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(R.string.empty_pending), empty.text.toString())

        val completed = main.page(2)
        assertEquals(listOf("Done"), completed.rows().map { it.cell(R.id.cellSubject) })
        assertEquals(View.GONE, completed.findViewById<View>(R.id.legend)!!.visibility)
        assertEquals(View.VISIBLE, completed.findViewById<View>(R.id.hint)!!.visibility)
    }

    // J3
    @Test
    fun tapSelectsAndSecondQuickTapOpensTheTask() {
        db.save(Task(subject = "First", dateCreated = day))
        val second = db.save(Task(subject = "Second", dateCreated = day.minusDays(1)))
        val main = start()
        val list = main.page(0)
        fun row(i: Int) = list.rows()[i]
        fun outlined(i: Int) = shadowOf(row(i).background as GradientDrawable).strokeWidth > 0
        val clock = shadowOf(Looper.getMainLooper())

        row(0).performClick(); settle()
        assertTrue(outlined(0))
        row(1).performClick(); settle()
        assertFalse(outlined(0))
        assertTrue(outlined(1))
        clock.idleFor(Duration.ofMillis(800))
        row(1).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        clock.idleFor(Duration.ofMillis(650))
        row(1).performClick()

        val opened = shadowOf(main).nextStartedActivity!!
        assertEquals(TaskDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(second, opened.getLongExtra("task_id", 0))
    }

    // J4
    @Test
    fun longPressConfirmsThenDeletesTaskPhotosAndRecounts() {
        val keep = db.save(Task(subject = "Keep", dateCreated = day))
        val gone = db.save(Task(subject = "Gone", dateCreated = day.plusDays(1), dateSubmitted = day))
        val photo = File(PhotoStore.photoDir(app), "p.jpg").apply { writeText("x") }
        db.addPhoto(gone, photo.absolutePath)
        val screen = mainScreen()
        val main = screen.get()
        val list = main.page(0)

        list.rows()[0].performLongClick()
        dialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("Gone", db.find(gone)?.subject)

        list.rows()[0].performLongClick()
        assertEquals("Delete task #$gone?", dialog().title())
        dialog().press(AlertDialog.BUTTON_POSITIVE)

        assertNull(db.find(gone))
        assertTrue(db.photos(gone).isEmpty())
        assertFalse(photo.exists())
        assertEquals("Task #$gone deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Keep"), list.rows().map { it.cell(R.id.cellSubject) })
        assertEquals(listOf("Dashboard  1", "Pending  0", "Completed  0"), main.tabTexts())
        assertEquals(keep, db.tasks(ListFilter.ALL).single().id)

        // Rotated while the delete runs: the detached list still toasts and does not crash.
        list.rows()[0].performLongClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screen.recreate(); settle()
        assertNull(db.find(keep))
        assertEquals("Task #$keep deleted", ShadowToast.getTextOfLatestToast())
    }

    // J15
    @Test
    fun versionOneDatabaseIsUpgradedWithItsRowsKept() {
        val path = app.getDatabasePath("oldman_tasks.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { v1 ->
            v1.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT NOT NULL DEFAULT '', client TEXT NOT NULL DEFAULT '', contact TEXT NOT NULL DEFAULT '', remarks TEXT NOT NULL DEFAULT '', date_created INTEGER NOT NULL, date_submitted INTEGER, date_completed INTEGER)")
            v1.execSQL("CREATE TABLE photos (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER NOT NULL, path TEXT NOT NULL, added_at INTEGER NOT NULL)")
            v1.insert("tasks", null, ContentValues().apply {
                put("subject", "Legacy"); put("date_created", day.toEpochDay()); put("date_submitted", day.toEpochDay())
            })
            v1.version = 1
        }

        val legacy = db.tasks(ListFilter.SUBMITTED).single()

        assertEquals("Legacy", legacy.subject)
        assertNull(legacy.totalCost)
        assertNull(legacy.amountPaid)
        assertEquals(2, db.readableDatabase.version)
        val id = db.save(legacy.copy(totalCost = 50_000, amountPaid = 10_000))
        assertEquals(40_000L, db.find(id)!!.balance)
    }
}
