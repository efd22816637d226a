/*
 * Runs a four-page onboarding walkthrough on one screen. Horizontal flings on the root view call
 * nextPage or previousPage, which cross-fade the page indicator dots and then play one forward or
 * reverse step of an illustration built from data cards, a hammer, five white bars, a graph and a
 * circle. The fields currentPage and animating are shared by every step: each step sets animating
 * true and writes the new page index before anything moves, and a listener on one late animation
 * clears animating, which the fling handler checks so gestures are ignored mid-step. Forward steps
 * store measured widths and translation distances in fields so that the matching reverse step can
 * undo exactly those offsets, so each reverse step depends on its forward step having run first.
 * When the app config reports always-premium, the fourth page is hidden and moving forward from
 * the third page finishes onboarding.
 */
package com.zaltanex.pocketprep.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.activity.OnboardingActivity;
import com.zaltanex.pocketprep.helper.AppConfig;

public class OnboardingAnimationFragment extends BaseFragment {

	// region Fields
	private float cardHeight = 0;
	/**
	 * The 12dp height the front card collapses to, converted to pixels.
	 */
	private float cardShadowOffset = 0;
	/**
	 * Vertical scale that collapses the front card to cardShadowOffset. For example, a 300px card
	 * at density 2 gives 24px / 300px = 0.08.
	 */
	private float cardScaleY = 0;

	/**
	 * For each bar: the width in pixels it grows to during the graph step, and the distances it
	 * moves when it swings into place. These are set in advanceGraphStep and reused by
	 * restoreGraphStep. The reverse steps apply them with the opposite sign to return each bar to
	 * where it started.
	 */
	private float bar1ExpandWidth, bar1TranslateX, bar1TranslateY;
	private float bar2ExpandWidth, bar2TranslateX, bar2TranslateY;
	private float bar3ExpandWidth, bar3TranslateX, bar3TranslateY;
	private float bar4ExpandWidth, bar4TranslateX, bar4TranslateY;
	private float bar5ExpandWidth, bar5TranslateX, bar5TranslateY;
	/**
	 * Width of whiteBar1 measured at the start of advanceGraphStep. The code treats it as the
	 * resting width of all five bars: every grow animation starts from it and every shrink
	 * animation ends at it.
	 */
	private float barBaseWidth;

	/**
	 * Offsets applied to whiteBar1 by slideCardsAway, stored so reverseFinalStep can move the bar
	 * back by the same amounts.
	 */
	private float cardTranslateX, cardTranslateY;
	/**
	 * Offsets applied to whiteBar3 by slideCardsAway, stored for reverseFinalStep in the same way.
	 */
	private float bar3ReturnTranslateX, bar3ReturnTranslateY;

	/**
	 * True from the start of a step until its finishing listener runs. While it is true, onFling
	 * ignores swipes.
	 */
	public boolean animating = false;
	/**
	 * Page index from 0 to 3. It is written at the start of each step, not at its end.
	 */
	public int currentPage = 0;

	private LinearLayout frontDataCard;
	private View dataCardShadow;
	private FrameLayout rightDataCard;
	private FrameLayout leftDataCard;
	private ImageView hammerImage;
	private View whiteBar1;
	private View whiteBar2;
	private View whiteBar3;
	private View whiteBar4;
	private View whiteBar5;
	private ImageView graphImage;
	private View circleView;

	/**
	 * Outline dots of the page indicator. Only the fourth one is ever hidden, and only for
	 * always-premium apps.
	 */
	private View emptyPage1;
	private View emptyPage2;
	private View emptyPage3;
	private View emptyPage4;

	/**
	 * Solid dots drawn over the outlines. Their alpha is animated to show which page is current.
	 */
	private View filledPage1;
	private View filledPage2;
	private View filledPage3;
	private View filledPage4;
	// endregion

	public final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
		// Returning true on the down event is what makes the onTouch listener claim the touch
		// stream, so the later move and up events reach this detector and onFling can fire.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Any swipe made while a step is still running is dropped outright.
			if (animating) return false;
			// A swipe that drifts more than 200px vertically is not treated as a page swipe.
			if (Math.abs(e1.getY() - e2.getY()) > 200) return false;

			// A swipe counts when it moves at least 100px horizontally at more than 100px/s. For
			// example, a finger going down at x=500 and lifting at x=350 gives 500-350=150 > 100,
			// which is a leftward swipe and calls nextPage.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
				nextPage();
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {
				previousPage();
			}
			// The base listener returns false, so the swipe is never reported as consumed.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	});

	public static OnboardingAnimationFragment newInstance() {
		return new OnboardingAnimationFragment();
	}

	/**
	 * The dots are faded before the switch runs because animatePages reads currentPage, and each
	 * step method overwrites currentPage at its start. On page 3, animatePages does nothing
	 * because its forward branch requires currentPage < 3.
	 */
	public void nextPage() {
		animatePages(true);
		switch (currentPage) {
			case 0:
				advanceFirstStep();
				break;
			case 1:
				advanceGraphStep();
				break;
			case 2:
				// Always-premium apps have only three pages, so moving forward from page 2 ends
				// onboarding instead of playing the final step.
				if (AppConfig.getInstance(getActivity()).isAlwaysPremiumApp())
					((OnboardingActivity) getActivity()).finishOnboarding();
				else advanceFinalStep();
				break;
			// Page 3 is reachable only in apps that are not always-premium. Moving forward from it
			// ends onboarding.
			case 3:
				if (!AppConfig.getInstance(getActivity()).isAlwaysPremiumApp())
					((OnboardingActivity) getActivity()).finishOnboarding();
				break;
		}
	}

