// Stand-in for the measurement library's binder base, which no registry serves in this shape.
// It checks the caller's interface token on each call transaction and hands the code and
// parcels to the subclass's dispatchTransaction(...).
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseBinder extends Binder implements IInterface {
    private final String descriptor;

    protected BaseBinder(String descriptor) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
