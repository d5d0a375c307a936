/*
 * Forwards a click on a server row to a static handler on MainRecyclerAdapter, passing the row's
 * guid, config, holder and clicked view.
 */
package com.belvetec.ang.ui

import android.view.View
import com.belvetec.ang.dto.ServerConfig

class ServerItemClickListener(
    val adapter: MainRecyclerAdapter,
    val guid: String,
    val config: ServerConfig,
    val holder: MainRecyclerAdapter.MainViewHolder,
    val id: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Id 0 selects the item view handler. Every other id goes to the action handler.
        when (id) {
            0 -> {
                MainRecyclerAdapter.onItemViewClick(adapter, guid, config, holder, v)
            }

            else -> {
                MainRecyclerAdapter.onItemActionClick(adapter, guid, config, holder, v)
            }
        }
    }
}
