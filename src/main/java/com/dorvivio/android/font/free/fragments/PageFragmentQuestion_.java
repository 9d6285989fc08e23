/*
 * Subclass of PageFragmentQuestion that binds the views and list clicks the parent declares
 * through annotations. onCreate registers this fragment with its own OnViewChangedNotifier and
 * fetches the LayoutInflater. onCreateView inflates R.layout.fragment_page_question and keeps it
 * as contentView_. onViewCreated then fires the notifier, and its callback onViewChanged looks up
 * the question TextView and the ListView, attaches the item click listener and finally calls
 * setupFragmentView. onDestroyView clears the view references, and FragmentBuilder_ offers a
 * builder that yields the same subclass with its arguments set.
 */
package com.dorvivio.android.font.free.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageFragmentQuestion_
    extends PageFragmentQuestion
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so that registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T
        extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, for example before onCreateView or after
        // onDestroyView.
        return((T) contentView_ == null ? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is tried first. Only if it is null is the layout inflated here,
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_page_question, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are set again in onViewChanged when a new view is created.
        contentView_ = null;
        question = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getActivity to be non-null, which holds in onCreate because the fragment is
        // already attached by then.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, so lookups go through
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PageFragmentQuestion_.FragmentBuilder_ builder() {
        return new PageFragmentQuestion_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        question = ((TextView) hasViews.internalFindViewById(R.id.question));
        listView = ((ListView) hasViews.internalFindViewById(R.id.question_list));
        // The listener is created and attached only when the list was found in the layout.
        AdapterView.OnItemClickListener list_listViewOnItemClickListener = listView!= null? new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                questionListItemClicked(position);
            }

        }
        : null;
        if (listView!= null) {
            listView.setOnItemClickListener(list_listViewOnItemClickListener);
        }
        // Runs last so that question and listView are already bound when setupFragmentView uses
        // them.
        setupFragmentView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PageFragmentQuestion_.FragmentBuilder_, PageFragmentQuestion>
    {


        @Override
        public PageFragmentQuestion build() {
            // args is the Bundle collected by the FragmentBuilder base class.
            PageFragmentQuestion_ fragment_ = new PageFragmentQuestion_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
