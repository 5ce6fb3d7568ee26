// Stand-in for the weather service client's warnings answer: {"code":"200","warning":[{...}]} (the list may be missing).
package e.m.a.c;

import java.util.List;

public class e_2 {
    private List<a_2> warning;

    public List<a_2> b() {
        return warning;
    }

    public static class a_2 {
        private String endTime;
        private String id;
        private String level;
        private String pubTime;
        private String sender;
        private String startTime;
        private String status;
        private String text;
        private String title;
        private String type;
        private String typeName;

        public String a() {
            return endTime;
        }

        public String b() {
            return id;
        }

        public String c() {
            return level;
        }

        public String d() {
            return pubTime;
        }

        public String e() {
            return sender;
        }

        public String f() {
            return startTime;
        }

        public String g() {
            return status;
        }

        public String h() {
            return text;
        }

        public String i() {
            return title;
        }

        public String j() {
            return type;
        }

        public String k() {
            return typeName;
        }
    }
}
