// Stand-in for the ShowAPI Java client's signed request (its callers name it e.n.a.c_2): a route with the app's credentials.
package e.n.a;

public class c_2 extends b_2 {

    /** The credentials are not sent: the stand-in web server that answers the routes checks none. */
    public c_2(String url, String appId, String secret) {
        super(url);
    }
}
