// Stand-in for AndroidX's Fragment, on the framework android.app.Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import a.m.a.d_2;

public class Fragment extends android.app.Fragment {
    /** The arguments. */
    public Bundle g_3;

    /** Creates a fragment of the named class with these arguments. */
    public static Fragment a(Context context, String className, Bundle args) {
        Fragment fragment = (Fragment) android.app.Fragment.instantiate(context, className, args);
        fragment.g_3 = args;
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        g_3 = args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Creates the fragment's view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** Receives a permission request's result. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The activity, or null while detached. */
    public d_2 c() {
        return (d_2) getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public Resources r() {
        return getResources();
    }
}
