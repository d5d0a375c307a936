/*
 * Runs a startup screen that holds the user until a set of named background jobs finish, then
 * opens MainActivity. Each job name sits in the jobs list. The token step (which then starts the
 * protocol fetch), the settings fetch, the notification permission step and, on first run, privacy
 * acceptance each remove their own name by calling startActivity(String). That call advances the
 * progress bar and launches MainActivity once the list is empty. For returning users a 12-second
 * timer forces the launch whatever is left, and fetched settings are stored before the settings
 * job counts as done.
 */
package co.pelnovia.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import cache.CacheManager

import co.pelnovia.models.Protocol
import co.pelnovia.models.Setting
import co.nevisa.commonlib.CommonConfig
import co.nevisa.commonlib.admob.AdmobController
import co.nevisa.commonlib.fairbid.FairbidController
import co.nevisa.commonlib.volley.VolleyCallback
import co.nevisa.commonlib.volley.VolleyHelper

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvetec.ang.R
import com.belvetec.ang.ui.BaseActivity
import com.belvetec.ang.ui.MainActivity

import core.AppData
import core.AppPrefs

import java.util.ArrayList

class WelcomeActivity : BaseActivity() {
    val TAG = "v2rayvpnwa"

    /**
     * Pending job names. An entry is removed when its step reports back, and an empty list means
     * MainActivity may open.
     */
    private val jobs = arrayListOf<String>()
    private var progressBar: ProgressBar? = null
    private var btnAccept: Button? = null
    /**
     * Read from the "shownPrivacyScreen" flag in onCreate. It picks the layout, and after the
     * protocol fetch it decides whether the progress bar stays visible.
     */
    var seenPrivacy = false

    /**
     * Job keys shared by the steps and startActivity(String). Any value passed to startActivity
     * that is not in this set removes nothing, which is how "timer" and "" are handled.
     */
    companion object {
        private const val ACCEPT_POLICY ="accept_policy"

        private const val GET_DATA = "get_data"
        private const val GET_TOKEN = "get_token"
        private const val GET_SETTING = "get_setting"
        private const val NOTIFICATION = "not"

    }

