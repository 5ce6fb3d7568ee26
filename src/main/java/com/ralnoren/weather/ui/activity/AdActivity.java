/*
 * Shows a full-screen splash ad on launch and then hands over to the main tabbed screen. onCreate
 * inflates the ad container, creates the ad loader and calls loadAd. The ad SDK reports back
 * through listener callbacks that are marked to run on the main thread. A load error, a timeout,
 * an ad with no view, a skip and the end of the ad's countdown all lead to goToMain. goToMain
 * opens MainTabActivity and finishes this activity.
 */
package com.ralnoren.weather.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.main.MainTabActivity;

public class AdActivity extends AppCompatActivity {
    private FrameLayout splashContainer;
    private String codeId = "YOUR_SPLASH_CODE_ID";//开屏广告
    /**
     * Picks which size setter loadAd puts on the AdSlot. True asks for an express view sized
     * 1080x1920; false, the value here, asks for an image of the same size.
     */
    private boolean expressMode = false;
    private TTAdNative adNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        splashContainer = findViewById(R.id.splash_container);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts the main screen, detaches the ad view from the container and then finishes, so
     * pressing back on the main screen does not come back here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainTabActivity.class));
        splashContainer.removeAllViews();
        this.finish();
    }

    private void loadAd() {
        AdSlot adSlot = null;
        if (expressMode) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // The 3000 passed after the listener is the SDK's load time limit in milliseconds. If it
        // runs out, onTimeout fires instead of onSplashAdLoad.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                goToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only if it exists, the container was found and the
                // activity is not already finishing. Otherwise the splash is skipped and the main
                // screen opens at once.
                if (view != null && splashContainer != null && !isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }
                // Skip and countdown end are the two ways a shown ad ends, and both go to
                // goToMain. Clicks and impressions are ignored here.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
                // Only download-type ads get a download listener. Its callbacks do nothing except
                // set hasShow on the first progress report.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        },3000);
    }
}
