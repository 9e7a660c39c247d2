/*
 * Holds four LiveData values for observers to share: two lists of history entries, a selection
 * flag and an edit-mode flag. Each starts with no value, so getValue returns null until something
 * sets or posts one.
 */
package com.free.qrcode.barcode.scanner.home.history;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.history.HistoryEntry;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class HistoryViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<ArrayList<HistoryEntry>> scanResults = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<ArrayList<HistoryEntry>> historyResults = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> hasSelection = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> isEditMode = new MutableLiveData<>();
}
