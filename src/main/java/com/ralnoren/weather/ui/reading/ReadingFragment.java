/*
 * Fetches one page of news from ShowApiManager the first time the page is shown, switching to the
 * main thread before touching any view. Each result builds a new NewsListAdapter, and a click
 * opens WebActivity with the article's link and title as extras. A failure shows a Snackbar that
 * stays until its action retries the request. The subscription is kept so onDestroy can cancel a
 * request that is still running.
 */
package com.ralnoren.weather.ui.reading;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralnoren.weather.R;
import com.ralnoren.weather.http.api.showapi.ShowApiManager;
import com.ralnoren.weather.model.ShowApiNewsDetailBean;
import com.ralnoren.weather.model.showapi.ShowApiNewsModel;
import com.ralnoren.weather.ui.activity.WebActivity;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.ui.fragment.news.NewsListAdapter;
import com.ralnoren.weather.ui.main.callback.ToolbarCallback;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Drawer page "闲读": the ShowAPI news list; a row opens its article.
 */
public class ReadingFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reading;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getActivity() instanceof ToolbarCallback) {
            ((ToolbarCallback) getActivity()).setupDrawerToggle(toolbar);
        }
        recyclerView = findViewById(R.id.rv_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void loadData(boolean force) {
        // getNews is called with 1 on every load, including the retry, so force does not change
        // what is fetched.
        subscription = ShowApiManager.getInstance().getNews(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShowApiNewsModel>() {
                    @Override
                    public void onNext(ShowApiNewsModel model) {
                        // The list is final, so the click listener reads links and titles from
                        // this result by position.
                        final ArrayList<ShowApiNewsDetailBean> news = model.getShowapi_res_body().getPagebean().getContentlist();
                        recyclerView.setAdapter(new NewsListAdapter(getActivity(), news, new NewsListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                // These extra names match the ones WebActivity reads.
                                intent.putExtra("web_url", news.get(position).getLink());
                                intent.putExtra("web_title", news.get(position).getTitle());
                                startActivity(intent);
                            }
                        }));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or
                        // its action runs. The action calls loadData(true), which starts a new
                        // subscription.
                        Snackbar.make(getView(), "获取新闻失败!", Snackbar.LENGTH_INDEFINITE)
                                .setAction("重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(true);
                                    }
                                }).setActionTextColor(getActivity().getResources().getColor(R.color.colorAccent))
                                .show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext and onError from running after the fragment has been
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
