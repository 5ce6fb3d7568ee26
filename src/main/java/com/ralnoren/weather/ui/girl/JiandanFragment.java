/*
 * Loads one page of comments from the girls controller's getXXOO endpoint, collects their picture
 * URLs except GIFs, and passes them to GirlService along with this class's name. The call runs on
 * the io scheduler and results arrive on the main thread, with the subscription kept in the
 * inherited field. A failure clears the loading state and shows an indefinite Snackbar whose
 * action retries the same page, because page is only incremented in onNext.
 */
package com.ralnoren.weather.ui.girl;

import android.view.View;

import com.ralnoren.weather.R;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BaseJiandanResponse;
import com.ralnoren.weather.model.Girl;
import com.ralnoren.weather.model.JiandanXXOO;
import com.ralnoren.weather.service.GirlService;
import com.ralnoren.weather.ui.base.BaseGirlsListFragment;
import com.google.android.material.snackbar.Snackbar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JiandanFragment extends BaseGirlsListFragment {
    @Override
    protected void loadData() {
        showLoading(true);
        subscription = ApiFactory.getGirlsController().getXXOO(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseJiandanResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                showLoading(false);
                Snackbar.make(getView(), "获取煎蛋妹纸失败!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        }).setActionTextColor(getActivity().getResources().getColor(R.color.tip_action))
                        .show();
            }

            @Override
            public void onNext(BaseJiandanResponse response) {
                page++;
                List<Girl> girls = new ArrayList<Girl>();
                for (JiandanXXOO xxoo : response.comments) {
                    for (String url : xxoo.getPics()) {
                        // The check ignores case and looks only at the URL's ending, so "a.GIF" is
                        // skipped while "gif/a.jpg" is kept.
                        boolean isGif = url.toLowerCase().endsWith("gif");
                        if (!isGif) {
                            girls.add(new Girl(url));
                        }
                    }
                }
                // requestCount counts only the kept URLs, so a page with three pictures, one of
                // them a GIF, gives 2; responseCount starts again from zero.
                requestCount = girls.size();
                responseCount = 0;
                GirlService.start(getActivity(), JiandanFragment.this.getClass().getName(), girls);
            }

        });
    }
}
