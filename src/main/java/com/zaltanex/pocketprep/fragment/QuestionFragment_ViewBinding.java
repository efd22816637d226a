/*
 * Connects QuestionFragment's view fields to the inflated layout and later clears them. The
 * constructor looks up each of the twelve views by id and checks its type, failing if any view is
 * absent or of another type. unbind nulls the same fields and drops the target, so a second unbind
 * throws.
 */
package com.zaltanex.pocketprep.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  public QuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'questionTextView'", TextView.class);
    target.questionWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'questionWebView'", WebView.class);
    target.questionImageView = Utils.findRequiredViewAsType(source, R.id.questionImageView, "field 'questionImageView'", ImageView.class);
    target.detailsButton = Utils.findRequiredViewAsType(source, R.id.showDetailsButton, "field 'detailsButton'", TextView.class);
    target.passageTextView = Utils.findRequiredViewAsType(source, R.id.passageTextView, "field 'passageTextView'", TextView.class);
    target.passageWebView = Utils.findRequiredViewAsType(source, R.id.passageWebView, "field 'passageWebView'", WebView.class);
    target.passageImageView = Utils.findRequiredViewAsType(source, R.id.passageImageView, "field 'passageImageView'", ImageView.class);
    target.answersRecyclerView = Utils.findRequiredViewAsType(source, R.id.answersRecyclerView, "field 'answersRecyclerView'", RecyclerView.class);
    target.explainRoot = Utils.findRequiredViewAsType(source, R.id.root_explanation, "field 'explainRoot'", ViewGroup.class);
    target.explainImageView = Utils.findRequiredViewAsType(source, R.id.explanationImageView, "field 'explainImageView'", ImageView.class);
    target.explainTextView = Utils.findRequiredViewAsType(source, R.id.explanationTextView, "field 'explainTextView'", TextView.class);
    target.explainWebView = Utils.findRequiredViewAsType(source, R.id.explanationWebView, "field 'explainWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the old views be released after onDestroyView while the fragment
    // instance itself lives on.
    target.questionTextView = null;
    target.questionWebView = null;
    target.questionImageView = null;
    target.detailsButton = null;
    target.passageTextView = null;
    target.passageWebView = null;
    target.passageImageView = null;
    target.answersRecyclerView = null;
    target.explainRoot = null;
    target.explainImageView = null;
    target.explainTextView = null;
    target.explainWebView = null;

    this.target = null;
  }
}
