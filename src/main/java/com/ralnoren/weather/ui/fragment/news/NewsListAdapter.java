/*
 * Shows a list of news items in a RecyclerView, choosing one of four row layouts by how many
 * images an item has. getItemViewType returns the image count when it is 1, 2 or 3, and 0
 * otherwise. onCreateViewHolder inflates the matching layout and holder subclass for that type.
 * onBindViewHolder casts the holder by the same type, loads the images with Glide, and then fills
 * the title, date and source text views that every holder shares. A row click is forwarded to the
 * listener supplied at construction.
 */
package com.ralnoren.weather.ui.fragment.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.ralnoren.weather.R;
import com.ralnoren.weather.model.ShowApiNewsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {
    private Context context;
    /**
     * Held by reference; the caller's list is what getItemCount and the bind methods read.
     */
    private ArrayList<ShowApiNewsDetailBean> news;
    private NewsListAdapter.OnItemClickListener listener;

    public NewsListAdapter(Context context, ArrayList<ShowApiNewsDetailBean> news, NewsListAdapter.OnItemClickListener listener) {
        this.context = context;
        this.news = news;
        this.listener = listener;
    }

    /**
     * Called with the clicked row's view and a position taken from the holder at click time.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemViewType(int position) {
        // An item with 2 image URLs gives type 2, while one with 4 URLs, none, or a null list
        // gives type 0, the layout without images.
        ShowApiNewsDetailBean showApiNewsBean = news.get(position);
        List<ShowApiNewsDetailBean.ShowApiNewsImgBean> imageUrls = showApiNewsBean.getImageurls();
        if (imageUrls != null) {
            if (imageUrls.size() == 1) {
                return 1;
            } else if (imageUrls.size() == 2) {
                return 2;
            } else if (imageUrls.size() == 3) {
                return 3;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final NewsListAdapter.NewsViewHolder holder, int position) {
        ShowApiNewsDetailBean showApiNewsBean = news.get(position);
        List<ShowApiNewsDetailBean.ShowApiNewsImgBean> appNewsContentImages = showApiNewsBean.getImageurls();
        String title = showApiNewsBean.getTitle();
        String source = showApiNewsBean.getSource();
        String date = showApiNewsBean.getPubDate();

        // For type 2 the list has exactly two entries, so the loop fills image1 and then image2.
        if (getItemViewType(position) == 2) {
            DoubleImageViewHolder doubleHolder = (DoubleImageViewHolder) holder;
            for (int i = 0; i < appNewsContentImages.size(); i++) {
                if (i == 0) {
                    loadImage(appNewsContentImages.get(i).getUrl(), doubleHolder.image1);
                } else if (i == 1) {
                    loadImage(appNewsContentImages.get(i).getUrl(), doubleHolder.image2);
                }
            }
        } else if (getItemViewType(position) == 3) {
            TripleImageViewHolder tripleHolder = (TripleImageViewHolder) holder;
            for (int i = 0; i < appNewsContentImages.size(); i++) {
                if (i == 0) {
                    loadImage(appNewsContentImages.get(i).getUrl(), tripleHolder.image1);
                } else if (i == 1) {
                    loadImage(appNewsContentImages.get(i).getUrl(), tripleHolder.image2);
                } else {
                    loadImage(appNewsContentImages.get(i).getUrl(), tripleHolder.image3);
                }
            }
        } else if (getItemViewType(position) == 1) {
            SingleImageViewHolder singleHolder = (SingleImageViewHolder) holder;
            // With type 1 the list holds one entry, so only the first URL is used.
            if (appNewsContentImages.size() > 0) {
                ShowApiNewsDetailBean.ShowApiNewsImgBean showApiNewsImgBean = appNewsContentImages.get(0);
                loadImage(showApiNewsImgBean.getUrl(), singleHolder.image);
            }
        }
        // Every holder type has these three text views, so they are filled the same way in all
        // cases.
        holder.titleView.setText(title);
        holder.dateView.setText(date);
        holder.sourceView.setText(source);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read when the row is clicked, not when it is bound, and is handed
                // on only if a listener is set.
                int pos = holder.a();
                if (listener != null) {
                    listener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public NewsListAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Inflated with no parent, so the item root has no layout params from the
            // RecyclerView.
            view = View.inflate(context, R.layout.news_list_item_without_img, null);
            return new NewsViewHolder(view);
        } else if (viewType == 3) {
            view = View.inflate(context, R.layout.news_list_item_3_img, null);
            return new TripleImageViewHolder(view);
        } else if (viewType == 1) {
            view = View.inflate(context, R.layout.news_list_item_1_img, null);
            return new SingleImageViewHolder(view);
        } else {
            view = View.inflate(context, R.layout.news_list_item, null);
            return new DoubleImageViewHolder(view);
        }
    }

    /**
     * Base holder with the three text views that every row layout shares; each image holder below
     * extends it.
     */
    class NewsViewHolder extends IViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView sourceView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            dateView = itemView.findViewById(R.id.date_tv);
            TextView kindView = itemView.findViewById(R.id.kind_tv);
            sourceView = itemView.findViewById(R.id.source_tv);
        }
    }

    /**
     * Holder for the two-image layout, img_1_iv and img_2_iv.
     */
    class DoubleImageViewHolder extends NewsViewHolder {
        public ImageView image1;
        public ImageView image2;

        public DoubleImageViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.img_1_iv);
            image2 = itemView.findViewById(R.id.img_2_iv);
        }
    }

    /**
     * Holder for the three-image layout, img_1_iv to img_3_iv.
     */
    class TripleImageViewHolder extends NewsViewHolder {

        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

        public TripleImageViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.img_1_iv);
            image2 = itemView.findViewById(R.id.img_2_iv);
            image3 = itemView.findViewById(R.id.img_3_iv);
        }
    }

    /**
     * Holder for the one-image layout, img_iv.
     */
    class SingleImageViewHolder extends NewsViewHolder {
        public ImageView image;

        public SingleImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_iv);
        }
    }


    /**
     * Shows the ic_empty_picture placeholder while the URL loads, then cross-fades the image into
     * the view.
     */
    private void loadImage(String url, ImageView dest) {
        Glide.with(context).load(url)
                .placeholder(R.mipmap.ic_empty_picture).crossFade()
                .into(dest);
    }
}
