/*
 * Runnable that InterstitialShowData posts to the UI thread to deliver one interstitial event by
 * action: 0 publishes built impression data, 1 publishes null, 2 reports shown and 3 reports
 * clicked.
 */
package com.unity3d.mediation;

public final class InterstitialEventTask implements Runnable {

    public final int action;
    public final InterstitialShowData owner;

    public InterstitialEventTask(InterstitialShowData showData, int action) {
        this.owner = showData;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1 :
                ImpressionEventPublisher.publishImpression(owner.adUnitId, null);
                break;
            case 0 :
                ImpressionEventPublisher.publishImpression(owner.adUnitId, owner.impressionInfo.buildImpressionData());
                break;
            case 2 :
                owner.showListener.onInterstitialShowed(owner.interstitialAd);
                break;
            case 3 :
                owner.showListener.onInterstitialClicked(owner.interstitialAd);
                break;
            // Close arrives as action 4; any other unmatched code also reports closed.
            default:
                owner.showListener.onInterstitialClosed(owner.interstitialAd);
                break;
        }
    }
}
