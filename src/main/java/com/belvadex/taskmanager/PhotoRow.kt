package com.belvadex.taskmanager

/** One attached photo. */
data class PhotoRow(val id: Long, val taskId: Long, val path: String)
