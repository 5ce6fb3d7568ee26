// Stand-in for LitePal (org.litepal): keeps the context; the database is opened on first use from assets/litepal.xml.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
