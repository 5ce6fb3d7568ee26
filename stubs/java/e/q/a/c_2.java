// Stand-in for an unidentified library class (e.q.a.c_2) that the main screen calls three times with
// the app context and whose results are unused: it does nothing.
package e.q.a;

import android.content.Context;

public class c_2 {

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void e(Context context) {
    }
}
