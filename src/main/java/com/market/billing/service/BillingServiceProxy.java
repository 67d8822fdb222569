/*
 * Sends a billing request across a binder and reads back the answer. The request Bundle is written
 * after the interface token and a presence flag of 1 or 0, then sent as transaction code 1. The
 * reply is read in the same flag-then-Bundle layout.
 */
package com.market.billing.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of BillingServiceStub: writes the request into a parcel and reads the answer
 * back in the same order the stub uses.
 */
class BillingServiceProxy
    implements BillingService
{

    private IBinder remote;

    BillingServiceProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    public Bundle sendBillingRequest(Bundle bundle)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
            if(bundle != null)
            {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            remote.transact(1, parcel, parcel1, 0);
            // This rethrows any failure the remote side wrote into the reply, before the answer is
            // read. A zero flag means no Bundle came back, and then the method returns null.
            parcel1.readException();
            if(parcel1.readInt() != 0)
                bundle = (Bundle)Bundle.CREATOR.createFromParcel(parcel1);
            else
                bundle = null;
        }
        finally
        {
            // Both parcels are recycled even when transact or reading the reply throws.
            parcel1.recycle();
            parcel.recycle();
        }
        return bundle;
    }
}
