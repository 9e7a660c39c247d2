package app.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Fragment base: observes LiveData for as long as the fragment itself lives. */
open class BaseFragment : Fragment() {
    fun <T> LiveData<T>.observe(block: (T) -> Unit) = observe(this@BaseFragment, Observer { block(it) })
}
