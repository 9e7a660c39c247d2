/*
 * Shows either the scan list or the history list, chosen by a flag kept in the fragment's
 * arguments, and fills it from a view model shared by the activity. Each list the view model emits
 * either replaces the adapter or, when the list is empty, shows the empty-state group. An edit
 * flag shows the select-all and delete controls and switches the adapter's edit mode. The current
 * adapter sits in a shared box, so the select-all and delete listeners, which are set once, reach
 * whichever adapter was created last.
 */
package com.free.qrcode.barcode.scanner.home.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.free.qrcode.scanner.R
import kotlin.jvm.internal.Ref

/**
 * The no-argument constructor lets the system rebuild the fragment, which then reads its flag back
 * from the restored arguments.
 */
class ScanHistoryFragment() : BaseFragment() {
    // Kept in the arguments so the fragment can be restored after the activity is recreated.
    constructor(allMode: Boolean) : this() { arguments = Bundle().apply { putBoolean("allMode", allMode) } }
    val allMode get() = requireArguments().getBoolean("allMode")
    lateinit var viewModel: HistoryViewModel
    lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is inflated and wired only on the first call; later calls return the same view,
        // so observers and listeners are not registered twice.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_scan, container, false)
            viewModel = ViewModelProvider(requireActivity())[HistoryViewModel::class.java]

            val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(context)

            val checkboxAll = mView.findViewById<AppCompatCheckBox>(R.id.checkbox_all)
            val btnDelete = mView.findViewById<Button>(R.id.btn_del)

            // The observers below fill this box, possibly after the listeners at the end of this
            // block already hold it.
            val adapterHolder = Ref.ObjectRef<HistoryAdapter?>()

            if (allMode) {
                viewModel.scanResults.observe { results ->
                    if (results.isNullOrEmpty()) {
                        view?.findViewById<Group>(R.id.group_empty)!!.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<Group>(R.id.group_empty)!!.visibility = View.GONE
                        adapterHolder.element =HistoryAdapter(requireContext(), results)
                        recyclerView.adapter = adapterHolder.element
                    }
                }
                // The scan tab reacts to the selection flag, while the history tab reacts to the
                // edit-mode flag; both redraw every row so the adapter can apply its edit mode.
                viewModel.hasSelection.observe { visible ->
                    view?.findViewById<Group>(R.id.group_all)!!.visibility =
                        if (visible) View.VISIBLE else View.GONE
                    adapterHolder.element?.editMode = visible
                    adapterHolder.element?.notifyDataSetChanged()
                }
            } else {
                viewModel.historyResults.observe { results ->
                    if (results.isNullOrEmpty()) {
                        view?.findViewById<Group>(R.id.group_empty)!!.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<Group>(R.id.group_empty)!!.visibility = View.GONE
                        adapterHolder.element = HistoryAdapter(requireContext(), results)
                        recyclerView.adapter = adapterHolder.element
                    }
                }
                viewModel.isEditMode.observe { editMode ->
                    view?.findViewById<Group>(R.id.group_all)!!.visibility =
                        if (editMode) View.VISIBLE else View.GONE
                    adapterHolder.element?.editMode = editMode
                    adapterHolder.element?.notifyDataSetChanged()
                }
            }
            checkboxAll.setOnCheckedChangeListener(SelectAllCheckListener(adapterHolder))
            btnDelete.setOnClickListener(DeleteClickListener(adapterHolder, this))
        }
        return mView
    }
}
