/*
 * Stand-in for the screen recorder library's AIDL interface IScreenRecorderAidlInterface, in the
 * Java form that the AIDL compiler would make (this build has no AIDL step): the recording
 * activity tells the listener service the elapsed time.
 */
package net.brivora.screenrecorder;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Lets the recording activity call the listener service over a binder: asInterface returns the
 * Stub itself when the descriptor matches in the same process, otherwise a Proxy that writes the
 * interface token and arguments into a Parcel and transacts; Stub.onTransact checks that token and
 * calls the matching method, reading a 1 or 0 int before the optional Intent just as the Proxy
 * writes it.
 */
public interface IScreenRecorderAidlInterface extends IInterface {

    void startScreenRecord(Intent intent) throws RemoteException;

    void sendTime(String time) throws RemoteException;

    abstract class Stub extends Binder implements IScreenRecorderAidlInterface {
        private static final String DESCRIPTOR = "net.brivora.screenrecorder.IScreenRecorderAidlInterface";
        static final int TRANSACTION_startScreenRecord = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendTime = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScreenRecorderAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IScreenRecorderAidlInterface) {
                return (IScreenRecorderAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startScreenRecord:
                    data.enforceInterface(DESCRIPTOR);
                    startScreenRecord(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendTime:
                    data.enforceInterface(DESCRIPTOR);
                    sendTime(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IScreenRecorderAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startScreenRecord(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_startScreenRecord, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendTime(String time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(time);
                    remote.transact(TRANSACTION_sendTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