	/**
	 * On page 0 the switch has no matching case and animatePages skips its backward branch, so a
	 * backward swipe there does nothing.
	 */
	public void previousPage() {
		animatePages(false);
		switch (currentPage) {
			case 1:
				reverseFirstStep();
				break;
			case 2:
				reverseGraphStep();
				break;
			case 3:
				reverseFinalStep();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The touch listener and all view lookups are done in onViewCreated, after this inflated
		// view exists.
		return inflater.inflate(R.layout.fragment_onboarding_animation, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Forwards every touch on the root view to gestureDetector. Its return value decides
		// whether the view keeps receiving the rest of the gesture.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});

		emptyPage1 = view.findViewById(R.id.pageEmpty1);
		emptyPage2 = view.findViewById(R.id.pageEmpty2);
		emptyPage3 = view.findViewById(R.id.pageEmpty3);
		emptyPage4 = view.findViewById(R.id.pageEmpty4);

		filledPage1 = view.findViewById(R.id.pageFilled1);
		filledPage2 = view.findViewById(R.id.pageFilled2);
		filledPage3 = view.findViewById(R.id.pageFilled3);
		filledPage4 = view.findViewById(R.id.pageFilled4);

		// Hides the fourth dot pair so the indicator shows three pages, matching the earlier end
		// of onboarding in nextPage.
		if (AppConfig.getInstance(getActivity()).isAlwaysPremiumApp()) {
			emptyPage4.setVisibility(View.GONE);
			filledPage4.setVisibility(View.GONE);
		}

		// Give both page layouts a 20dp left margin
		LinearLayout pageLayout = (LinearLayout) view.findViewById(R.id.pageLayout);
		LinearLayout pageLayoutEmpty = (LinearLayout) view.findViewById(R.id.pageLayoutEmpty);
		// Converts 20dp to pixels using the display density. For example, at density 3 this gives
		// 60px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
		// The casts require both page layouts to sit directly inside FrameLayouts. Calling
		// setLayoutParams afterwards makes the new margin take effect.
		FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) pageLayout.getLayoutParams();
		fparams.leftMargin = padding;
		FrameLayout.LayoutParams fparams2 = (FrameLayout.LayoutParams) pageLayoutEmpty.getLayoutParams();
		fparams2.leftMargin = padding;
		pageLayout.setLayoutParams(fparams);
		pageLayoutEmpty.setLayoutParams(fparams2);

		// These views are looked up once here, and every animation step works on these references.
		frontDataCard = (LinearLayout) view.findViewById(R.id.front_data_card);
		dataCardShadow = view.findViewById(R.id.data_card_shadow);
		rightDataCard = (FrameLayout) view.findViewById(R.id.right_data_card);
		leftDataCard = (FrameLayout) view.findViewById(R.id.left_data_card);
		hammerImage = (ImageView) view.findViewById(R.id.hammer);
		whiteBar1 = view.findViewById(R.id.white_bar1);
		whiteBar2 = view.findViewById(R.id.white_bar2);
		whiteBar3 = view.findViewById(R.id.white_bar3);
		whiteBar4 = view.findViewById(R.id.white_bar4);
		whiteBar5 = view.findViewById(R.id.white_bar5);
		graphImage = (ImageView) view.findViewById(R.id.graph);
		circleView = view.findViewById(R.id.circle);
	}

	/**
	 * Cross-fades the solid dots for a move away from currentPage. The dot being left fades to 0
	 * with an accelerating curve. The dot being entered has 1 added to its current alpha with a
	 * decelerating curve, which ends fully visible when it started at 0.
	 */
	private void animatePages(boolean goingRight) {
		// The forward branch covers pages 0 to 2. Its last else is reached only when currentPage
		// is negative, and it resets the dots to the first page.
		if (goingRight && currentPage < 3) {
			// Page 0
			if (currentPage == 0) {
				filledPage1.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				filledPage2.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
			}
			// Page 1
			else if (currentPage == 1) {
				filledPage2.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				filledPage3.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
			}
			// Page 2
			else if (currentPage == 2) {
				filledPage3.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				// In always-premium apps the fourth dot is gone, so nothing fades in and nextPage
				// finishes onboarding instead.
				if (!AppConfig.getInstance(getActivity()).isAlwaysPremiumApp()) {
					filledPage4.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				}
			}
			// Any other page
			else {
				filledPage1.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				filledPage2.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				filledPage3.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				if (!AppConfig.getInstance(getActivity()).isAlwaysPremiumApp()) {
					filledPage4.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				}
			}
		} else if (!goingRight && currentPage > 0) {
			// Page 1
			if (currentPage == 1) {
				filledPage1.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				filledPage2.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
			}
			// Page 2
			else if (currentPage == 2) {
				filledPage2.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				filledPage3.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
			}
			// Page 3
			else if (currentPage == 3) {
				filledPage3.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				if (!AppConfig.getInstance(getActivity()).isAlwaysPremiumApp())
					filledPage4.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
			}
			// Any other page
			else {
				filledPage1.animate().setDuration(400).setInterpolator(new DecelerateInterpolator()).alphaBy(1);
				filledPage2.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				filledPage3.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
				if (!AppConfig.getInstance(getActivity()).isAlwaysPremiumApp())
					filledPage4.animate().setDuration(400).setInterpolator(new AccelerateInterpolator()).alpha(0);
			}

		}
	}

	// region control animation methods
	private void advanceFirstStep() {
		// Animation begins
		animating = true;
		// Setting the page before any animation starts keeps currentPage correct even though
		// animating is what blocks further swipes.
		currentPage = 1;

		// The height is read only now because the view must already be laid out to have a non-zero
		// size.
		cardHeight = frontDataCard.getHeight();

		cardShadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		// A card height of 0 would make this division infinite, so the card must have been
		// measured first.
		cardScaleY = (cardShadowOffset) / cardHeight;

		// With fillAfter enabled, the shadow stays at alpha 0 after the fade instead of snapping
		// back. reverseFirstStep fades it back in.
		AlphaAnimation shadowAnimation = new AlphaAnimation(1.0f, 0.f);
		shadowAnimation.setFillAfter(true);
		shadowAnimation.setFillEnabled(true);
		dataCardShadow.startAnimation(shadowAnimation);

		// The side cards lose their rotation, fade out, and slide 100px toward the centre over
		// 100ms. reverseFirstStep undoes this with ±100px and ±15°.
		rightDataCard.animate().setStartDelay(0).setDuration(100).setInterpolator(new AccelerateInterpolator()).rotation(0).alpha(0)
				.translationXBy(-100).start();

		leftDataCard.animate().setStartDelay(0).setDuration(100).setInterpolator(new AccelerateInterpolator()).rotation(0).alpha(0)
				.translationXBy(100).start();

		// This animation stays at the end.
		ScaleAnimation frontCardAnimation = new ScaleAnimation(1, 1.2f, 1, cardScaleY, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.ABSOLUTE, frontDataCard.getHeight());
		// The collapse runs from 50ms to 450ms. Its pivot is the horizontal centre and the bottom
		// edge, so the card widens by 1.2 and shrinks down onto its base.
		frontCardAnimation.setStartOffset(50);
		frontCardAnimation.setDuration(400);
		// fillAfter keeps the card collapsed after the scale ends. The hammer listener later hides
		// the card.
		frontCardAnimation.setFillAfter(true);
		frontCardAnimation.setFillEnabled(true);
		frontCardAnimation.setInterpolator(new AccelerateInterpolator());
		frontDataCard.startAnimation(frontCardAnimation);

		// Scale the first white bar into place.
		ScaleAnimation bar1Animation = new ScaleAnimation(0.8f, 1, 2.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.ABSOLUTE, whiteBar1.getHeight());
		// The bar starts 0.8 wide and 2 tall and settles to normal size about its bottom centre.
		// It runs from 300ms to 400ms, while the card is still collapsing.
		bar1Animation.setDuration(100);
		bar1Animation.setFillAfter(true);
		bar1Animation.setFillEnabled(true);
		bar1Animation.setInterpolator(new AccelerateInterpolator());
		bar1Animation.setStartOffset(300);
		whiteBar1.startAnimation(bar1Animation);

		// Fade the first white bar in.
		whiteBar1.animate().setStartDelay(300).setDuration(100).alpha(1);

		// ViewPropertyAnimator keeps duration, delay, interpolator and listener between calls on
		// the same view. Any setting not given here carries over from earlier steps; for example,
		// the 100ms duration set in reverseFirstStep or advanceGraphStep.
		hammerImage.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(300).alpha(1).translationYBy(100);

		// The listener is attached in the same frame the animation was queued, so it still
		// receives this run's end. It removes itself so that later hammer moves do not rerun it.
		hammerImage.animate().setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The scale's fill-after state would otherwise leave the collapsed strip visible,
				// so the card is hidden once the hammer lands.
				frontDataCard.setAlpha(0);
				frontDataCard.requestLayout();
				frontDataCard.invalidate();

				// The hammer's end marks the end of the first step, so swipes are accepted again
				// from here.
				animating = false;
				hammerImage.animate().setListener(null);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
	}

	private void reverseFirstStep() {
		animating = true;
		currentPage = 0;

		// The hammer lifts 100px and fades out. This exactly undoes the 100px drop made in
		// advanceFirstStep.
		hammerImage.animate().setStartDelay(0).setDuration(100).alpha(0).translationYBy(-100);

		frontDataCard.requestLayout();
		frontDataCard.invalidate();
		frontDataCard.animate().alphaBy(1);
		// Bar 1 is hidden at once instead of faded, so it never shows over the restored card.
		whiteBar1.setAlpha(0);

		// Runs the collapse backwards. It uses the cardScaleY and cardHeight stored by
		// advanceFirstStep, so those values must come from that step.
		ScaleAnimation frontCardAnimation = new ScaleAnimation(1.2f, 1, cardScaleY, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, cardHeight);
		frontCardAnimation.setDuration(400);
		// fillBefore applies the collapsed starting scale immediately, so the card does not flash
		// at full size before the animation begins.
		frontCardAnimation.setFillBefore(true);
		frontCardAnimation.setFillEnabled(true);
		frontCardAnimation.setInterpolator(new DecelerateInterpolator());
		frontDataCard.startAnimation(frontCardAnimation);
		// The alpha is forced to 1 right away, so the card is visible for the whole time it grows
		// back.
		frontDataCard.setAlpha(1);

		frontCardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A fresh layout pass at the end clears any leftover drawing from the scaled
				// state.
				frontDataCard.requestLayout();
				frontDataCard.invalidate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// There is no fillAfter here, so once this 300ms-delayed fade ends the shadow shows at its
		// normal alpha.
		AlphaAnimation shadowAnimation = new AlphaAnimation(0, 1);
		shadowAnimation.setStartOffset(300);
		dataCardShadow.startAnimation(shadowAnimation);

		// The side cards return to their ±15° tilt and undo their ±100px slide, starting after
		// 300ms.
		rightDataCard.animate().setStartDelay(300).setDuration(100).setInterpolator(new DecelerateInterpolator())
				.rotation(15).alpha(1).translationXBy(100);

		leftDataCard.animate().setStartDelay(300).setDuration(100).setInterpolator(new DecelerateInterpolator())
				.rotation(-15).translationXBy(-100).alpha(1);

		// The left card's slide ends last in this step, so its listener clears animating and then
		// removes itself.
		leftDataCard.animate().setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				animating = false;
				leftDataCard.animate().setListener(null);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
	}

	private void advanceGraphStep() {
		animating = true;
		currentPage = 2;

		// The graph is reset to zero height with its pivot at the bottom-right, so it grows upward
		// from its bottom edge.
		graphImage.setScaleY(0);
		graphImage.setPivotX(graphImage.getWidth());
		graphImage.setPivotY(graphImage.getHeight());
		graphImage.animate().setInterpolator(new DecelerateInterpolator()).scaleY(1).alpha(1);

		hammerImage.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).setDuration(100).alpha(0).translationYBy(-100);

		// Measured at the start of this step. restoreGraphStep and the shrink animations use this
		// value without measuring again.
		barBaseWidth = whiteBar1.getWidth();

		// Setup for bar1
		bar1ExpandWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182, getResources().getDisplayMetrics());
		// For example, with a 40px resting width at density 2: 182dp = 364px, so the delta is 364
		// - 40 = 324px.
		final float bar1WidthDelta = bar1ExpandWidth - barBaseWidth;

