package com.belvadex.taskmanager

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.belvadex.taskmanager.Drive.settle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val day = LocalDate.of(2026, 3, 2)

    @After
    fun tearDown() = Drive.resetDb()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }.get()

    // J1
    @Test
    fun startShowsDarkThemeTabsWithLiveCountsAndAddButton() {
        Drive.db.save(Task(subject = "Fence", dateCreated = day))
        Drive.db.save(Task(subject = "Roof", dateCreated = day, dateSubmitted = day))
        Drive.db.save(Task(subject = "Gate", dateCreated = day, dateSubmitted = day, dateCompleted = day))

        val main = start()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val tabs = main.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("Dashboard  3", "Pending  1", "Completed  1"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, main.findViewById<FloatingActionButton>(R.id.fab)!!.visibility)
    }
}
