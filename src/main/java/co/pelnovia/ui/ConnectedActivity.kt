/*
 * Shows a timed post-connection screen that runs ads and decides whether the service stays up.
 * onCreate shows a native ad, starts a countdown of duration seconds and, one second later, queues
 * ad jobs: an AdMob chain of rewarded, then rewarded interstitial, then interstitial, or else a
 * single FairBid interstitial. Each job name stays in jobs until its ad ends or fails, and it is
 * copied into successJobs once an ad loads. calculateToFinish closes the screen when jobs is empty
 * or time runs out, and it calls Utils.stopVService only if no ad loaded and
 * connectedActivityStopOnFail is set. onPause and onDestroy call it whenever jobs remain and none
 * succeeded, without checking that flag.
 */
package co.pelnovia.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import animation.AnimController
import cache.CacheManager
import callbacks.AdListener
import co.nevisa.commonlib.admob.AdmobController
import co.nevisa.commonlib.admob.InterstitialController
import co.nevisa.commonlib.admob.NativeController
import co.nevisa.commonlib.admob.models.NativeObject
import co.nevisa.commonlib.fairbid.FairbidController
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.belvetec.ang.databinding.ActivityConnectedBinding
import com.belvetec.ang.ui.BaseActivity
import com.belvetec.ang.util.Utils
import core.AppCountDown
import core.AppPrefs
import listeners.InterstitialListener
import listeners.RewardListener

class ConnectedActivity : BaseActivity() {
    val TAG = "v2rayvpnca"

