// Stand-in for AdMob's AdSize.
package b.d.b.a.a;

public class e_2 {
    /** The 320x50 banner. */
    public static final e_2 g = new e_2();
}
