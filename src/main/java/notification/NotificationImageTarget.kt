package notification

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Posts the push notification: with the picture once it loads, without it when there is none or it fails. */
class NotificationImageTarget(
    private val builder: NotificationCompat.Builder,
    private val manager: NotificationManager,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        builder.setLargeIcon(resource).setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
        manager.notify(0, builder.build())
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        manager.notify(0, builder.build())
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
