/*
 * Fetches one page of entries from the girls controller's getGank endpoint, turns each result's
 * URL into a Girl and hands the list to GirlService along with this class's name. The request runs
 * on the io scheduler and its result is delivered on the main thread, with the subscription kept
 * in the inherited subscription field. On success page advances, requestCount is set to the number
 * of URLs and responseCount is reset to zero. On failure an indefinite Snackbar offers a retry
 * that calls loadData again.
 */
package com.ralnoren.weather.ui.girl;

import android.view.View;

import com.ralnoren.weather.R;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BaseGankResponse;
import com.ralnoren.weather.model.Gank;
import com.ralnoren.weather.model.Girl;
import com.ralnoren.weather.service.GirlService;
import com.ralnoren.weather.ui.base.BaseGirlsListFragment;
import com.google.android.material.snackbar.Snackbar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GankFragment extends BaseGirlsListFragment {

    @Override
    protected void loadData() {
        showLoading(true);
        subscription = ApiFactory.getGirlsController().getGank(String.valueOf(page)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseGankResponse<List<Gank>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Clearing loading and hiding the indicator undo the state set for this request,
                // and the retry asks for the same page again, since page only advances in onNext.
                loading = false;
                showLoading(false);
                Snackbar.make(getView(), "获取 Gank 妹纸失败!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        }).setActionTextColor(getActivity().getResources().getColor(R.color.tip_action))
                        .show();
            }

            @Override
            public void onNext(BaseGankResponse<List<Gank>> response) {
                page++;
                List<Girl> girls = new ArrayList<Girl>();
                for (Gank gank : response.results) {
                    girls.add(new Girl(gank.getUrl()));
                }
                // Each result becomes exactly one Girl, so a page of ten results gives a
                // requestCount of 10.
                requestCount = girls.size();
                responseCount = 0;
                GirlService.start(getActivity(), GankFragment.this.getClass().getName(), girls);
            }

        });
    }
}
