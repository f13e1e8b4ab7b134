package com.belvadex.taskmanager

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.taskmanager.databinding.RowTaskBinding

// Six-column matrix: No · Subject · Client · Date Created · Date Submitted · Date Completed.
// Each row carries a status-colored stripe so the status is visible without reading any text.
class TaskAdapter(
    private val onOpen: (Task) -> Unit,
    private val onDelete: (Task) -> Unit
) : RecyclerView.Adapter<TaskAdapter.Row>() {

    class Row(val binding: RowTaskBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<Task> = emptyList()
    /**
     * 0 means no row is selected. Saved rows never have id 0, because save() treats 0 as "not yet
     * inserted".
     */
    private var selectedId: Long = 0
    private var lastTapId: Long = 0
    private var lastTapAt: Long = 0

    fun submit(list: List<Task>) {
        items = list
        if (list.none { it.id == selectedId }) selectedId = 0 // filtered away: nothing stays lit
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(RowTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val t = items[position]
        val b = holder.binding
        val ctx = b.root.context

        b.cellNo.text = t.id.toString()
        b.cellSubject.text = t.subject.ifBlank { ctx.getString(R.string.no_subject) }
        b.cellClient.text = t.client
        b.cellDc.text = Dates.compact(t.dateCreated)
        b.cellDs.text = Dates.compact(t.dateSubmitted)
        b.cellDx.text = Dates.compact(t.dateCompleted)

        b.root.background = Skin.rowBackground(ctx, t.status, t.id == selectedId)
        b.stripe.setBackgroundColor(Skin.edge(ctx, t.status))

        // Double-tap opens the record. A single tap only selects the row.
        b.root.setOnClickListener { tapped(t) }
        // Clears any half-finished double-tap so the next tap only selects. Returning true
        // consumes the long press, so the click listener does not also fire.
        b.root.setOnLongClickListener { forgetPendingTap(); onDelete(t); true }
    }

    private fun tapped(task: Task) {
        val now = SystemClock.uptimeMillis()
        // Only a second tap on the same row within 700 ms opens it. Taps at 1000 and 1650 open;
        // 1000 and 1750 only select. uptimeMillis does not jump when the wall clock is changed.
        val doubleTap = task.id == lastTapId && now - lastTapAt <= DOUBLE_TAP_MS
        // Resetting after an open makes a third quick tap start a new pair instead of opening
        // again.
        lastTapId = if (doubleTap) 0 else task.id
        lastTapAt = if (doubleTap) 0 else now
        if (doubleTap) onOpen(task) else select(task.id)
    }

    private fun forgetPendingTap() {
        lastTapId = 0
        lastTapAt = 0
    }

    // Re-binds only the two rows whose highlight changed, not the whole list.
    private fun select(id: Long) {
        // Tapping the already selected row again changes nothing and rebinds nothing.
        if (selectedId == id) return
        val before = items.indexOfFirst { it.id == selectedId }
        val after = items.indexOfFirst { it.id == id }
        selectedId = id
        // indexOfFirst gives -1 when nothing was selected or that row is not in the list.
        if (before >= 0) notifyItemChanged(before)
        if (after >= 0) notifyItemChanged(after)
    }

    companion object {
        private const val DOUBLE_TAP_MS = 700L
    }
}
