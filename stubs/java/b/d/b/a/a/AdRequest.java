// Stand-in for AdMob's AdRequest: an empty request (nothing is loaded with it).
package b.d.b.a.a;

public class AdRequest {
    public AdRequest() {
    }
}
