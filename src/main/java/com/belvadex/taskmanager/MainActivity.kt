/*
 * Hosts one task list per filter in pages inside a tabbed pager, plus a button that opens a new
 * task. Each resume recounts the tasks for every filter on the Io worker and then, on the main
 * thread, writes each count into its tab label, matched by index.
 */
package com.belvadex.taskmanager

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.belvadex.taskmanager.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var b: ActivityMainBinding

    /** Tab order: Dashboard (everything) · Pending · Completed. */
    val pages = listOf(ListFilter.ALL, ListFilter.SUBMITTED, ListFilter.COMPLETED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = TaskListFragment.of(pages[position])
        }
        // Labels start without counts, and refreshCounts overwrites them once its counts arrive.
        TabLayoutMediator(b.tabs, b.pager) { tab, position ->
            tab.text = titleOf(position)
        }.attach()

        b.fab.setOnClickListener {
            startActivity(TaskDetailActivity.newTask(this))
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCounts()
    }

    /** Tab labels show live counts. */
    fun refreshCounts() {
        // Counts come back in pages order, so count i belongs to tab i, and a missing tab is
        // skipped by the safe call.
        Io.submit(
            work = { pages.map { TaskDb.get(this).count(it) } },
            then = { counts ->
                counts.forEachIndexed { i, count ->
                    b.tabs.getTabAt(i)?.text = "${titleOf(i)}  $count"
                }
            }
        )
    }

    private fun titleOf(position: Int): String = getString(
        when (pages[position]) {
            ListFilter.ALL -> R.string.tab_dashboard
            ListFilter.SUBMITTED -> R.string.tab_pending
            ListFilter.COMPLETED -> R.string.tab_completed
        }
    )
}
