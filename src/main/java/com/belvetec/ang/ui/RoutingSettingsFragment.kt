/*
 * Edits one rule list as text, loaded from and saved to the default preferences under the key
 * given in the arguments. The menu either saves the text or fetches default rules. The fetch runs
 * on AppSingletons.executorScope through FetchRoutingUrlCoroutine, which receives the URL, this
 * fragment and the list name.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.belvetec.ang.R
import com.belvetec.ang.databinding.FragmentRoutingSettingsBinding
import com.belvetec.ang.extension.toast
import com.belvetec.ang.service.AppSingletons
import com.belvetec.ang.util.Utils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// One routing rule list (agent, direct or blocked), stored in the default preferences under its key
class RoutingSettingsFragment : Fragment() {
    val binding by lazy { FragmentRoutingSettingsBinding.inflate(layoutInflater) }
    private val settings by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    /**
     * Read from the arguments on each use, "" when missing; requireArguments throws when no
     * arguments are set.
     */
    private val key get() = requireArguments().getString(ROUTING_ARG, "")

    /**
     * The key put here is what key reads back.
     */
    fun newInstance(key: String): Fragment = RoutingSettingsFragment().apply {
        arguments = Bundle().apply { putString(ROUTING_ARG, key) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing value shows an empty field.
        binding.etRoutingContent.text = Utils.getEditable(settings.getString(key, "") ?: "")
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_routing, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.save_routing -> {
            saveRouting()
            true
        }
        R.id.default_rules -> {
            loadRules()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    fun saveRouting() {
        // The text is stored exactly as typed, with no checking.
        settings.edit().putString(key, binding.etRoutingContent.text.toString()).apply()
        activity?.toast(R.string.toast_success)
    }

    // Fetches this list's rules from the routing URL setting (+ list name); the bundled file when none come
    private fun loadRules() {
        // The name is the key without its prefix, so "pref_v2ray_routing_X" gives "X". The URL is
        // the routing URL setting followed by the name, or just the name when the setting is
        // empty.
        val name = Ref.ObjectRef<Any?>().apply { element = key.removePrefix("pref_v2ray_routing_") }
        val url = Ref.ObjectRef<Any?>().apply { element = settings.getString("pref_routing_url", "") + name.element }
        AppSingletons.executorScope.launch { FetchRoutingUrlCoroutine(url, this@RoutingSettingsFragment, name).invokeSuspend(this) }
    }

    companion object {
        private const val ROUTING_ARG = "routing_arg"
    }
}
