/*
 * Holds typed references to the views of one task row: the root layout, a stripe view and six text
 * cells. Either inflate method inflates the row without attaching it, adds the root to the parent
 * only on request, and then hands the root to bind. Bind looks up each child by ID, throws if any
 * is absent, and builds an immutable holder. The root itself doubles as rowRoot, so getRoot and
 * rowRoot return the same LinearLayout.
 */
package com.belvadex.taskmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.taskmanager.R;

/**
 * Generated binding for {@code row_task.xml} layout.
 */
public final class RowTaskBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind always sets this to the same object as rowRoot.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout rowRoot;
    @NonNull public final View         stripe;
    @NonNull public final TextView     cellNo;
    @NonNull public final TextView     cellSubject;
    @NonNull public final TextView     cellDx;
    @NonNull public final TextView     cellDs;
    @NonNull public final TextView     cellDc;
    @NonNull public final TextView     cellClient;

    private RowTaskBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout rowRoot,
            @NonNull View         stripe,
            @NonNull TextView     cellNo,
            @NonNull TextView     cellSubject,
            @NonNull TextView     cellDx,
            @NonNull TextView     cellDs,
            @NonNull TextView     cellDc,
            @NonNull TextView     cellClient) {
        this.rootView    = rootView;
        this.rowRoot     = rowRoot;
        this.stripe      = stripe;
        this.cellNo      = cellNo;
        this.cellSubject = cellSubject;
        this.cellDx      = cellDx;
        this.cellDs      = cellDs;
        this.cellDc      = cellDc;
        this.cellClient  = cellClient;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static RowTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container and has no
        // parent until a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowTaskBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and adding the view afterwards makes inflate return the inflated root
        // itself rather than the parent, which bind needs as the row root.
        View root = inflater.inflate(R.layout.row_task, parent, false);
        // Parent must be non-null whenever attachToParent is true, or this call throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowTaskBinding bind(@NonNull View rootView) {
        // A single variable is reused so the failure message always names the ID that was just
        // looked up.
        int id;

        id = R.id.cellClient;
        TextView cellClient = ViewBindings.findChildViewById(rootView, id);
        // Lookups run in a fixed order starting with cellClient, so if several views are missing,
        // the exception names the first one in this order.
        if (cellClient == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.cellDc;
        TextView cellDc = ViewBindings.findChildViewById(rootView, id);
        if (cellDc == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.cellDs;
        TextView cellDs = ViewBindings.findChildViewById(rootView, id);
        if (cellDs == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.cellDx;
        TextView cellDx = ViewBindings.findChildViewById(rootView, id);
        if (cellDx == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.cellNo;
        TextView cellNo = ViewBindings.findChildViewById(rootView, id);
        if (cellNo == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.cellSubject;
        TextView cellSubject = ViewBindings.findChildViewById(rootView, id);
        if (cellSubject == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // The root view itself is the rowRoot layout
        LinearLayout rowRoot = (LinearLayout) rootView;

        // The stripe is checked only after the cast above, so a root that is not a LinearLayout
        // fails with ClassCastException before this lookup runs.
        id = R.id.stripe;
        View stripe = ViewBindings.findChildViewById(rootView, id);
        if (stripe == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // rowRoot is passed twice, filling both the private root and the public rowRoot field.
        return new RowTaskBinding(rowRoot, rowRoot, stripe,
                cellNo, cellSubject, cellDx, cellDs, cellDc, cellClient);
    }
}
