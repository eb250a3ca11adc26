/*
 * Builds one row per language from two parallel resource arrays: langs holds the codes and
 * langs_full the names shown. The row whose code equals the stored "lang" (default "en") is
 * marked.
 */
package com.milazo.wallpaperchanger;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.ui.LanguageAdapter;
import app.wallpaper.ui.LanguageItem;

import com.milazo.wallpaperchanger.common.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the languages; the tapped one is stored as "lang".
 */
public class LanguageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        String[] langs = getResources().getStringArray(R.array.langs);
        String[] langsFull = getResources().getStringArray(R.array.langs_full);
        String current = AppController.getInstance().getString("lang", "en");
        List<LanguageItem> languages = new ArrayList<>();
        // Index i pairs langs[i] with langsFull[i], so the arrays must share one order and
        // langs_full needs at least as many entries as langs.
        for (int i = 0; i < langs.length; i++) {
            languages.add(new LanguageItem(langsFull[i], langs[i].equals(current)));
        }
        RecyclerView languageList = findViewById(R.id.rvLanguages);
        languageList.setAdapter(new LanguageAdapter(this, languages));
    }
}
