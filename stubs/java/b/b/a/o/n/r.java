// Stand-in for Glide's GlideException: why a load failed.
package b.b.a.o.n;

public class r extends Exception {
    public r(String message) {
        super(message);
    }
}
