package app.history

/**
 * One saved scan or generated code (viewType 0), or a day header row (viewType 1).
 * The Kotlin names are other views of the same fields.
 */
class HistoryEntry @JvmOverloads constructor(
    @JvmField var type: String,
    @JvmField var time: Long,
    @JvmField var content: String,
    @JvmField var generate: Boolean,
    @JvmField var viewType: Int = 0,
) {
    @JvmField var displayText: String? = null
    @JvmField var checked = false

    val category get() = type
    val data get() = content
    val isHistory get() = generate
    var displayResult: String?
        get() = displayText
        set(value) { displayText = value }
    var isSelected: Boolean
        get() = checked
        set(value) { checked = value }
}

/** Newest first. */
class HistoryEntryComparator : Comparator<HistoryEntry> {
    override fun compare(a: HistoryEntry, b: HistoryEntry) = b.time.compareTo(a.time)
}
