/*
 * Sets up process-wide state when the application starts, then watches activity starts and stops
 * so that a user returning from the background goes through the splash screen. onCreate runs its
 * setup in a fixed order: Firebase and ads, AppGlobals, storage moves, ACL asset copies tied to
 * the package update time, notification channels, the activity delegate class, the app language,
 * the lifecycle tracker and a system-state receiver. showSplashOnResume in the companion object
 * links onActivityStopped to the next onActivityStarted.
 */
package com.free.qrcode.barcode.scanner

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.barcode.scanner.home.SplashActivity
import com.free.qrcode.scanner.R
import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.github.shadowsocks.AppGlobals
import com.github.shadowsocks.ConfigureIntentFactory
import timber.log.Timber
import timber.log.Timber.DebugTree
import androidx.multidex.MultiDex
import com.app.core.receiver.StateReceiver
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import app.settings.AppSettings
import com.github.shadowsocks.acl.RuleStorage
import delegate.ActivityDelegates
import java.io.File
import java.io.IOException
import com.github.shadowsocks.utils.UnlockHandler
import language.LocaleHelper
import app.home.ProfileConfig
import app.analytics.Analytics
import com.github.shadowsocks.preference.AssetPrefs
import language.LanguageUtils
import core.AppContextHolder

class APP : AppContextHolder() {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no screen
     * of the app is visible, so the next start counts as a return to the app.
     */
    private var startedActivityCount = 0

    /**
     * Runs before onCreate, so classes in secondary dex files can be loaded by the time onCreate
     * touches the libraries.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Install secondary dex files when the VM cannot load them itself
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Initialize the default FirebaseApp unless it already exists
        synchronized(FirebaseApp::class.java) {
            // Locking on the FirebaseApp class and checking for the default name reuses a default
            // app created elsewhere, because a second initializeApp with the same name throws.
            if (FirebaseApp.getApps(this).any { it.name == FirebaseApp.DEFAULT_APP_NAME }) {
                FirebaseApp.getInstance()
            } else {
                val options = FirebaseOptions.fromResource(this)
                // fromResource gives null when the generated Firebase resource values are absent;
                // the app then runs without a default FirebaseApp and only logs a warning.
                if (options == null) {
                    Log.w(
                        "FirebaseApp",
                        "Default FirebaseApp failed to initialize because no default options were found. This usually means that com.google.gms:google-services was not applied to your gradle project."
                    )
                } else {
                    FirebaseApp.initializeApp(this, options)
                }
            }
        }
        // Initialize the Mobile Ads SDK once
        MobileAds.initialize(this)

        // Assigned before the steps below that go through AppGlobals.instance.
        AppGlobals.app = this
        AppGlobals.configureIntent = ConfigureIntentFactory(MainActivity::class)

        // Move the config database and the user's custom rules
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the config database and the custom-rules-user file move from this
            // context's storage to AppGlobals.instance.context; the rules file is copied as text
            // and deleted only if it was readable, so a missing file is skipped.
            AppGlobals.instance.context.moveDatabaseFrom(this, "config.db")
            val customRulesUser = RuleStorage.storage.getFile("custom-rules-user", this)
            if (customRulesUser.canRead()) {
                RuleStorage.storage.getFile("custom-rules-user").writeText(customRulesUser.readText())
                customRulesUser.delete()
            }
        }

        // Turns on coroutine debug mode for the whole process.
        System.setProperty("kotlinx.coroutines.debug", "on")
        // Plant the debug tree into the logger
        val tree: Timber.Tree = DebugTree()
        Timber.plant(tree)

        // Migration runs only when direct-boot support is on and the user is unlocked, since
        // credential-protected storage cannot be read before unlock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            AssetPrefs.instance.directBootAware &&
            AppGlobals.instance.userManager.isUserUnlocked) {
            UnlockHandler.instance.migrate()
        }
        // Copy the bundled ACL files again after an app update
        AssetPrefs.prefs.let { prefs ->
            val key = "assetUpdateTime"
            // A missing key gives -1, which cannot match a real update time, so a fresh install
            // copies too. Example: stored 1000, package reports 2000, so each file under acl is
            // copied over the copy in noBackupFilesDir and 2000 is stored.
            val lastUpdateTime = prefs.getLong(key) ?: -1L
            if (lastUpdateTime != AppGlobals.instance.packageInfo.lastUpdateTime) {
                assets.let { assets ->
                    try {
                        // An IOException stops the loop at that file and is only logged; the
                        // update time is still stored below, so the remaining files are not
                        // retried until the next update.
                        for (path in assets.list("acl")!!) {
                            assets.open("acl/$path").use { input ->
                                File(AppGlobals.instance.context.noBackupFilesDir, path).outputStream().use {
                                    input.copyTo(it)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        Timber.w(e)
                    }
                }
                prefs.putLong(key, AppGlobals.instance.packageInfo.lastUpdateTime)
            }
        }

        // Channels exist only from Android O; the VPN channel uses minimum importance from P, low
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppGlobals.instance.notificationManager.apply {
                createNotificationChannels(
                    listOf(
                        NotificationChannel(
                            "service-vpn",
                            AppGlobals.instance.resources.getText(R.string.service_vpn),
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) NotificationManager.IMPORTANCE_MIN
                            else NotificationManager.IMPORTANCE_LOW
                        ),
                        NotificationChannel(
                            "service-proxy",
                            AppGlobals.instance.resources.getText(R.string.service_proxy),
                            NotificationManager.IMPORTANCE_LOW
                        ),
                        NotificationChannel(
                            "service-transproxy",
                            AppGlobals.instance.resources.getText(R.string.service_transproxy),
                            NotificationManager.IMPORTANCE_LOW
                        ),
                        NotificationChannel(
                            "service-subscription",
                            AppGlobals.instance.resources.getText(R.string.service_subscription),
                            NotificationManager.IMPORTANCE_LOW
                        )
                    )
                )
                // Removes the service-nat channel, which is not in the list above, so it does not
                // stay in the system settings.
                deleteNotificationChannel("service-nat")
            }
        }

        // Assigned in onCreate, which runs before any activity of the process is created.
        ActivityDelegates.baseDelegateClass = APPActivityDelegate::class.java
        resetLanguage()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        // Listens for the actions listed by StateReceiver; from Tiramisu the receiver is
        // registered as not exported, so other apps cannot send to it.
        val stateFilter = IntentFilter().apply { StateReceiver.systemStateActions.forEach { addAction(it) } }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(StateReceiver(), stateFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(StateReceiver(), stateFilter)
        // Stores the first launch time once; zero stands for unset, so later launches leave it
        // unchanged.
        AppSettings.getInstance().run { if (getLong("first_use_timestamp", 0L) == 0L) putLong("first_use_timestamp", System.currentTimeMillis()) }
    }

    companion object {
        /**
         * Set when the last visible activity stops while being recreated, so the start that
         * follows skips the splash screen; that start clears it again.
         */
        var showSplashOnResume = false
        var serviceState: BaseService.State = BaseService.State.Idle
        var serverEntity : ServerEntity? = null

