package com.belvadex.taskmanager

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Date presentation: the compact `MM/dd/yy` form and the full `MM/dd/yyyy` form.
 */
object Dates {

    /** The placeholder shown wherever there is no date. */
    val EMPTY_CELL: String = "—"

    /**
     * Locale.US keeps ASCII digits regardless of device locale; "yy" keeps only the last two year
     * digits, 2024 → 24.
     */
    private val COMPACT = DateTimeFormatter.ofPattern("MM/dd/yy", Locale.US)
    private val FULL = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)

    /** `2024-05-01` → `05/01/24`; `null` → the dash placeholder. */
    fun compact(date: LocalDate?): String = date?.format(COMPACT) ?: EMPTY_CELL

    /** `2024-05-01` → `05/01/2024`; `null` → "". */
    fun full(date: LocalDate?): String = date?.format(FULL).orEmpty()
}
