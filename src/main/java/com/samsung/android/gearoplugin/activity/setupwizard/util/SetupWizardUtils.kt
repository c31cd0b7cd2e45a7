/*
 * Gathers stateless helpers for the watch setup wizard: finding the user's country and choosing
 * legal texts, styling clickable legal links, sizing and progress UI, and thin launchers for
 * wizard steps. The is* checks, the EULA builder and the privacy-notice key builder each call
 * getCountryISO2 again on every use, so their answers follow the telephony state at call time.
 * Privacy text goes from getPrivacyNoticeKey, which builds a bracketed key such as
 * "[P02][German]", to a JSON map table in the assets that gives a file name, and then to that
 * file's text. When that lookup fails, the text lookup retries once with the key's first bracket
 * group. The clickable-span helpers compute span positions from placeholder markers before
 * stripping the markers, so the markers' order in the string matters.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.util

import android.app.Activity
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.IntentSender
import android.os.Bundle
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SeslProgressBar
import androidx.core.content.ContextCompat

import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities
import com.samsung.android.gearoplugin.util.BackupUtils
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.SetupWizardTncBaseFragment
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.hostmanager.HMApplication
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

import org.json.JSONObject

import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.util.Locale
import java.util.regex.Pattern

object SetupWizardUtils {
    val TAG = "OOB:" + SetupWizardUtils::class.java.simpleName
    /**
     * The map table is read relative to assetsPath; its object under MAP_TABLE_KEY maps notice
     * keys to asset file names.
     */
    private val mapTableName = "wearable_privacy_notice_map_table.json"
    private val MAP_TABLE_KEY = "file_map_table"
    private val assetsPath = "privacy_notice/"

    /**
     * Uppercase two-letter country codes; HashSet.contains is case-sensitive, so callers uppercase
     * the country before the lookup.
     */
    private val GDPR_EUR_SET = hashSetOf("GR", "NL", "DK", "DE", "LV", "RO", "LU", "LT", "MT", "BE", "BG",
            "SE", "ES", "SK", "SI", "IE", "EE", "GB", "AT", "IT", "CZ", "HR", "CY", "PT", "PL", "FR", "FI",
            "HU", "IS", "LI", "NO", "CH")

    /**
     * Uppercase codes tested by isLatinCountry, which uppercases its input the same way.
     */
    private val LATIN_SET = hashSetOf("AI", "AG", "AR", "AW", "BS", "BB", "BZ", "BM", "BO", "VG", "KY",
            "CL", "CO", "CR", "CU", "DM", "DO", "EC", "SV", "GF", "GD", "GT", "GY", "HT", "HN", "JM",
            "MX", "MS", "AN", "NI", "PA", "PY", "PE", "PR", "KN", "LC", "VC", "SR", "TT", "TC",
            "UY", "VE")

    /**
     * Kept apart from the European set, but isSupportGDPR still counts it, so Brazil takes the
     * GDPR branch in getPrivacyNoticeKey and getCMCPrivacyPolicyUrl.
     */
    private val GDPR_BRAZIL = "BR"

    /**
     * Returns false for a null context or an empty country. Otherwise "de" uppercases to "DE" and
     * hits the set, and "br" matches Brazil. The non-short-circuit `or` evaluates both tests.
     */
    fun isSupportGDPR(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isSupportGDPR() country : $country")
            if (!country.isEmpty()) {
                return GDPR_EUR_SET.contains(country.toUpperCase()) or (GDPR_BRAZIL == country.toUpperCase())
            }
        }
        return false
    }

    /**
     * Same flow as isSupportGDPR against LATIN_SET: "mx" becomes "MX" and gives true, while a null
     * context or an empty country gives false.
     */
    fun isLatinCountry(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isSupportGDPR() country : $country")
            if (!country.isEmpty()) {
                return LATIN_SET.contains(country.toUpperCase())
            }
        }
        return false
    }

    /**
     * The single-country checks compare ignoring case, so "tr" and "TR" both match, and each call
     * reads the country again.
     */
    fun isTurkey(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isTurkey() country : $country")
            if (!country.isEmpty()) {
                return "TR".equals(country, ignoreCase = true)
            }
        }
        return false
    }

    /**
     * getCMCPrivacyPolicyUrl tests this before the GDPR check, so Korea always gets its own
     * address.
     */
    fun isKorea(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isKorea() country : $country")
            if (!country.isEmpty()) {
                return "KR".equals(country, ignoreCase = true)
            }
        }
        return false
    }

    fun isChina(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isChina() country : $country")
            if (!country.isEmpty()) {
                return "CN".equals(country, ignoreCase = true)
            }
        }
        return false
    }

    fun isUS(context: Context?): Boolean {
        context?.let { it ->
            val country = getCountryISO2(it)

            Log.i(TAG, "isUS() country : $country")
            if (!country.isEmpty()) {
                return "US".equals(country, ignoreCase = true)
            }
        }
        return false
    }

    /**
     * Takes the network country, replaces it with the SIM country when the SIM is ready, and falls
     * back to the default locale's country when the result is null or empty. Values come back in
     * the case the platform gives, and telephony codes are lowercase, so callers compare ignoring
     * case or uppercase first. A null context yields an empty string.
     */
    fun getCountryISO2(context: Context?): String {
        context?.let { it->
            val tm = it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var country: String = tm.networkCountryIso
            // The SIM country wins only with a ready SIM; with no SIM or a locked one, the network
            // country stays.
            if (tm.simState == TelephonyManager.SIM_STATE_READY)
                country = tm.simCountryIso

            // Covers devices with no usable cellular data, where both telephony values can be
            // empty.
            if (country.isNullOrEmpty()) {
                country = Locale.getDefault().country
            }
            return country
        }
        return ""
    }

    /**
     * Concatenates the EULA sections in a fixed order and varies three spots by country. The US
     * gets an arbitration preface and a US-only closing section, Japan gets its own clause 12, and
     * countries that are neither US nor GDPR get a different closing section. GDPR countries get
     * no closing section, and a null context returns an empty string.
     */
    fun getEulaDetailText(context: Context?): String {
        val result = StringBuilder()
        context?.let {
            val countryISO2 = getCountryISO2(it)
            Log.i(TAG, "getEulaDetailText() countryCode : $countryISO2")
            // The arbitration text goes first, ahead of the intro, and only for the US.
            if ("US".equals(countryISO2, ignoreCase = true)) {
                result.append("${context.getString(R.string.eula_arbitration_agreement)}\n\n")
            }

            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_intro_01))
            result.append("${context.getString(R.string.setupwizard_tnc_eula_detail_intro_02)}\n\n")

            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_01_01))

            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_01_02))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_01_03))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_01_04))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_01_05))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_02))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_03))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_04))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_05_01))

            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_05_02))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_05_03))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_06_01))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_06_02))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_06_03))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_07))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_08))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_09))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_10))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_11))
            // Clause 12 has a Japan variant; both variants end with a blank line before clause 13.
            if ("JP".equals(countryISO2, ignoreCase = true)) {
                result.append("${context.getString(R.string.setupwizard_tnc_eula_detail_12_jpn)}\n\n")
            } else {
                result.append("${context.getString(R.string.setupwizard_tnc_eula_detail_12)}\n\n")
            }
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_13_01))

            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_13_02))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_14))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_15))
            result.append(context.getString(R.string.setupwizard_tnc_eula_detail_16))
            // Three-way ending: the US, non-GDPR countries, and GDPR countries including Brazil,
            // for which nothing is appended.
            if ("US".equals(countryISO2, ignoreCase = true)) {
                result.append(context.getString(R.string.setupwizard_tnc_eula_detail_17_us))
            } else if(!isSupportGDPR(context)) {
                result.append(context.getString(R.string.setupwizard_tnc_eula_detail_17_except_us_gdpr))
            } else {
            }
        }
        return result.toString()
    }

    /**
     * Builds the region and language key, then resolves it to text; isOOBE changes only the Korean
     * key, to its consent variant.
     */
    fun getPrivacyText(context: Context?, isOOBE: Boolean): String {
        return getPrivacyText(context, getPrivacyNoticeKey(context, isOOBE))
    }

    /**
     * Turns a failed lookup, which comes back as null, into an empty string so callers never see
     * null.
     */
    private fun getPrivacyText(context: Context?, fileKey: String): String {
        val result = getAssetsPrivacyNoticeText(context, fileKey)
        if (result != null) {
            return result
        }
        return ""
    }

    /**
     * Reads the map table, looks up the key's file name and reads that file. Any failure, such as
     * a missing table entry, bad JSON or a missing file, is caught and retried once with the key
     * cut back to its first bracket group, so "[P02][German]" becomes "[P02]". isEnd marks the
     * retry, so a second failure returns null instead of recursing again.
     */
    private fun getAssetsPrivacyNoticeText(context: Context?, pathinfo: String, isEnd: Boolean = false): String? {
        var mapTable: String? = null

        try {
            mapTable = readAssetText(context, mapTableName)
            // readAssetText returns null only when the context or its assets are null; a missing
            // asset throws instead.
            if (mapTable == null) {
                return null
            }

            var jObject: JSONObject? = JSONObject(mapTable)
            val jsonTable: JSONObject? = jObject?.getJSONObject(MAP_TABLE_KEY)

            // JSONObject.getString throws when the key is absent, which sends control to the
            // fallback in the catch.
            var fileName: String? = jsonTable?.getString(pathinfo)
            Log.i(TAG, "getAssetsPrivacyNoticeText() fileName=$fileName")

            return readAssetText(context, fileName ?: "")
        } catch (e: Exception) {
            Log.i(TAG, "getAssetsPrivacyNoticeText() error!")
            e.printStackTrace()
            Log.i(TAG, Unit.toString())
            when (isEnd) {
                false -> {
                    return getAssetsPrivacyNoticeText(context, replaceDefault(pathinfo), true)
                }
                true -> {
                }
            }
        }
        return null
    }

    /**
     * Opens privacy_notice/<name> from the app assets and reads it whole; `use` closes the reader
     * even if readText throws. A null context returns null, and a missing file throws to the
     * caller.
     */
    private fun readAssetText(context: Context?, assetName: String): String? {
        return context?.assets?.open(assetsPath + assetName)?.reader()?.use(Reader::readText)
    }

    /**
     * Keeps the text from the first '[' through the first ']': "[P04][Consent][Korean]" becomes
     * "[P04]", which serves as the region's fallback key in the map table.
     */
    private fun replaceDefault(oldPath: String): String {
        return oldPath.substring(oldPath.indexOf("["), oldPath.indexOf("]") + 1)
    }

    /**
     * Collects every non-overlapping match in order of appearance; no match gives an empty array.
     */
    fun findAllMatch(str: String, regex: String): Array<String> {
        val list = mutableListOf<String>()
        val matcher = Pattern.compile(regex).matcher(str)
        while (matcher.find()) {
            list.add(matcher.group())
        }
        return list.toTypedArray()
    }

    /**
     * Return Privacy Notice Version of supported files
     */
    fun getPrivacyNoticeVersion(context: Context): String {
        // Uses the non-OOBE notice for the current region. The pattern includes one leading
        // non-digit, so "(Version 15.01.21)" yields " 15.01.21" with its leading space. With no
        // match, indexing the empty array throws, the catch logs it, and the empty versionInfo is
        // returned.
        val PrivacyText = getPrivacyText(context, false)
        var versionInfo: String = ""
        try {
            // Look for version info
            // VERSION FORMAT example ...> (Version 15.01.21)
            // Get the last matched number
            var matched = findAllMatch(PrivacyText, "\\D\\d\\d\\.\\d\\d\\.\\d\\d")
            // Takes the last match, so a date-shaped string later in the text wins over earlier
            // ones.
            versionInfo = matched[matched.size - 1]
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "parseVersionFromNotice() : Exception : " + e)
        } finally {
            Log.i(TAG, "parseVersionFromNotice() : $versionInfo")
            // The return inside finally makes this the result on every path, including the
            // exception path.
            return versionInfo
        }
    }


    /**
     * Builds "[Pnn][Language]", choosing Pnn by region in this priority order: GDPR (Brazil
     * included), Latin America, Korea, Turkey, US, Japan, then the default. Language is the
     * English display name of the default locale's language. Country "de" with a German locale
     * gives "[P02][German]", and "gb" with English gives "[P02][English_UK]". A null context
     * returns an empty key.
     */
    private fun getPrivacyNoticeKey(context: Context?, isOOBE: Boolean): String {
        var pathInfo = ""
        context?.let {
            val isGDPR = isSupportGDPR(context)
            val isLatinCountry = isLatinCountry(context)

            val iso2 = getCountryISO2(context)
            val countryCode: String? = iso2.toUpperCase()
            // The display language is given in English, such as "German" or "Spanish", so the
            // comparisons below use English names whatever the UI language is.
            val languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)

            Log.i(TAG, "getPrivacyNoticeKey() isGDPR : " + isGDPR + ", isLatinCountry : " + isLatinCountry + " countryCode : " + countryCode + ", languageName : " + languageName)

            if (isGDPR) {
//Version 02:   GDPR Europe
                pathInfo = "[P02][$languageName]"
                if ("English".equals(languageName, ignoreCase = true)) {
                    if ("GB".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P02][English_UK]"
                    } else {
                        pathInfo = "[P02][English_US]"
                    }
                }
                // Brazil reaches this branch through isSupportGDPR and overrides the European key;
                // any language other than Portuguese falls back to English_US.
                if ("BR".equals(countryCode, ignoreCase = true)) {
//Version 06: GDPR Brazil
                    pathInfo = "[P06][English_US]"
                    if ("Portuguese".equals(languageName, ignoreCase = true)) {
                        pathInfo = "[P06][Portuguese]"
                    }
                }
            } else if (isLatinCountry) {
// Version 09: Latin_America
                pathInfo = "[P09][English_US]"
                if ("Spanish".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P09][Spanish_Latin]"
                }
            } else if ("KR".equals(countryCode, ignoreCase = true)) {
// Version 04: KOREAN
                if (isOOBE) {
                    pathInfo = "[P04][Consent][Korean]"
                } else {
                    pathInfo = "[P04][Korean]"
                }
            } else if ("TR".equals(countryCode, ignoreCase = true)) {
// Version 07: Turkey
                pathInfo = "[P07][Turkish]"
                if ("English".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P07][English]"
                }
            } else if ("US".equals(countryCode, ignoreCase = true)) {
                // Version 03 : USA
                pathInfo = "[P03][English_US]"
                if ("Spanish".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P03][Spanish_Latin]"
                }
            } else if ("JP".equals(countryCode, ignoreCase = true)) {
// Version 08: Japanese
                pathInfo = "[P08][Japanese]"
                if ("English".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P08][English_US]"
                } else if ("Korean".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P08][Korean]"
                }
            } else {
                //Version 01: default
                pathInfo = "[P01][$languageName]"
                if ("English".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P01][English_US]"   // Default
                    if ("CA".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P01][English_Canada]"
                    } else if ("GB".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P01][English_UK]"
                    }
                } else if ("Chinese".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P01][Chinese Simplified]"

                    if ("HK".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P01][Chinese Traditional_HongKong]"
                    } else if ("TW".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P01][Chinese Traditional_Taiwan]"
                    }
                } else if ("French".equals(languageName, ignoreCase = true)) {
                    pathInfo = "[P01][French]"
                    if ("CA".equals(countryCode, ignoreCase = true)) {
                        pathInfo = "[P01][French_Canada]"
                    }
                } else if ("Bengali".equals(languageName, ignoreCase = true) and "BD".equals(countryCode, ignoreCase = true)) {
                    pathInfo = "[P01][Bengali_Bangladesh]"  // Support only Bengali_Bangladesh only
                }
            }
        }
        Log.i(TAG, "getPrivacyNoticeKey() return path : " + pathInfo)
        return pathInfo
    }

    /**
     * Unlike getPrivacyNoticeKey, this takes the region from the default locale, not telephony,
     * and the key always carries [Consent]. Simplified Chinese is the default. Chinese in HK or TW
     * picks Traditional, English picks English_UK, Korean picks Korean, and any other language
     * keeps Simplified Chinese.
     */
    fun getPrivacyNoticeForChina(context: Context?): String {
        var pathInfo: String
        val countryCode = Locale.getDefault().country.toUpperCase()
        val languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
        pathInfo = "[P05][Consent][Chinese Simplified]"

        if ("Chinese".equals(languageName, ignoreCase = true)) {
            if ("HK".equals(countryCode, ignoreCase = true)) {
                pathInfo = "[P05][Consent][Chinese Traditional_HongKong]"
            } else if ("TW".equals(countryCode, ignoreCase = true)) {
                pathInfo = "[P05][Consent][Chinese Traditional_Taiwan]"
            }
        } else if ("English".equals(languageName, ignoreCase = true)) {
            pathInfo = "[P05][Consent][English_UK]"
        } else if ("Korean".equals(languageName, ignoreCase = true)) {
            pathInfo = "[P05][Consent][Korean]"
        }
        Log.i(TAG, "getPrivacyNoticeForChina() return key : " + pathInfo)
        return getPrivacyText(context, pathInfo)
    }

    /**
     * Same selection as getPrivacyNoticeForChina but without the [Consent] segment, so it resolves
     * to a different map entry; zh_TW gives "[P05][Chinese Traditional_Taiwan]".
     */
    fun getPrivacyPolicyForChina(context: Context?): String {
        var pathInfo: String
        val countryCode = Locale.getDefault().country.toUpperCase()
        val languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
        pathInfo = "[P05][Chinese Simplified]"

        if ("Chinese".equals(languageName, ignoreCase = true)) {
            if ("HK".equals(countryCode, ignoreCase = true)) {
                pathInfo = "[P05][Chinese Traditional_HongKong]"
            } else if ("TW".equals(countryCode, ignoreCase = true)) {
                pathInfo = "[P05][Chinese Traditional_Taiwan]"
            }
        } else if ("English".equals(languageName, ignoreCase = true)) {
            pathInfo = "[P05][English_UK]"
        } else if ("Korean".equals(languageName, ignoreCase = true)) {
            pathInfo = "[P05][Korean]"
        }
        Log.i(TAG, "getPrivacyPolicyForChina() return key : " + pathInfo)
        return getPrivacyText(context, pathInfo)
    }

    /**
     * Opens the name relative to the assets root, without the privacy_notice/ prefix, only to test
     * that it exists, and closes it right away. A missing asset throws IOException, which leaves
     * istr null and the result false; a null context also gives false.
     */
    private fun checkAssetExist(context: Context?, name: String): Boolean {
        var istr: InputStream? = null
        try {
            istr = context?.assets?.open(name)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val isExist = istr != null
        try {
            istr?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.i(TAG, "checkAssetExist() result :  " + isExist + " ** path : " + name)
        return isExist
    }

    /**
     * Colors the first parenthesised part, parentheses included: "Marketing (optional)" is colored
     * from index 10 to 20. Without "(" or ")", the indexes are invalid and setSpan throws; the
     * catch absorbs this, so the text comes back uncolored. A null color also returns plain text.
     */
    fun makeOptionalTextColorSpan(originalText: String?, optionalColor: Int?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(originalText ?: "")

        val startIndex = originalText?.indexOf("(") ?: 0
        val endIndex = originalText?.indexOf(")")?.plus(1) ?: 0
        optionalColor?.let {
            try {
                spannableStringBuilder.setSpan(ForegroundColorSpan(it), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        return spannableStringBuilder
    }

    /**
     * Expects markers %1$s through %6$s in order, each pair wrapping one link. Each index is taken
     * in the raw string and moved back 4 characters for every marker before it, because formatting
     * with empty arguments deletes each 4-character marker. "Read %1$sTerms%2$s" gives start 5 and
     * end 14-4=10, exactly "Terms" in "Read Terms".
     */
    fun makeTripleClickableSpanText(res: Resources?, textView: TextView?, wholeText: String, doSomething1: () -> Unit, doSomething2: () -> Unit, doSomething3: () -> Unit) {
        val startIndex1 = wholeText.indexOf("%1\$s")
        val endIndex1 = wholeText.indexOf("%2\$s") - 4
        val startIndex2 = wholeText.indexOf("%3\$s") - 4 - 4
        val endIndex2 = wholeText.indexOf("%4\$s") - 4 - 4 - 4
        val startIndex3 = wholeText.indexOf("%5\$s") - 4 - 4 - 4 - 4
        val endIndex3 = wholeText.indexOf("%6\$s") - 4 - 4 - 4 - 4 - 4
        Log.i(TAG, "makeTripleClickableSpanText() wholeText : " + wholeText)

        // Formatting with empty strings removes the markers; String.format also processes any
        // other specifiers, so a literal percent sign in wholeText must be written as %%.
        val remainedText = String.format(wholeText, "", "", "", "", "", "")
        val spannableStringBuilder = SpannableStringBuilder(remainedText)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex1, endIndex1, doSomething1)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex2, endIndex2, doSomething2)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex3, endIndex3, doSomething3)
        textView?.let {
            it.text = spannableStringBuilder
            it.isClickable = true
            // LinkMovementMethod routes taps to the ClickableSpans, and without it onClick never
            // fires. A transparent highlight keeps the tapped span from being painted with the
            // selection color.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Same marker scheme as the triple version, with four markers wrapping two links.
     */
    fun makeDoubleClickableSpanText(res: Resources?, textView: TextView?, wholeText: String, doSomething1: () -> Unit, doSomething2: () -> Unit) {
        val startIndex1 = wholeText.indexOf("%1\$s")
        val endIndex1 = wholeText.indexOf("%2\$s") - 4
        val startIndex2 = wholeText.indexOf("%3\$s") - 4 - 4
        val endIndex2 = wholeText.indexOf("%4\$s") - 4 - 4 - 4
        Log.i(TAG, "makeDoubleClickableSpanText() wholeText : " + wholeText)

        val remainedText = String.format(wholeText, "", "", "", "")
        val spannableStringBuilder = SpannableStringBuilder(remainedText)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex1, endIndex1, doSomething1)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex2, endIndex2, doSomething2)
        textView?.let {
            it.text = spannableStringBuilder
            it.isClickable = true
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Links the text between two chosen markers. With fromTag 1 and toTag 2 in "Agree to
     * %1$sterms%2$s", start is 9 and end is 18-4=14, covering "terms" once both markers are
     * removed. startIndex is not shifted, so the from marker must be the first marker in the text.
     * The end shift uses the to marker's length in place of the removed from marker's length, so
     * both tags need the same number of digits.
     */
    fun makeSingleClickableSpanText(res: Resources?, textView: TextView?, wholeText: String, fromTag: Int, toTag: Int, doSomething: () -> Unit) {
        val startIndex = wholeText.indexOf("%" + fromTag + "\$s")
        val endIndex = wholeText.indexOf("%" + toTag + "\$s") - ("%" + toTag + "\$s").length

        val newText = wholeText.replace("%" + fromTag + "\$s", "")
                .replace("%" + toTag + "\$s", "")

        val spannableStringBuilder = SpannableStringBuilder(newText)
        initSpannableStringBuilder(res, spannableStringBuilder, startIndex, endIndex, doSomething)
        textView?.let {
            it.text = spannableStringBuilder
            it.isClickable = true
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Adds a ClickableSpan that runs doSomething on tap and draws underlined text in the oobe
     * description color; when res is null, the paint keeps its current color. A bold StyleSpan
     * covers the same range. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
     * link. setSpan throws if the range is reversed or outside the text, for example when indexOf
     * returned -1.
     */
    private fun initSpannableStringBuilder(res: Resources?, spannableStringBuilder: SpannableStringBuilder, fromIndex: Int, endIndex: Int, doSomething: () -> Unit) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                doSomething()
            }

            override fun updateDrawState(ds: TextPaint) {
                res?.let {
                    ds.color = it.getColor(R.color.oobe_desc_text_color)
                }
                ds.isUnderlineText = true
            }
        }
        spannableStringBuilder.setSpan(clickableSpan, fromIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = StyleSpan(Typeface.BOLD)
        spannableStringBuilder.setSpan(colorSpan, fromIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Maps the screen width in dp to a fixed width for legal content, returned in pixels: 711dp
     * and wider gives 640dp, 589 to 710 gives 450dp, and anything narrower gives 300dp. A 600dp
     * screen at density 3.0 gives 450 * 3 = 1350px. A null context reads a width of 0 and
     * convertDpToPx returns 0.
     */
    fun getProperLegalWidth(context: Context?): Int {
        val deviceSWDP = context?.resources?.configuration?.screenWidthDp ?: 0

        val result = when {
            deviceSWDP >= 711 -> {
                convertDpToPx(context, 640.0f)
            }
            deviceSWDP >= 589 -> {
                convertDpToPx(context, 450.0f)
            }
            else -> {
                convertDpToPx(context, 300.0f)
            }
        }
        Log.i(TAG, "getProperLegalWidth() sw-width = $deviceSWDP result : $result")
        return result
    }

    /**
     * applyDimension multiplies dp by the display density and toInt truncates, so 300dp at density
     * 2.625 gives 787.5, which becomes 787. Without display metrics the result is 0.
     */
    fun convertDpToPx(context: Context?, dp: Float): Int {
        context?.resources?.displayMetrics?.let { dm ->
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm).toInt()
        }
        return 0
    }

    /**
     * True when the child plus the scroll view's top and bottom padding is taller than the scroll
     * view. Height 1000 with a 950 child and padding 30+30 gives 1010 > 1000, so true. Heights
     * come from the last layout pass.
     */
    fun isScrollable(scrollView: View, childView: View): Boolean {
        return scrollView.height < (childView.height + scrollView.paddingTop + scrollView.paddingBottom)
    }

    /**
     * Picks a policy address by region in this order: Korea, GDPR (Brazil included), then global.
     * The GDPR form fills {lang} from the locale's language code. The global form fills {lang} and
     * also {region} from the locale's lowercased country, so fr_CA gives "fr" and "ca". The Korea
     * and GDPR checks use the telephony-based country, while the global region uses the locale.
     */
    fun getCMCPrivacyPolicyUrl(context: Context?): String {
        return when {
            isKorea(context) -> {
                "https://policy-kr.example/kc/pn"
            }
            isSupportGDPR(context) -> {
                val language = Locale.getDefault().language
                "https://policy-eu.example/{lang}/pn".replace("{lang}", language)
            }
            else -> {
                val language = Locale.getDefault().language
                val replacedFilteredByLang = "https://legal.example/contents/legal/{region}/{lang}/globalpp.html".replace("{lang}", language)
                val country = Locale.getDefault().country.toLowerCase()
                replacedFilteredByLang.replace("{region}", country)
            }
        }
    }

    /**
     * While progressing, the button is disabled, its text takes the button-color resource instead
     * of the text-color resource, and the progress bar shows. Otherwise the text color is
     * restored, the button is enabled again and the bar is removed from layout with GONE. A null
     * context skips only the color change.
     */
    fun changeContinueButtonProgressState(context: Context?, button: Button?, progress: SeslProgressBar?, isProgressing: Boolean) {
        Log.i(TAG, "changeContinueButtonProgressState() isProgressing : " + isProgressing)
        context?.let {
            val color = if (isProgressing) {
                ContextCompat.getColor(it, R.color.setupwizard_bottom_blue_button_color)
            } else {
                ContextCompat.getColor(it, R.color.setupwizard_bottom_blue_button_text_color)
            }
            button?.setTextColor(color)
        }
        val progressVisibility = if (isProgressing) {
            View.VISIBLE
        } else {
            View.GONE
        }
        button?.isEnabled = !isProgressing
        progress?.visibility = progressVisibility
    }

    /**
     * Shows a confirmation naming the watch: OK dismisses the dialog and calls exitSetupWizard on
     * the fragment, while Cancel only dismisses. Nothing is shown when the fragment has no
     * activity.
     */
    fun showExitPopup(fragment: SetupWizardTncBaseFragment?, inputBtAddress: String?) {
        fragment?.activity?.let {
            val defaultName = "Watch"
            var deviceOriginalName: String = if (inputBtAddress != null) {
                SharedCommonUtils.getOriginalBTName(inputBtAddress)
            } else {
                defaultName
            }

            // Falls back to "Watch" when the lookup gives no name or the generic "Bluetooth", so
            // the message never shows either of those.
            if (deviceOriginalName.isNullOrEmpty() || deviceOriginalName == "Bluetooth") deviceOriginalName = defaultName

            val message = it.getString(R.string.stop_watch_setup)
            val finalMessage = String.format(message, deviceOriginalName)
            AlertDialog.Builder(it, R.style.myDialogTheme).apply {
                setMessage(finalMessage)
                setPositiveButton(R.string.bnr_ok) { dialog, _ ->
                    dialog?.dismiss()
                    fragment?.exitSetupWizard()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
            }.create().show()
        }
    }

    /**
     * Defaults to true, and only China models read the per-device preference
     * "SECONDARY_FUNCTION_BNR_<address>". String.toBoolean is true only for "true" in any case, so
     * "false" or any other text gives false, while a missing preference keeps true.
     */
    fun checkSecondaryFunctionBnR(context: Context?, inputBtAddress: String?): Boolean {
        var result = true

        if (SharedCommonUtils.isChinaModel(context)) {
            val key = "SECONDARY_FUNCTION_BNR_" + inputBtAddress
            val value = HostManagerInterface.getInstance().getPreference(inputBtAddress, key)
            value?.let {
                try {
                    result = it.toBoolean()
                } catch (e: Exception) {
                    e.printStackTrace()
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Reads a boolean meta-data flag from the package named by HMApplication.getTuhmPackageName().
     * A missing package throws NameNotFoundException, which is caught here, and a missing key
     * reads as false, so every failure path yields false.
     */
    fun isWearableManagerSupportAppBackgroundUpdate(context: Context?): Boolean {
        var result = false
        try {
            val pm = context?.packageManager
            val info = if (context != null && pm != null) {
                pm.getApplicationInfo(HMApplication.getTuhmPackageName() ?: "",
                        PackageManager.GET_META_DATA)
            } else {
                null
            }
            if (info?.metaData != null) {
                result = info.metaData.getBoolean("com.samsung.android.app.watchmanager.BACKGROUND_AUTO_UPDATE")
            }
        } catch (e: java.lang.Exception) {
            Log.i(TAG, "isWearableManagerSupportAppBackgroundUpdate() : Error : " + e.message)
        }
        return result
    }

    // Setup wizard steps for the Java pages; each launcher returns false when its step is not
    // needed, so the caller can try the next one.

    @JvmStatic
    fun launchCompleteActivity(activity: Activity?) {
        // The launch helpers turn a null activity into a no-op, or into false, before delegating
        // to SetupWizardLaunchUtils.
        activity?.let { SetupWizardLaunchUtils.launchCompleteActivity(it) }
    }

    @JvmStatic
    fun launchSALoginActivity(activity: Activity?, deviceId: String?) {
        activity?.let { SetupWizardLaunchUtils.launchSALoginActivity(it, deviceId, null) }
    }

    @JvmStatic
    fun launchOOBEAccessibility(context: Context?, activity: Activity?, address: String?): Boolean {
        // && short-circuits, so the delegate is never called with a null context or activity.
        return context != null && activity != null &&
                SetupWizardLaunchUtils.launchOOBEAccessibility(context, activity, address)
    }

    @JvmStatic
    fun launchOOBEMoveGearContacts(activity: Activity?, deviceId: String?, number: Int, bundledData: Bundle): Boolean {
        return activity != null &&
                SetupWizardLaunchUtils.launchOOBEMoveGearContacts(activity, deviceId, number, bundledData)
    }

    @JvmStatic
    fun launchOOBEBatteryOptimization(context: Context?, activity: Activity?): Boolean {
        return context != null && activity != null &&
                SetupWizardLaunchUtils.launchOOBEBatteryOptimization(context, activity)
    }

    /** The number sync step (2009), for a watch with the number sync feature. */
    @JvmStatic
    fun launchOOBENumberSync(activity: Activity?, deviceId: String?): Boolean {
        // Any activity that is not an HMLaunchActivity returns false before the feature check, and
        // nothing on screen changes.
        val launchActivity = activity as? HMLaunchActivity ?: return false
        if (!Utilities.isSupportFeatureWearable(deviceId, "support.callforward.numbersync")) {
            return false
        }
        launchActivity.updateFragment(2009, null)
        return true
    }

    /** The auto call forwarding step (2008), when this phone supports call forwarding. */
    @JvmStatic
    fun launchOOBECallForwarding(context: Context?, activity: Activity?, deviceId: String?): Boolean {
        val launchActivity = activity as? HMLaunchActivity ?: return false
        // The decision rests only on this phone's feature flag; context and deviceId play no part
        // in it.
        if (!Utilities.isSupportFeatureHost("support.callforward")) {
            return false
        }
        launchActivity.updateFragment(2008, null)
        return true
    }

    /** Opens the detail page (2012) of a consent item, EULA (1000) or PERMISSIONS (1001). */
    @JvmStatic
    fun launchAlertDialogForConfirmation(context: Context?, activity: Activity?, deviceId: String?, id: Int) {
        val launchActivity = activity as? HMLaunchActivity ?: return
        // Arguments carry the address under "device_address" and the item id under "id"; an
        // activity that is not an HMLaunchActivity returns before anything is opened.
        val args = Bundle()
        args.putString("device_address", deviceId)
        args.putInt("id", id)
        launchActivity.addFragment(2012, args)
    }

    @JvmStatic
    fun brandGlowEffect(context: Context?) {
        BackupUtils.brandGlowEffect(context)
    }

    /** True when the watch is already associated with this app through the companion device manager. */
    @JvmStatic
    fun hasCompanionDevice(activity: Activity?, address: String?): Boolean {
        // If the service is missing, the safe cast gives null and the method returns false.
        // associations lists the associated device addresses as strings, so contains needs the
        // address in the same letter case.
        val deviceManager = activity?.getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager
            ?: return false
        return address != null && deviceManager.associations.contains(address)
    }

    /** Asks the companion device manager to associate the watch with this app. */
    @JvmStatic
    fun linkCompanionDeviceWithPackage(activity: Activity?, address: String?) {
        val launchActivity = activity ?: return
        val deviceManager = launchActivity.getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager
            ?: return
        // The filter pins the exact address, and setSingleDevice(true) asks for that one device
        // rather than a list to choose from.
        val deviceFilter = BluetoothDeviceFilter.Builder().setAddress(address).build()
        val pairingRequest = AssociationRequest.Builder()
            .addDeviceFilter(deviceFilter)
            .setSingleDevice(true)
            .build()
        // The system calls onDeviceFound with an IntentSender for its confirmation UI. Launching
        // it for a result delivers the user's choice to this activity's onActivityResult with
        // REQUEST_CODE_CDM_BEFORE_CONTINUE.
        deviceManager.associate(pairingRequest, object : CompanionDeviceManager.Callback() {
            override fun onDeviceFound(chooserLauncher: IntentSender) {
                try {
                    launchActivity.startIntentSenderForResult(chooserLauncher,
                        SetupWizardConst.REQUEST_CODE_CDM_BEFORE_CONTINUE, null, 0, 0, 0, Bundle())
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }

            // Failures are only logged, and the caller gets no signal of them.
            override fun onFailure(error: CharSequence?) {
                Log.i(TAG, "linkCompanionDeviceWithPackage() onFailure : $error")
            }
        }, null)
    }
}
