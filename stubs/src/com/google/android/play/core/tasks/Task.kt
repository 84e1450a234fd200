/* Stand-in for Play Core's tasks (see review/ReviewManager.kt): a task that has already succeeded. */
package com.google.android.play.core.tasks

class Task<T>(private val value: T?) {
    val isSuccessful get() = true

    @Suppress("UNCHECKED_CAST")
    val result: T get() = value as T

    /** The task is complete, so the listener is called at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>) = apply { listener.onComplete(this) }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
