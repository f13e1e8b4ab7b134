/*
 * Wraps a row layout whose root is a LinearLayout and exposes no child views. Inflate inflates
 * without attaching, adds the root to the parent only on request, and passes it to bind, which
 * only checks it and casts it.
 */
package com.belvadex.taskmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvadex.taskmanager.R;

/**
 * Generated binding for {@code row_task_header.xml}.
 */
public final class RowTaskHeaderBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    private RowTaskHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static RowTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowTaskHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_task_header, parent, false);
        // Parent must be non-null whenever attachToParent is true, or this call throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowTaskHeaderBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView"; a root that is not a LinearLayout
        // fails on the next line with ClassCastException.
        if (rootView == null) throw new NullPointerException("rootView");
        return new RowTaskHeaderBinding((LinearLayout) rootView);
    }
}
