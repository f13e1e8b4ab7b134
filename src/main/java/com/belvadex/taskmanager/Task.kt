package com.belvadex.taskmanager

import java.time.LocalDate

/**
 * One task.
 *
 * [dateCreated] is always set. [dateSubmitted] and [dateCompleted] are
 * optional and cumulative: a task can carry both a submitted date and a
 * completed date at the same time, and the status simply follows the most
 * advanced date present.
 */
data class Task(
    val id: Long = 0,
    val subject: String = "",
    val client: String = "",
    val contact: String = "",
    val remarks: String = "",
    val dateCreated: LocalDate = LocalDate.now(),
    val dateSubmitted: LocalDate? = null,
    val dateCompleted: LocalDate? = null,
    val totalCost: Long? = null,
    val amountPaid: Long? = null,
) {
    /** Derived, never stored, so it can never drift out of sync with the dates. */
    val status: TaskStatus
        get() = when {
            // Checked first, so a task with both a submitted and a completed date reads as
            // COMPLETED.
            dateCompleted != null -> TaskStatus.COMPLETED
            // Reached only when there is no completed date.
            dateSubmitted != null -> TaskStatus.SUBMITTED
            else -> TaskStatus.NEW
        }

    /** Outstanding money owed. Treats a missing paid figure as zero. */
    val balance: Long?
        get() = totalCost?.minus(amountPaid ?: 0L)
}
