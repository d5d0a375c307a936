/*
 * Inflates fragment_routing_settings, a ScrollView holding the routing text field, and exposes
 * that field as etRoutingContent. Both inflate overloads go through bind, which does the id lookup
 * and the root cast.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.belvetec.ang.R;

// View binding for fragment_routing_settings.xml
public final class FragmentRoutingSettingsBinding {
    private final ScrollView rootView;
    public final EditText etRoutingContent;

    private FragmentRoutingSettingsBinding(ScrollView rootView, EditText etRoutingContent) {
        this.rootView = rootView;
        this.etRoutingContent = etRoutingContent;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentRoutingSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The no-parent overload passes null and false. The parent is touched only when attachToParent
     * is true, and it must then be non-null.
     */
    public static FragmentRoutingSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_routing_settings, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentRoutingSettingsBinding bind(View rootView) {
        return new FragmentRoutingSettingsBinding((ScrollView) rootView, rootView.findViewById(R.id.et_routing_content));
    }
}
