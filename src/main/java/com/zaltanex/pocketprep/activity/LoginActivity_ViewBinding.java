/*
 * Assigns the email TextInputLayout found by id to LoginActivity's field and fails when it is
 * absent or of another type. unbind clears the field and throws IllegalStateException if called a
 * second time.
 */
package com.zaltanex.pocketprep.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textInputLayoutEmail = null;

    this.target = null;
  }
}
