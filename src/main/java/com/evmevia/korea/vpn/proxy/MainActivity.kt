/*
 * Drives the main screen of a proxy/VPN client. It binds to the background service through
 * ShadowsocksConnection and turns each reported state into the connect image, status text and
 * server rows. Traffic figures from the service go to the stats bar. Taps on the connect image or
 * layout are held back by ulkesec and then passed to MainClickListener. toggle starts or stops the
 * service, and in "vpn" mode it first asks the platform for VPN consent. Banner and interstitial
 * ads load in onCreate, and an interstitial is shown on Connected and on a Stopped that follows a
 * connection.
 */
package com.evmevia.korea.vpn.proxy

import android.app.Activity
import android.app.backup.BackupManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.preference.RoomPreferenceDataStore
import com.github.shadowsocks.utils.SingleInstanceActivity
import com.github.shadowsocks.utils.printLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.hbb20.CountryCodePicker
import com.evmevia.korea.vpn.proxy.widgets.ListHolderListener
import com.evmevia.korea.vpn.proxy.widgets.ServiceButton
import com.evmevia.korea.vpn.proxy.widgets.StatsBar
import unnamed.MainClickListener

import java.sql.SQLException

/**
 * Implements the service, preference-store and country-picker callbacks itself, so onCreate
 * registers this activity as the listener for each.
 */
class MainActivity : AppCompatActivity(),ShadowsocksConnection.Callback, OnPreferenceDataStoreChangeListener, CountryCodePicker.OnCountryChangeListener {

    companion object {
        /**
         * Request code for the VPN consent screen. toggle also passes it straight to
         * onActivityResult when consent already exists.
         */
        private const val REQUEST_CONNECT = 1
    }

    private lateinit var snackbar: CoordinatorLayout
    lateinit var stats: StatsBar
    private lateinit var fab: ServiceButton
    lateinit var baglan: ImageView
    lateinit var change_server: LinearLayout
    lateinit var oyver: LinearLayout
    lateinit var update_ip_ui: TextView
    lateinit var now_connect_server_text: TextView
    lateinit var now_connect_server: LinearLayout
    lateinit var baglan_layout: LinearLayout
    lateinit var mAdView: AdView
    var ccp: CountryCodePicker? = null
    lateinit var select_server: TextView
    lateinit var countryCode: String
    var ulke = "US"
    /**
     * Set to 1 by onCountrySelected or change_server, and never reset here. fabOnClick refuses to
     * connect while it is 0.
     */
    var ulkesec = 0
    /**
     * Becomes 1 once Connected is shown, so the next Stopped shows one interstitial. Stopped then
     * sets it back to 0.
     */
    var baglimi = 0
    /**
     * Last state given to changeState. It is passed to fab as the previous state and read by
     * toggle's canStop check.
     */
    var state = BaseService.State.Idle
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shares the main-looper handler that onDestroy clears. onPreferenceDataStoreChanged posts its
     * rebind through the same handler.
     */
    private val connection = ShadowsocksConnection(handler, true)


