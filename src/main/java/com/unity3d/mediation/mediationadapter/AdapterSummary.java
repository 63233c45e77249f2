/*
 * Wraps one mediation adapter value; equals compares only that value, by reference, while hashCode
 * and toString also fold in fixed adapter and network SDK version strings that are the same for
 * every instance.
 */
package com.unity3d.mediation.mediationadapter;

/**
 * Contains information about a mediation adapter
 *
 * @property adNetwork the {@link MediationAdapter} ad network of the adapter.
 */
public final class AdapterSummary {

  public final MediationAdapter adNetwork;

  public AdapterSummary(MediationAdapter adNetwork) {
    this.adNetwork = adNetwork;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof AdapterSummary)) return false;

    AdapterSummary that = (AdapterSummary) obj;

    // Reference comparison, so two summaries are equal only when they hold the same adapter
    // instance.
    if (this.adNetwork != that.adNetwork) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = this.adNetwork.hashCode();
    result = 31 * result + "1.1.0".hashCode();
    result = 31 * result + "4.4.1".hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "AdapterSummary(adNetwork="
        + this.adNetwork
        + ", adapterSDKVersion=1.1.0, adNetworkSDKVersion=4.4.1)";
  }
}
