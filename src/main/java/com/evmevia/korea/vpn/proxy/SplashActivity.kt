/*
 * Decides at startup where the server and country lists come from, then moves the user on.
 * onCreate starts the ads SDK and posts to the panel URL. A reply is parsed by readList and
 * applied in resumeActivity. A network error falls back to localUrl, which reads the bundled raw
 * list only while the "World_First" flag is unset. Both paths pass the server section to
 * VpnEncrypt.aesData and end in loadAd, unless the reply's version is above 1, in which case an
 * update dialog is shown instead. The parsed sections are kept in the activity's fields between
 * these calls.
 */
package com.evmevia.korea.vpn.proxy

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.utils.DirectBoot
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import sppedvpn.VpnEncrypt

class SplashActivity : AppCompatActivity() {



    var button: Button? = null
    /**
     * Server section of the latest parsed list, passed with !! to VpnEncrypt.aesData, so readList
     * must have run before that call.
     */
    var sunucular: String? = null
    /**
     * Version taken from the first list section; resumeActivity shows the update dialog when it is
     * above 1.
     */
    var latestAppVersion: Int = 0
    var ulkeler: String? = null
    var error = 0
    /**
     * Cleared by SplashInterstitialCallback when the ad closes or fails to show.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * SplashInterstitialCallback reads this to decide whether closing the ad opens MainActivity.
     */
    var isSplash = true
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        button = findViewById<Button>(R.id.buttonstart)
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {}

        // Everything after this runs in the Volley callbacks, not here.
        checkVPN(getString(R.string.requestUrl))
    }

    fun localUrl() {
        getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).run {
            // return@run leaves only the run block, so once the flag is set no list is read, but
            // loadAd below still runs.
            if(getInt("World_First",0) != 0) return@run
            val worldtext = StringBuilder("")

            // The flag is written before the file is read, so this block runs at most once while
            // the stored value stays 1.
            edit().run {
                putInt("World_First",1)
                apply() }
            val ins = resources.openRawResource(R.raw.list)
            val br = BufferedReader( InputStreamReader(ins))

            var line :String? ="";
            while (true) {
                try {
                    line = br.readLine()
                    if (line == null) break
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                worldtext.append(line)
                worldtext.append("\n")
            }
            ins.close()

            // The country section is stored under "country", the same key that resumeActivity
            // writes.
            readList(worldtext.toString())
            edit().putString("country", ulkeler).apply()
            VpnEncrypt.aesData(sunucular!!)
        }
        loadAd()
    }

    fun readList(list: String) {
        // Sections of the list file are separated by "TYPE": version, countries, servers
        val worldcountrylist = list.split("TYPE")
        // Example: "TYPE 3 TYPE KR TYPE s1" splits into ["", " 3 ", " KR ", " s1"], giving version
        // 3, countries "KR" and servers "s1". Text before the first TYPE is ignored, and fewer
        // than three markers or a non-numeric version throws.
        latestAppVersion = worldcountrylist[1].trim().toInt()
        ulkeler = worldcountrylist[2].trim()
        sunucular = worldcountrylist[3].trim()
    }

    fun loadAd() {


        var adRequest = AdRequest.Builder().build()


        // The load result goes to SplashLoadAdCallback, which receives this activity.
        InterstitialAd.load(this,getString(R.string.admob_interstitial), adRequest, SplashLoadAdCallback(this))
    }

    fun checkVPN(url:String){

        val requestQueue = Volley.newRequestQueue(this, HurlStack())
        // The panel answers with a list in the format of res/raw/list; without an answer the
        // bundled list is used.
        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                requestQueue.stop()
                // The queue was stopped first because it carries only this request. The body is
                // parsed as a list and then applied.
                readList(response)
                resumeActivity()
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    requestQueue.stop()
                    // On a network or HTTP error, fall back to the bundled list, or on later runs
                    // go straight to the ad.
                    localUrl()
                }
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // The POST form has a single field, keyed by the app_name string and holding the
                // package name.
                params[getString(R.string.app_name)] = packageName

                return params
            }
        }
        requestQueue.add(stringRequest)


    }

    @SuppressLint("ApplySharedPref")
    fun resumeActivity() {

        // World_First is set here too, so after one successful reply a later failed request skips
        // the bundled list.
        getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).edit()
            .putString("country", ulkeler)
            .putInt("World_First",1)
            .apply()
        // Stored profiles and direct-boot data are wiped on each successful reply, before aesData
        // receives the new servers.
        PrivateDatabase.profileDao.deleteAll()
        DirectBoot.clean()
        VpnEncrypt.aesData(sunucular!!)
            if(latestAppVersion >1) {
                // On this branch the start button is hidden and no ad is loaded, so the dialog is
                // the only way on.
                button!!.visibility = View.INVISIBLE
                try {
                    AlertDialog.Builder(this)
                        .setTitle("New version available")
                        .setMessage("A new version of the application is available please click below to update the latest version.")
                        .setPositiveButton(
                            "Update Now!"
                        ) { _, _ ->
                            val appPackageName =
                                packageName
                            try {
                                // Opens the store app through the market: scheme; if no app
                                // handles it, ActivityNotFoundException switches to the Play Store
                                // web page.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appPackageName")
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                    )
                                )
                            }
                        }.create().show()
                } catch (e: Exception) {

                }
            }
            else loadAd()


    }

}
