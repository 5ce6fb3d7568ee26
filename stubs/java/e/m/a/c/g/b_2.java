// Stand-in for the weather service client's living-index types.
package e.m.a.c.g;

public enum b_2 {
    ALL("0");

    /** The value sent in the request's type parameter. */
    public final String code;

    b_2(String code) {
        this.code = code;
    }
}
