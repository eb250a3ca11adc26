// Stand-in for Glide's Transition: how a resource is shown (none here).
package b.b.a.s.k;

public interface b_2 {
}
