package com.belvetec.ang.ui

import com.belvetec.ang.R

// The routing tab titles, in tab order
class RoutingTitlesInitializer(private val activity: RoutingSettingsActivity) : () -> Array<String> {
    /**
     * Reads the array on every call, with nothing cached.
     */
    override fun invoke(): Array<String> = activity.resources.getStringArray(R.array.routing_tag)
}
