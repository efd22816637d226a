/*
 * Connects DashboardActivity's view fields to views found by id under the source view, and sends
 * clicks on three cards to the activity's handlers. The constructor fills every field and attaches
 * every listener, so none of these fields may be read before it runs. Each lookup throws if its id
 * is missing and, in the typed form, if the view is not of the given class; the quoted text names
 * the member in that error. unbind undoes all of it once, and a second call throws because target
 * is already null.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.UpgradeBannerView;

public class DashboardActivity_ViewBinding<T extends DashboardActivity> implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as cleared, and the guard in unbind checks for
   * it.
   */
  protected T target;

  /**
   * The three card views have no field in the activity, so they are kept here only so that unbind
   * can detach their listeners.
   */
  private View viewQotdCard;
  private View viewExamCard;
  private View viewTestCard;

  public DashboardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.upgradeBannerView = Utils.findRequiredViewAsType(source, R.id.upgradeBanner, "field 'upgradeBannerView'", UpgradeBannerView.class);
    target.daysUntilExamNumberTextView = Utils.findRequiredViewAsType(source, R.id.daysUntilExamNumber, "field 'daysUntilExamNumberTextView'", TextView.class);
    target.qotdAnsweredRemainingTextView = Utils.findRequiredViewAsType(source, R.id.questionOfTheDayNumber, "field 'qotdAnsweredRemainingTextView'", TextView.class);
    target.qotdTotalCorrectNumberTextView = Utils.findRequiredViewAsType(source, R.id.qotdTotalCorrectNumber, "field 'qotdTotalCorrectNumberTextView'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.discountCTAView = Utils.findRequiredView(source, R.id.discountCTAView, "field 'discountCTAView'");
    // The untyped lookup returns a plain View, with no class check, unlike the typed lookups
    // around it.
    target.attemptedQuestionsGauge = Utils.findRequiredView(source, R.id.heightGauge, "field 'attemptedQuestionsGauge'");
    target.correctCountTextView = Utils.findRequiredViewAsType(source, R.id.correctGoodView, "field 'correctCountTextView'", TextView.class);
    target.attemptedCountTextView = Utils.findRequiredViewAsType(source, R.id.attemptedView, "field 'attemptedCountTextView'", TextView.class);
    target.remainingCountTextView = Utils.findRequiredViewAsType(source, R.id.correctWrongView, "field 'remainingCountTextView'", TextView.class);
    target.totalQuestionsGauge = Utils.findRequiredViewAsType(source, R.id.widthGauge, "field 'totalQuestionsGauge'", FrameLayout.class);
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctGoodGauge, "field 'correctQuestionsGauge'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.qotdCTAView = Utils.findRequiredView(source, R.id.qotdCTAView, "field 'qotdCTAView'");
    viewQotdCard = Utils.findRequiredView(source, R.id.qotd_cardview, "method 'onQotdCardClicked'");
    // The debouncing listener ignores further clicks until the reset it posts after the first
    // click has run on the main thread, so a fast double tap calls the handler once.
    viewQotdCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQotdCardClicked();
      }
    });
    viewExamCard = Utils.findRequiredView(source, R.id.exam_cardview, "method 'onSetExamDayClicked'");
    viewExamCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetExamDayClicked();
      }
    });
    viewTestCard = Utils.findRequiredView(source, R.id.test_cardview, "method 'onStartPracticeExamClicked'");
    viewTestCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPracticeExamClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.upgradeBannerView = null;
    target.daysUntilExamNumberTextView = null;
    target.qotdAnsweredRemainingTextView = null;
    target.qotdTotalCorrectNumberTextView = null;
    target.root = null;
    target.discountCTAView = null;
    target.attemptedQuestionsGauge = null;
    target.correctCountTextView = null;
    target.attemptedCountTextView = null;
    target.remainingCountTextView = null;
    target.totalQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.toolbar = null;
    target.qotdCTAView = null;

    // Listeners are removed before the references are dropped so that the card views no longer
    // hold listeners that capture the activity.
    viewQotdCard.setOnClickListener(null);
    viewQotdCard = null;
    viewExamCard.setOnClickListener(null);
    viewExamCard = null;
    viewTestCard.setOnClickListener(null);
    viewTestCard = null;

    // Cleared last, so a repeated unbind fails at the guard rather than on a null card view.
    this.target = null;
  }
}
