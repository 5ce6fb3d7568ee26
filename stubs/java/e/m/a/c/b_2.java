// Stand-in for the weather service client's living indices answer: {"code":"200","daily":[{...}]}.
package e.m.a.c;

import java.util.List;

public class b_2 {
    private List<a_2> daily;

    public List<a_2> b() {
        return daily;
    }

    public static class a_2 {
        private String category;
        private String level;
        private String name;
        private String text;
        private String type;

        public String a() {
            return category;
        }

        public String b() {
            return level;
        }

        public String c() {
            return name;
        }

        public String d() {
            return text;
        }

        public String e() {
            return type;
        }
    }
}
