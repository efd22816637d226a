package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.zaltanex.pocketprep.R;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity_ViewBinding<T extends ImageViewerActivity> implements Unbinder {
  protected T target;

  public ImageViewerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photoView = b_2.a(source, R.id.imageView, "field 'photoView'", PhotoView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.photoView = null;

    this.target = null;
  }
}