		bar1TranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics());
		bar1TranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

		// A top-left pivot makes the rotation swing the bar around its start corner. Bars 1, 3 and
		// 5 pivot at the top-left, while bars 2 and 4 pivot at the bottom-right.
		whiteBar1.setPivotX(0);
		whiteBar1.setPivotY(0);

		// A view Animation used only as a frame clock. Each frame sets the real layout width to
		// base + delta × t and requests a layout; for example, at t=0.5 this is 40 + 162 = 202px.
		// willChangeBounds returning true tells the framework that the view's bounds change while
		// it runs.
		Animation bar1Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (barBaseWidth + (bar1WidthDelta * interpolatedTime));
				whiteBar1.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar1Animation.setInterpolator(new AccelerateInterpolator());

		bar1Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Rotation and translation start together with the width change. They run for
				// 300ms while the width grows for 200ms.
				whiteBar1.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).setDuration(300)
						.rotation(-70).translationXBy(-bar1TranslateX).translationYBy(bar1TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		bar1Animation.setDuration(200);
		whiteBar1.startAnimation(bar1Animation);


		// Setup for bar2
		bar2ExpandWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136, getResources().getDisplayMetrics());
		final float bar2WidthDelta = bar2ExpandWidth - barBaseWidth;

		bar2TranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 164, getResources().getDisplayMetrics());
		bar2TranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());

		whiteBar2.setPivotX(whiteBar2.getWidth());
		whiteBar2.setPivotY(whiteBar2.getHeight());

		Animation bar2Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar2.getLayoutParams().width = (int) (barBaseWidth + (bar2WidthDelta * interpolatedTime));
				whiteBar2.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar2Animation.setInterpolator(new AccelerateInterpolator());

		bar2Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Bars 2 to 5 fade in here by adding 1 to their alpha as they move. No duration is
				// set, so the last duration given to this view's animator applies.
				whiteBar2.animate().setInterpolator(new AccelerateInterpolator()).alphaBy(1).setStartDelay(0).rotation(60)
						.translationXBy(-bar2TranslateX).translationYBy(bar2TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		bar2Animation.setDuration(200);
		whiteBar2.startAnimation(bar2Animation);


		// Setup for bar3
		bar3ExpandWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		final float bar3WidthDelta = bar3ExpandWidth - barBaseWidth;

		bar3TranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		bar3TranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

		whiteBar3.setPivotX(0);
		whiteBar3.setPivotY(0);

		Animation bar3Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar3.getLayoutParams().width = (int) (barBaseWidth + (bar3WidthDelta * interpolatedTime));
				whiteBar3.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar3Animation.setInterpolator(new AccelerateInterpolator());

		bar3Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar3.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(-74)
						.alphaBy(1).translationXBy(bar3TranslateX).translationYBy(-bar3TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		bar3Animation.setDuration(200);
		whiteBar3.startAnimation(bar3Animation);


		// Setup for bar4
		bar4ExpandWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, getResources().getDisplayMetrics());
		final float bar4WidthDelta = bar4ExpandWidth - barBaseWidth;
		bar4TranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
		bar4TranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());

		whiteBar4.setPivotX(whiteBar4.getWidth());
		whiteBar4.setPivotY(whiteBar4.getHeight());

		Animation bar4Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar4.getLayoutParams().width = (int) (barBaseWidth + (bar4WidthDelta * interpolatedTime));
				whiteBar4.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar4Animation.setInterpolator(new AccelerateInterpolator());

		bar4Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar4.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(60)
						.alphaBy(1).translationXBy(-bar4TranslateX).translationYBy(bar4TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		bar4Animation.setDuration(200);
		whiteBar4.startAnimation(bar4Animation);


		// Setup for bar5
		bar5ExpandWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, getResources().getDisplayMetrics());
		final float bar5WidthDelta = bar5ExpandWidth - barBaseWidth;
		bar5TranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
		bar5TranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());

		whiteBar5.setPivotX(0);
		whiteBar5.setPivotY(0);

		Animation bar5Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar5.getLayoutParams().width = (int) (barBaseWidth + (bar5WidthDelta * interpolatedTime));
				whiteBar5.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar5Animation.setInterpolator(new AccelerateInterpolator());

		bar5Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar5.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(-59)
						.alphaBy(1).translationXBy(bar5TranslateX).translationYBy(-bar5TranslateY);
			}

			// All five width animations start in the same frame and last 200ms. Only bar 5's end
			// clears animating, so swipes come back when it finishes, even if some rotations may
			// still be running.
			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		bar5Animation.setDuration(200);
		whiteBar5.startAnimation(bar5Animation);
	}

	private void reverseGraphStep() {
		animating = true;
		currentPage = 1;

		// The graph collapses back down toward the bottom-right pivot set in advanceGraphStep.
		graphImage.animate().setInterpolator(new AccelerateInterpolator()).scaleY(0).alpha(0);

		// Each delta runs from the bar's current layout width back to barBaseWidth. For example,
		// 364px down to 40px gives -324, so at t=0.25 the width is 364 - 81 = 283px.
		final float bar1WidthDelta = barBaseWidth - whiteBar1.getLayoutParams().width;
		final float bar1StartWidth = whiteBar1.getLayoutParams().width;

		final float bar2WidthDelta = barBaseWidth - whiteBar2.getLayoutParams().width;
		final float bar2StartWidth = whiteBar2.getLayoutParams().width;

		final float bar3WidthDelta = barBaseWidth - whiteBar3.getLayoutParams().width;
		final float bar3StartWidth = whiteBar3.getLayoutParams().width;

		final float bar4WidthDelta = barBaseWidth - whiteBar4.getLayoutParams().width;
		final float bar4StartWidth = whiteBar4.getLayoutParams().width;

		final float bar5WidthDelta = barBaseWidth - whiteBar5.getLayoutParams().width;
		final float bar5StartWidth = whiteBar5.getLayoutParams().width;

		// A single Animation resizes all five bars. It is started only on whiteBar1 and writes the
		// other bars' layout params directly in the same frame.
		Animation barsAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (bar1StartWidth + (bar1WidthDelta * interpolatedTime));
				whiteBar2.getLayoutParams().width = (int) (bar2StartWidth + (bar2WidthDelta * interpolatedTime));
				whiteBar3.getLayoutParams().width = (int) (bar3StartWidth + (bar3WidthDelta * interpolatedTime));
				whiteBar4.getLayoutParams().width = (int) (bar4StartWidth + (bar4WidthDelta * interpolatedTime));
				whiteBar5.getLayoutParams().width = (int) (bar5StartWidth + (bar5WidthDelta * interpolatedTime));
				whiteBar1.requestLayout();
				whiteBar2.requestLayout();
				whiteBar3.requestLayout();
				whiteBar4.requestLayout();
				whiteBar5.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// fillAfter keeps the final frame applied, so every bar ends at barBaseWidth.
		barsAnimation.setFillEnabled(true);
		barsAnimation.setFillAfter(true);
		barsAnimation.setDuration(400);

		barsAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation1) {
				// When the shrink starts, each bar's rotation resets and its stored offset is
				// applied with the opposite sign. Bars 2 to 5 fade out, while bar 1 stays visible
				// as on page 1.
				whiteBar1.animate().rotation(0).translationXBy(bar1TranslateX).translationYBy(-bar1TranslateY);

				whiteBar2.animate().rotation(0).alpha(0).translationXBy(bar2TranslateX).translationYBy(-bar2TranslateY);

				whiteBar3.animate().rotation(0).alpha(0).translationXBy(-bar3TranslateX).translationYBy(bar3TranslateY);

				whiteBar4.animate().rotation(0).alpha(0).translationXBy(bar4TranslateX).translationYBy(-bar4TranslateY);

				whiteBar5.animate().rotation(0).alpha(0).translationXBy(-bar5TranslateX).translationYBy(bar5TranslateY);

				// And bring the hammer back into view
				hammerImage.animate().setStartDelay(300).alpha(1).translationYBy(100);

				hammerImage.animate().setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						// The hammer's landing ends this step and lets swipes through again.
						animating = false;
						hammerImage.animate().setListener(null);
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}
				});
			}

			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		whiteBar1.startAnimation(barsAnimation);
	}

	private void advanceFinalStep() {
		animating = true;
		currentPage = 3;

		// Same collapse as reverseGraphStep, except the bar moves take 400ms and bar 3 is not
		// faded, because the card reveal carries on with it.
		graphImage.animate().setInterpolator(new AccelerateInterpolator()).scaleY(0).alpha(0);

		final float bar1WidthDelta = barBaseWidth - whiteBar1.getLayoutParams().width;
		final float bar1StartWidth = whiteBar1.getLayoutParams().width;

		final float bar2WidthDelta = barBaseWidth - whiteBar2.getLayoutParams().width;
		final float bar2StartWidth = whiteBar2.getLayoutParams().width;

		final float bar3WidthDelta = barBaseWidth - whiteBar3.getLayoutParams().width;
		final float bar3StartWidth = whiteBar3.getLayoutParams().width;

		final float bar4WidthDelta = barBaseWidth - whiteBar4.getLayoutParams().width;
		final float bar4StartWidth = whiteBar4.getLayoutParams().width;

		final float bar5WidthDelta = barBaseWidth - whiteBar5.getLayoutParams().width;
		final float bar5StartWidth = whiteBar5.getLayoutParams().width;

		Animation barsAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (bar1StartWidth + (bar1WidthDelta * interpolatedTime));
				whiteBar2.getLayoutParams().width = (int) (bar2StartWidth + (bar2WidthDelta * interpolatedTime));
				whiteBar3.getLayoutParams().width = (int) (bar3StartWidth + (bar3WidthDelta * interpolatedTime));
				whiteBar4.getLayoutParams().width = (int) (bar4StartWidth + (bar4WidthDelta * interpolatedTime));
				whiteBar5.getLayoutParams().width = (int) (bar5StartWidth + (bar5WidthDelta * interpolatedTime));
				whiteBar1.requestLayout();
				whiteBar2.requestLayout();
				whiteBar3.requestLayout();
				whiteBar4.requestLayout();
				whiteBar5.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// The width animation has no interpolator set, so Animation uses its default curve.
		barsAnimation.setDuration(400);
		whiteBar1.startAnimation(barsAnimation);

		whiteBar1.animate().setDuration(400).rotation(0).translationXBy(bar1TranslateX).translationYBy(-bar1TranslateY);

		whiteBar2.animate().setDuration(400).rotation(0).alpha(0).translationXBy(bar2TranslateX).translationYBy(-bar2TranslateY);

		whiteBar4.animate().setDuration(400).rotation(0).alpha(0).translationXBy(bar4TranslateX).translationYBy(-bar4TranslateY);

		whiteBar5.animate().setDuration(400).rotation(0).alpha(0).translationXBy(-bar5TranslateX).translationYBy(bar5TranslateY);

		// Bar 3 keeps its alpha and continues into the card reveal
		whiteBar3.animate().setDuration(400).rotation(0).translationXBy(-bar3TranslateX).translationYBy(bar3TranslateY).setListener(
				new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						// Clearing the finished width animation from bar 3 lets revealCards start
						// new work on it.
						whiteBar3.clearAnimation();
						// The card reveal is chained to the end of bar 3's return, so it always
						// starts once the bars are back in place.
						revealCards();
						whiteBar3.animate().setListener(null);
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}
				});
	}

	private void revealCards() {
		// Shrink bar 1 and bar 3
		final float bar1Decrement = whiteBar1.getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());

		// Each frame sets the width to barBaseWidth - decrement × t. With bar 1 at 40px and
		// density 2, 65dp = 130px, so the decrement is 40 - 130 = -90 and the bar grows to 130px.
		Animation bar1Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (barBaseWidth - (bar1Decrement * interpolatedTime));
				whiteBar1.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// slideCardsAway is started from here, so the moves and rotations run alongside the width
		// change.
		bar1Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				slideCardsAway();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		bar1Animation.setInterpolator(new DecelerateInterpolator());
		bar1Animation.setDuration(400);

		whiteBar1.startAnimation(bar1Animation);

		final float bar3Decrement = whiteBar4.getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());

		// Same form as bar 1, using whiteBar4's measured width. If that width is 40px, then at
		// density 2, 125dp = 250px, the decrement is -210, and bar 3 ends at barBaseWidth + 210.
		Animation bar3Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar3.getLayoutParams().width = (int) (barBaseWidth - (bar3Decrement * interpolatedTime));
				whiteBar3.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar3Animation.setInterpolator(new DecelerateInterpolator());
		bar3Animation.setDuration(400);

		whiteBar3.startAnimation(bar3Animation);

		// The circle grows from a quarter height to full height about its centre.
		ScaleAnimation circleAnimation = new ScaleAnimation(1, 1, 0.25f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// The circle is made visible by the property fade that starts 100ms after the scale.
		circleAnimation.setDuration(400);
		circleAnimation.setInterpolator(new AccelerateInterpolator());
		circleView.startAnimation(circleAnimation);

		// Also alpha to 1.
		circleView.animate().setInterpolator(new DecelerateInterpolator()).setStartDelay(100).setDuration(400).alpha(1);
	}

	private void slideCardsAway() {
		// A bottom-right pivot makes bar 1 rotate about its far end, unlike the top-left pivot it
		// had in the graph step.
		whiteBar1.setPivotX(whiteBar1.getWidth());
		whiteBar1.setPivotY(whiteBar1.getHeight());

		// These offsets are stored so reverseFinalStep can move bar 1 back by the same amounts.
		cardTranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
		cardTranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());

		// A single value in a PropertyValuesHolder is the end value, and the animator starts from
		// the view's current property value. So these set absolute translation and rotation,
		// unlike the relative By calls used elsewhere.
		PropertyValuesHolder translateXHolder = PropertyValuesHolder.ofFloat("translationX", -cardTranslateX);
		PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY", cardTranslateY);
		PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 45.0f);

		ObjectAnimator cardAnimator = ObjectAnimator.ofPropertyValuesHolder(whiteBar1, translateXHolder, translateYHolder, rotationHolder)
				.setDuration(400);
		cardAnimator.setInterpolator(new DecelerateInterpolator());
		cardAnimator.start();

		// Bar 3 gets a top-left pivot again before its own swing.
		whiteBar3.setPivotX(0);
		whiteBar3.setPivotY(0);

		// These offsets are stored so reverseFinalStep can undo bar 3's move.
		bar3ReturnTranslateX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
		bar3ReturnTranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics());

		PropertyValuesHolder translate2XHolder = PropertyValuesHolder.ofFloat("translationX", bar3ReturnTranslateX);
		PropertyValuesHolder translate2YHolder = PropertyValuesHolder.ofFloat("translationY", -bar3ReturnTranslateY);
		PropertyValuesHolder rotation2Holder = PropertyValuesHolder.ofFloat("rotation", -50.0f);

		ObjectAnimator bar3Animator = ObjectAnimator.ofPropertyValuesHolder(whiteBar3, translate2XHolder,
				translate2YHolder, rotation2Holder).setDuration(400);
		bar3Animator.setInterpolator(new DecelerateInterpolator());
		bar3Animator.start();

		// The listener is added right after start(), which is still before the end can fire. Bar
		// 3's landing finishes the whole final step, so it clears animating.
		bar3Animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
	}

	private void reverseFinalStep() {
		animating = true;
		currentPage = 2;

		// Only bars 1 and 3 were resized on the final page. Each goes from its current width back
		// to barBaseWidth.
		final float bar1WidthDelta = barBaseWidth - whiteBar1.getLayoutParams().width;
		final float bar1StartWidth = whiteBar1.getLayoutParams().width;

		final float bar3WidthDelta = barBaseWidth - whiteBar3.getLayoutParams().width;
		final float bar3StartWidth = whiteBar3.getLayoutParams().width;

		Animation barsAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (bar1StartWidth + (bar1WidthDelta * interpolatedTime));
				whiteBar3.getLayoutParams().width = (int) (bar3StartWidth + (bar3WidthDelta * interpolatedTime));
				whiteBar1.requestLayout();
				whiteBar3.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		barsAnimation.setDuration(400);
		barsAnimation.setInterpolator(new AccelerateInterpolator());
		whiteBar1.startAnimation(barsAnimation);

		// Relative moves with the opposite sign undo the absolute targets from slideCardsAway.
		// This holds only if the bar sat at translation 0 before those targets were applied, for
		// example bar 1's -cardTranslateX returned by +cardTranslateX.
		whiteBar1.animate().setInterpolator(new AccelerateInterpolator()).translationXBy(cardTranslateX)
				.translationYBy(-cardTranslateY).rotation(0);

		// Bar 3 is moved back by its stored return offsets, and its rotation is cleared.
		whiteBar3.animate().setInterpolator(new AccelerateInterpolator()).translationXBy(-bar3ReturnTranslateX)
				.translationYBy(bar3ReturnTranslateY).rotation(0);

		// Shrink the circle, then restore the graph step
		ScaleAnimation circleAnimation = new ScaleAnimation(1, 1, 1.0f, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// The reverse of the circle scale in revealCards: full height down to a quarter, about the
		// centre.
		circleAnimation.setDuration(400);
		circleAnimation.setInterpolator(new AccelerateInterpolator());
		circleView.startAnimation(circleAnimation);

		// Also alpha to 0.
		circleView.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).setDuration(400).alpha(0);

		// animating stays true through this callback. It is cleared only when restoreGraphStep's
		// bar 5 finishes, so the whole reverse runs as one step.
		circleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Drops any leftover view Animation on each bar, so the replayed graph animations
				// are not mixed with stale transforms.
				whiteBar1.clearAnimation();
				whiteBar2.clearAnimation();
				whiteBar3.clearAnimation();
				whiteBar4.clearAnimation();
				whiteBar5.clearAnimation();

				whiteBar1.invalidate();
				whiteBar2.invalidate();
				whiteBar3.invalidate();
				whiteBar4.invalidate();
				whiteBar5.invalidate();

				// Rebuilds the graph page by replaying its animations instead of reversing the
				// last few moves.
				restoreGraphStep();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void restoreGraphStep() {
		// Replays advanceGraphStep without measuring again. It uses the widths and offsets that
		// step stored, so advanceGraphStep must have run earlier.
		graphImage.setScaleY(0);
		graphImage.setPivotX(graphImage.getWidth());
		graphImage.setPivotY(graphImage.getHeight());
		graphImage.animate().setInterpolator(new DecelerateInterpolator()).scaleY(1).alpha(1);

		// Setup for bar1
		whiteBar1.setPivotX(0);
		whiteBar1.setPivotY(0);

		// bar1ExpandWidth comes from advanceGraphStep and barBaseWidth keeps its first measured
		// value, so the bar grows to the same width as before.
		final float bar1WidthDelta = bar1ExpandWidth - barBaseWidth;

		Animation bar1Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar1.getLayoutParams().width = (int) (barBaseWidth + (bar1WidthDelta * interpolatedTime));
				whiteBar1.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar1Animation.setInterpolator(new AccelerateInterpolator());
		bar1Animation.setDuration(200);
		whiteBar1.startAnimation(bar1Animation);

		// The listener is attached after startAnimation was called, but the animation only starts
		// on the next draw, so onAnimationStart still fires for this run.
		bar1Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar1.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).setDuration(300)
						.rotation(-70).translationXBy(-bar1TranslateX).translationYBy(bar1TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// Setup for bar2
		final float bar2WidthDelta = bar2ExpandWidth - barBaseWidth;

		// Bar 2 gets its bottom-right pivot back, since it is the same as in advanceGraphStep.
		whiteBar2.setPivotX(whiteBar2.getWidth());
		whiteBar2.setPivotY(whiteBar2.getHeight());

		Animation bar2Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar2.getLayoutParams().width = (int) (barBaseWidth + (bar2WidthDelta * interpolatedTime));
				whiteBar2.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar2Animation.setInterpolator(new AccelerateInterpolator());
		bar2Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar2.animate().setInterpolator(new AccelerateInterpolator()).alphaBy(1).setStartDelay(0).rotation(60)
						.translationXBy(-bar2TranslateX).translationYBy(bar2TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		bar2Animation.setDuration(200);
		whiteBar2.startAnimation(bar2Animation);


		// Setup for bar3
		final float bar3WidthDelta = bar3ExpandWidth - barBaseWidth;

		// Bar 3 needs its top-left pivot reset here, because it was last set in slideCardsAway.
		whiteBar3.setPivotX(0);
		whiteBar3.setPivotY(0);

		Animation bar3Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar3.getLayoutParams().width = (int) (barBaseWidth + (bar3WidthDelta * interpolatedTime));
				whiteBar3.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar3Animation.setInterpolator(new AccelerateInterpolator());
		bar3Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar3.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(-74)
						.alphaBy(1).translationXBy(bar3TranslateX).translationYBy(-bar3TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		bar3Animation.setDuration(200);
		whiteBar3.startAnimation(bar3Animation);


		// Setup for bar4
		final float bar4WidthDelta = bar4ExpandWidth - barBaseWidth;

		// Bar 4's pivot is set from its current measured width, as in the forward step.
		whiteBar4.setPivotX(whiteBar4.getWidth());
		whiteBar4.setPivotY(whiteBar4.getHeight());

		Animation bar4Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar4.getLayoutParams().width = (int) (barBaseWidth + (bar4WidthDelta * interpolatedTime));
				whiteBar4.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar4Animation.setInterpolator(new AccelerateInterpolator());
		bar4Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar4.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(60)
						.alphaBy(1).translationXBy(-bar4TranslateX).translationYBy(bar4TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		bar4Animation.setDuration(200);
		whiteBar4.startAnimation(bar4Animation);


		// Setup for bar5
		final float bar5WidthDelta = bar5ExpandWidth - barBaseWidth;

		// Bar 5 swings about its top-left corner, as in advanceGraphStep.
		whiteBar5.setPivotX(0);
		whiteBar5.setPivotY(0);

		Animation bar5Animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				whiteBar5.getLayoutParams().width = (int) (barBaseWidth + (bar5WidthDelta * interpolatedTime));
				whiteBar5.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		bar5Animation.setInterpolator(new AccelerateInterpolator());

		bar5Animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBar5.animate().setInterpolator(new AccelerateInterpolator()).setStartDelay(0).rotation(-59)
						.alphaBy(1).translationXBy(bar5TranslateX).translationYBy(-bar5TranslateY);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Like the forward graph step, bar 5's width end is the only place this replay
				// clears animating.
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		bar5Animation.setDuration(200);
		whiteBar5.startAnimation(bar5Animation);
	}
	// endregion
}
