/*
 * Hosts the three-step exam setup wizard in a ViewPager: test mode, knowledge areas, then detailed
 * settings. The next and previous buttons move between pages, and on the last page the next button
 * reads START and asks the host to begin. The host must implement PagerCallbacks, which is checked
 * in onAttach. updateButtons keeps the button label, colour and visibility in step with the
 * current page after button presses and swipes alike.
 */
package com.zaltanex.pocketprep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.commit451.inkpageindicator.InkPageIndicator;
import com.zaltanex.pocketprep.R;

public class CreateExamPagerFragment extends BaseFragment {
    /**
     * The host implements this to start the exam from the wizard's last page.
     */
    public static interface PagerCallbacks {
        void onStartRequested();
    }

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.nextButtonTextView)
    TextView nextButtonTextView;
    @BindView(R.id.nextButton)
    View nextButton;
    @BindView(R.id.prevButton)
    View prevButton;
    @BindView(R.id.ink_pager_indicator)
    InkPageIndicator inkPageIndicator;

    PagerCallbacks callbacks;
    PagerAdapter pagerAdapter;

    public static CreateExamPagerFragment newInstance() {
        return new CreateExamPagerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the callback fails at attach time rather than on the first START press.
        if (!(context instanceof PagerCallbacks)) {
            throw new IllegalStateException(context.getClass().getSimpleName() + " must implement " + PagerCallbacks.class.getSimpleName());
        }
        this.callbacks = (PagerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_exam_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new ExamPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // This covers swipes, which do not go through the button handlers.
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        inkPageIndicator.setViewPager(pager);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 is the last page and must match getCount and the switch in getItem.
                if (pager.getCurrentItem() < 2) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    updateButtons();
                } else if (pager.getCurrentItem() == 2) {
                    callbacks.onStartRequested();
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                    updateButtons();
                }
            }
        });

        updateButtons();
    }

    /**
     * The page changes without animation; if the index changes, the page change listener updates
     * the buttons.
     */
    public void resetToFirstPage() {
        // set current item to zero
        pager.setCurrentItem(0, false);
    }

    private void updateButtons() {
        // The first page hides the previous button, the last page shows START in the primary
        // colour, and the middle page shows both buttons.
        if (pager.getCurrentItem() == 0) {
            prevButton.setVisibility(View.GONE);
            nextButtonTextView.setText("NEXT");
            nextButtonTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.slate));
        } else if (pager.getCurrentItem() == 2) {
            prevButton.setVisibility(View.VISIBLE);
            nextButtonTextView.setText("START");
            nextButtonTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButtonTextView.setText("NEXT");
            nextButtonTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.slate));
        }
    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child manager, so getItem is called
     * only for pages it does not already hold.
     */
    private static class ExamPagerAdapter extends FragmentPagerAdapter {

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment result;
            switch (position) {
                case 0:
                    result = TestModeFragment.newInstance();
                    break;
                case 1:
                    result = CreateExamKnowledgeAreasFragment.newInstance();
                    break;
                case 2:
                    result = CreateExamDetailedSettingsFragment.newInstance();
                    break;
                // Positions outside 0 to 2 cannot be reached while getCount returns 3.
                default:
                    throw new IllegalStateException("I do not know what fragment to inflate");
            }
            return result;
        }
    }
}
