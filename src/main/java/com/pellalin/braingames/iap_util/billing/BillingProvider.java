package com.pellalin.braingames.iap_util.billing;

/**
 * Interface for something that can provide a {@link BillingManager} instance.
 */
public interface BillingProvider {
    /**
     * Lets code reach a BillingManager through any object that implements this.
     */
    BillingManager getBillingManager();
}
