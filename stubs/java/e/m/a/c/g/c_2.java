// Stand-in for the weather service client's answer language.
package e.m.a.c.g;

public enum c_2 {
    ZH_HANS("zh");

    /** The value sent as the request's lang parameter. */
    public final String code;

    c_2(String code) {
        this.code = code;
    }
}
