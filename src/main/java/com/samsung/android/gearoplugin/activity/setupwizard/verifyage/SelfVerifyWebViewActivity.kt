/*
 * Runs an age check inside a WebView. It builds a request URL carrying a random state token, loads
 * it, and watches for a page URL containing "closedAction". On a success URL, it injects script
 * that logs the page HTML to the console and then hides the page. The console callback strips the
 * tags, parses the rest as JSON and passes its birthDate to VerifyAgeManager, whose listener sets
 * the result and finishes. A load error, a non-success closing URL or a parse failure finishes
 * with a failure code instead.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.verifyage

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import org.json.JSONObject
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class SelfVerifyWebViewActivity : AppCompatActivity() {
    private val TAG = "OOB:" + SelfVerifyWebViewActivity::class.simpleName
    private val VERIFY_AGE_REQUEST_URL_EU =
        "https://account.vendor.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"
    private val VERIFY_AGE_REQUEST_URL_US =
        "https://us.account.vendor.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"
    private val VERIFY_AGE_REQUEST_URL_CHN =
        "https://account.vendor-cn.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"

    private lateinit var mServerUrl: String
    /**
     * Starts empty and gets four eight-digit numbers appended as text in initWebViewInfo, so it
     * ends as a 32-digit string sent as the state parameter.
     */
    private var mState = ""

    /**
     * Wrapped in runOnUiThread so setResult and finish run on the main thread whichever thread
     * calls it; an age of 18 fails and 19 passes.
     */
    private var mVerifyAgeListener: (age: Int) -> Unit = { age ->
        runOnUiThread {
            val isAdult = age >= 19

            HostManagerInterface.getInstance().HMlogging(TAG, "mVerifyAgeListener, isAdult : $isAdult")

            if (isAdult) {
                setResult(VERIFY_AGE_RESULT_SUCCESS)
            } else {
                setResult(VERIFY_AGE_RESULT_FAIL)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_age_webview_layout)
        // In night mode the status bar keeps light icons; otherwise
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches them to dark for a light background.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initWebViewInfo()
    }

    private fun initWebViewInfo() {
        // Adapts SecureRandom to a Kotlin Random so the range draws below use it.
        val random = SecureRandom().asKotlinRandom()
        // The inclusive range 10000000..99999999 always yields exactly eight digits.
        mState += (10000000..99999999).random(random)
        mState += (10000000..99999999).random(random)
        mState += (10000000..99999999).random(random)
        mState += (10000000..99999999).random(random)

        // China gets its own host and every other region gets the US host; the fixed query
        // follows, with state last.
        mServerUrl = (if (SetupWizardUtils.isChina(this)) {
            VERIFY_AGE_REQUEST_URL_CHN
        } else {
            VERIFY_AGE_REQUEST_URL_US
        }) + "locale=ko_KR&countryCode=KR&" + "clientId=YOUR_CLIENT_ID&state=" +
                mState

        HostManagerInterface.getInstance().HMlogging(TAG, "initWebViewInfo() mServerUrl : $mServerUrl")

        findViewById<WebView?>(R.id.webv)?.settings?.let {
            it.javaScriptEnabled = true
            // LOAD_NO_CACHE makes each visit fetch a fresh page from the server.
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        findViewById<WebView?>(R.id.webv)?.apply {
            addJavascriptInterface(this, "android")
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }?.apply {
            webChromeClient = object : WebChromeClient() {
                // Every console message is treated as the result page, so any message that fails
                // to parse ends the activity with VERIFY_AGE_RESULT_FAIL; returning false leaves
                // default console handling in place.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    val consoleMsg = consoleMessage?.message()

                    HostManagerInterface.getInstance().HMlogging(TAG, "onConsoleMessage() starts... consoleMsg : $consoleMsg")

                    try {
                        val jsonString = extractTextMsgfromHTML(consoleMsg)
                        val jsonObject = JSONObject(jsonString)

                        VerifyAgeManager.verifyAge(this@SelfVerifyWebViewActivity, jsonObject.getString("birthDate"), mVerifyAgeListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setResult(VERIFY_AGE_RESULT_FAIL)
                        finish()
                    }
                    return false
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.page_loading_progress)?.visibility = View.GONE
                    }
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "onPageFinished() starts... url : $url")

                    // Intermediate pages are ignored; only a closing URL decides the outcome.
                    if (url.contains("closedAction")) {
                        if (url.contains("NameCheckSuccess")) {
                            // Dump the result page to the console so onConsoleMessage can read it, then hide the page
                            view.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);")
                            // Runs after the logging script so the HTML is captured before the
                            // page is hidden from the user.
                            view.loadUrl("javascript:(function() { document.getElementsByTagName('html')[0].style.display = 'none'; })()")
                        } else {
                            setResult(VERIFY_AGE_RESULT_FAIL)
                            finish()
                        }
                    }
                }

                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    // Uses VERIFY_AGE_REQUEST_FAIL rather than VERIFY_AGE_RESULT_FAIL, so the
                    // caller can tell a load error from a failed check.
                    setResult(VERIFY_AGE_REQUEST_FAIL)
                    finish()
                }
            }
            // resumeTimers restarts JavaScript timers for all WebViews in the process, not only
            // this one.
            resumeTimers()
            loadUrl(mServerUrl)
        }
    }

    /**
     * The lazy pattern removes each tag separately, e.g. "<p>{\"birthDate\":\"x\"}</p>" becomes
     * "{\"birthDate\":\"x\"}"; a null message gives null.
     */
    fun extractTextMsgfromHTML(msg: String?) = msg?.replace(Regex("\\<.*?>"), "")

    companion object {
        // Result codes returned to the caller through setResult.
        val VERIFY_AGE_RESULT_SUCCESS = -1
        val VERIFY_AGE_RESULT_FAIL = -100
        val VERIFY_AGE_REQUEST_FAIL = -10
    }
}
