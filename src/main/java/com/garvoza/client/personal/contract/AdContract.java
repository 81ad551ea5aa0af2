/*
 * Binds the activity list: the model returns Actives one page at a time, and the view takes
 * Actives.Active items. The presenter inherits paging from LoadMorePresenter with no extra
 * methods.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;

import io.reactivex.Observable;

public interface AdContract {

    interface AModel extends BaseModel {

        Observable<Actives> events(int page, int limit);
    }

    interface AView extends LoadMoreView<Actives.Active> {

    }

    abstract class Presenter extends LoadMorePresenter<AModel, AView> {

    }
}
