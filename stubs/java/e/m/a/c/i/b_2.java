// Stand-in for the weather service client's 24-hour forecast answer: {"code":"200","hourly":[{...}]}.
package e.m.a.c.i;

import java.util.List;

public class b_2 {
    private List<a_2> hourly;

    public List<a_2> b() {
        return hourly;
    }

    public static class a_2 {
        private String cloud;
        private String fxTime;
        private String humidity;
        private String icon;
        private String pop;
        private String pressure;
        private String temp;
        private String text;
        private String windDir;
        private String windScale;
        private String windSpeed;

        public String a() {
            return cloud;
        }

        public String b() {
            return fxTime;
        }

        public String c() {
            return humidity;
        }

        public String d() {
            return icon;
        }

        public String e() {
            return pop;
        }

        public String f() {
            return pressure;
        }

        public String g() {
            return temp;
        }

        public String h() {
            return text;
        }

        public String i() {
            return windDir;
        }

        public String j() {
            return windScale;
        }

        public String k() {
            return windSpeed;
        }
    }
}
