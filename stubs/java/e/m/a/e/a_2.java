// Stand-in for the weather service client's configuration: the account (public id, key) and the service host.
package e.m.a.e;

public class a_2 {
    static String publicId = "";
    static String key = "";
    static String host = "api.qweather.com";

    /** Keeps the account the requests are sent with. */
    public static void a(String publicId, String key) {
        a_2.publicId = publicId;
        a_2.key = key;
    }

    /** Switches to the service's dev host. */
    public static void c() {
        host = "devapi.qweather.com";
    }
}
