package com.dorvivio.android.font.free.fragments;

/**
 * One answer row of a question page.
 */
public class AnswerItem {

    private final String answer;

    public AnswerItem(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
