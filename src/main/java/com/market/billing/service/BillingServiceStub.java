/*
 * Server side of a Binder interface for billing requests: a subclass supplies sendBillingRequest,
 * and each request transaction is unpacked into a Bundle, handed to it, and its result written
 * back to the reply parcel. asInterface gives clients a BillingService from an IBinder, either the
 * local object or a BillingServiceProxy.
 */
package com.market.billing.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BillingServiceStub extends Binder
    implements BillingService
{

    private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
    static final int TRANSACTION_request = 1;

    public BillingServiceStub()
    {
        attachInterface(this, "com.android.vending.billing.IMarketBillingService");
    }

    public static BillingService asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        // A binder in the same process returns its local object, which is used directly; any other
        // binder, or a local one of another type, is wrapped in a BillingServiceProxy.
        IInterface iinterface = ibinder.queryLocalInterface("com.android.vending.billing.IMarketBillingService");
        if(iinterface != null && (iinterface instanceof BillingService))
            return (BillingService)iinterface;
        else
            return new BillingServiceProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        switch(i)
        {
        default:
            return super.onTransact(i, parcel, parcel1, j);

        // For this code the reply holds only the descriptor string, and the call reports success.
        case 1598968902: 
            parcel1.writeString("com.android.vending.billing.IMarketBillingService");
            return true;

        case 1:
            // enforceInterface checks that the caller wrote the same descriptor before any payload
            // is read.
            parcel.enforceInterface("com.android.vending.billing.IMarketBillingService");
            break;
        }
        Bundle bundle;
        // An int flag precedes the optional Bundle: nonzero means a Bundle follows, zero means
        // null.
        if(parcel.readInt() != 0)
            bundle = (Bundle)Bundle.CREATOR.createFromParcel(parcel);
        else
            bundle = null;
        bundle = sendBillingRequest(bundle);
        // The reply starts with the no-exception marker, then the same 1/0 flag, then the Bundle
        // if there is one.
        parcel1.writeNoException();
        if(bundle != null)
        {
            parcel1.writeInt(1);
            bundle.writeToParcel(parcel1, 1);
        } else
        {
            parcel1.writeInt(0);
        }
        return true;
    }
}
