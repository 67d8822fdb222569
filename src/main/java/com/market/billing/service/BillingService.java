package com.market.billing.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Play Store's market billing service: one call that takes a request Bundle and returns the
 * store's immediate answer.
 */
public interface BillingService extends IInterface
{

    public abstract Bundle sendBillingRequest(Bundle bundle)
        throws RemoteException;
}
