// Stand-in for the androidx data-binding runtime (not served): the per-app component marker.
package androidx.databinding;

public interface DataBindingComponent {
}
