/*
 * Reads one survey question into its text and its answer strings, throwing JSONException when
 * either key is missing.
 */
package com.dorvivio.android.font.free.fragments;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of the survey data: {"question": "...", "answers": ["...", ...]}.
 */
public class QuestionItem {

    private final String question;
    private final String[] answers;

    public QuestionItem(JSONObject questionJson) throws JSONException {
        question = questionJson.getString("question");
        JSONArray answersJson = questionJson.getJSONArray("answers");
        // Sized from the JSON so an answer's index matches its place in the data; an empty answers
        // array gives an empty array.
        answers = new String[answersJson.length()];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = answersJson.getString(i);
        }
    }

    public String getQuestionQuestion() {
        return question;
    }

    public String[] getQuestionAnswers() {
        return answers;
    }
}
