/*
 * Shows one survey question and its answers, built from a JSON object passed in the fragment
 * arguments. create turns the JSON into a string stored under "Survey_Json" and returns the
 * PageFragmentQuestion_ subclass. Once views are bound, setupFragmentView installs an
 * ArrayAdapter, parses the string back into a QuestionItem, sets the question text and fills the
 * list with one AnswerItem per answer. Tapping an answer passes its list position to the host
 * activity, which must implement NavigationSurveyListener.
 */
package com.dorvivio.android.font.free.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.R;
import com.dorvivio.android.font.free.listeners.NavigationSurveyListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_page_question)
public class PageFragmentQuestion extends Fragment {

    /**
     * The JSON is stored as a string because a Bundle cannot carry a JSONObject directly. The
     * subclass is created so that the view binding in PageFragmentQuestion_ takes place.
     */
    public static PageFragmentQuestion create(JSONObject questionJson) {
        Bundle args = new Bundle();
        args.putString("Survey_Json", questionJson.toString());
        PageFragmentQuestion pageFragment = new PageFragmentQuestion_();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @ViewById(R.id.question)
    protected TextView question;
    @ViewById(R.id.question_list)
    protected ListView listView;

    @SystemService
    LayoutInflater inflater;

    private NavigationSurveyListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement NavigationSurveyListener.
        mCallback = (NavigationSurveyListener) activity;
    }

    @ItemClick
    protected void questionListItemClicked(int position) {
        if (mCallback != null) {
            mCallback.nextFragment(position);
        }
    }

    @AfterViews
    protected void setupFragmentView() {
        // The adapter must exist before addAnswers runs, because addAnswers adds its rows to
        // mAdapter.
        setupAdapter();
        String question_json = getArguments().getString("Survey_Json");
        try {
            JSONObject surveyJson = new JSONObject(question_json);
            QuestionItem questionItem = new QuestionItem(surveyJson);
            question.setText(questionItem.getQuestionQuestion());
            addAnswers(questionItem.getQuestionAnswers());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps each row's answer TextView in the row's tag so getView calls findViewById only when it
     * inflates a new row.
     */
    class ViewHolder {
        public TextView answer;
    }

    private ArrayAdapter<AnswerItem> mAdapter;
    protected void setupAdapter() {
        // Resource id 0 is passed because getView is overridden and inflates
        // R.layout.item_question itself, so ArrayAdapter's own view creation is never used.
        mAdapter = new ArrayAdapter<AnswerItem>(this.getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A null convertView means there is no row to reuse. Otherwise the holder stored
                // in its tag is reused.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_question, null);
                    holder = new ViewHolder();
                    holder.answer = (TextView) convertView.findViewById(R.id.answer);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }

                AnswerItem item = getItem(position);
                holder.answer.setText(item.getAnswer());

                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
    }

    /**
     * Replaces any existing rows with one AnswerItem per string, in array order, then tells the
     * ListView to refresh.
     */
    protected void addAnswers(String [] answers) {
        if (mAdapter != null) {
            mAdapter.clear();
        }
        for (String answer  : answers) {
            mAdapter.add(new AnswerItem(answer));
        }
        mAdapter.notifyDataSetChanged();
    }
}
