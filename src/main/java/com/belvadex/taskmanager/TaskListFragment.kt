/*
 * Shows the tasks for one filter in a RecyclerView. The filter name comes from the fragment
 * arguments set by the companion factory. onViewCreated binds the view, wires the adapter's open
 * and delete callbacks, and sets up the divider, legend and empty text. Rows arrive only through
 * reload, which runs on every resume and after a confirmed delete, with database work passed to
 * Io.submit. The binding is cleared in onDestroyView so that late results are dropped.
 */
package com.belvadex.taskmanager

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvadex.taskmanager.databinding.FragmentTaskListBinding

/**
 * A task "table" for one [ListFilter], held in its arguments, so one layout serves all sections.
 * Supports listing, viewing ([TaskDetailActivity]) and deleting.
 */
class TaskListFragment : Fragment(R.layout.fragment_task_list) {

    private var binding: FragmentTaskListBinding? = null
    private lateinit var adapter: TaskAdapter

    /**
     * Parsed on each read; a missing argument falls back to ALL, while an unknown name makes
     * valueOf throw.
     */
    private val filter: ListFilter
        get() = ListFilter.valueOf(requireArguments().getString(ARG_FILTER) ?: ListFilter.ALL.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentTaskListBinding.bind(view)
        binding = b

        val ctx = requireContext()
        adapter = TaskAdapter(
            onOpen = { task -> startActivity(TaskDetailActivity.open(ctx, task.id)) },
            onDelete = { task -> confirmDelete(task) },
        )
        b.list.layoutManager = LinearLayoutManager(ctx)
        b.list.adapter = adapter
        b.list.setHasFixedSize(false)

        // Thin divider from our own drawable instead of the default one.
        val divider = DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(ctx, R.drawable.list_divider)?.let { divider.setDrawable(it) }
        b.list.addItemDecoration(divider)

        // Only the ALL filter styles and keeps the legend; for other filters it is hidden here,
        // and reload keeps it hidden.
        if (filter == ListFilter.ALL) {
            // Paint the legend chips with the same per-status styling the rows use.
            b.legendNew.background = Skin.legendChip(ctx, TaskStatus.NEW)
            b.legendSubmitted.background = Skin.legendChip(ctx, TaskStatus.SUBMITTED)
            b.legendCompleted.background = Skin.legendChip(ctx, TaskStatus.COMPLETED)
        } else {
            b.legend.visibility = View.GONE
        }
        // Used as an expression, this when must cover every ListFilter value to compile.
        b.empty.setText(when (filter) {
            ListFilter.ALL -> R.string.empty_all
            ListFilter.SUBMITTED -> R.string.empty_pending
            ListFilter.COMPLETED -> R.string.empty_completed
        })

    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onViewCreated means that returning from the detail screen
        // shows fresh data.
        reload() // refresh each time the screen comes back
    }

    private fun confirmDelete(task: Task) {
        // Shows no dialog if the fragment is no longer attached.
        val ctx = context ?: return
        val subject = task.subject.ifBlank { getString(R.string.no_subject) }
        MaterialAlertDialogBuilder(ctx)
            .setTitle(getString(R.string.delete_row_title, task.id))
            .setMessage(getString(R.string.delete_row_message, subject))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes_delete) { _, _ ->
                Io.submit({ TaskDb.get(ctx).delete(task.id) }) {
                    // Runs once the delete has finished, then reloads this list and asks the host
                    // to refresh counts if it is a MainActivity.
                    Toast.makeText(ctx, ctx.getString(R.string.deleted_row, task.id), Toast.LENGTH_SHORT).show()
                    reload()
                    (activity as? MainActivity)?.refreshCounts()
                }
            }
            .show()
    }

    /**
     * Loads the filtered tasks off the main thread and shows them; nothing is touched if the view
     * is gone by the time the result arrives.
     */
    private fun reload() {
        val ctx = context ?: return
        // Captured once so that the callback's legend check uses the same filter that was queried.
        val current = filter

        Io.submit({ TaskDb.get(ctx).tasks(current) }) { tasks ->
            val b = binding ?: return@submit
            adapter.submit(tasks)
            val hasRows = tasks.isNotEmpty()
            // An empty result shows only the empty text; otherwise the table and hint appear, and
            // the legend too for ALL.
            b.empty.visibility = if (hasRows) View.GONE else View.VISIBLE
            b.tableScroll.visibility = if (hasRows) View.VISIBLE else View.GONE
            b.hint.visibility = if (hasRows) View.VISIBLE else View.GONE
            b.legend.visibility = if (hasRows && current == ListFilter.ALL) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that pending reload callbacks return early instead of touching a
        // destroyed view.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_FILTER = "filter"

        /**
         * Stores the enum name, which the filter getter turns back into a value with valueOf.
         */
        fun of(filter: ListFilter) = TaskListFragment().apply {
            arguments = bundleOf(ARG_FILTER to filter.name)
        }
    }
}
