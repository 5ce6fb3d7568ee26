// Stand-in for the weather service client's minutely precipitation answer: {"code":"200","summary":"..."}.
package e.m.a.c;

public class c_2 {
    private String summary;

    public String b() {
        return summary;
    }
}
