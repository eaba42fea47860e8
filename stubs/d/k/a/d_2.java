// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): one user's network quality: a the user id (empty: the local user), b the quality (1 best to 6 down).
package d.k.a;

public class d_2 {
    public String a;
    public int b;

    public d_2(String userId, int quality) {
        this.a = userId;
        this.b = quality;
    }
}
