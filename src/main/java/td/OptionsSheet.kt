/*
 * Shows a bottom sheet with two rows and hands each row tap to ServerItemClickHandler with the row
 * position and view. The host activity must be a MainActivity, or the cast in onCreateView throws.
 */
package td

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.belvetec.ang.R
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.ServerItemClickHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The main screen's options: per-app proxy (row 0) and the app's site (row 1). */
class OptionsSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tap positions are indexes into this list, so reordering it changes which action a row
        // runs.
        val rows = listOf(getString(R.string.option_per_app_proxy), getString(R.string.option_website))
        val click = ServerItemClickHandler(1, this, requireActivity() as MainActivity)
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
            setOnItemClickListener { _, view, position, _ -> click(position, view) }
        }
    }
}
