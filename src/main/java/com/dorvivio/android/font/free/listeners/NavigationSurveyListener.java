package com.dorvivio.android.font.free.listeners;

/**
 * Implemented by the activity that hosts the survey pages.
 */
public interface NavigationSurveyListener {

    /**
     * Records the answer at this position for the current page and moves on to the next page.
     */
    void nextFragment(int position);

    void apply();

    void done();

    /**
     * The sum of the recorded answer positions.
     */
    int getResult();
}
