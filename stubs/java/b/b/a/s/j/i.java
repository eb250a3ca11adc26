// Stand-in for Glide's Target: what a load is delivered to.
package b.b.a.s.j;

public interface i {
}
