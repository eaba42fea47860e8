// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): one user's voice volume: a the user id (empty: the local user), b the volume (0-100).
package d.k.a;

public class i_2 {
    public String a;
    public int b;

    public i_2(String userId, int volume) {
        this.a = userId;
        this.b = volume;
    }
}
