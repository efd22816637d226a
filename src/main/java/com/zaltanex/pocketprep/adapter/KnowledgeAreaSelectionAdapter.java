/*
 * Lists knowledge areas with check boxes for choosing which to include. It keeps its own set of
 * selected areas and reports each change to the listener. The set is seeded from the list passed
 * in and updated on every change, so a rebound row restores its box from it. Membership relies on
 * KnowledgeArea's equals and hashCode.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KnowledgeAreaSelectionAdapter
    extends RecyclerView.Adapter<KnowledgeAreaSelectionAdapter.KnowledgeAreaViewHolder> {

  public static class KnowledgeAreaViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    CheckBox checkBox;

    public KnowledgeAreaViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.textView);
      checkBox = (CheckBox) view.findViewById(R.id.checkBox);
    }
  }

  private List<KnowledgeArea> areas;
  private Set<KnowledgeArea> selectedAreas;

  private KnowledgeAreaSelectListener listener;

  public KnowledgeAreaSelectionAdapter(List<KnowledgeArea> areas,
                                       List<KnowledgeArea> selectedAreas,
                                       KnowledgeAreaSelectListener listener) {
    this.areas = areas;
    // Copied into a HashSet, so lookups during bind are hash-based and later changes do not touch
    // the caller's list; duplicates in the given list collapse to one entry.
    this.selectedAreas = new HashSet<>(selectedAreas);
    this.listener = listener;
  }

  @Override
  public KnowledgeAreaViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_exam_knowledge_area_selection,
                parent, false);

    return new KnowledgeAreaViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final KnowledgeAreaViewHolder holder, int position) {
    final KnowledgeArea area = areas.get(position);
    // Tapping the row toggles the box, which runs the same change listener as tapping the box
    // itself.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        holder.checkBox.toggle();
      }
    });

    // Detached first, so restoring the state on a recycled holder does not fire the previous
    // area's listener.
    holder.checkBox.setOnCheckedChangeListener(null);
    holder.checkBox.setChecked(selectedAreas.contains(area));

    holder.checkBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton,
                                       boolean isChecked) {
            // Each change is reported and then recorded in the set, which keeps the box state when
            // its row is rebound.
            listener.onAreaChecked(area, isChecked);

            if (isChecked) {
              selectedAreas.add(area);
            } else {
              selectedAreas.remove(area);
            }
          }
        });

    holder.titleView.setText(area.getName());
  }

  @Override
  public int getItemCount() {
    return areas.size();
  }

  public interface KnowledgeAreaSelectListener {
    void onAreaChecked(KnowledgeArea area, boolean isChecked);
  }
}
