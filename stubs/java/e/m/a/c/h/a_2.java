// Stand-in for the weather service client's city lookup answer: {"code":"200","location":[{...}]}.
package e.m.a.c.h;

import java.util.List;

public class a_2 {
    private List<a_3> location;

    public List<a_3> b() {
        return location;
    }

    public static class a_3 {
        private String adm1;
        private String country;
        private String fxLink;
        private String id;
        private String lat;
        private String lon;
        private String name;
        private String rank;

        /** Province. */
        public String a() {
            return adm1;
        }

        public String b() {
            return country;
        }

        public String c() {
            return fxLink;
        }

        public String d() {
            return id;
        }

        public String e() {
            return lat;
        }

        public String f() {
            return lon;
        }

        public String g() {
            return name;
        }

        public String h() {
            return rank;
        }
    }
}
