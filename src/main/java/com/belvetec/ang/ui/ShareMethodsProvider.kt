/*
 * Supplies the share_sub_method string array, read from the adapter's activity resources on each
 * call.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.R

class ShareMethodsProvider(
    private val adapter: SubSettingRecyclerAdapter,
) : () -> Array<String> {

    override fun invoke(): Array<String> = adapter.mActivity.resources.getStringArray(R.array.share_sub_method)
}
