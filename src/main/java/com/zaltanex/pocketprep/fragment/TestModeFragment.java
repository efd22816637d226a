/*
 * Reflects and updates the AppPreferences flag for showing exam questions interactively, with one
 * radio button for each value of that flag.
 */
package com.zaltanex.pocketprep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;

public class TestModeFragment extends BaseFragment {

    /**
     * The arguments bundle is empty and nothing reads from it.
     */
    public static TestModeFragment newInstance() {
        TestModeFragment fragment = new TestModeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_exam_test_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showInteractively = AppPreferences.isExamShowQuestionsInteractively();
        RadioButton radioAtEnd = (RadioButton) view.findViewById(R.id.radio_show_at_end);
        RadioButton radioAsIGo = (RadioButton) view.findViewById(R.id.radio_show_as_i_go);
        // The initial checks are set before the listeners are attached, so showing the stored
        // value does not write it back.
        radioAtEnd.setChecked(!showInteractively);
        radioAsIGo.setChecked(showInteractively);
        radioAtEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each listener acts only when its own button becomes checked; a call with false
                // is ignored, so only the newly checked button writes the preference.
                if (isChecked) {
                    AppPreferences.setExamShowQuestionsInteractively(false);
                }
            }
        });
        radioAsIGo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AppPreferences.setExamShowQuestionsInteractively(true);
                }
            }
        });
    }
}
