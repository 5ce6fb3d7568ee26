// Stand-in for the FinestWebView builder (com.thefinestartist.finestwebview; its callers name it a_2): it opens
// the page in the app's WebActivity; the look setters are accepted and the enter animations applied.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ralnoren.weather.ui.activity.WebActivity;

import java.nio.charset.Charset;

/**
 * Unlike FinestWebView, whose builder starts its own web activity styled by these options, this
 * one hands the URL to WebActivity under "web_url"; every setter except c(int) and f(int) is
 * ignored.
 */
public class a_2 {

    private final Context context;
    private int enterAnim;
    private int exitAnim;

    public a_2(Context context) {
        this.context = context;
    }

    /** Opens a URL. */
    public void a(String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity && (enterAnim != 0 || exitAnim != 0)) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** Shows markup: handed on as a base64 data URL. */
    public void a(String data, String mimeType, String encoding) {
        String charset = encoding != null ? encoding : "UTF-8";
        a("data:" + mimeType.replace(" ", "") + ";base64,"
                + Base64.encodeToString(data.getBytes(Charset.forName(charset)), Base64.NO_WRAP));
    }

    public a_2 a(boolean value) {
        return this;
    }

    public a_2 a(int color) {
        return this;
    }

    public a_2 b(boolean value) {
        return this;
    }

    public a_2 b(int color) {
        return this;
    }

    public a_2 c(boolean value) {
        return this;
    }

    /** Enter animation of the page. */
    public a_2 c(int anim) {
        enterAnim = anim;
        return this;
    }

    public a_2 d(boolean value) {
        return this;
    }

    public a_2 d(int anim) {
        return this;
    }

    public a_2 e(boolean value) {
        return this;
    }

    public a_2 e(int anim) {
        return this;
    }

    /** Exit animation of the calling screen. */
    public a_2 f(int anim) {
        exitAnim = anim;
        return this;
    }

    public a_2 g(int anim) {
        return this;
    }

    public a_2 h(int color) {
        return this;
    }

    public a_2 i(int color) {
        return this;
    }

    public a_2 j(int color) {
        return this;
    }
}
