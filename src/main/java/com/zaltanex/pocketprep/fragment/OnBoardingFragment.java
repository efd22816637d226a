/*
 * Shows one onboarding page, a title over a body text. The static factory picks the text for a
 * page index and stores it in the fragment's arguments. onCreate reads those arguments back into
 * fields, and onViewCreated copies the fields into the inflated layout's two text views. Because
 * the text travels in the arguments bundle, a fragment recreated by the system shows the same page
 * without calling the factory again.
 */
package com.zaltanex.pocketprep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltanex.pocketprep.R;

public class OnBoardingFragment extends BaseFragment {

    /**
     * Filled from the arguments in onCreate and used only by onViewCreated, which runs after it.
     */
    private String title;
    private String body;

    public OnBoardingFragment() {
    }

    /**
     * Indexes 0 to 3 each get their own title and body. Any other index, including negatives, gets
     * the same text as index 0, so a pager asking for page 7 still shows a valid page.
     */
    public static OnBoardingFragment newInstance(int index) {
        OnBoardingFragment fragment = new OnBoardingFragment();

        String title, body;

        switch (index) {
            case 0:
                title = "Take Practice Exams";
                body = "Know what to expect on exam day. Learn and understand the exam material as quickly as possible.";
                break;
            case 1:
                title = "Build Custom Exams";
                body = "Personalize your study experience by creating custom practice exams. Flag troublesome questions to target your weakest subjects to receive additional study help.";
                break;
            case 2:
                title = "Track Your Progress";
                body = "Monitor your scores and identify areas of improvement with highly visualized personal performance stats. Watch your cumulative and average scores soar the more practice exams you complete.";
                break;
            case 3:
                title = "Study for Free or Go Premium";
                body = "Get started with the free version to gauge your readiness, then upgrade to the full version and unlock everything you need to be successful on exam day.";
                break;
            default:
                title = "Take Practice Exams";
                body = "Know what to expect on exam day. Learn and understand the exam material as quickly as possible.";
                break;
        }

        // The keys "title" and "body" must match the ones onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance. With the bare constructor no arguments are
        // set, getArguments() returns null, and this line throws.
        this.title = getArguments().getString("title");
        this.body = getArguments().getString("body");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager, which
        // adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_on_boarding, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        TextView bodyTextView = (TextView) view.findViewById(R.id.body_text_view);

        titleTextView.setText(this.title);
        bodyTextView.setText(this.body);
    }
}
