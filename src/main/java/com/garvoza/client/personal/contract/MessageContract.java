/*
 * Binds the notice list: the model pages MsgRecords and can mark one notice by id through
 * readNotice. The presenter adds read(id) on top of LoadMorePresenter's paging.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.MsgRecords;

import io.reactivex.Observable;

public interface MessageContract {

    interface MsgModel extends BaseModel {

        Observable<MsgRecords> notices(int page, int limit);

        Observable<BaseRes> readNotice(long id);
    }

    interface MsgView extends LoadMoreView<MsgRecords.Record> {

    }

    abstract class MsgPresenter extends LoadMorePresenter<MsgModel, MsgView> {

        /**
         * Takes the id of a MsgRecords.Record from the list, the same id that readNotice sends.
         */
        public abstract void read(long id);
    }
}
