/*
 * Shows a fixed list of seven languages and lets the user mark exactly one. When the start button
 * is tapped, it stores that language's code, applies it as the resource locale, and then opens the
 * main screen. The adapter callback clears every selection flag before setting the tapped row, so
 * the list holds one selected entry for the start handler to find. setLocale writes the code to
 * preferences and updates the Resources configuration, so strings loaded afterwards, including in
 * the next activity, use the chosen language.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.MainNewActivity;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.adapter.SelectLanguageAdapter;
import eltetix.sub4subpro.videopromotion.helper.LanguageModel;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    private TextView mStart;
    Locale myLocale;
    String currentLanguage = "", currentLang;
    private Toolbar toolbar;
    SelectLanguageAdapter adapter;
    private RecyclerView rvLanguage;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // preferences
        mPref = new SharedPreferencesApp(this);

        // setUpView wires the start button, whose handler calls setLocale, which uses mPref; that
        // is why the preferences object is created before this call.
        setUpView();

    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.leaderboard);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpView() {
        toolbar = findViewById(R.id.toolbar);
        mStart = findViewById(R.id.tv_start);
        rvLanguage = findViewById(R.id.recyclerViewLanguage);
        rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        // English starts selected, which matches the fallback index 0 the start button uses when
        // nothing is marked.
        ArrayList<LanguageModel> listModel = new ArrayList<>();
        listModel.add(new LanguageModel(getResources().getString(R.string.english), "en", R.drawable.flag_english, true));
        listModel.add(new LanguageModel(getResources().getString(R.string.indonesian), "in", R.drawable.flag_indonesia, false));
        listModel.add(new LanguageModel(getResources().getString(R.string.portuguese), "pt", R.drawable.flag_portugule, false));
        listModel.add(new LanguageModel(getResources().getString(R.string.spanish), "es", R.drawable.flag_espanol, false));
        listModel.add(new LanguageModel(getResources().getString(R.string.german), "de", R.drawable.flag_deutsche, false));
        listModel.add(new LanguageModel(getResources().getString(R.string.turkey), "tr", R.drawable.flag_turk, false));
        listModel.add(new LanguageModel(getResources().getString(R.string.russian), "ru", R.drawable.flag_pyccknn, false));
        adapter = new SelectLanguageAdapter(this, listModel, new SelectLanguageAdapter.OnSelectLanguage() {
            @Override
            public void onSelectLanguage(int position) {
                // Clearing every flag before setting the tapped one keeps exactly one entry
                // selected; for example, tapping position 3 leaves only the Spanish row true and
                // all six others false.
                for (int i = 0 ; i < listModel.size() ; i++){
                    listModel.get(i).setSelect(false);
                }
                listModel.get(position).setSelect(true);
                // Refreshes the whole list so the row that was checked before is also redrawn as
                // unchecked, not just the newly tapped one.
                adapter.notifyDataSetChanged();
            }
        });

        rvLanguage.setAdapter(adapter);
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 0, the English entry, if no flag is set; if several were set the
                // last index would win, but the selection callback keeps only one.
                int val = 0;
                for (int i = 0 ; i < listModel.size() ; i ++){
                    if (listModel.get(i).isSelect()){
                        val = i;
                    }
                }
                setLocale(listModel.get(val).getStCode());
                Intent intent = new Intent(LanguageActivity.this, MainNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Saves the code under the language preference key, then replaces the locale in the
     * configuration of the Resources returned by getResources(); views that are already inflated
     * keep their text, and only resources read later see the change.
     */
    public void setLocale(String lang) {
        mPref.setPreferences(Constants.UserInfo.LANGUAGE, lang);
        // Built from the bare language code alone, so "pt" gives a locale with no country part.
        myLocale = new Locale(lang);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


}
