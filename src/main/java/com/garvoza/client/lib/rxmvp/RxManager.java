package com.garvoza.client.lib.rxmvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a presenter's subscriptions so they can be disposed together; usable again after clear().
 */
public class RxManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes every held subscription.
     */
    public void clear() {
        // clear() rather than dispose(): after dispose() the container would dispose every later
        // addition at once.
        disposables.clear();
    }
}
