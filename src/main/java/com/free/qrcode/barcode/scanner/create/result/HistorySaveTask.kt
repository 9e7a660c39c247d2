/*
 * Logs an analytics event for a created code and stores that code in the scan history. saveHistory
 * takes a label and text from an address-book string when one is given, and otherwise from the
 * first content of the record, labelled by the record's type. HistorySaveTask wraps this call as a
 * coroutine body.
 */
package com.free.qrcode.barcode.scanner.create.result

import app.analytics.Analytics
import app.content.ContentCategory
import app.history.HistoryEntry
import app.history.ScanDatabase
import app.parser.ResultParser
import com.free.qrcode.barcode.scanner.APP
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

fun saveHistory(address: String?, scanResult: ContentCategory?) {
    // A non-null address wins, and scanResult is then ignored.
    val pair = if (address != null) {
        Analytics.instance.track("gen_result_address_book")
        Pair("address_book", address)
    } else {
        scanResult?.run {
            val type = type()
            // Index 0 is read, so the record must hold at least one content.
            val match = ResultParser.match(APP.getAppContext(), contents[0])
            if (match != null) {
                Analytics.instance.track("gen_result_${match.value}")
            } else {
                Analytics.instance.track("gen_result_$type")
            }
            Pair(ResultParser.label(type).first, contents[0])
        }
    }
    // The pair is null only when both inputs are null, and then nothing is logged or saved.
    pair?.run {
        ScanDatabase().insertScan(
            HistoryEntry(
                first,
                System.currentTimeMillis(),
                second,
                true
            )
        )
    }
}

/** Coroutine body that saves a created code to history (the third argument is unused). */
class HistorySaveTask(val address: String?, val record: ContentCategory?, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveHistory(address, record)
}
