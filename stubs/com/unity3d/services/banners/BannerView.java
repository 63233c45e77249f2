// Stand-in for the ad network SDK's banner view: loads a placement and reports load, impression and click to its listener.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, String message);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);
    }

    private final String placementId;
    private IListener listener;
    private boolean loaded;
    private boolean shown;

    /**
     * Size comes as two dp ints here, while the public BannerView takes a UnityBannerSize.
     */
    public BannerView(Activity activity, String placementId, int widthDp, int heightDp) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** Fills any named placement once the SDK is initialized. */
    public void load() {
        // Answers at once on the calling thread, unlike the SDK, which loads over the network and
        // calls back later.
        IListener l = listener;
        if (!UnityAds.isInitialized() || placementId == null || placementId.isEmpty()) {
            if (l != null) {
                l.onBannerFailedToLoad(this, "No fill for placement '" + placementId + "'");
            }
            return;
        }
        loaded = true;
        if (l != null) {
            l.onBannerLoaded(this);
        }
    }

    /** The impression counts when a loaded banner first reaches the window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IListener l = listener;
        if (loaded && !shown && l != null) {
            shown = true;
            l.onBannerShown(this);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        IListener l = listener;
        if (loaded && l != null) {
            l.onBannerClick(this);
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
