/*
 * Abstract binding for the custom_navigation_bar_cell layout that holds typed references to five
 * of its child views. Its static inflate and bind factories all resolve against that layout
 * resource through ViewDataBinding. Each plain overload passes DataBindingUtil's default component
 * to the matching deprecated overload that takes an explicit component. Those overloads then end
 * in inflateInternal or the inherited bind. A concrete subclass builds the instance and supplies
 * the views it has already resolved.
 */
package com.evnovio.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evnovio.recorder.R;

public abstract class CustomNavigationBarCellBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final View vCircle;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The view fields are final and set only
   * here, so they cannot be replaced after construction.
   */
  protected CustomNavigationBarCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fl, ImageView iv, TextView title, TextView tvCount,
      View vCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
    this.iv = iv;
    this.title = title;
    this.tvCount = tvCount;
    this.vCircle = vCircle;
  }

  @NonNull
  public static CustomNavigationBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated cell is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomNavigationBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomNavigationBarCellBinding>inflateInternal(inflater, R.layout.custom_navigation_bar_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CustomNavigationBarCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied to the cell.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomNavigationBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomNavigationBarCellBinding>inflateInternal(inflater, R.layout.custom_navigation_bar_cell, null, false, component);
  }

  @NonNull
  public static CustomNavigationBarCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomNavigationBarCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from custom_navigation_bar_cell, because bind
    // resolves the binding by that layout id.
    return (CustomNavigationBarCellBinding)bind(component, view, R.layout.custom_navigation_bar_cell);
  }
}
