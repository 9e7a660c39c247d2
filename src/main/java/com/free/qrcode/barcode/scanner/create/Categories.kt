/*
 * Each create kind is a singleton that, when invoked with a CreateView, calls one of the view's
 * three layout methods. WiFi gets the Wi-Fi layout, while Email, SMS and Contact share the
 * two-field layout. Every other kind uses the plain type layout. The sealed base keeps the set of
 * kinds closed.
 */
package com.free.qrcode.barcode.scanner.create

/** Each kind's form layout, handed to CreatePresenter.callOnMainThread. */
sealed class Category(private val layout: (CreateView) -> Unit) : (CreateView) -> Unit {
    /**
     * The kind's stored method reference is called on the given view.
     */
    override fun invoke(view: CreateView) = layout(view)
}

object ClipboardCategory : Category(CreateView::updateTypeLayout)
object WebsiteCategory : Category(CreateView::updateTypeLayout)
object TextCategory : Category(CreateView::updateTypeLayout)
object InstagramCategory : Category(CreateView::updateTypeLayout)
object FacebookCategory : Category(CreateView::updateTypeLayout)
object TwitterCategory : Category(CreateView::updateTypeLayout)
object YoutubeCategory : Category(CreateView::updateTypeLayout)
object TiktokCategory : Category(CreateView::updateTypeLayout)
object WhatsappCategory : Category(CreateView::updateTypeLayout)
object ProductCategory : Category(CreateView::updateTypeLayout)
object CellphoneCategory : Category(CreateView::updateTypeLayout)
object WifiCategory : Category(CreateView::updateWifiLayout)
object EmailCategory : Category(CreateView::updateTwoFieldLayout)
object SmsCategory : Category(CreateView::updateTwoFieldLayout)
object ContactCategory : Category(CreateView::updateTwoFieldLayout)
