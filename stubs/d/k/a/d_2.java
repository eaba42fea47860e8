// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): one user's network quality.
package d.k.a;

public class d_2 {
}
