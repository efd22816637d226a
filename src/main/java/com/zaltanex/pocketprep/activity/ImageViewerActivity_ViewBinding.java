/*
 * Fills ImageViewerActivity's toolbar and photoView fields from the view tree by id and fails if
 * either is missing or of another type. unbind clears both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity_ViewBinding<T extends ImageViewerActivity> implements Unbinder {
  protected T target;

  public ImageViewerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'photoView'", PhotoView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.photoView = null;

    // Nulling target marks the binding as spent for the check above.
    this.target = null;
  }
}
