package com.belvadex.taskmanager

/** The task lifecycle: new -> submitted -> completed. */
enum class TaskStatus { NEW, SUBMITTED, COMPLETED }
