package app.tasks

import app.fetch.FetchResult
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

/** The pending fetch a dispatch task waits for (play-services-tasks). */
typealias TaskRequest = TaskCompletionSource<FetchResult>

typealias TaskResults = Tasks
