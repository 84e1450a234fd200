/*
 * Stand-in for Play Core's in-app review (an app-store service, not rebuilt): the store offers a
 * review at once and the flow completes.
 */
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo

class ReviewManager {
    fun requestReviewFlow() = Task(ReviewInfo())

    fun launchReviewFlow(activity: Activity, info: ReviewInfo) = Task<Void>(null)
}

object ReviewManagerFactory {
    fun create(context: Context) = ReviewManager()
}
