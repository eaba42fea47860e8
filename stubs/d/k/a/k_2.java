// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): the periodic statistics. Fields a-g: app cpu, system cpu, rtt, up loss,
// down loss, sent bytes, received bytes; h the local streams, i the remote streams.
package d.k.a;

import java.util.ArrayList;

public class k_2 {
    /** Local stream: a width, b height, c frame rate, d video bitrate, e audio sample rate, f audio bitrate, g stream type. */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
    }

    /** Remote stream: a user id, b loss, c width, d height, e frame rate, f video bitrate, g audio sample rate, h audio bitrate, i stream type. */
    public static class b_2 {
        public String a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public int i;
    }

    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public long f;
    public long g;
    public ArrayList<a_2> h = new ArrayList<>();
    public ArrayList<b_2> i = new ArrayList<>();
}
