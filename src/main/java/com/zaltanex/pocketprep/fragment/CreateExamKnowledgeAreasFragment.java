/*
 * Shows every knowledge area as a checkable item for the second setup page. The checked set starts
 * from the saved exam selection, and each toggle is written straight to AppPreferences, which the
 * detailed settings page reads again when it becomes visible.
 */
package com.zaltanex.pocketprep.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.KnowledgeAreaSelectionAdapter;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import java.util.List;

public class CreateExamKnowledgeAreasFragment extends BaseFragment {
    @BindView(R.id.createExamRecyclerView)
    RecyclerView recyclerView;

    private KnowledgeAreaSelectionAdapter adapter;

    public static CreateExamKnowledgeAreasFragment newInstance() {
        CreateExamKnowledgeAreasFragment result = new CreateExamKnowledgeAreasFragment();
        // The argument bundle stays empty; this fragment reads no arguments.
        Bundle args = new Bundle();

        result.setArguments(args);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_exam_knowledge_areas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // populate knowledge areas
        List<KnowledgeArea> allKnowledgeAreas = KnowledgeAreaRepository.loadKnowledgeAreas(getDatabaseHelper());
        // determine knowledge areas
        List<KnowledgeArea> checked = AppPreferences.filterExamKnowledgeAreas(allKnowledgeAreas);
        // An empty saved selection is turned into all areas and saved, so the other pages reading
        // the preferences see the same choice.
        if (checked.isEmpty()) {
            AppPreferences.addExamKnowledgeAreas(allKnowledgeAreas);
            checked.addAll(allKnowledgeAreas);
        }
        // setup list of selectable knowledge areas
        adapter = new KnowledgeAreaSelectionAdapter(allKnowledgeAreas, checked, new KnowledgeAreaSelectionAdapter.KnowledgeAreaSelectListener() {
            @Override
            public void onAreaChecked(KnowledgeArea knowledgeArea, boolean isChecked) {
                // Each toggle is saved right away. Unchecking every area leaves the saved set
                // empty, and the next onViewCreated turns that back into all areas.
                if (isChecked) {
                    AppPreferences.addExamKnowledgeArea(knowledgeArea);
                } else {
                    AppPreferences.removeExamKnowledgeArea(knowledgeArea);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

}
