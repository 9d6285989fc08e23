/*
 * Drives SurveyActivity under Robolectric with the bundled survey asset and layouts, answering
 * through a question page's ListView and reading page views found by their FragmentPagerAdapter
 * tags. Background tasks run inline so their work is done before assertions, and the main looper
 * is idled after each step so posted page changes and result updates land. The last test instead
 * queues background tasks and runs them only after the result page or the whole activity is gone.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The survey from its launcher activity: question pages, answers, the result page and its
 * buttons. Background work runs on the test's thread; the ad request meets no server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private ActivityController<SurveyActivity> controller;
    private SurveyActivity activity;

    @Before
    public void setUp() {
        // Runs every BackgroundExecutor task inline, the offer request included; tearDown restores
        // the default so other test classes keep their own executor.
        BackgroundExecutor.setExecutor(Runnable::run);
        // setup runs create through resume with no saved state, so onCreate also starts the offer
        // load.
        controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private View page(int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
        // findFragmentByTag returns null for a page not yet created, so only visited or
        // neighbouring pages can be read.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private void answer(int position) {
        ListView answers = (ListView) page(pager().getCurrentItem()).findViewById(R.id.question_list);
        // Chooses the row at this position on the current page; idling lets the resulting page
        // change run.
        answers.performItemClick(null, position, position);
        idle();
    }

    private String text(int page, int id) {
        return ((TextView) page(page).findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheFirstQuestionWithItsAnswers() {
        assertEquals(0, pager().getCurrentItem());
        // These texts and the answer count come from the bundled survey.json.
        assertEquals("Where will you read your font most?", text(0, R.id.question));
        ListView answers = (ListView) page(0).findViewById(R.id.question_list);
        assertEquals(4, answers.getAdapter().getCount());
        View row = answers.getAdapter().getView(1, null, answers);
        assertEquals("Long articles and books", ((TextView) row.findViewById(R.id.answer)).getText());
    }

    @Test
    public void answersMoveOnToTheResultAndSumTheirPositions() {
        answer(1);
        assertEquals(1, pager().getCurrentItem());
        answer(2);
        answer(0);
        assertEquals(3, pager().getCurrentItem());
        // Three questions answered with 1, 2 and 0 land on index 3, the result page, with a sum of
        // 3.
        assertEquals(3, activity.getResult());
    }

    @Test
    public void resultPicksTheFontByTheCountModuloTheFonts() {
        answer(1);
        answer(2);
        answer(1);
        // 4 modulo three fonts: the second, as the asset folders list them
        assertEquals("Your font: DejaVu Sans Mono", text(3, R.id.result));
        TextView example = (TextView) page(3).findViewById(R.id.example);
        assertTrue(example.getText().toString().startsWith("This is DejaVu Sans Mono."));
        assertNotNull(example.getTypeface());
    }

    @Test
    public void answeringAgainReplacesTheAnswerAndUpdatesTheResult() {
        answer(1);
        answer(2);
        answer(1);
        // Goes back to the third question and replaces its 1 with 0, so the sum drops from 4 to 3
        // and the shown font changes.
        pager().setCurrentItem(2);
        answer(0);
        assertEquals(3, activity.getResult());
        assertEquals("Your font: DejaVu Sans", text(3, R.id.result));
    }

    @Test
    public void applyOpensTheDisplaySettings() {
        // The result page's buttons exist only once the pager has moved there and the looper has
        // run.
        pager().setCurrentItem(3);
        idle();
        page(3).findViewById(R.id.apply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, started.getAction());
    }

    @Test
    public void doneClosesTheSurvey() {
        pager().setCurrentItem(3);
        idle();
        page(3).findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheResultPageWhileItsFontsAreGatheredCrashesNothing() {
        List<Runnable> gatherings = new ArrayList<>();
        // Queues background tasks instead of running them, so the result page's font gathering
        // stays pending until the test runs it.
        BackgroundExecutor.setExecutor(gatherings::add);
        pager().setCurrentItem(3);
        idle();
        // From page 0 the result page is beyond ViewPager's default offscreen limit of one page,
        // so its view is torn down.
        pager().setCurrentItem(0);
        idle();
        // Runs the first pending gathering after its page's view is gone; the test passes if
        // nothing throws.
        gatherings.remove(0).run();
        idle();

        pager().setCurrentItem(3);
        idle();
        page(3).findViewById(R.id.done).performClick();
        // Second round: the activity is finished and destroyed before the pending gathering runs.
        controller.pause().stop().destroy();
        gatherings.remove(0).run();
        idle();
    }
}