    private var anim: AnimController? = null
    var progressStep = 0
    lateinit var countDown: AppCountDown
    lateinit var binding: ActivityConnectedBinding
    /**
     * Names of ad jobs still pending; startAdJobs adds them and each ad's callbacks remove its
     * own.
     */
    val jobs: MutableList<String> = ArrayList()
    /**
     * Names of jobs whose ad loaded; addToSucceededJob keeps entries unique, and an empty list is
     * what triggers a disconnect.
     */
    val successJobs: MutableList<String> = ArrayList()
    /**
     * Set before calling finish() so the onPause and onDestroy checks skip their disconnect.
     */
    var finished = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted one second after onCreate and removed in onDestroy, so jobs never start after
     * destruction.
     */
    private val startJobs = Runnable { startAdJobs(this) }
    @JvmField
    val duration = AppPrefs.getMMKV()?.decodeInt("connectedActivityDuration", 20) ?: 20


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: $duration")
        binding = ActivityConnectedBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        showNative()
        initChronometer()
        handler.postDelayed(startJobs, 1000)
        // Passes the stored appOnStartAdCache value, default 5, for the "app_on_start" entry.
        CacheManager.getInstance()
            .load(12, AppPrefs.getMMKV()?.decodeInt("appOnStartAdCache", 5) ?: 5, "app_on_start")
    }

    private fun addToSucceededJob(name: String) {
        if (!successJobs.contains(name)) {
            Log.i(TAG, "addToSucceededJob: $name")
            successJobs.add(name)
        }
    }

    /**
     * Example: with duration 20 and "interstitial" still pending when progressStep reaches 20, the
     * screen finishes, calling disconnect first only if successJobs is empty and
     * connectedActivityStopOnFail is true.
     */
    fun calculateToFinish() {
        Log.i(
            TAG,
            "finishMe: progressStep:" + progressStep + "" + "  ,  jobs.size:" + jobs.size + " , successJobs.size:" + successJobs.size
        )
        // Jobs only become empty after the interstitial step is removed, since the reward
        // callbacks never call this method.
        if (jobs.isEmpty()) {
            if (successJobs.isEmpty()) {
                if (AppPrefs.getMMKV()?.decodeBool("connectedActivityStopOnFail", false) == true) {
                    Log.e(TAG, "calculateToFinish: disconnect , admob success is 0")
                    disconnect()
                }
            }
            // finished must be set before finish(), because finish() leads to onPause, which would
            // otherwise see unfinished state.
            finished = true
            finish()
            return
        }
        if (progressStep >= duration) {
            if (successJobs.isEmpty() && AppPrefs.getMMKV()?.decodeBool("connectedActivityStopOnFail", false) == true) {
                Log.e(TAG, "calculateToFinish: disconnect , progress is finished.")
                disconnect()
            }
            finished = true
            finish()
        }
    }

    internal fun disconnect() {
        Utils.stopVService(this)
    }

    private fun initChronometer() {
        binding.checkProgressBar.max = duration
        // Each callback increments progressStep, so progressStep counts callbacks rather than
        // being derived from the remaining time.
        countDown = AppCountDown(duration * 1000L) { millisUntilFinished ->
            progressStep++
            if (progressStep >= duration) {
                // Once progressStep reaches duration, the finish logic runs instead of updating
                // the bar.
                calculateToFinish()
            } else if ((duration - millisUntilFinished / 1000L) <= 4) {
                // the progress is left unchanged during the first seconds
            } else {
                // Elapsed time uses integer seconds: with duration 20, 17000 ms left gives 3 and
                // is skipped, while 15000 ms left gives 5 and is shown.
                binding.checkProgressBar.progress = progressStep
                binding.checkProgressText.text = "${progressStep}"
            }
        }
        countDown.start()
    }


    /**
     * First step of the AdMob chain. A failure or a dismissal moves on to
     * showRewardedInterstitial, and a load counts as success; none of these callbacks finishes the
     * screen.
     */
    private fun showRewarded() {
        Log.i(TAG, "showRewarded: exec!")
        AdmobController.getInstance()
            .showReward("connected_activity", getServerSideVerificationOptions(), object :
                RewardListener {
                override fun onLoad() {
                    removeJob(REWARD)
                    addToSucceededJob(REWARD)
                }

                override fun onFail(any: Any?) {
                    removeJob(REWARD)
                    Log.e(TAG, "showRewarded > onFail: ")
                    showRewardedInterstitial()
                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    removeJob(REWARD)
                    Log.i(TAG, "showRewarded >  onUserEarnedReward: " + rewardItem.amount)
                }

                override fun onAdDismissed() {
                    removeJob(REWARD)
                    Log.i(TAG, "showRewarded > onAdDismissed: ")
                    showRewardedInterstitial()
                }
            })
    }

    private fun removeJob(job: String) {
        Log.i(TAG, "removeJob: $job")
        jobs.remove(job)
    }

    /**
     * Runs only while REWARD_INTERSTITIAL is still pending; once one of its own callbacks removes
     * it, later calls return early.
     */
    private fun showRewardedInterstitial() {
        if (!jobs.contains(REWARD_INTERSTITIAL)) {
            Log.i(TAG, "showRewardedInterstitial: already executed , return")
            return
        }
        Log.i(TAG, "showRewardedInterstitial: exec!")
        AdmobController.getInstance()
            .showRewardedInterstitialWithCallback("connected_activity", getServerSideVerificationOptions(), object : RewardListener {
                override fun onLoad() {
                    addToSucceededJob(REWARD_INTERSTITIAL)
                    removeJob(REWARD_INTERSTITIAL)
                }

                // A failure falls through to the plain interstitial, which is the step that
                // finally ends the chain.
                override fun onFail(any: Any?) {
                    removeJob(REWARD_INTERSTITIAL)
                    Log.e(TAG, "showRewardedInterstitial > onFail: ")
                    showInterstitial()
                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    removeJob(REWARD_INTERSTITIAL)
                    Log.i(TAG, "showRewardedInterstitial >  onUserEarnedReward: " + rewardItem.amount)
                }

                override fun onAdDismissed() {
                    removeJob(REWARD_INTERSTITIAL)
                    Log.i(TAG, "showRewardedInterstitial > onAdDismissed: ")
                    showInterstitial()
                }
            })
    }

    /**
     * Used when rewarded ads can't show, so jobs holds only INTERSTITIAL. onShow removes it and
     * calls calculateToFinish, which closes the screen at once; if no ad ever shows, only the
     * countdown ends it.
     */
    private fun showFairbidInterstitial() {
        val listener = object : AdListener {
            override fun onRequestStart(p0: String?, p1: String?) {
            }

            override fun onAvailable(p0: String?) {
                addToSucceededJob(INTERSTITIAL)
            }

            override fun onUnavailable(p0: String?) {
            }

            override fun onShowFailure(p0: String?) {
            }

            override fun onShow(p0: String?) {
                removeJob(INTERSTITIAL)
                calculateToFinish()
            }

            override fun onClick(p0: String?) {
            }

            override fun onHide(p0: String?) {
            }

        }
        FairbidController.getInstance()
            .loadAd("Interstitial request") { task ->
                task.addListener("connected_activity", listener)
            }
    }

    /**
     * Last step of the chain. onEnd removes INTERSTITIAL and calls calculateToFinish, which finds
     * jobs empty because the earlier steps already removed their names, so the screen closes.
     */
    private fun showInterstitial() {
        if (!jobs.contains(INTERSTITIAL)) {
            Log.i(TAG, "showInterstitial: already executed , return")
            return
        }
        Log.i(TAG, "showInterstitial exec!")
        val interstitialListener: InterstitialListener = object : InterstitialListener {
            override fun onLoad() {
                addToSucceededJob(INTERSTITIAL)
            }

            override fun onEnd(complete: Boolean) {
                Log.i(TAG, "showInterstitial: jobs.size=" + jobs.size)
                removeJob(INTERSTITIAL)
                calculateToFinish()
            }
        }
        val admob = AdmobController.getInstance()
        if (admob.isAdOff("showInterstitial")) {
            // With ads switched off, the end callback runs at once, so the screen finishes without
            // loading anything.
            interstitialListener.onEnd(false)
        } else {
            InterstitialController.getInstance().load("connected_activity", interstitialListener)
        }
    }

    private fun showNative() {
        // Kept hidden until showNativeAd fills it in; when the ad is off or never arrives, it
        // stays hidden.
        binding.nativePlaceLayout.visibility = View.GONE
        val nativeAdCallback = { any: Any? -> showNativeAd(this, any) }
        if (!AdmobController.getInstance().isAdOff("getNativeItem")) {
            NativeController.getInstance().load("connected_activity", nativeAdCallback)
        }
    }


    override fun onDestroy() {
        Log.i(TAG, "onDestroy: ")
        super.onDestroy()
        if (anim != null) anim!!.stop()
        // countDown is lateinit and set in onCreate, so this relies on onCreate having reached
        // initChronometer.
        countDown.cancel()
        handler.removeCallbacks(startJobs)
        if (!finished) {
            // Destruction within the first second leaves jobs empty, so no disconnect happens.
            if ((!jobs.isEmpty() && successJobs.isEmpty())) {
                Log.e(TAG, "onDestroy: disconnect : jobs.size" + jobs.size + " successJobs.size:" + successJobs.size)
                disconnect()
            }
        }
    }

    override fun onPause() {
        Log.i(TAG, "onPause: ")
        super.onPause()

        if (!finished) {
            // Leaving the screen while jobs are pending and no ad has loaded stops the service and
            // closes the screen, whatever the stored flag says.
            if (!jobs.isEmpty() && successJobs.isEmpty()) {
                Log.e(TAG, "onPause: disconnect : jobs.size" + jobs.size + " successJobs.size:" + successJobs.size)
                disconnect()
                finish()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop: ")
    }

    companion object {
        /**
         * Job names shared by jobs, successJobs and the ad callbacks.
         */
        private const val INTERSTITIAL = "interstitial"
        private const val REWARD = "reward"
        private const val REWARD_INTERSTITIAL = "interstitial_reward"


        // rewarded ads when available, FairBid interstitial otherwise
        private fun startAdJobs(connectedActivity: ConnectedActivity) {
            // Both branches end with an interstitial step, so INTERSTITIAL is always queued.
            connectedActivity.jobs.add(INTERSTITIAL)
            if (AdmobController.getInstance().canShowRewarded()) {
                connectedActivity.jobs.add(REWARD)
                connectedActivity.jobs.add(REWARD_INTERSTITIAL)
                connectedActivity.showRewarded()
            } else {
                connectedActivity.showFairbidInterstitial()
            }
        }

        private fun showNativeAd(context: ConnectedActivity, any: Any?) {
            if (any is NativeObject) {
                val nativeObject = any
                // A result that isn't a NativeObject, or one without a nativeAd, leaves the
                // placeholder hidden.
                val nativeAd = nativeObject.nativeAd ?: return

                val adView = NativeAdView(context)
                adView.setNativeAd(nativeAd)
                adView.isSelected = true
                // btnSeeAd is registered as the call-to-action view of the NativeAdView, which is
                // added to the root layout.
                adView.callToActionView = context.binding.btnSeeAd
                context.binding.getRoot().addView(adView)
                context.binding.txtTitle.text = nativeAd.headline
                context.binding.txtDescription.text = nativeAd.body
                val images = nativeAd.images
                // Only the first image is used, and only when its drawable is present.
                if (images.isNotEmpty()) {
                    val item = images[0]
                    if (item.drawable != null) {
                        context.binding.image.setImageDrawable(item.drawable)
                    }
                }
                context.binding.btnSeeAd.text = nativeAd.callToAction
                context.binding.txtLabel.text = "Ad"
                context.binding.nativePlaceLayout.visibility = View.VISIBLE
            }
        }
    }
}
