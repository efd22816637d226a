/*
 * Shared base for the app's fragments: it refuses to attach to any host other than a BaseActivity,
 * binds annotated view fields when the view is created and clears them when it is destroyed, and
 * gives typed access to the application, the host activity and that activity's database helper.
 * Subclasses must call super.onViewCreated before touching bound views.
 */
package com.zaltanex.pocketprep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.activity.BaseActivity;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    /**
     * Set in onViewCreated and used in onDestroyView, so onDestroyView relies on onViewCreated
     * having run first.
     */
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BaseActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " needs to be attached to " +
                    BaseActivity.class.getSimpleName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    protected App getApp() {
        return (App) getActivity().getApplicationContext();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected DatabaseHelper getDatabaseHelper() {
        return getBaseActivity().getDatabaseHelper();
    }
}
