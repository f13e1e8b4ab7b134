/*
 * Gives the task detail layout, R.layout.activity_task_detail, typed access to its LinearLayout
 * root and 35 child views. These include text inputs with matching TextInputLayout boxes,
 * MaterialButtons, a ViewPager2 carousel with the ImageButtons prevPhoto and nextPhoto, and
 * several TextViews. inflate builds the tree and hands its root to bind. bind looks up all 35 ids
 * in one fixed order and calls the private constructor only when every one is found; otherwise it
 * throws, naming the first missing id. The fields are final, so the holder always refers to
 * exactly the tree it was bound to.
 */
package com.belvadex.taskmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvadex.taskmanager.R;

public final class ActivityTaskDetailBinding implements ViewBinding {

  /**
   * Returned by getRoot as a LinearLayout; bind casts whatever view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers use the view directly but cannot replace it. Material keeps hint
   * and error state on a TextInputLayout and the text on its TextInputEditText. For that reason
   * each of amountPaid, client, contact, remarks, subject and totalCost has a matching Box field,
   * found by its own id.
   */
  @NonNull
  public final TextInputEditText amountPaid;

  @NonNull
  public final TextInputLayout amountPaidBox;

  @NonNull
  public final TextView balanceLine;

  /**
   * btnCamera through btnUpload are five MaterialButtons in a row, all of the same type, so the
   * compiler cannot catch two of them swapped in the constructor call.
   */
  @NonNull
  public final MaterialButton btnCamera;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnRemovePhoto;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnUpload;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final TextInputEditText client;

  @NonNull
  public final TextInputLayout clientBox;

  @NonNull
  public final TextInputEditText contact;

  @NonNull
  public final TextInputLayout contactBox;

  /**
   * dcValue, dsClear, dsToday, dsValue, dxClear, dxToday and dxValue are seven more
   * MaterialButtons in a row. Each is bound only by its own id, with the same swap risk in the
   * constructor call.
   */
  @NonNull
  public final MaterialButton dcValue;

  @NonNull
  public final MaterialButton dsClear;

  @NonNull
  public final MaterialButton dsToday;

  @NonNull
  public final MaterialButton dsValue;

  @NonNull
  public final MaterialButton dxClear;

  @NonNull
  public final MaterialButton dxToday;

  @NonNull
  public final MaterialButton dxValue;

  @NonNull
  public final ImageButton nextPhoto;

  @NonNull
  public final TextView noPhotos;

  @NonNull
  public final ProgressBar photoBusy;

  @NonNull
  public final TextView photoCounter;

  @NonNull
  public final TextView photosLabel;

  @NonNull
  public final ImageButton prevPhoto;

  @NonNull
  public final TextInputEditText remarks;

  @NonNull
  public final TextInputLayout remarksBox;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView statusChip;

  @NonNull
  public final TextInputEditText subject;

  @NonNull
  public final TextInputLayout subjectBox;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText totalCost;

  @NonNull
  public final TextInputLayout totalCostBox;

