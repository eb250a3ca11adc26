// Stand-in for AdMob's AdSize.
package b.d.b.a.a;

public class e_2 {
    /** The 320x50 banner. */
    public static final e_2 g = new e_2(320, 50);

    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