    /**
     * Built on first use from a single params builder. The light scheme is built before the
     * toolbar colour is changed, and each build() takes its own copy, so the two schemes end up
     * with different colours.
     */
    private val customTabsIntent by lazy {
        CustomTabsIntent.Builder().apply {
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
            var tabColorSchemeParams = CustomTabColorSchemeParams.Builder()
            tabColorSchemeParams.setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.light_color_primary))
            setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, tabColorSchemeParams.build())
            tabColorSchemeParams.setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.dark_color_primary))
            setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, tabColorSchemeParams.build())
        }.build()
    }


    /**
     * Assigned only when the review request succeeds, which is also when oyver is made visible.
     */
    private lateinit var reviewInfo: ReviewInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // When register yields null, onCreate returns at once and skips the layout, listeners and
        // service binding.
        SingleInstanceActivity.register(this) ?: return
        setContentView(R.layout.layout_main)

        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())
        // Starts the first interstitial load early, so an ad may be ready by the time Connected
        // arrives.
        loadAd()


        oyver = findViewById(R.id.oyver)
        // Enables the review library's dialog wrapper activity by class name without killing the
        // app process, before the review flow is requested.
        val receiver = ComponentName(packageName, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity")
        val pm = packageManager
        pm.setComponentEnabledSetting(
            receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )

        val reviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        // On failure nothing happens: reviewInfo stays unset and oyver keeps whatever visibility
        // the layout gives it.
        request.addOnCompleteListener { request: Task<ReviewInfo> ->
            if (request.isSuccessful) {
                reviewInfo = request.result
                oyver.visibility = View.VISIBLE
            }
        }

        oyver.setOnClickListener {
                // The completion listener is empty, so the outcome of the review flow is ignored.
                val flow: Task<Void> = reviewManager.launchReviewFlow(this@MainActivity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                }
        }


        snackbar = findViewById(R.id.snackbar)
        snackbar.setOnApplyWindowInsetsListener(ListHolderListener)

        stats = findViewById(R.id.stats)
        stats.setOnClickListener(::onStatsClick)

        ccp = findViewById(R.id.country_code_picker)
        ccp!!.setOnCountryChangeListener(this)
        // Reads a saved country string from preferences named after the package. If none is
        // stored, an empty string is passed as the master country list.
        val userPrefs = getSharedPreferences(applicationContext.packageName, MODE_PRIVATE)
        val home_country = userPrefs.getString("country", "")
        ccp!!.setCustomMasterCountries(home_country)


        fab = findViewById(R.id.fab)
        baglan_layout = findViewById(R.id.baglan_layout)
        baglan_layout.setOnClickListener(::fabOnClick)
        change_server = findViewById(R.id.change_server)
        // Each MainClickListener gets a numeric code and this activity: 2 here, 1 for
        // select_server and 0 for update_ip_ui.
        change_server.setOnClickListener(MainClickListener(2, this))
        baglan = findViewById(R.id.img_connect)
        baglan.setOnClickListener(::fabOnClick)
        select_server = findViewById(R.id.select_server)
        select_server.setOnClickListener(MainClickListener(1, this))
        update_ip_ui = findViewById(R.id.update_ip_ui)
        update_ip_ui.setOnClickListener(MainClickListener(0, this))


        // Keeps fab above the system bottom inset. The bottom margin is the inset plus the fab
        // margin dimen, so a 48px inset and a 16px dimen give 64px. The insets are returned for
        // other views.
        fab.setOnApplyWindowInsetsListener { v, insets ->
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = insets.systemWindowInsetBottom +
                    resources.getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fab_bottom_margin)
            v.layoutParams = lp
            insets
        }

        // Has to run after the lookups above, because changeState uses fab, stats and
        // findViewById.
        changeState(BaseService.State.Idle) // reset everything to init state
        connection.connect(this, this)
        DataStore.connection = connection
        DataStore.publicStore.registerChangeListener(this)
        // Server auto-update defaults to true when the key was never stored.
        if (DataStore.publicStore.getBoolean("isAutoUpdateServers",true)){
            Core.updateBuiltinServers()
        }

 
    }

    var mInterstitialAd: InterstitialAd? = null
    /**
     * Stops showInterstitial from starting a second load while one is pending. Both load outcomes
     * clear it.
     */
    private var mAdIsLoading: Boolean = false

    /**
     * Loads an interstitial for the admob_interstitial unit. Success stores the ad, failure clears
     * it, and either outcome ends the loading flag.
     */
    fun loadAd(){
        mAdIsLoading = true
        var adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,getString(R.string.admob_interstitial), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdIsLoading = false
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mAdIsLoading = false
                mInterstitialAd = interstitialAd
            }
        })
    }

    /**
     * Builds a long snackbar in the coordinator layout, anchored to fab, but does not show it;
     * callers call show().
     */
    fun snackbar(text: CharSequence = "") = Snackbar.make(snackbar, text, Snackbar.LENGTH_LONG).apply {
        anchorView = fab
    }

    /**
     * Changes the current state.
     */
    fun changeState(state: BaseService.State, msg: String? = null, animate: Boolean = false) {

        // this.state still holds the previous state here, since it is only overwritten at the end,
        // so fab receives both the old and the new state.
        fab.changeState(state, this.state, animate)
        stats.changeState(state)
        // The views are looked up again on every call, not taken only from onCreate.
        baglan = findViewById(R.id.img_connect)
        change_server = findViewById(R.id.change_server)
        now_connect_server_text = findViewById(R.id.now_connect_server_text)
        now_connect_server = findViewById(R.id.now_connect_server)
        update_ip_ui = findViewById(R.id.update_ip_ui)
        // States are matched by comparing their string form. Any state matching no branch only
        // updates fab, stats and the optional message.
        if(state.toString().equals("Idle")) {
            baglan.setImageResource(R.drawable.ic_off)
            update_ip_ui.text = getString(R.string.update_ip)
            update_ip_ui.setTextColor(Color.parseColor("#ffffff"))
            change_server.visibility = View.GONE
            now_connect_server.visibility = View.GONE
        }
        if(state.toString().equals("Connecting")){
            update_ip_ui.text = getString(R.string.connecting)
            update_ip_ui.setTextColor(Color.parseColor("#ffffff"))
        }
        if(state.toString().equals("Connected")) {
            // A failed database read is logged and treated as no profile. The old server name text
            // then stays, but the row is still shown.
            val profile = try {
                PrivateDatabase.profileDao.get(DataStore.profileId)
            } catch (e: SQLException) {
                printLog(e)
                null
            }
            profile?.let { ps -> now_connect_server_text.text = ps.formattedName }
            now_connect_server.visibility = View.VISIBLE
            baglan.setImageResource(R.drawable.ic_on)
            update_ip_ui.text = getString(R.string.connected)
            change_server.visibility = View.VISIBLE
            baglimi=1
            // Shows an interstitial on every Connected change. baglimi is set so the following
            // Stopped shows one as well.
            showInterstitial()
            update_ip_ui.setTextColor(Color.parseColor("#01ff5a"))
        }
        if(state.toString().equals("Stopped")){
            baglan.setImageResource(R.drawable.ic_off)
            change_server.visibility = View.GONE
            now_connect_server.visibility = View.GONE
            update_ip_ui.text = getString(R.string.update_ip)
            // Only a Stopped that comes after Connected shows an ad. For example, Connecting
            // followed by Stopped shows none.
            if(baglimi == 1){
                showInterstitial()
            }
            baglimi=0
            update_ip_ui.setTextColor(Color.parseColor("#ffffff"))
        }
        // A message, when present, is formatted into vpn_error and shown whatever the state.
        if (msg != null) snackbar(getString(R.string.vpn_error, msg)).show()
        this.state = state
    }

    /**
     * A running service is stopped. Otherwise, in "vpn" mode VpnService.prepare returns an intent
     * while user consent is still needed, or null once it is granted; the null case calls
     * onActivityResult with RESULT_OK to start the service. Other modes start at once. Any
     * throwable is logged and swallowed.
     */
    fun toggle() {
        try {
            if (state.canStop) Core.stopService()
            else if (DataStore.serviceMode == "vpn") {
                val intent = VpnService.prepare(this)
                if (intent != null) startActivityForResult(intent, REQUEST_CONNECT)
                else onActivityResult(REQUEST_CONNECT, Activity.RESULT_OK, null)
            } else Core.startService()
        } catch (e: Throwable) {
            printLog(e)
        }
    }

    //👇ads
    fun showInterstitial() {
        // With an ad ready, callbacks are attached and the ad is shown. Dismissing it clears it
        // and loads the next one, while a failed show only clears it, so the next call starts a
        // load. With no ad ready, a load starts unless one is already pending.
        if (mInterstitialAd != null) {
            mInterstitialAd.apply {
                this?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        loadAd()

                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null

                    }

                    override fun onAdShowedFullScreenContent() {

                    }
                }
            }
            mInterstitialAd?.show(this)
        }else{
            if (!mAdIsLoading) {
                loadAd()
            }
        }
    }
    //👇end-ads

    override fun onCountrySelected() {
        // Shows the picked country's name, stores its code in ulke and unlocks connecting.
        select_server = findViewById(R.id.select_server)
        select_server.text = ccp?.selectedCountryName
        ulke = ccp!!.selectedCountryNameCode
        ulkesec = 1

    }

    /**
     * Makes the same display change as onCountrySelected but leaves ulke unchanged.
     */
    fun change_server(view: View){
        select_server = findViewById(R.id.select_server)
        select_server.text = ccp?.selectedCountryName

        ulkesec = 1
    }

    /**
     * States pushed by the service animate fab, unlike the initial, binding and disconnect calls.
     */
    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) = changeState(state, msg, true)

    /**
     * Shared click handler for both baglan and baglan_layout. Once unlocked, it delegates to a
     * MainClickListener built with 3.
     */
    fun fabOnClick(view: View){
        // ulkesec becomes 1 only after the country picker is opened or a country is picked. Until
        // then, connecting is refused with a message.
        if(ulkesec == 1) MainClickListener(3, this).onClick(view)
        else snackbar("You must select a server to connect").show()
    }

    /**
     * Called when a stats bar is clicked.
     */
    private fun onStatsClick(@Suppress("UNUSED_PARAMETER") view: View) = startActivity(Intent(this, StatsActivity::class.java))

    override fun onStart() {
        super.onStart()
        // Asks for traffic updates every 500 ms while the activity is started; onStop sets this
        // back to 0.
        connection.setBandwidthTimeout(500)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // When consent is refused, a permission-denied snackbar is shown and the service is
            // not started.
            REQUEST_CONNECT -> if (resultCode == Activity.RESULT_OK) Core.startService() else {
                snackbar().setText(R.string.vpn_permission_denied).show()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        connection.setBandwidthTimeout(0)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener registration and service binding made in onCreate.
        DataStore.publicStore.unregisterChangeListener(this)
        connection.disconnect(this)
        // Tells the platform backup manager that app data changed, so a backup can be scheduled.
        BackupManager(this).dataChanged()
        // Drops any rebind still pending from onPreferenceDataStoreChanged.
        handler.removeCallbacksAndMessages(null)
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        // Only traffic reported for profile id 0 reaches the stats bar; every other id is ignored.
        if (profileId == 0L) this@MainActivity.stats.updateTraffic(
                stats.txRate, stats.rxRate, stats.txTotal, stats.rxTotal)
    }

    /**
     * Persisted traffic causes no UI change here.
     */
    override fun trafficPersisted(profileId: Long) {
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        val state = try {
            // The service reports its state as an ordinal into BaseService.State. A
            // RemoteException while reading it falls back to Idle.
            BaseService.State.values()[service.state]
        } catch (e: RemoteException) {
            BaseService.State.Idle
        }
        changeState(state)
    }

    /**
     * Losing the binding resets the screen to Idle.
     */
    override fun onServiceDisconnected() = changeState(BaseService.State.Idle)
    override fun onBinderDied() {
        // After the service process dies, the stale binding is released first and then connect
        // binds again.
        connection.disconnect(this)
        connection.connect(this, this)
    }

    override fun onPreferenceDataStoreChanged(store: RoomPreferenceDataStore, key: String) {
        when (key) {
            "serviceMode" -> handler.post {
                connection.disconnect(this)
                connection.connect(this, this)
            }
        }
    }
}
