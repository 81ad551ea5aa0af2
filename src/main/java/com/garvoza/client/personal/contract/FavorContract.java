/*
 * Binds tag selection without paging: queryTags fetches Likes for showAllTags, and commitTags
 * sends the chosen ids back, with the view told the outcome through commitResult.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.pojo.Likes;

import io.reactivex.Observable;

import java.util.List;

public interface FavorContract {

    interface FModel extends BaseModel {

        Observable<Likes> queryTags();

        /**
         * All selected tags travel as one String, matching the ids form field of
         * PersonalService.commitTags.
         */
        Observable<BaseRes> commitTags(String ids);
    }

    interface FView extends BaseView {

        void showAllTags(List<Likes.Like> items);

        /**
         * Reports both success and failure, with msg carrying the text to show.
         */
        void commitResult(boolean success, String msg);
    }

    abstract class FPresenter extends BasePresenter<FModel, FView> {
        public abstract void queryTags();

        public abstract void commitTags(String ids);

    }
}
