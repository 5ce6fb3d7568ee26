// Stand-in for the weather service client's current weather answer: {"code":"200","now":{...}}.
package e.m.a.c.i;

public class c_2 {
    private a_2 now;

    public a_2 b() {
        return now;
    }

    public static class a_2 {
        private String cloud;
        private String feelsLike;
        private String humidity;
        private String icon;
        private String precip;
        private String pressure;
        private String temp;
        private String text;
        private String vis;
        private String windDir;
        private String windScale;
        private String windSpeed;

        public String a() {
            return cloud;
        }

        public String b() {
            return feelsLike;
        }

        public String c() {
            return humidity;
        }

        public String d() {
            return icon;
        }

        public String e() {
            return precip;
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
            return vis;
        }

        public String j() {
            return windDir;
        }

        public String k() {
            return windScale;
        }

        public String l() {
            return windSpeed;
        }
    }
}
