package scanhelper

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/** Scan feedback settings; beeps on a scan (the scan screen vibrates itself when vibrateOn). */
class ScanFeedbackController(val context: Context) {
    var beepOn = false
    var vibrateOn = false
    var volume = 0.1f

    fun playBeep() {
        try {
            val tone = ToneGenerator(AudioManager.STREAM_MUSIC, (volume * ToneGenerator.MAX_VOLUME).toInt())
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
            Handler(Looper.getMainLooper()).postDelayed(tone::release, 300)
        } catch (e: RuntimeException) {
            // no audio output
        }
    }
}
