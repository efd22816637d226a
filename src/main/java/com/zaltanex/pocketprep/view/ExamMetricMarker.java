/*
 * A FrameLayout that inflates its marker layout into itself and binds scoreTextView in the
 * constructor, so the score view is usable once construction returns.
 */
package com.zaltanex.pocketprep.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;

public class ExamMetricMarker extends FrameLayout {

    @BindView(R.id.scoreTextView) public TextView scoreTextView;

    public ExamMetricMarker(Context context) {
        super(context);
        // attachToRoot true puts the layout's views directly under this view, where the bind call
        // below finds scoreTextView.
        LayoutInflater.from(context).inflate(R.layout.view_exam_metric_marker, this, true);
        ButterKnife.bind(this);
    }
}
