// Stand-in for AndroidX's Fragment, on the framework android.app.Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    /** The arguments. */
    public Bundle mArguments;

    /** Creates a fragment of the named class with these arguments. */
    public static Fragment instantiate(Context context, String className, Bundle args) {
        // The framework's instantiate hands the arguments to setArguments, which keeps them.
        return (Fragment) android.app.Fragment.instantiate(context, className, args);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }
}
