/*
 * Loads every stored scan, sets each one's display text from ZXing's parsed result, and splits the
 * scans into a history list and a scan list by their history flag. Each list gets a header entry
 * of view type 1 before the first entry of each calendar day, in the order the query returns the
 * entries. Both lists are then handed to the view model on the main dispatcher.
 */
package com.free.qrcode.barcode.scanner.home.history

import app.history.HistoryEntry
import app.history.QueryScanAction
import app.history.ScanDatabase
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.loadHistory(viewModel: HistoryViewModel) {
    val seen = HashSet<String>()
    val results = ScanDatabase().run {
        val entries = ArrayList<HistoryEntry>()
        use(QueryScanAction(entries))
        entries
    }
    val history = ArrayList<HistoryEntry>()
    val scans = ArrayList<HistoryEntry>()

    for (item in results) {
        val resolvedText = item.data.run {
            Result(this, null, null, null)
        }.run {
            ResultParser.parseResult(this)
        }.displayResult
        // Multi-line results stay on one row, so "Name\nPhone" becomes "Name | Phone".
        item.displayResult = resolvedText.replace("\n", " | ")

        // The day key holds the tab and the full date, such as "false2026.03.15", so each tab gets its own headers.
        val date = item.isHistory.toString() + SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).run {
            format(Date(item.time))
        }
        // An extra entry marks the first item of each day
        if (date !in seen) {
            HistoryEntry(item.category, item.time, item.data, item.isHistory, 1).run {
                if (item.isHistory) history += this else scans += this
            }
            seen += date
        }
        if (item.isHistory) history += item else scans += item
    }
    seen.clear()
    results.clear()

    // The view model is updated on the main dispatcher, where the fragment's observers read these
    // lists.
    launch(Dispatchers.Main) {
        viewModel.historyResults.value = history
        viewModel.scanResults.value = scans
    }
}
