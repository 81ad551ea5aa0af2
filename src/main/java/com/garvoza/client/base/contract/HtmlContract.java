/*
 * Joins an article page's model, view and presenter: the model returns the Article as an
 * Observable, and the view's only output is loadHtml, which takes the content string.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

/**
 * Contract for an article page, fetched by its id or by its alias and business.
 */
public interface HtmlContract {

    interface HModel extends BaseModel {

        /**
         * Fetches the article by its numeric id.
         */
        Observable<Article> eventHtml(long htmlId);

        Observable<Article> html(String htmlCode, long businessId);
    }

    interface HView extends BaseView {

        void loadHtml(String content);
    }

    abstract class Presenter extends BasePresenter<HModel, HView> {

        public abstract void eventHtml(long htmlId);

        public abstract void html(String alias, long businessId);
    }
}
