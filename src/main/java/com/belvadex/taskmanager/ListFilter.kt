package com.belvadex.taskmanager

/** Which subset of tasks a tab shows. */
enum class ListFilter { ALL, SUBMITTED, COMPLETED }
