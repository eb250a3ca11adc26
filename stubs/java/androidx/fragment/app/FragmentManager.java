// Stand-in for AndroidX's FragmentManager: adds and removes fragments through the framework
// FragmentManager, at once and allowing state loss.
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public void add(int containerViewId, Fragment fragment) {
        manager.beginTransaction().add(containerViewId, fragment).commitNowAllowingStateLoss();
    }

    public void remove(Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }
}
