/*
 * Binds UpgradeActivity's toolbar, heading, price and two buttons by view id, and sends debounced
 * clicks on the buy and restore buttons to onBuyClicked and onRestoreClicked. unbind nulls the
 * fields, removes both listeners and then nulls target, so calling it twice throws.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class UpgradeActivity_ViewBinding<T extends UpgradeActivity> implements Unbinder {
  protected T target;

  private View viewBuyButton;
  private View viewRestoreButton;

  public UpgradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.headingTextView, "field 'headingTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field 'buyButton'", Button.class);
    target.restoreButton = Utils.findRequiredViewAsType(source, R.id.restoreButton, "field 'restoreButton'", Button.class);
    // The buy button is already bound as a field, so the listener reference reuses it instead of a
    // second lookup.
    viewBuyButton = target.buyButton;
    viewBuyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked();
      }
    });
    viewRestoreButton = target.restoreButton;
    viewRestoreButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.headingTextView = null;
    target.priceTextView = null;
    target.buyButton = null;
    target.restoreButton = null;

    // Listeners are removed through the kept references because target.buyButton and
    // target.restoreButton were already nulled above.
    viewBuyButton.setOnClickListener(null);
    viewBuyButton = null;
    viewRestoreButton.setOnClickListener(null);
    viewRestoreButton = null;

    this.target = null;
  }
}
