/*
 * Grid adapter for gallery images. It keeps a list of GalleryItem, each a path plus a selected
 * flag, and binds each to a row inflated from gallery_item. Images are loaded with Glide, and each
 * row's loading indicator is hidden once its image arrives. In multi-select mode the row's two
 * selection images mirror the item's flag. setAllSelected, toggleSelection and getSelectedItems
 * read or write those same flags.
 */
package app.wallpaper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.milazo.wallpaperchanger.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<GalleryItem> items = new ArrayList<>();
    public Context context;
    /**
     * The selection images' visibility is set only when a row is first inflated, so recycled rows
     * keep the visibility they were built with.
     */
    public boolean multiSelectMode;

    public GalleryAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Sets every flag to the same value, then refreshes all rows.
     */
    public void setAllSelected(boolean b) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = b;
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list returns true, since the loop finds no unselected item.
     */
    public boolean allSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        Log.e("getCount", "getCount" + items.size());
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once per inflated row and kept in its tag; recycled rows read them
        // back from there.
        if (convertView == null) {
            // With a null parent, the layout parameters on the XML root are not applied to the
            // inflated row.
            convertView = inflater.inflate(R.layout.gallery_item, null);
            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.loading = (ImageView) convertView.findViewById(R.id.imgQueueLoading);
            holder.multiSelectIcon = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
            holder.multiSelectCheck = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelectedCheck);

            if (multiSelectMode) {
                holder.multiSelectIcon.setVisibility(View.VISIBLE);
                holder.multiSelectCheck.setVisibility(View.VISIBLE);
            } else {
                holder.multiSelectIcon.setVisibility(View.GONE);
                holder.multiSelectIcon.setImageBitmap(null);
                holder.multiSelectCheck.setVisibility(View.GONE);
                holder.multiSelectCheck.setImageBitmap(null);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String path = "file://" + items.get(position).path;

            if (items.get(position).path.contains("http")) {
                path = items.get(position).path;
                Log.e("sdcardPath", "==>" + path);
            }

            // override asks Glide to decode at 1080 by 1920 whatever the cell size, and centerCrop
            // fills that size by cropping the overflow.
            RequestBuilder request = Glide.with(context)
                    .load(path)
                    .centerCrop()
                    .error(R.drawable.image_error)
                    .override(1080, 1920);
            final ViewHolder finalHolder = holder;
            // Both callbacks clear Glide's memory cache after every load. Returning false lets
            // Glide still put the image, or the error drawable, into the view. On failure the
            // loading indicator stays visible.
            request.listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object result, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    finalHolder.loading.setVisibility(View.GONE);
                    Glide.get(context).clearMemory();
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
                    Glide.get(context).clearMemory();
                    return false;
                }
            });
            // Starts the load into the thumbnail view; a recycled row shows its indicator again.
            holder.loading.setVisibility(View.VISIBLE);
            request.into(holder.thumb);

            // Outside multi-select mode the flags are not shown on the row.
            if (multiSelectMode) {
                holder.multiSelectIcon.setSelected(items.get(position).selected);
                holder.multiSelectCheck.setSelected(items.get(position).selected);
            }
        } catch (Exception e) {
            // Any failure while binding shows a toast with the exception message, and the row is
            // still returned.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.strUnexpectedError) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Builds a new list, in item order, holding the same item objects as the adapter.
     */
    public ArrayList<GalleryItem> getSelectedItems() {
        ArrayList<GalleryItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's. A null argument throws
     * after clear, so the grid refreshes empty.
     */
    public void setItems(ArrayList<GalleryItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.strUnexpectedError) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag and updates the given row's two selection images directly, without a full
     * refresh. The view must be a row from getView, since its tag has to be a ViewHolder.
     */
    public void toggleSelection(View view, int pos) {
        if (items.get(pos).selected) {
            items.get(pos).selected = false;
        } else {
            items.get(pos).selected = true;
        }

        ((ViewHolder) view.getTag()).multiSelectIcon.setSelected(items.get(pos).selected);
        ((ViewHolder) view.getTag()).multiSelectCheck.setSelected(items.get(pos).selected);
    }

    /**
     * Child views of one row, kept in the row's tag.
     */
    public class ViewHolder {
        public ImageView thumb;
        public ImageView loading;
        public ImageView multiSelectIcon;
        public ImageView multiSelectCheck;
    }
}
