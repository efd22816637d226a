/*
 * Binds the exam questions fragment's recycler view by ID from the inflated root and sets it to
 * null on unbind.
 */
package com.zaltanex.pocketprep.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class ExamQuestionsFragment_ViewBinding<T extends ExamQuestionsFragment> implements Unbinder {
    protected T target;

    public ExamQuestionsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listQuestions = Utils.findRequiredViewAsType(source, R.id.questionList, "field 'listQuestions'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listQuestions = null;

        this.target = null;
    }
}
