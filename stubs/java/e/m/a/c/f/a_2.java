// Stand-in for the weather service client's current air quality answer: {"code":"200","now":{...}}.
package e.m.a.c.f;

public class a_2 {
    private b_2 now;

    public b_2 b() {
        return now;
    }

    public static class b_2 {
        private String aqi;
        private String category;
        private String co;
        private String level;
        private String no2;
        private String o3;
        private String pm10;
        private String pm2p5;
        private String primary;
        private String so2;

        public String a() {
            return aqi;
        }

        public String b() {
            return category;
        }

        public String c() {
            return co;
        }

        public String d() {
            return level;
        }

        public String e() {
            return no2;
        }

        public String f() {
            return o3;
        }

        public String g() {
            return pm10;
        }

        public String h() {
            return pm2p5;
        }

        public String i() {
            return primary;
        }

        public String j() {
            return so2;
        }
    }
}
