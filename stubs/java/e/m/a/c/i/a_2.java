// Stand-in for the weather service client's daily forecast answer: {"code":"200","daily":[{...}]}.
package e.m.a.c.i;

import java.util.List;

public class a_2 {
    private List<a_3> daily;

    public List<a_3> b() {
        return daily;
    }

    public static class a_3 {
        private String cloud;
        private String fxDate;
        private String humidity;
        private String iconDay;
        private String iconNight;
        private String moonPhase;
        private String moonrise;
        private String moonset;
        private String precip;
        private String pressure;
        private String sunrise;
        private String sunset;
        private String tempMax;
        private String tempMin;
        private String textDay;
        private String textNight;
        private String uvIndex;
        private String vis;
        private String windDirDay;
        private String windDirNight;
        private String windScaleDay;
        private String windScaleNight;
        private String windSpeedDay;
        private String windSpeedNight;

        public String a() {
            return cloud;
        }

        public String b() {
            return fxDate;
        }

        public String c() {
            return humidity;
        }

        public String d() {
            return iconDay;
        }

        public String e() {
            return iconNight;
        }

        public String f() {
            return moonPhase;
        }

        public String g() {
            return moonrise;
        }

        public String h() {
            return moonset;
        }

        public String i() {
            return precip;
        }

        public String j() {
            return pressure;
        }

        public String k() {
            return sunrise;
        }

        public String l() {
            return sunset;
        }

        public String m() {
            return tempMax;
        }

        public String n() {
            return tempMin;
        }

        public String o() {
            return textDay;
        }

        public String p() {
            return textNight;
        }

        public String q() {
            return uvIndex;
        }

        public String r() {
            return vis;
        }

        public String s() {
            return windDirDay;
        }

        public String t() {
            return windDirNight;
        }

        public String u() {
            return windScaleDay;
        }

        public String v() {
            return windScaleNight;
        }

        public String w() {
            return windSpeedDay;
        }

        public String x() {
            return windSpeedNight;
        }
    }
}
