/*
 * Lists installed apps with checkboxes and keeps the checked package names in the default
 * preferences. V2RayVpnService.setup reads them to limit the tunnel to those apps.
 */
package com.belvetec.ang.ui

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.preference.PreferenceManager
import com.belvetec.ang.R

/** The installed apps, each checked one going through the proxy ("pref_per_app_proxy_set"). */
class PerAppProxyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_per_app_proxy)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // This app is left out and the rest are sorted by lower-cased label, so list position i
        // matches apps[i].
        val apps = packageManager.getInstalledApplications(0)
            .filter { it.packageName != packageName }
            .sortedBy { it.loadLabel(packageManager).toString().lowercase() }
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            apps.map { it.loadLabel(packageManager).toString() })
        val selected = prefs.getStringSet(PREF_PER_APP_PROXY_SET, emptySet())!!
        // With no stored set, nothing is checked.
        apps.forEachIndexed { i, app: ApplicationInfo -> list.setItemChecked(i, app.packageName in selected) }
        list.setOnItemClickListener { _, _, _, _ ->
            val checked = apps.filterIndexed { i, _ -> list.isItemChecked(i) }.map { it.packageName }.toSet()
            prefs.edit().putStringSet(PREF_PER_APP_PROXY_SET, checked).apply()
        }
        setContentView(list)
    }

    companion object {
        const val PREF_PER_APP_PROXY_SET = "pref_per_app_proxy_set"
    }
}
