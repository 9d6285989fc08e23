package com.dorvivio.android.font.free.listeners;

/**
 * Told by the host when a recorded answer changes.
 */
public interface SurveyResultsListener {

    void onResultsChange();
}
