/*
 * Binder interface for sending a notification to another process in one call. Stub.asInterface
 * gives the same-process object when the binder has one. Otherwise it returns a Proxy that writes
 * the call into a Parcel and sends it one-way.
 */
package notification;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {
    /**
     * Resolves to a dotted name; both sides must use the same descriptor, since the proxy writes
     * it as the interface token.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;

    class ParcelableWriter {
        /**
         * Writes a 1 followed by the object, or a lone 0 for null, so the reader can tell absence
         * from an empty object.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T object, int flags) {
            if (object != null) {
                parcel.writeInt(1);
                object.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class Stub extends Binder implements INotificationSideChannel {
        public static INotificationSideChannel asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            // A non-null local interface means caller and binder share a process, so no
            // marshalling is needed.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof INotificationSideChannel)) {
                return (INotificationSideChannel) iface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements INotificationSideChannel {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void sendNotification(String packageName, int id, String tag,
                                         Notification notification) throws RemoteException {
                // Parcels come from a pool; the finally block returns this one even when transact
                // throws.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelableWriter.writeParcelable(data, notification, 0);
                    // flag 1: one-way call, no reply parcel
                    binder.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
