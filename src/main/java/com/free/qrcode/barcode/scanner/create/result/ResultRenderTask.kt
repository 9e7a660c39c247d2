/*
 * Draws the created code into activity.bitmap, calls onComplete, and then starts the save job.
 * When cachedUri is set, an address-book code is drawn from that image URI and the builder's label
 * is passed on. Otherwise the type and text come from cachedRecord, and null is passed.
 */
package com.free.qrcode.barcode.scanner.create.result

import androidx.core.content.ContextCompat
import util.QrCodeRenderer
import com.free.qrcode.scanner.R
import com.google.zxing.client.result.ParsedResultType
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

fun renderResult(activity: CreateResultActivity, onComplete: () -> Unit) {
    if (CreateResultActivity.cachedUri != null) {
        val resultBuilder = QrCodeRenderer.Builder(activity)
        resultBuilder.color = ContextCompat.getColor(activity, R.color.dark_qr)
        resultBuilder.margin = 2
        resultBuilder.size = 450
        resultBuilder.type = ParsedResultType.ADDRESSBOOK
        resultBuilder.imageUri = CreateResultActivity.cachedUri
        activity.bitmap = resultBuilder.build().render()
        // The caller is told the bitmap is ready before the save job starts.
        onComplete()
        CreateResultActivity.startSaveJob(
            activity,
            CreateResultActivity.cachedRecord,
            resultBuilder.label
        )
    } else {
        // Without a cached record nothing is drawn, and neither onComplete nor the save job runs.
        val type = CreateResultActivity.cachedRecord?.type() ?: return
        val scanResults = CreateResultActivity.cachedRecord!!.contents
        val resultBuilder = QrCodeRenderer.Builder(activity)
        resultBuilder.color = ContextCompat.getColor(activity, R.color.dark_qr)
        resultBuilder.margin = 2
        resultBuilder.size = 450
        resultBuilder.type = type
        // With no contents, the builder's text is never set.
        if (scanResults.size >= 1) {
            // Join all contents line by line, without the trailing line break
            val cs = StringBuilder()
            for (i in scanResults.indices) {
                cs.append(scanResults[i]).append("\n")
            }
            // For the contents "a" and "b", cs is "a\nb\n" with length 4, and substring(0, 3)
            // gives "a\nb".
            resultBuilder.text = cs.substring(0, cs.length - 1)
        }
        activity.bitmap = resultBuilder.build().render()
        onComplete()
        CreateResultActivity.startSaveJob(
            activity,
            CreateResultActivity.cachedRecord,
            null
        )
    }
}

/** Coroutine body that draws the created code (the third argument is unused). */
class ResultRenderTask(val activity: CreateResultActivity, val onComplete: () -> Unit, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used, and the work runs directly in the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = renderResult(activity, onComplete)
}
