/*
 * Hosts three routing settings pages in a view pager with matching tabs. The page list and the
 * titles array are joined only by position, so they must stay aligned.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ActivityRoutingSettingsBinding

class RoutingSettingsActivity : BaseActivity() {
    /**
     * Built on first access, from the tab label callback.
     */
    private val titles: Array<String> by lazy(RoutingTitlesInitializer(this))
    private lateinit var binding: ActivityRoutingSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoutingSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.title_pref_routing_custom)

        // Positions 0, 1 and 2 are agent, direct and blocked. Titles needs at least three entries,
        // or titles[pos] throws for a missing one.
        val fragments = ArrayList<Fragment>()
        fragments.add(RoutingSettingsFragment().newInstance("pref_v2ray_routing_agent"))
        fragments.add(RoutingSettingsFragment().newInstance("pref_v2ray_routing_direct"))
        fragments.add(RoutingSettingsFragment().newInstance("pref_v2ray_routing_blocked"))

        val adapter = FragmentAdapter(this, fragments)
        binding.viewpager.adapter = adapter
        TabLayoutMediator(binding.tablayout, binding.viewpager) { tab, pos ->
            tab.text = titles[pos]
        }.attach()
    }
}
