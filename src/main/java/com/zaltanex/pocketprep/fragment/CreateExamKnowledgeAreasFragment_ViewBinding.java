/*
 * Binds the knowledge areas fragment's single recycler view by ID from the inflated root and sets
 * it to null again on unbind.
 */
package com.zaltanex.pocketprep.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class CreateExamKnowledgeAreasFragment_ViewBinding<T extends CreateExamKnowledgeAreasFragment> implements Unbinder {
    protected T target;

    public CreateExamKnowledgeAreasFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.createExamRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
