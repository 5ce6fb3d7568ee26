/*
 * Shows a splash ad from the same code id as the launch flow, but as a screen on top of whatever
 * opened it. Each way the ad ends calls finish, so the user returns to the previous activity and
 * is not sent to the main screen. onCreate inflates the container, builds the ad loader and calls
 * loadAd. Errors, a timeout, a missing view, a skip and the countdown's end all close the
 * activity.
 */
package com.ralnoren.weather.ui.activity;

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

public class FullAdActivity extends AppCompatActivity {
    private FrameLayout splashContainer;
    private TTAdNative adNative;
    private String codeId = "YOUR_SPLASH_CODE_ID";//开屏广告
    /**
     * False means loadAd asks for a 1080x1920 image; true would switch to an express view of the
     * same size.
     */
    private boolean expressMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_ad);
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
     * The AdSlot carries the code id and one accepted size. Only one of the two size setters is
     * used, chosen by expressMode.
     */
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
        // 3000 is the load time limit in milliseconds handed to the SDK. When it passes, onTimeout
        // closes the screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                finish();
            }

            @MainThread
            @Override
            public void onTimeout() {
                finish();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // If there is no view to show, no container, or the activity is already closing,
                // it finishes without attaching anything.
                if (view != null && splashContainer != null && !isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    finish();
                }
                // Skip and the countdown running out both close this activity; clicks and
                // impressions need no action.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
                // Only download-type ads get the download listener. Its callbacks do nothing
                // beyond setting hasShow on the first progress update.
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
