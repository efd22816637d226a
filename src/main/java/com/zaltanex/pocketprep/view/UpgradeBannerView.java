/*
 * A clickable banner that forwards clicks to a BannerClickListener and keeps itself hidden when
 * upgrades are switched off. Visibility always passes through the override, which forces GONE
 * while AppConfig reports no upgrade. While attached to a window, it listens on the default
 * EventBus for a restore or purchase event and hides itself when one arrives.
 */
package com.zaltanex.pocketprep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltanex.pocketprep.legacy.PremiumPurchasedEvent;
import com.zaltanex.pocketprep.legacy.PurchasesRestoredEvent;
import com.zaltanex.pocketprep.helper.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpgradeBannerView extends FrameLayout {

    public interface BannerClickListener {
        void onBannerClicked();
    }

    private BannerClickListener listener;

    public UpgradeBannerView(final Context context) {
        super(context);
    }

    public UpgradeBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeBannerView(final Context context, final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The click handler is installed only when this is called. The listener is read at click time,
     * so setListener may come before or after, and a null listener ignores the click.
     */
    public void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != listener) {
                    listener.onBannerClicked();
                }
            }
        });
    }

    public void setListener(final BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(final int visibility) {
        // Every visibility request, including the ones from the event handlers below, becomes GONE
        // while isNoUpgrade is true.
        super.setVisibility(
                AppConfig.getInstance(getContext()).isNoUpgrade() ? View.GONE : visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so the bus does not keep delivering
        // events to a view that has left the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(final PurchasesRestoredEvent event) {
        // Both purchase events hide the banner through the overridden setVisibility.
        setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(final PremiumPurchasedEvent event) {
        setVisibility(GONE);
    }
}
