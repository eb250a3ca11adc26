/*
 * Recycler adapter for the language list: each row shows a language name and a check icon that is
 * visible only for the selected item. Binding tags each row with its position and attaches a
 * LanguageClickListener, which uses the adapter's list of check icons to move the check mark.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.wallpaperchanger.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public Context context;
    public List<LanguageItem> languages;
    /**
     * Gets one icon per bind, in bind order. LanguageClickListener indexes this list by row
     * position, so the two line up only while each row has been bound once, in order.
     */
    public List<ImageView> languageViews = new ArrayList<>();

    public LanguageAdapter(Context context, List<LanguageItem> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        LanguageItem language = languages.get(position);
        holder.label.setText(language.name);
        holder.checkIcon.setVisibility(language.selected ? View.VISIBLE : View.GONE);
        // The row's tag is its position, which the click listener reads.
        holder.container.setTag(position);
        // A new listener is made on every bind; it keeps only the adapter and reads the position
        // from the tag.
        holder.container.setOnClickListener(new LanguageClickListener(this));
        languageViews.add(holder.checkIcon);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView checkIcon;
        public ConstraintLayout container;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.tvLanguage);
            checkIcon = itemView.findViewById(R.id.ivLanguageSelected);
            container = itemView.findViewById(R.id.clLanguage);
        }
    }
}
