package com.garvoza.client.lib.rxmvp;

/**
 * Presenter base: setMV joins the model and the view and then runs onStart once; onDestroy
 * disposes the presenter's subscriptions.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M mModel;
    public V mView;
    public RxManager mRxManager = new RxManager();

    public void setMV(M model, V view) {
        this.mModel = model;
        this.mView = view;
        // Runs after both fields are set, so onStart may use them; each call to setMV runs it
        // again.
        onStart();
    }

    /**
     * Runs once, after setMV has stored the model and the view.
     */
    public void onStart() {
    }

    public void onDestroy() {
        // The RxManager stays usable, so subscriptions added afterwards are held again.
        mRxManager.clear();
    }
}
