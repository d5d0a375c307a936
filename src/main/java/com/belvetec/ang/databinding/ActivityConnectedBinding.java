/*
 * Inflates activity_connected and keeps direct references to its views. The root must be a
 * FrameLayout. The constructor finds each child field by id, and a field is null if the layout
 * lacks that id. The inflater never attaches the view itself; addView does that afterwards, and
 * only when asked.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvetec.ang.R;

// View binding for activity_connected.xml
public final class ActivityConnectedBinding {
    private final FrameLayout rootView;
    public final ProgressBar checkProgressBar;
    public final TextView checkProgressText;
    public final LinearLayout nativePlaceLayout;
    public final Button btnSeeAd;
    public final TextView txtTitle;
    public final TextView txtDescription;
    public final ImageView image;
    public final TextView txtLabel;

    private ActivityConnectedBinding(FrameLayout rootView) {
        this.rootView = rootView;
        checkProgressBar = rootView.findViewById(R.id.checkProgressBar);
        checkProgressText = rootView.findViewById(R.id.checkProgressText);
        nativePlaceLayout = rootView.findViewById(R.id.nativePlaceLayout);
        btnSeeAd = rootView.findViewById(R.id.btnSeeAd);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        txtDescription = rootView.findViewById(R.id.txtDescription);
        image = rootView.findViewById(R.id.image);
        txtLabel = rootView.findViewById(R.id.txtLabel);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityConnectedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityConnectedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets it supply layout params while this method decides on
        // attachment. With attachToParent true, a null parent throws.
        View root = inflater.inflate(R.layout.activity_connected, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityConnectedBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ActivityConnectedBinding((FrameLayout) rootView);
    }
}
