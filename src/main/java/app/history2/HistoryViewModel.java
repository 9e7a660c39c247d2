package app.history2;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s_2;

import app.history.HistoryEntry;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the scan and history entry lists plus the selection and edit-mode flags, each in its own
 * holder.
 */
public final class HistoryViewModel extends a0_2 {
    @NotNull
    public final s_2<ArrayList<HistoryEntry>> scanResults = new s_2<>();
    @NotNull
    public final s_2<ArrayList<HistoryEntry>> historyResults = new s_2<>();
    @NotNull
    public final s_2<Boolean> hasSelection = new s_2<>();
    @NotNull
    public final s_2<Boolean> isEditMode = new s_2<>();
}
