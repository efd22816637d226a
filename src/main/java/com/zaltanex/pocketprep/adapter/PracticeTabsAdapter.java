/*
 * Supplies the practice screen's pages: position 0 builds the exam pager fragment and position 1
 * the question-of-the-day fragment. Titles come from the practice tabs string array, whose length
 * sets the page count.
 */
package com.zaltanex.pocketprep.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.fragment.BaseFragment;
import com.zaltanex.pocketprep.fragment.CreateExamPagerFragment;
import com.zaltanex.pocketprep.fragment.QuestionOfTheDayFragment;

public class PracticeTabsAdapter extends FragmentPagerAdapter {

  Fragment currentFragment;
  String[] tabTitles;

  public PracticeTabsAdapter(FragmentManager fm, Context context) {
    super(fm);
    tabTitles = context.getResources().getStringArray(R.array.tabs_practice);
  }

  @Override
  public Fragment getItem(int position) {
    BaseFragment fragment;
    // Only positions 0 and 1 have pages and any other throws, so the tabs array must hold at most
    // two titles.
    switch (position) {
      case 0:
        fragment = CreateExamPagerFragment.newInstance();
        break;
      case 1:
        fragment = QuestionOfTheDayFragment.newInstance();
        break;
      default:
        throw new IllegalStateException("This position is not defined");
    }

    return fragment;
  }

  @Override
  public int getCount() {
    return tabTitles.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }

  public Fragment getCurrentFragment() {
    return currentFragment;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    if (getCurrentFragment() != object) {
      currentFragment = (Fragment) object;
    }

    super.setPrimaryItem(container, position, object);
  }

}
