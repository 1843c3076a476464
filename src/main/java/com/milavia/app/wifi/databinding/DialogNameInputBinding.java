/*
 * Wraps a dialog layout with a title, a text input, a counter text and two text actions, so
 * callers reach each view through a typed final field instead of repeated lookups. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up the five children by id
 * and constructs the binding. bind can also wrap a tree that was inflated elsewhere.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class DialogNameInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView count;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  private DialogNameInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView count, @NonNull EditText input, @NonNull TextView ok,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.count = count;
    this.input = input;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters, and attaching happens separately
    // below. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNameInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // The title id comes from a different R class than the other four lookups, so the layout
      // must use exactly that id for this lookup to succeed.
      id = com.kwad.sdk.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all five lookups succeed.
      return new DialogNameInputBinding((ConstraintLayout) rootView, cancel, count, input, ok,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
