/*
 * Shows the stored subscriptions in a RecyclerView built in code, and SubSettingRecyclerAdapter
 * reads the list through this activity.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.service.AppSingletons
import com.google.gson.Gson

data class SubscriptionItem(val remarks: String = "", val url: String = "")

// Lists the subscriptions kept in the MAIN store (a JSON list under "subscriptions")
class SubSettingActivity : BaseActivity() {
    /**
     * Parsed once on first use, so later store changes are not seen while this activity lives. A
     * missing value gives an empty list.
     */
    val subscriptions: List<SubscriptionItem> by lazy {
        val json = AppSingletons.mainStore.decodeString("subscriptions", "[]") ?: "[]"
        Gson().fromJson(json, Array<SubscriptionItem>::class.java).toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_sub_setting)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = SubSettingRecyclerAdapter(this)
        setContentView(recyclerView)
    }
}
