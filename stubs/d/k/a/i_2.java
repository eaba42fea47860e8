// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): one user's voice volume.
package d.k.a;

public class i_2 {
}
