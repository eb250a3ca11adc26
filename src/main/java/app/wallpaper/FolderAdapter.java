/*
 * List adapter for the folder picker dialog. It uses the stock dialog row layout but lets each
 * row's text wrap, so full folder names can be read.
 */
package app.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FolderAdapter extends ArrayAdapter<String> {
    public FolderAdapter(final FolderPicker picker,final Context c,final int rsrc,final int textViewResourceId,final List data) {
        super(c, rsrc, textViewResourceId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // A row that is a TextView gets wrap-content height and no ellipsis, so a long label takes
        // extra lines instead of being cut off with "…".
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            final ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setEllipsize(null);
        }
        return view;
    }
}
