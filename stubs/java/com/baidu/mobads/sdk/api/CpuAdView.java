// Stand-in for the Baidu Mobads SDK: no ads are served; every load answers "no ad".
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Content-feed view: shows nothing; requestData() answers "no ad" to the status listener.
 */
public class CpuAdView extends FrameLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String errorMsg);

        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);
    }

    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param) {
        this(context, appsid, channelId, param, null);
    }

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Never loads the content feed, unlike Baidu's view: it only posts loadDataError("no ad"), and
     * without a listener it does nothing.
     */
    public void requestData() {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.loadDataError("no ad");
                }
            });
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
