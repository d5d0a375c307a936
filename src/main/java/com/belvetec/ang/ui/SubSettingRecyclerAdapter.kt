/*
 * Shows each subscription's remarks and URL in a row. Its share button opens a dialog of share
 * methods, and the picked index goes to share. Row count and row content both come from the
 * activity's lazily parsed subscriptions list.
 */
package com.belvetec.ang.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast

class SubSettingRecyclerAdapter(val mActivity: SubSettingActivity) :
    RecyclerView.Adapter<SubSettingRecyclerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val remarks: TextView = view.findViewById(R.id.tv_name)!!
        val url: TextView = view.findViewById(R.id.tv_url)!!
        val share: View = view.findViewById(R.id.layout_share)!!
    }

    override fun getItemCount(): Int = mActivity.subscriptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_recycler_sub_setting, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sub = mActivity.subscriptions[position]
        holder.remarks.text = sub.remarks
        holder.url.text = sub.url
        holder.share.setOnClickListener {
            AlertDialog.Builder(mActivity)
                .setItems(ShareMethodsProvider(this)()) { _, which -> share(sub, which) }
                .show()
        }
    }

    // 0: copy the URL to the clipboard; 1: send it to another app
    fun share(sub: SubscriptionItem, method: Int) {
        // Any index other than 0 sends the URL, with the remarks as the chooser title.
        when (method) {
            0 -> {
                // The remarks become the clip label, and a toast confirms the copy.
                val clipboard = mActivity.getSystemService(ClipboardManager::class.java)!!
                clipboard.setPrimaryClip(ClipData.newPlainText(sub.remarks, sub.url))
                mActivity.toast(R.string.toast_copied)
            }
            else -> mActivity.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sub.url), sub.remarks)
            )
        }
    }
}
