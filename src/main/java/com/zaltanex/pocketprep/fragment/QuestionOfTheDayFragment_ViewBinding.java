/*
 * Connects QuestionOfTheDayFragment's progress bar, shared submit and explanation button, empty
 * panel and practice button to the layout by id, failing if any is missing or of another type.
 * unbind nulls them and clears the target, so a second unbind throws.
 */
package com.zaltanex.pocketprep.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class QuestionOfTheDayFragment_ViewBinding<T extends QuestionOfTheDayFragment> implements Unbinder {
  protected T target;

  public QuestionOfTheDayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.buttonSubmitShowExplanation = Utils.findRequiredViewAsType(source, R.id.showExplanationButton, "field 'buttonSubmitShowExplanation'", Button.class);
    target.rootEmpty = Utils.findRequiredViewAsType(source, R.id.root_empty, "field 'rootEmpty'", ViewGroup.class);
    target.buttonPractice = Utils.findRequiredViewAsType(source, R.id.practice_exam_button, "field 'buttonPractice'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local so that the null check and the field clearing use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.buttonSubmitShowExplanation = null;
    target.rootEmpty = null;
    target.buttonPractice = null;

    this.target = null;
  }
}
