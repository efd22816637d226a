/*
 * Binds UnlockMoreActivity's toolbar and four bonus rows by view id; no listeners are set here,
 * since the activity attaches its own in onCreate. unbind nulls the fields and then target, so a
 * second call throws.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class UnlockMoreActivity_ViewBinding<T extends UnlockMoreActivity> implements Unbinder {
  protected T target;

  public UnlockMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Rows are looked up untyped, as plain views, since the activity only sets their visibility
    // and listeners and finds their children itself.
    target.facebookLikeRow = Utils.findRequiredView(source, R.id.facebookLikeRow, "field 'facebookLikeRow'");
    target.facebookMentionRow = Utils.findRequiredView(source, R.id.facebookMentionRow, "field 'facebookMentionRow'");
    target.twitterFollowRow = Utils.findRequiredView(source, R.id.twitterFollowRow, "field 'twitterFollowRow'");
    target.rateRow = Utils.findRequiredView(source, R.id.rateRow, "field 'rateRow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.facebookLikeRow = null;
    target.facebookMentionRow = null;
    target.twitterFollowRow = null;
    target.rateRow = null;

    this.target = null;
  }
}
