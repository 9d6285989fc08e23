/*
 * Builds a ViewPager with one question page per entry of the JSON array in assets/survey.json,
 * then a single result page, and acts as the pages' NavigationSurveyListener. Each answer stores
 * the chosen position under the current page index, refreshes the result page if it has a view,
 * and advances one page; getResult sums the stored positions. The pages list is filled before the
 * adapter is set and is not changed afterwards, so getCount stays fixed. Only on a first creation,
 * not a recreation, does it also start the scratcher offer load.
 */
package com.dorvivio.android.font.free;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;

import com.dorvivio.android.font.free.fragments.PageFragmentQuestion;
import com.dorvivio.android.font.free.fragments.PageFragmentResult;
import com.dorvivio.android.font.free.listeners.NavigationSurveyListener;
import com.zalnenia.view.ScratchOfferView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The survey's start: a pager with one page per question of assets/survey.json, then the result
 * page. It records the answers the pages hand it; their sum is the result.
 */
public class SurveyActivity extends FragmentActivity implements NavigationSurveyListener {

    /**
     * Question pages in survey order with the result page last; the adapter indexes this list
     * directly, so a pager position equals a list index.
     */
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * Keyed by page index, valued by answer position; a SparseIntArray keeps one value per key.
     */
    private final SparseIntArray answers = new SparseIntArray();
    private PageFragmentResult resultPage;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which looks the pager up in this layout.
        setContentView(R.layout.activity_survey);
        try {
            // A malformed asset or a question missing a key stops creation with
            // IllegalStateException instead of showing a partial survey.
            JSONArray survey = new JSONArray(readSurvey());
            for (int i = 0; i < survey.length(); i++) {
                pages.add(PageFragmentQuestion.create(survey.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The survey data can't be read", e);
        }
        // Appended after all questions, so its index equals the question count; three questions
        // put it at 3.
        resultPage = PageFragmentResult.create();
        pages.add(resultPage);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        // Skipped when restoring saved state, so a rotation does not request a second offer; the
        // four trailing empty strings fill the affiliate slots.
        if (savedInstanceState == null) {
            new ScratchOfferView(this).loadScratcher(getString(R.string.ad_network_name),
                    getString(R.string.ad_content_rating), getString(R.string.ad_app_category),
                    getResources().getInteger(R.integer.ad_publisher_id), "", "", "", "");
        }
    }

    private String readSurvey() throws IOException {
        try (InputStream in = getAssets().open("survey.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Override
    public void nextFragment(int position) {
        // Read before moving on, so the answer is stored under the page it was given on.
        int page = pager.getCurrentItem();
        // An answer given again to the same page replaces the earlier one.
        answers.put(page, position);
        // Skipped while the result page has no view, when there is nothing yet to refresh.
        if (resultPage.getView() != null) {
            resultPage.onResultsChange();
        }
        // On the last question this moves on to the result page.
        pager.setCurrentItem(page + 1);
    }

    @Override
    public int getResult() {
        int result = 0;
        // Pages never answered add nothing; answers 1, 2 and 0 give 3.
        for (int i = 0; i < answers.size(); i++) {
            result += answers.valueAt(i);
        }
        return result;
    }

    @Override
    public void apply() {
        // Fonts are chosen in the system's display settings.
        startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    @Override
    public void done() {
        finish();
    }
}
