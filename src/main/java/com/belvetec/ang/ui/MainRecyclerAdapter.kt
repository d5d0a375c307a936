/*
 * Binds the server list to rows, marking the selected server and any server with a positive usage
 * count from MainActivity. The selection lives only in the store, so each read of selectedGuid or
 * selectedServer goes to it. The click handlers change the selection and report changed rows
 * through the activity's rowUpdate; the action path then starts or switches the connection.
 */
package com.belvetec.ang.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.Utils
import core.AppPrefs

/** The server rows; the selected server's guid is kept in the store. */
class MainRecyclerAdapter(val activity: MainActivity) : RecyclerView.Adapter<MainRecyclerAdapter.MainViewHolder>() {

    var servers: List<ServerConfig> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row.
            notifyDataSetChanged()
        }

    /**
     * Reads "" when nothing is stored or the store is missing; writing does nothing without a
     * store.
     */
    var selectedGuid: String
        get() = AppPrefs.mmkv?.decodeString(SELECTED_SERVER, "") ?: ""
        set(value) {
            AppPrefs.mmkv?.encode(SELECTED_SERVER, value)
        }

    /**
     * No match, including an empty guid, gives null.
     */
    val selectedServer: ServerConfig? get() = servers.firstOrNull { it.guid == selectedGuid }

    /** Redraws one row, or every row for a negative position. */
    fun updateRows(position: Int) {
        if (position < 0) notifyDataSetChanged() else notifyItemChanged(position)
    }

    override fun getItemCount() = servers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MainViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_main, parent, false))

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val config = servers[position]
        holder.txtName.text = config.remarks
        holder.selectedMark.visibility = if (config.guid == selectedGuid) View.VISIBLE else View.INVISIBLE
        holder.txtInUse.visibility = if (activity.serverUsage(config.guid) > 0) View.VISIBLE else View.GONE
        // Each bind makes fresh listeners carrying this row's guid, config and holder.
        holder.itemView.setOnClickListener(ServerItemClickListener(this, config.guid, config, holder, 0))
        holder.btnAction.setOnClickListener(ServerItemClickListener(this, config.guid, config, holder, 1))
    }

    class MainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.txtName)!!
        val txtInUse: TextView = view.findViewById(R.id.txtInUse)!!
        val selectedMark: View = view.findViewById(R.id.selectedMark)!!
        val btnAction: View = view.findViewById(R.id.btnAction)!!
    }

    companion object {
        private const val SELECTED_SERVER = "selectedServer"

        /** Marks the row's server as selected. */
        fun onItemViewClick(adapter: MainRecyclerAdapter, guid: String, config: ServerConfig, holder: MainViewHolder, v: View) {
            // The old row is found before the store changes so its mark can be cleared; it is
            // skipped when the old server is not listed.
            val old = adapter.servers.indexOfFirst { it.guid == adapter.selectedGuid }
            adapter.selectedGuid = guid
            if (old >= 0) adapter.activity.rowUpdate.value = old
            adapter.activity.rowUpdate.value = holder.bindingAdapterPosition
        }

        /** Selects the row's server and connects to it, switching over when another one runs. */
        fun onItemActionClick(adapter: MainRecyclerAdapter, guid: String, config: ServerConfig, holder: MainViewHolder, v: View) {
            onItemViewClick(adapter, guid, config, holder, v)
            val activity = adapter.activity
            if (V2RayServiceManager.v2rayPoint.isRunning) {
                Utils.stopVService(activity)
                // The new connect waits 500 ms after stopping the running service.
                v.postDelayed({ activity.connect() }, 500L)
            } else {
                activity.connect()
            }
        }
    }
}