 /**
  * Lazy, so the preferences are only looked up when updateV2RaySetting first needs them, after the
  * activity has a context.
  */
 private val defaultSharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this@WelcomeActivity)
    }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started. The notification job counts as done whether the
     * user grants or refuses.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
           startActivity(NOTIFICATION)
        }

    /**
     * Every branch ends the notification job. It finishes at once below Android 13, and it also
     * finishes at once when permission is already held or a rationale would be shown. Only the
     * last branch waits for the system dialog.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                        PackageManager.PERMISSION_GRANTED -> {
                    // FCM SDK (and your app) can post notifications.
                    startActivity(NOTIFICATION)
                }

                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    startActivity(NOTIFICATION)
                }

                else -> {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }else{
            startActivity(NOTIFICATION)
        }
    }

    /**
     * Loads remote settings unless a cached copy is still valid, applies them, and then always
     * ends the GET_SETTING job on success, failure or exception. Otherwise the screen would wait
     * for the timer.
     */
    private fun getAppSetting(){
        Log.i(TAG, "getAppSetting: ")
        try{
            // Zero or a missing store turns caching off, so the cache is never consulted and never
            // written.
            val settingCacheTime =  AppPrefs.mmkv?.decodeInt("settingCacheTime", 0)?:0
            if(settingCacheTime>0 &&  CacheManager.getInstance().isCached(GET_SETTING)){
                startActivity(GET_SETTING)
                Log.i(TAG, "getAppSetting > cached , return")
                return
            }
            val url= AppData.settingUrl

            VolleyHelper.getInstance().apply(VolleyHelper.GET,url,object :
                VolleyCallback<Setting> {
                @SuppressLint("CommitPrefEdits")
                override fun onSuccess(setting: Setting?) {
                    try {
                        val debug = CommonConfig.debug
                        if(debug){
                            Log.i(TAG, "getAppSetting > onSuccess "+Gson().toJson(setting))
                        }else{
                            Log.i(TAG, "getAppSetting > onSuccess")
                        }

                        if (setting != null) {
                            // A cache entry is written only when caching is on. In debug builds
                            // the stored time is left at 0 rather than read from the store.
                            if (settingCacheTime > 0) {
                                var cacheTime = 0
                                if (!debug)
                                    cacheTime =
                                        AppPrefs.mmkv?.decodeInt(
                                            "settingCacheTime",
                                            0
                                        ) ?: 0

                                CacheManager.getInstance()
                                    .setCache(12, cacheTime, GET_SETTING)
                            }

                            // Each flag in the response selects which half of the settings is
                            // applied, so a response can update app settings, V2Ray preferences,
                            // both, or neither.
                            if (setting.appSetting) {
                                updateAppSettings(setting)
                            }

                            if (setting.v2RaySetting) {
                                updateV2RaySetting(setting)
                            }
                        }else{
                            Log.e(TAG, "getAppSetting > onSuccess  > setting is null")
                        }
                    }catch (e:Exception){
                        Log.e(TAG, "getAppSetting > onSuccess > exception error: ",e )
                    }
                    startActivity(GET_SETTING)
                }
                override fun onFailure(type: VolleyCallback.ErrorType?, p1: Any?) {
                    Log.e(TAG, "getAppSetting > onFailure > error" + if(CommonConfig.debug) "  : "+Gson().toJson(p1) else "" )
                    startActivity(GET_SETTING)
                }
            })
        }catch (e:Exception){
            if (CommonConfig.debug) Log.e(TAG, "getAppSetting > error : ", e)
            startActivity(GET_SETTING)
        }
    }

    /**
     * Requests the protocol list for the current operator at protocolsUrl + "/" + operator and
     * stores the result in AppData.protocols. It runs only from getToken, after the token step has
     * ended.
     */
    fun getData() {
        Log.i(TAG, "getData: ")
        try {
            val operator = getOperator()
            Log.i(TAG, "getData: " + operator)
            progressBar?.visibility = View.VISIBLE

            val url =  AppData.protocolsUrl

            VolleyHelper.getInstance().apply(VolleyHelper.GET,
                url +"/"+ operator,
                    null,object :
                VolleyCallback<ArrayList<Protocol>> {
                override fun onSuccess(protocols: ArrayList<Protocol>) {
                    // A response can arrive after the activity is gone. This returns before any
                    // views are touched or the job list is changed.
                    if (isDestroyed) {
                        Log.i(TAG, "onSuccess: Destroyed")
                        return
                    }
                    Log.i(TAG, "getData > onSuccess")
                    AppData.protocols =  protocols
                    // A returning user keeps the bar visible because the welcome layout shows
                    // progress. On the privacy layout the bar is hidden once the fetch ends.
                    progressBar?.visibility = if (seenPrivacy) View.VISIBLE else View.GONE

                    startActivity(GET_DATA)
                }

                override fun onFailure(type: VolleyCallback.ErrorType?, p1: Any?) {
                    Log.e(TAG, "getData > onFailure: ")
                    if (isDestroyed) {
                        Log.i(TAG, "onFailure: Destroyed ")
                        return
                    }

                    progressBar?.visibility = if (seenPrivacy) View.VISIBLE else View.GONE
                    startActivity(GET_DATA)
                }
            },TAG)

        } catch (e: Exception) {
            Log.e(TAG, "getData > error: ", e)
        }

    }
    /**
     * Ends the GET_TOKEN job and starts getData on every path except an exception thrown before
     * the request. A token already stored skips the network call entirely.
     */
    fun getToken(){
        try{
            val token = AppPrefs.deviceId
            initServerSideVerificationOptions()
            if (AppPrefs.token.isNotEmpty()){
                startActivity(GET_TOKEN)
                getData()
                return
            }

            VolleyHelper.getInstance().apply(VolleyHelper.GET,AppData.tokenUrl,null,object :
                VolleyCallback<String> {
                override fun onSuccess(response: String) {
                    Log.i(TAG, "getToken > onSuccess")
                    // The device id is stored as the token; the response body is not used.
                    AppPrefs.token = token
                    startActivity(GET_TOKEN)
                    getData()
                }

                override fun onFailure(type: VolleyCallback.ErrorType?, p1: Any) {
                    Log.e(TAG, "getToken > onFailure")
                    startActivity(GET_TOKEN)
                    getData()
                }
            },TAG)

        }catch (e:Exception){
            Log.e(TAG, "getToken > error: ", e )
        }
    }

    /**
     * Copies connection limits, the privacy link, the API domain, social media links and ad
     * settings into their holders. Each ad target list is a JSON string array parsed into
     * ArrayList<String>, and each sits in its own try so that one malformed list does not stop the
     * rest. An exception outside those inner blocks skips every later step, including
     * connectedActivityDuration.
     */
    private fun updateAppSettings(setting: Setting) {

        try {
            AppPrefs.connectionTimeLimit = setting.connectionTimeLimit
            // The result of decodeLong(...) is discarded.
            AppPrefs.mmkv?.decodeLong("connectedUntil", 0)
            AppPrefs.connectionTimeInitValue = setting.connectionTimeInit
            AppPrefs.mmkv?.decodeLong("connectedUntil", 0)
            AppPrefs.connectionTimeIncentivePolicy = setting.connectionTimeIncentivePolicy
            setting.policyUrl?.let {
                AppPrefs.privacyUrl = it
            }

            // A non-null apiUrl may change the stored domain and reload AppData; see setDomain.
            setting.apiUrl?.let { setDomain(it) }

            setting.socialMedia?.let {
                AppPrefs.saveSocialMedia(it)
            }

            val listType = object : TypeToken<ArrayList<String>>() {}.type

            AdmobController.getInstance().setKeys(setting.admobKeys)
            AdmobController.getInstance().setEnabled(setting.admobStatus)
            try {
                AdmobController.getInstance()
                    .setInterstitialTargets(Gson().fromJson(setting.admobInterstitialTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings1: ", e)
            }
            try {
                AdmobController.getInstance()
                    .setRewardTargets(Gson().fromJson(setting.admobRewardTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings2: ", e)
            }
            try {
                AdmobController.getInstance()
                    .setRewardInterstitialTargets(Gson().fromJson(setting.admobRewardInterstitialTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings3: ", e)
            }
            try {
                AdmobController.getInstance()
                    .setNativeTargets(Gson().fromJson(setting.admobNativeTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings4: ", e)
            }


            FairbidController.getInstance().setKeys(setting.fairbidKeys)
            FairbidController.getInstance().setEnabled(setting.fairbidStatus)
            try {
                FairbidController.getInstance()
                    .setInterstitialTargets(Gson().fromJson(setting.fairbidInterstitialTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings11: ", e)
            }
            try {
                FairbidController.getInstance()
                    .setRewardTargets(Gson().fromJson(setting.fairbidRewardTargets, listType))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings12: ", e)
            }


            AppPrefs.connectedActivityDuration = setting.connectedActivityDuration

        } catch (e: Exception) {
            Log.e(TAG, "updateSettings: ", e)
        }

    }


    /**
     * Writes V2Ray preferences in a single editor and commits them with apply(). Booleans are
     * always overwritten. The interval and the routing strings are written only when the server
     * sends a usable value, so otherwise the existing entries survive.
     */
    private fun updateV2RaySetting(setting: Setting) {
        try {
            val settingsStorage = defaultSharedPreferences
            settingsStorage.edit().apply {
                putBoolean("pref_prefer_ipv6", setting.preferIPV6)
                putBoolean("pref_proxy_sharing_enabled", setting.connectionFromLan)
                putBoolean("pref_allow_insecure", setting.insecure)

                putBoolean("pref_mux_enabled", setting.mux)
                putBoolean("pref_fragment_enabled", setting.fragment)


                putBoolean("pref_auto_update_subscription", setting.subAutoUpdate)
                if (setting.subAutoUpdateInterval > 0)
                    // Stored as a string, for example 30 becomes "30". A value of 0 or less leaves
                    // the previous interval in place.
                    putString("pref_auto_update_interval", setting.subAutoUpdateInterval.toString())

                putBoolean("pref_speed_enabled", setting.showSpeed)

                if (hasValue(setting.domainStrategy))
                    putString("pref_routing_domain_strategy", setting.domainStrategy)

                if (hasValue(setting.customRuleBlocked))
                    putString("pref_v2ray_routing_blocked", setting.customRuleBlocked)

                if (hasValue(setting.customRuleProxy))
                    putString("pref_v2ray_routing_agent", setting.customRuleProxy)

                if (hasValue(setting.customRuleDirect))
                    putString("pref_v2ray_routing_direct", setting.customRuleDirect)

                // Set on every successful write, marking that server-provided values have been
                // applied.
                putBoolean("global_setting", true)
                apply()
            }

            if (hasValue(setting.testUrl))
                AppPrefs.testUrl =setting.testUrl
        } catch (e: Exception) {
            Log.e(TAG, "updateV2RaySetting: ", e)
        }

    }

    @SuppressLint("HardwareIds", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Must be read before the job list and layout are chosen below.
            seenPrivacy = AppPrefs.mmkv?.decodeBool("shownPrivacyScreen", false)?:false

            // The ANDROID_ID is stored once and reused. getToken later saves it as the token.
            if (AppPrefs.deviceId.isEmpty()){
                AppPrefs.deviceId = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }

            // Four jobs always exist. ACCEPT_POLICY is added only on the privacy path, giving five
            // there.
            jobs.add(GET_DATA)
            jobs.add(GET_TOKEN)
            jobs.add(GET_SETTING)
            jobs.add(NOTIFICATION)

            if (seenPrivacy) {
                setContentView(R.layout.activity_welcom)
                progressBar = findViewById(R.id.progressBar)
                // With four jobs the bar runs from 0 to 4, and each finished job adds one.
                progressBar?.max = jobs.size
                val handler = Handler(Looper.getMainLooper())
                val delayMillis = 12000L
                // After 12 seconds MainActivity opens even if jobs are still pending.
                // startActivity's isDestroyed check stops a second launch if the screen already
                // closed.
                handler.postDelayed(object : Runnable {
                    override fun run() {

                        runOnUiThread {
                            startActivity("timer", true)
                        }
                    }
                }, delayMillis)

            } else {
                setContentView(R.layout.activity_privacy)
                jobs.add(ACCEPT_POLICY)

                btnAccept = findViewById(R.id.btnAccept)
                progressBar = findViewById(R.id.progressBar)
                // Accepting saves the flag so the next start goes straight to the welcome layout.
                // The button is disabled until startActivity re-enables it, which happens when
                // acceptance is the only job left.
                btnAccept?.setOnClickListener {
                    AppPrefs.mmkv?.encode("shownPrivacyScreen",true)
                    it.isEnabled = false
                    startActivity(ACCEPT_POLICY)
                }
                findViewById<TextView>(R.id.txtMore)!!.setOnClickListener {
                    val url = AppPrefs.privacyUrl
                    Log.i(TAG, "onCreate: $url")
                    if (url.isEmpty()) return@setOnClickListener
                    val url2 = if (!url.startsWith("http")) "http://$url" else url
                    // Open browser
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url2))
                    startActivity(browserIntent)
                }
            }
        }catch (e:Exception){
            Log.e(TAG, "onCreate > error: ", e )
        }

        // Adds the messaging token to the shared request headers whenever the task completes. An
        // exception from reading the result is caught and logged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {task->
            // Check if the task is successful
            if (!task.isSuccessful) {
                Log.e(TAG, "onCreate: firebase token is fail.")
            }

            try {
                val firebaseToken = task.result
                VolleyHelper.getInstance().addParamToHeader("firebase_token", firebaseToken)
                if (CommonConfig.debug)
                    Log.i(TAG, "onCreate FirebaseMessaging  token: $firebaseToken")
            }catch (e:Exception){
                Log.e(TAG, "onCreate: " , e )
            }
        }

        // Starting these three steps, together with the privacy button on first run, is what
        // empties the job list.
        getToken()

        getAppSetting()

        askNotificationPermission()

        // Each change to AppData.liveData re-runs the completion check with an empty name, which
        // removes nothing but can re-apply the launch and progress logic.
        AppData.liveData.observe(this@WelcomeActivity) {
            startActivity("")
        }
    }


    /**
     * Central completion check. It removes the finished job, returns if the activity is destroyed,
     * launches MainActivity and finishes when the list is empty or timer is true, enables the
     * accept button when acceptance is the only remaining job, and sets progress to max minus
     * pending. For example, with max 4 and one job left the progress is 3.
     */
    private fun startActivity(from:String, timer: Boolean = false){
        try{
            if (from.isNotEmpty()) jobs.remove(from)

            if(CommonConfig.debug)
                Log.i(TAG, "startActivity from: $from , obs.size:" + Gson().toJson(jobs))

            if (isDestroyed) {
                return
            }

            if (jobs.isEmpty() || timer) {
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                finish()
            }

            if (jobs.size == 1 && jobs[0] == ACCEPT_POLICY) {
                btnAccept?.isEnabled = true
            }

            progressBar?.apply {
                val p = max - jobs.size

                // Animated progress needs API 24 or later. Older versions set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this@WelcomeActivity.progressBar?.setProgress(p, true)
                else
                    progress = p
            }
        }catch (e:Exception){
            Log.e(TAG, "startActivity > exception: ", e )
        }

    }


    /**
     * Returns false for null, empty or whitespace-only text, and for the literal text "null". For
     * example, "null" and "  " both return false, while "IPIfNonMatch" returns true.
     */
    private fun hasValue(value: String?): Boolean {
        return !(value.isNullOrBlank() || value.isEmpty() || value == "null")
    }

    /**
     * A blank URL clears the stored domain. Otherwise the stored domain is compared
     * case-insensitively with the domain extracted from the new URL, and nothing happens when they
     * match. On a change the full URL is stored and AppData is reloaded.
     */
    private fun setDomain(url: String) {
        try {
            if (url.isBlank()) {
                AppPrefs.domain = ""
                return
            }
            val currentDomain = AppPrefs.domain
            val newDomain = AppPrefs.extractDomain(url)
            if (currentDomain.lowercase() == newDomain.lowercase()) {
                return
            }
            AppPrefs.domain = url
            if (CommonConfig.debug)
                Log.i(TAG, "new is : " + AppPrefs.domain + " , old is : " + currentDomain)

            AppData.reload()
        } catch (e: Exception) {
            Log.e(TAG, " exception", e)
        }
    }


}
