package com.app.core.ex

import java.io.Closeable

/**
 * Closes the wrapped closeable, if any, whatever cause it is invoked with.
 */
internal class InputStreamCancelHandler(private val closeable: Closeable?) : (Throwable?) -> Unit {

	/**
	 * The cause is ignored; with a null closeable this does nothing.
	 */
	override fun invoke(e: Throwable?) {
		closeable?.close()
	}
}
