package t5

import mvp.BaseView

/** The create form: shows the fields and labels of its kind. */
interface CreateView : BaseView {
    fun updateTypeLayout()
    fun updateWifiLayout()
    fun updateTwoFieldLayout()
}
