/*
 * Each list picks out its own events by class name: the GirlGroup title must equal
 * getClass().getName(), so subclasses must pass that as GirlService's tag. The loading flag is the
 * only guard against overlapping fetches. It is set before every loadData() and cleared only in
 * onGirlLoaded, once responseCount reaches requestCount. EventBus registration lasts from onCreate
 * to onDestroy, which is longer than the view lives.
 */
package com.ralnoren.weather.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralnoren.weather.R;
import com.ralnoren.weather.bean.GirlGroup;
import com.ralnoren.weather.model.Girl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A two-column picture list. Subclasses fetch a page in loadData() and hand its pictures to
 * GirlService; the pictures come back one by one, sized, and are appended. When all requestCount
 * pictures of a page are back, loading ends; scrolling to the bottom then fetches the next page.
 */
public abstract class BaseGirlsListFragment extends BaseFragment {

    /**
     * Set by subclasses for their fetch and cancelled in onDestroy if still running.
     */
    protected Subscription subscription;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    protected int page = 1;
    protected boolean loading;
    /**
     * requestCount is how many pictures a fetch expects back. responseCount goes up once for each
     * GirlGroup received.
     */
    protected int requestCount;
    protected int responseCount;

    private final List<Girl> girls = new ArrayList<>();
    private RecyclerView recyclerView;
    private View loadingView;

    protected abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the fragment rather than the view, so events posted while the view is
        // being rebuilt still reach onGirlLoaded.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_girls_list;
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.pb_loading);
        recyclerView = findViewById(R.id.rv_girls);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new GirlAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is fetched once the last picture comes into view.
                int last = 0;
                // findLastVisibleItemPositions returns one position per column, and the largest is
                // the last cell shown. With 20 pictures and columns ending at 18 and 19, last is
                // 19, which equals size - 1, so a fetch starts.
                for (int position : ((StaggeredGridLayoutManager) view.getLayoutManager()).findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                // dy > 0 limits this to downward scrolls. With an empty list, size - 1 is -1 and
                // nothing fires, so the first page comes only from loadData(false).
                if (!loading && dy > 0 && last == girls.size() - 1) {
                    loading = true;
                    loadData();
                }
            }
        });
    }

    /** The first time the page is shown. */
    @Override
    protected void loadData(boolean force) {
        // Sets loading first, so a scroll during the first fetch does not start a second one.
        loading = true;
        loadData();
    }

    protected void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGirlLoaded(GirlGroup group) {
        // Events for other lists share the same bus and are dropped here, as is any event that
        // arrives before initView has created the list.
        if (!getClass().getName().equals(group.getTitle()) || recyclerView == null) {
            return;
        }
        int start = girls.size();
        girls.addAll(group.getGirls());
        // Only the new range is announced, so cells already on screen are not rebound.
        recyclerView.getAdapter().notifyItemRangeInserted(start, group.getGirls().size());
        responseCount++;
        // Using >= still ends loading if more responses arrive than were requested.
        if (responseCount >= requestCount) {
            loading = false;
            showLoading(false);
        }
    }

    private class GirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_girl, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Girl girl = girls.get(position);
            ImageView image = (ImageView) holder.itemView;
            // The column is half the list wide; the known size keeps the picture's proportions.
            int width = recyclerView.getWidth() / 2;
            // For a list 1080 pixels wide and an 800x1200 picture, the cell is 540 wide and
            // 540*1200/800 = 810 high. A width of 0 or less, as when GirlService could not read
            // the size, gives a square cell.
            image.getLayoutParams().height = girl.getWidth() > 0 ? width * girl.getHeight() / girl.getWidth() : width;
            // Glide shows the placeholder until the picture arrives, and it replaces any earlier
            // request for the same recycled ImageView.
            Glide.with(image.getContext()).load(girl.getUrl()).placeholder(R.mipmap.ic_empty_picture).into(image);
        }

        @Override
        public int getItemCount() {
            return girls.size();
        }
    }
}
