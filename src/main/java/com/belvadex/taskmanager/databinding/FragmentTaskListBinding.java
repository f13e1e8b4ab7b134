/*
 * Gives the task list layout, R.layout.fragment_task_list, typed access to its LinearLayout root
 * and eight child views. These are the empty and hint TextViews, a legend LinearLayout, three
 * legend TextViews, the RecyclerView list and a HorizontalScrollView. inflate builds the tree and
 * passes its root to bind. bind checks each id in order and builds the holder only if all are
 * found; otherwise it throws with the first missing id.
 */
package com.belvadex.taskmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.taskmanager.R;

public final class FragmentTaskListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView hint;

  /**
   * legend is bound as a LinearLayout in its own right. legendCompleted, legendNew and
   * legendSubmitted are looked up from rootView, not from legend.
   */
  @NonNull
  public final LinearLayout legend;

  @NonNull
  public final TextView legendCompleted;

  @NonNull
  public final TextView legendNew;

  @NonNull
  public final TextView legendSubmitted;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final HorizontalScrollView tableScroll;

  private FragmentTaskListBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull TextView hint, @NonNull LinearLayout legend, @NonNull TextView legendCompleted,
      @NonNull TextView legendNew, @NonNull TextView legendSubmitted, @NonNull RecyclerView list,
      @NonNull HorizontalScrollView tableScroll) {
    this.rootView = rootView;
    this.empty = empty;
    this.hint = hint;
    this.legend = legend;
    this.legendCompleted = legendCompleted;
    this.legendNew = legendNew;
    this.legendSubmitted = legendSubmitted;
    this.list = list;
    this.tableScroll = tableScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root. The parent only
    // supplies layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in `id` for the error message.
    int id;
    // The labeled block ends in a return, so the lines after it run only after a break for a
    // missing view.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.legend;
      LinearLayout legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.legendCompleted;
      TextView legendCompleted = ViewBindings.findChildViewById(rootView, id);
      if (legendCompleted == null) {
        break missingId;
      }

      id = R.id.legendNew;
      TextView legendNew = ViewBindings.findChildViewById(rootView, id);
      if (legendNew == null) {
        break missingId;
      }

      id = R.id.legendSubmitted;
      TextView legendSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (legendSubmitted == null) {
        break missingId;
      }

      // list is checked after the legend views, so when several ids are missing, the earliest one
      // in this order is the one reported.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tableScroll;
      HorizontalScrollView tableScroll = ViewBindings.findChildViewById(rootView, id);
      if (tableScroll == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after all eight lookups; a different root type throws
      // ClassCastException here.
      return new FragmentTaskListBinding((LinearLayout) rootView, empty, hint, legend,
          legendCompleted, legendNew, legendSubmitted, list, tableScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
