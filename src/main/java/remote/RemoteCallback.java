/*
 * Completes a future with a remote service's answer, which arrives as a binder transaction. Code 1
 * carries the reply bytes and sets the future to them. Code 2 carries an error string and fails
 * the future with a RuntimeException.
 */
package remote;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.futures.ResultFuture;

// The binder a remote service answers on: onSuccess with the reply bytes, onFailure with an error.
public class RemoteCallback extends Binder implements IInterface {
    public static final String DESCRIPTOR = "androidx.work.multiprocess.IWorkManagerImplCallback";

    public final ResultFuture<byte[]> future = new ResultFuture<>();

    public RemoteCallback() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    public void onSuccess(byte[] response) {
        future.set(response);
    }

    public void onFailure(String error) {
        future.setException(new RuntimeException(error));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags);
        // Throws when the parcel was written for another interface descriptor, before any field is
        // read.
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) onSuccess(data.createByteArray());
        else onFailure(data.readString());
        // Reporting true tells the binder that codes 1 and 2 were handled here.
        return true;
    }
}