        fun getAppContext(): Context {
            return AppContextHolder.getContext()
        }

    }

    /**
     * Picks a code from language_code for the device locale and switches to it when it differs
     * from the stored one. It first looks for an exact language_country match such as en_US, then
     * for the first code starting with the bare language, so device fr_CA takes whichever of fr or
     * fr_FR comes first; otherwise the first code stays. If the two arrays differ in length,
     * matching is skipped and the first code is used.
     */
    private fun resetLanguage() {
        val res = getAppContext().resources
        val languageName = res.getStringArray(R.array.language_names)
        val languageCode = res.getStringArray(R.array.language_code)
        //默认语言
        var defLanguageCode = languageCode[0]
        val codeLength = languageCode.size
        if (codeLength == languageName.size) {
            val locale = res.configuration.locale
            var selected_language = locale.language
            val country = locale.country
            if (!TextUtils.isEmpty(country)) selected_language += "_$country"
            var isFined = false
            // Exact match on language and country
            if (codeLength > 0) {
                var index = 0
                // Walks index upward from 0 and stops at the first equal code or after the last
                // index.
                do {
                    var removeClockwise = index + 1
                    if (languageCode[index] != selected_language) {
                        when {
                            removeClockwise < codeLength -> index = removeClockwise
                            else -> break
                        }
                    } else {
                        isFined = true
                        defLanguageCode = languageCode[index]
                        break
                    }
                } while (true)
            }
            // Otherwise the first code starting with the language
            if (!isFined) {
                selected_language = locale.language
                if (codeLength > 0) {
                    var index = 0
                    do {
                        var removeClockwise = index + 1
                        when {
                            // A plain prefix test: for device zh_HK with no exact entry, the first
                            // of zh_CN or zh_TW in the array wins.
                            languageCode[index].startsWith(selected_language) -> {
                                defLanguageCode = languageCode[index]
                                break
                            }
                        }
                        when {
                            removeClockwise < codeLength -> index = removeClockwise
                            else -> break
                        }
                    } while (true)
                }
            }
        } else {
            LanguageUtils.log("LanguageUtils")
        }


        // The change is applied and recorded only when the code differs from the stored one and
        // LocaleHelper.change reports success; on failure nothing is stored, so the next launch
        // tries again.
        val currentLanguage = ProfileConfig.instance!!.preferences.getString("current_language", "")!!
        if (currentLanguage != defLanguageCode) {
            if (LocaleHelper.change(this, defLanguageCode)) {
                //埋点
                Analytics.instance.logEvent("language_$defLanguageCode")
                ProfileConfig.instance.setLanguage(defLanguageCode)
            }
        }
    }

    /**
     * Counts visible activities; when the count rises from zero it opens SplashActivity with the
     * back_app extra, unless the flag marks the start as a recreation.
     */
    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
            // Example: the user leaves MainActivity (count 1 to 0) and comes back; MainActivity
            // starts at count 0, so SplashActivity opens over it, and the splash's own start finds
            // the count above zero and opens nothing more.
            if (startedActivityCount == 0) {
                if (showSplashOnResume) {
                    showSplashOnResume = false
                }
                // Avoid startActivity if activity is splash or is the ad ui.
                else if (activity !is SplashActivity && activity !is AdActivity) {
                    activity.startActivity(Intent(activity, SplashActivity::class.java)
                            .putExtra("back_app", true))
                }
            }
            startedActivityCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // empty
        }

        override fun onActivityPaused(activity: Activity) {
            // empty
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
            // A screen recreated for a configuration change starts again at once; that start is no
            // return from the background.
            if (startedActivityCount == 0 && activity.isChangingConfigurations) showSplashOnResume = true
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // empty
        }

        override fun onActivityDestroyed(activity: Activity) {
            // empty
        }
    }

}
