/*
 * Shows the survey result: a font name and a sample line drawn in that font, both taken from the
 * app's assets. After views are bound, and again whenever onResultsChange is called, it asks the
 * host activity for a result count and starts gatherFonts. gatherFonts lists the font files under
 * assets "fonts" and reads each file under assets "xml" to pull out a displayname value. The two
 * lists are then published to volatile fields, and getResultWinner picks the entry at the count
 * modulo the list size, setting the title, the example text and its typeface. The apply and done
 * buttons pass straight to the host activity.
 */
package com.dorvivio.android.font.free.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorvivio.android.font.free.R;
import com.dorvivio.android.font.free.listeners.NavigationSurveyListener;
import com.dorvivio.android.font.free.listeners.SurveyResultsListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_page_result)
public class PageFragmentResult extends Fragment implements SurveyResultsListener {

    @ViewById(R.id.result)
    protected TextView result;
    @ViewById(R.id.example)
    protected TextView example;
    @SystemService
    LayoutInflater inflater;

    public static PageFragmentResult create() {
        return new PageFragmentResult_();
    }

    private NavigationSurveyListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (NavigationSurveyListener) activity;
    }

    /**
     * Written by the background gathering and read by getResultWinner on the UI thread. volatile
     * makes each newly assigned list visible across threads.
     */
    volatile List<String> typefaces;
    volatile List<String> fonts;
    @Background
    protected void gatherFonts(int result) {
        // Gatherings may overlap, so each fills its own lists and hands them over when complete.
        List<String> typefaces = new ArrayList<>();
        List<String> fonts = new ArrayList<>();
        // Returns without updating anything if the fragment is no longer attached.
        Activity activity = getActivity();
        if (activity == null)
            return;
        try {
            String[] files = activity.getAssets().list("fonts");

            for (String font : Arrays.asList(files)) {
                // Names containing NUMERALS are left out, both here and in the xml listing below.
                if (font.indexOf("NUMERALS") == -1)
                    typefaces.add(font);
            }

            List<String> xmlFonts = new ArrayList<>();


            String[] fontsXml = activity.getAssets().list("xml");
            for (String font : Arrays.asList(fontsXml)) {
                if (font.indexOf("NUMERALS") == -1)
                    xmlFonts.add(font);
            }
            // An IOException while reading one xml file stops the reading of the remaining files,
            // but the names collected so far are still published below.
            try {
                for (String font : xmlFonts) {

                    InputStream in = activity.getAssets().open("xml/" + font);
                    String fontdisplayname = readTextFile(in);
                    // Skips past "displayname=" plus one more character, the opening quote, and
                    // reads up to the next double quote. For displayname="Sans Light", the value
                    // taken is Sans Light.
                    int startIndex = fontdisplayname.indexOf("displayname=") + "displayname=".length() + 1;
                    fonts.add(fontdisplayname.substring(startIndex, fontdisplayname.indexOf("\"", startIndex)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The fields are replaced only after both local lists are complete, and then the display
        // update is scheduled.
        this.typefaces = typefaces;
        this.fonts = fonts;
        getResultWinner(result);
    }
    @UiThread
    public void getResultWinner(int count) {
        // Skips the update if the fragment has been detached or its view has been destroyed,
        // because gathering finishes asynchronously.
        if (getActivity() == null || this.result == null)
            return;
        // For a non-negative count, the modulo gives an index within the list. A count of 7 with 5
        // names picks index 2, and the same index selects the typeface file.
        int index = count % fonts.size();
        this.result.setText(getString(R.string.result_title, fonts.get(index)));
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + typefaces.get(index));
        this.example.setText(getString(R.string.result_example, fonts.get(index)));
        this.example.setTypeface(mTypeface);
    }

    @Click(R.id.apply)
    public void applyClick() {
        mCallback.apply();
    }

    @Click(R.id.done)
    public void doneClick() {
        mCallback.done();
    }

    @AfterViews
    protected void setupFragmentView() {
        gatherFonts(mCallback.getResult());
    }

    /**
     * Copies the whole stream in 1024-byte chunks and decodes it with the platform default
     * charset. A read error is printed, and whatever was read so far is returned.
     */
    private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toString();
    }

    @Override
    public void onResultsChange() {
        gatherFonts(mCallback.getResult());
    }
}
