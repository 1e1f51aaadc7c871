/*
 * Relays a future's outcome to the owner's result handler: onResult(true) on success and
 * onResult(false) on any failure, without passing the throwable on.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ResultCallback implements FutureCallback<Void> {

    public final ResultSource owner;

    public ResultCallback(ResultSource owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ResultSource.getResultHandler(this.owner).onResult(false);
    }

    @Override
    public final void onSuccess(@NullableDecl Void v) {
        ResultSource.getResultHandler(this.owner).onResult(true);
    }
}
