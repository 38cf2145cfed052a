// Stand-in for Google Play services' PendingResult: the result of a call, handed to its callback
// once the call is answered (at once if it already is), unless cancelled first.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;
    private boolean canceled;

    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliver();
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The other side answers the call. */
    public void setResult(R result) {
        this.result = result;
        deliver();
    }

    private void deliver() {
        if (canceled || result == null || callback == null) return;
        ResultCallback<? super R> target = callback;
        callback = null;
        target.onResult(result);
    }
}
