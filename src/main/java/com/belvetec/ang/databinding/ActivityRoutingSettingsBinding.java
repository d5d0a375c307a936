/*
 * Inflates activity_routing_settings and holds its LinearLayout root with the tab layout and
 * ViewPager2. bind looks both up by id, from a freshly inflated layout or from an existing view.
 * The constructor only stores what bind passes in.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.belvetec.ang.R;
import com.google.android.material.tabs.TabLayout;

// View binding for activity_routing_settings.xml
public final class ActivityRoutingSettingsBinding {
    private final LinearLayout rootView;
    public final TabLayout tablayout;
    public final ViewPager2 viewpager;

    private ActivityRoutingSettingsBinding(LinearLayout rootView, TabLayout tablayout, ViewPager2 viewpager) {
        this.rootView = rootView;
        this.tablayout = tablayout;
        this.viewpager = viewpager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityRoutingSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRoutingSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_routing_settings, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityRoutingSettingsBinding bind(View rootView) {
        // A missing id leaves the field null instead of raising an error. A root of any other type
        // throws on the cast.
        return new ActivityRoutingSettingsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tablayout), rootView.findViewById(R.id.viewpager));
    }
}
