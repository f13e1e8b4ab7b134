package com.belvadex.taskmanager

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The three status skins.
 *
 * Everything that colours a status goes through here.
 *
 * Each skin is a PASTEL fill. [edge] is a deeper shade of the same colour,
 * used for strokes and as the selection highlight on the list.
 */
object Skin {

    /** The pale wash behind a task: the colour the user reads at a glance. */
    @ColorInt
    fun fill(context: Context, status: TaskStatus): Int = when (status) {
        // Each when lists every TaskStatus with no else, so adding a status will not compile until
        // fill, edge and label all cover it.
        TaskStatus.NEW -> ContextCompat.getColor(context, R.color.pastel_new)
        TaskStatus.SUBMITTED -> ContextCompat.getColor(context, R.color.pastel_submitted)
        TaskStatus.COMPLETED -> ContextCompat.getColor(context, R.color.pastel_completed)
    }

    /** The deep shade, and the selection highlight in the list. */
    @ColorInt
    fun edge(context: Context, status: TaskStatus): Int = when (status) {
        TaskStatus.NEW -> ContextCompat.getColor(context, R.color.edge_new)
        TaskStatus.SUBMITTED -> ContextCompat.getColor(context, R.color.edge_submitted)
        TaskStatus.COMPLETED -> ContextCompat.getColor(context, R.color.edge_completed)
    }

    fun label(context: Context, status: TaskStatus): String = context.getString(
        when (status) {
            TaskStatus.NEW -> R.string.legend_new
            TaskStatus.SUBMITTED -> R.string.legend_submitted
            TaskStatus.COMPLETED -> R.string.legend_completed
        }
    )

    /**
     * The background of one task row: solid pastel fill, and -- when the
     * task is selected -- the deeper shade all the way around.
     */
    fun rowBackground(context: Context, status: TaskStatus, selected: Boolean): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(fill(context, status))
            // Unselected rows get no stroke at all, only the fill.
            if (selected) setStroke(context.dp(3), edge(context, status))
        }

    /** The same pastel fill in a rounded pill, for the legend chips. */
    fun legendChip(context: Context, status: TaskStatus): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.dp(8).toFloat()
            setColor(fill(context, status))
            setStroke(context.dp(2), edge(context, status))
        }

    /** The status banner: the deeper shade in a rounded pill. */
    fun bannerChip(context: Context, status: TaskStatus): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.dp(24).toFloat()
            // The banner uses the deep shade as its fill and draws no stroke, unlike the legend
            // chip.
            setColor(edge(context, status))
        }

    /** Plain outlined pill in the given colour. */
    fun outlinePill(context: Context, @ColorInt color: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.dp(10).toFloat()
            // No fill colour is set, so only the outline is drawn.
            setStroke(context.dp(2), color)
        }

    /**
     * Truncates to whole pixels: 3dp at density 2.625 gives 7.875, so 7px.
     */
    private fun Context.dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()
}
