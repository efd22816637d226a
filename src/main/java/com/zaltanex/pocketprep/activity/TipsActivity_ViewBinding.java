/*
 * Looks up TipsActivity's toolbar and WebView by id in the source view, throwing if either is
 * missing or of another type. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import butterknife.internal.Utils;

public class TipsActivity_ViewBinding<T extends TipsActivity> implements Unbinder {
  protected T target;

  public TipsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.webView = null;

    this.target = null;
  }
}