  /**
   * Private, so instances come only from bind, which has already checked each argument. The 36
   * parameters, root first, follow the field order, and every field is assigned exactly once.
   */
  private ActivityTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText amountPaid, @NonNull TextInputLayout amountPaidBox,
      @NonNull TextView balanceLine, @NonNull MaterialButton btnCamera,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnRemovePhoto,
      @NonNull MaterialButton btnSave, @NonNull MaterialButton btnUpload,
      @NonNull ViewPager2 carousel, @NonNull TextInputEditText client,
      @NonNull TextInputLayout clientBox, @NonNull TextInputEditText contact,
      @NonNull TextInputLayout contactBox, @NonNull MaterialButton dcValue,
      @NonNull MaterialButton dsClear, @NonNull MaterialButton dsToday,
      @NonNull MaterialButton dsValue, @NonNull MaterialButton dxClear,
      @NonNull MaterialButton dxToday, @NonNull MaterialButton dxValue,
      @NonNull ImageButton nextPhoto, @NonNull TextView noPhotos, @NonNull ProgressBar photoBusy,
      @NonNull TextView photoCounter, @NonNull TextView photosLabel, @NonNull ImageButton prevPhoto,
      @NonNull TextInputEditText remarks, @NonNull TextInputLayout remarksBox,
      @NonNull ScrollView scroll, @NonNull TextView statusChip, @NonNull TextInputEditText subject,
      @NonNull TextInputLayout subjectBox, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputEditText totalCost, @NonNull TextInputLayout totalCostBox) {
    this.rootView = rootView;
    this.amountPaid = amountPaid;
    this.amountPaidBox = amountPaidBox;
    this.balanceLine = balanceLine;
    this.btnCamera = btnCamera;
    this.btnDelete = btnDelete;
    this.btnRemovePhoto = btnRemovePhoto;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.carousel = carousel;
    this.client = client;
    this.clientBox = clientBox;
    this.contact = contact;
    this.contactBox = contactBox;
    this.dcValue = dcValue;
    this.dsClear = dsClear;
    this.dsToday = dsToday;
    this.dsValue = dsValue;
    this.dxClear = dxClear;
    this.dxToday = dxToday;
    this.dxValue = dxValue;
    this.nextPhoto = nextPhoto;
    this.noPhotos = noPhotos;
    this.photoBusy = photoBusy;
    this.photoCounter = photoCounter;
    this.photosLabel = photosLabel;
    this.prevPhoto = prevPhoto;
    this.remarks = remarks;
    this.remarksBox = remarksBox;
    this.scroll = scroll;
    this.statusChip = statusChip;
    this.subject = subject;
    this.subjectBox = subjectBox;
    this.toolbar = toolbar;
    this.totalCost = totalCost;
    this.totalCostBox = totalCostBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent. A non-null parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required id is missing, the root is already in
      // parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, including one inflated elsewhere, as long as its root is a LinearLayout
   * and all 35 ids can be found under it.
   */
  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in `id` for the error message.
    int id;
    // The block's last statement returns, so control reaches the code after it only through a
    // break, that is, only when a lookup failed.
    missingId: {
      // Checks run in field order, so if both amountPaid and totalCost are missing, the exception
      // names amountPaid. A later missing view is only reported once the earlier one has been
      // added.
      id = R.id.amountPaid;
      // findChildViewById is generic, so a view that is present under this id but of another type
      // fails here with ClassCastException rather than with the missing-view message.
      TextInputEditText amountPaid = ViewBindings.findChildViewById(rootView, id);
      if (amountPaid == null) {
        break missingId;
      }

      id = R.id.amountPaidBox;
      TextInputLayout amountPaidBox = ViewBindings.findChildViewById(rootView, id);
      if (amountPaidBox == null) {
        break missingId;
      }

      id = R.id.balanceLine;
      TextView balanceLine = ViewBindings.findChildViewById(rootView, id);
      if (balanceLine == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      MaterialButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRemovePhoto;
      MaterialButton btnRemovePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnRemovePhoto == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      MaterialButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.client;
      TextInputEditText client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.clientBox;
      TextInputLayout clientBox = ViewBindings.findChildViewById(rootView, id);
      if (clientBox == null) {
        break missingId;
      }

      id = R.id.contact;
      TextInputEditText contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contactBox;
      TextInputLayout contactBox = ViewBindings.findChildViewById(rootView, id);
      if (contactBox == null) {
        break missingId;
      }

      id = R.id.dcValue;
      MaterialButton dcValue = ViewBindings.findChildViewById(rootView, id);
      if (dcValue == null) {
        break missingId;
      }

      id = R.id.dsClear;
      MaterialButton dsClear = ViewBindings.findChildViewById(rootView, id);
      if (dsClear == null) {
        break missingId;
      }

      id = R.id.dsToday;
      MaterialButton dsToday = ViewBindings.findChildViewById(rootView, id);
      if (dsToday == null) {
        break missingId;
      }

      id = R.id.dsValue;
      MaterialButton dsValue = ViewBindings.findChildViewById(rootView, id);
      if (dsValue == null) {
        break missingId;
      }

      id = R.id.dxClear;
      MaterialButton dxClear = ViewBindings.findChildViewById(rootView, id);
      if (dxClear == null) {
        break missingId;
      }

      id = R.id.dxToday;
      MaterialButton dxToday = ViewBindings.findChildViewById(rootView, id);
      if (dxToday == null) {
        break missingId;
      }

      id = R.id.dxValue;
      MaterialButton dxValue = ViewBindings.findChildViewById(rootView, id);
      if (dxValue == null) {
        break missingId;
      }

      id = R.id.nextPhoto;
      ImageButton nextPhoto = ViewBindings.findChildViewById(rootView, id);
      if (nextPhoto == null) {
        break missingId;
      }

      id = R.id.noPhotos;
      TextView noPhotos = ViewBindings.findChildViewById(rootView, id);
      if (noPhotos == null) {
        break missingId;
      }

      // photoBusy is only required to exist as a ProgressBar; nothing here sets its style or
      // visibility.
      id = R.id.photoBusy;
      ProgressBar photoBusy = ViewBindings.findChildViewById(rootView, id);
      if (photoBusy == null) {
        break missingId;
      }

      id = R.id.photoCounter;
      TextView photoCounter = ViewBindings.findChildViewById(rootView, id);
      if (photoCounter == null) {
        break missingId;
      }

      id = R.id.photosLabel;
      TextView photosLabel = ViewBindings.findChildViewById(rootView, id);
      if (photosLabel == null) {
        break missingId;
      }

      id = R.id.prevPhoto;
      ImageButton prevPhoto = ViewBindings.findChildViewById(rootView, id);
      if (prevPhoto == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextInputEditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.remarksBox;
      TextInputLayout remarksBox = ViewBindings.findChildViewById(rootView, id);
      if (remarksBox == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.statusChip;
      TextView statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      id = R.id.subject;
      TextInputEditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subjectBox;
      TextInputLayout subjectBox = ViewBindings.findChildViewById(rootView, id);
      if (subjectBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalCost;
      TextInputEditText totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      id = R.id.totalCostBox;
      TextInputLayout totalCostBox = ViewBindings.findChildViewById(rootView, id);
      if (totalCostBox == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded. The LinearLayout cast comes last, so a wrong
      // root type surfaces as ClassCastException only after every id has been found.
      return new ActivityTaskDetailBinding((LinearLayout) rootView, amountPaid, amountPaidBox,
          balanceLine, btnCamera, btnDelete, btnRemovePhoto, btnSave, btnUpload, carousel, client,
          clientBox, contact, contactBox, dcValue, dsClear, dsToday, dsValue, dxClear, dxToday,
          dxValue, nextPhoto, noPhotos, photoBusy, photoCounter, photosLabel, prevPhoto, remarks,
          remarksBox, scroll, statusChip, subject, subjectBox, toolbar, totalCost, totalCostBox);
    }
    // getResourceName gives the full "package:type/entry" name, so a missing save button reads
    // "Missing required view with ID: com.belvadex.taskmanager:id/btnSave".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled holder keeps the @NonNull promise on every
    // field: no instance exists with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
