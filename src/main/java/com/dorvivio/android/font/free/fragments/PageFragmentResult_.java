/*
 * Subclass of PageFragmentResult that binds its views and buttons and runs its two annotated
 * methods on the right threads. onCreate registers this fragment with its own
 * OnViewChangedNotifier and fetches the LayoutInflater. onCreateView inflates
 * R.layout.fragment_page_result, and onViewCreated triggers onViewChanged, which looks up result
 * and example, hooks up the apply and done buttons and then calls setupFragmentView. gatherFonts
 * is overridden to run the parent's body through BackgroundExecutor, and getResultWinner to post
 * the parent's body through UiThreadExecutor, so the asset scan and the view updates run on
 * different threads.
 */
package com.dorvivio.android.font.free.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivio.android.font.free.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageFragmentResult_
    extends PageFragmentResult
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ attaches this fragment to its own notifier. The previous
        // notifier is restored afterwards.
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
        // Returns null whenever there is no content view, before onCreateView or after
        // onDestroyView.
        return((T) contentView_ == null ? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the annotated layout only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_page_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing result means a getResultWinner that arrives late sees it as null and returns
        // early instead of touching a destroyed view.
        result = null;
        example = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must be non-null here, which holds because onCreate runs after attachment.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PageFragmentResult_.FragmentBuilder_ builder() {
        return new PageFragmentResult_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        result = ((TextView) hasViews.internalFindViewById(R.id.result));
        example = ((TextView) hasViews.internalFindViewById(R.id.example));
        // apply and done are needed only for their click listeners, so they are not kept in
        // fields. Each listener is attached only if its view is present.
        View apply = hasViews.internalFindViewById(R.id.apply);
        View done = hasViews.internalFindViewById(R.id.done);
        if (apply!= null) {
            apply.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    applyClick();
                }

            }
            );
        }
        if (done!= null) {
            done.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    doneClick();
                }

            }
            );
        }
        // Called after all bindings, so the text views and button handlers are in place before the
        // first gathering starts.
        setupFragmentView();
    }

    @Override
    public void getResultWinner(final int count) {
        // Posts the parent's body to the main thread. count is final so the Runnable can capture
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PageFragmentResult_.super.getResultWinner(count);
            }

        }, 0);
    }

    @Override
    protected void gatherFonts(final int result) {
        // Runs the parent's asset listing and file reads on a background thread instead of the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PageFragmentResult_.super.gatherFonts(result);
                } catch (Throwable e) {
                    // Passes any throwable from the scan to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PageFragmentResult_.FragmentBuilder_, PageFragmentResult>
    {


        @Override
        public PageFragmentResult build() {
            // Builds the subclass, not the parent, so the view binding and thread handling above
            // apply. args is the Bundle collected by the base builder.
            PageFragmentResult_ fragment_ = new PageFragmentResult_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
