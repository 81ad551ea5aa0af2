/*
 * Defines the rating screen's MVP pieces. The presenter submits a rating with remark, rate text
 * and score through the model, and asks it for the tags that go with a given score. It then passes
 * the outcome as an int result, and the tag list, to the view.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface EvaluateContract {
    interface EvaluateModel extends BaseModel {
        Observable<BaseRes> rate(long id, String remark, String rateSign, int score);

        Observable<List<Tag>> queryEvaluateTag(int score);
    }

    interface EvaluateView extends BaseView {
        void rateResult(int result);

        void showTags(List<Tag> data);
    }

    abstract class EvaluatePresenter extends BasePresenter<EvaluateModel, EvaluateView> {
        public abstract void rate(long id, String remark, String rateSign, int score);

        public abstract void queryEvaluateTag(int score);
    }
}
