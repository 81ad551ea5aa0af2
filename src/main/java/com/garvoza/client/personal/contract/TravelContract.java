/*
 * Binds the trip list: the model pages Travel by page and limit, while the view takes Order items,
 * so the presenter must pull the orders out of each Travel page.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.Travel;

import io.reactivex.Observable;

public interface TravelContract {

    interface TModel extends BaseModel {

        Observable<Travel> orders(int page, int limit);
    }

    /**
     * Items are the shared base Order type, not a class from the personal pojo package.
     */
    interface TView extends LoadMoreView<Order> {

    }

    abstract class TPresenter extends LoadMorePresenter<TModel, TView> {

    }
}
