/*
 * Tests for the exam history screen and the metrics screens it leads to, run after the bundled
 * questions are imported. Each test seeds finished exams through completedExam, starts an
 * activity, and then reads text views, adapter counts and the intents that were started. The graph
 * test drives ExamMetricsGraphView directly to check its vertical scaling. The last two tests
 * follow clicks from history to one exam's detail, and from there to tabs listing one area's
 * questions.
 */
package com.zaltanex.pocketprep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.zaltanex.pocketprep.activity.ExamHistoryActivity;
import com.zaltanex.pocketprep.activity.ExamMetricsCategoryActivity;
import com.zaltanex.pocketprep.activity.ExamMetricsDetailActivity;
import com.zaltanex.pocketprep.adapter.ExamMetricsPagerAdapter;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.ExamStats;
import com.zaltanex.pocketprep.view.ExamMetricsGraphView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ExamHistoryTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void showsCountAverageAndTheLastFiveScoresWithMarkers() {
        // Each entry is the number of right answers in a four-question exam, so the scores are 25,
        // 50, 75, 100, 0 and 100 percent.
        int[] correct = {1, 2, 3, 4, 0, 4};
        for (int right : correct) {
            completedExam(4, right);
        }

        ExamHistoryActivity activity = start(ExamHistoryActivity.class);

        assertEquals("6", text(activity, R.id.examsTakenCountTextView));
        // The average is taken over all questions, not over exam percentages: 1+2+3+4+0+4 = 14
        // right of 6×4 = 24, which is 58.3, shown as 58%.
        assertEquals("58%", text(activity, R.id.averageScoreNumberTextView)); // 14 of 24
        ExamMetricsGraphView graph = (ExamMetricsGraphView) activity.findViewById(R.id.examGraphView);
        // The graph is drawn once so that its score markers are placed in the frame before they
        // are read.
        graph.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.graphFrameLayout);
        List<String> markers = new ArrayList<>();
        // Child 0 of the frame is skipped; only the children after it are read as score markers.
        for (int i = 1; i < frame.getChildCount(); i++) {
            markers.add(text(frame.getChildAt(i), R.id.scoreTextView));
        }
        // Only the last five exams get markers, so the first exam's 25% is left out and the list
        // runs 50, 75, 100, 0, 100.
        assertEquals(java.util.Arrays.asList("50%", "75%", "100%", "0%", "100%"), markers);
        // The list itself is not cut to five: it has one row for each of the six exams.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void theGraphPlotsAPerfectScoreAtTheTopAndANoughtAtTheBottom() {
        ExamMetricsGraphView graph = new ExamMetricsGraphView(app());
        graph.layout(0, 0, 400, 200);
        List<ExamMetricsGraphView.DataPoint> plotted = new ArrayList<>();
        // The listener receives the points the view computes, so their positions can be checked
        // without reading pixels.
        graph.listener = plotted::addAll;

        graph.setExamScores(java.util.Arrays.asList(0, 50, 100));
        graph.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

        // On a view 200 pixels high, y grows downward: 0% lands at y = 200, 50% at 100 and 100% at
        // 0.
        assertEquals(200f, plotted.get(0).y, 0f);
        assertEquals(100f, plotted.get(1).y, 0f);
        assertEquals(0f, plotted.get(2).y, 0f);
    }

    @Test
    public void aPastExamOpensItsDetail() {
        Exam exam = completedExam(4, 3);
        ExamHistoryActivity history = start(ExamHistoryActivity.class);
        click(((RecyclerView) history.findViewById(R.id.list)).getChildAt(0));

        // The click only records an intent, so the detail screen is started by hand from that
        // captured intent.
        ExamMetricsDetailActivity detail = start(ExamMetricsDetailActivity.class, nextStartedActivity());

        assertEquals("75%", text(detail, R.id.examScoreNumberTextView));
        // The time is the stored duration shown as minutes and seconds, so 1:35 is 95 seconds.
        assertEquals("1:35", text(detail, R.id.timeOnExamNumberTextView));
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(exam.dateCompleted),
                text(detail, R.id.examDateTextView));
        RecyclerView areas = (RecyclerView) detail.findViewById(R.id.knowledgeAreaList);
        // The area list holds one row more than the answered areas, which is why the next test
        // clicks child 1 to reach the first area.
        assertEquals(ExamStats.getAnsweredAreas(ExamManager.getExamById(exam.id, db())).size() + 1, areas.getAdapter().getItemCount());
    }

    @Test
    public void anAreaOpensTabsOfItsQuestions() {
        Exam exam = completedExam(8, 5);
        Exam stored = ExamManager.getExamById(exam.id, db());
        Question flagged = stored.questions.iterator().next().question;
        // Only the first question is flagged, and the change is saved, so the flagged tab of an
        // area shows it only when the area matches.
        flagged.isFlagged = true;
        ContentManager.updateQuestion(db(), flagged);
        ExamMetricsDetailActivity detail = start(ExamMetricsDetailActivity.class, ExamMetricsDetailActivity.createIntent(app(), exam.id));
        RecyclerView areas = (RecyclerView) detail.findViewById(R.id.knowledgeAreaList);
        click(areas.getChildAt(1));

        ExamMetricsCategoryActivity category = start(ExamMetricsCategoryActivity.class, nextStartedActivity());
        ExamKnowledgeArea area = ExamStats.getAnsweredAreas(stored).get(0);
        ViewPager tabs = (ViewPager) category.findViewById(R.id.view_pager);
        // The expected counts follow the four tabs in order: all answered, correct, incorrect
        // (answered minus correct) and flagged.
        int[] expected = {area.answeredCount, area.correctAnswerCount, area.answeredCount - area.correctAnswerCount,
                flagged.knowledgeArea.equals(area.knowledgeArea) ? 1 : 0};
        for (int tab = 0; tab < 4; tab++) {
            tabs.setCurrentItem(tab);
            // Idling lets the pager build the fragment for the newly chosen tab before its list is
            // read.
            idle();
            RecyclerView list = (RecyclerView) ((ExamMetricsPagerAdapter) tabs.getAdapter()).getCurrentFragment().getView();
            assertEquals("tab " + tab, expected[tab], list.getAdapter().getItemCount());
        }
    }
}
