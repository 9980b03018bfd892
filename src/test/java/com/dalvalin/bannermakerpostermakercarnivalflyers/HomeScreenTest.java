/*
 * Drives the home screen under Robolectric: its title, button label and font, the banner slot, the
 * buttons and menu items that start screens or links, the rating dialog and the retry of failed
 * interstitial loads. Each test starts a fresh MainActivity without granting permissions and reads
 * back what it started from the shadow activity's queue of started intents.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.codemybrainsout.ratingdialog.R.id;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeScreenTest extends AppTest {

    private MainActivity activity;

    @Before
    public void startHome() {
        activity = start();
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents for the app's screens carry a component; intents that open links carry only
        // data, so the data string is returned for those.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void homeScreenOpensWithToolbarButtonsFontsAndBanner() {
        assertEquals("Banner Maker", activity.getSupportActionBar().getTitle());
        TextView create = (TextView) ((ViewGroup) activity.findViewById(R.id.btn_create)).getChildAt(0);
        assertEquals("Create", create.getText().toString());
        // A plain new TextView has the default typeface, so a different one on the label shows
        // that an app font was set on it.
        assertNotEquals(new TextView(activity).getTypeface(), create.getTypeface());
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerAd)).getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndMoreOpensTheStore() {
        // The two arrays pair by index: the i-th button must start the i-th screen.
        int[] buttons = {R.id.btn_create, R.id.btn_templates, R.id.btn_edit, R.id.btn_save};
        Class<?>[] screens = {BGImageActivity.class, PosterCatActivity.class, WorkDesignActivity.class,
                WorkPosterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted());
    }

    @Test
    public void menuOpensPrivacyPolicyAndShare() {
        shadowOf(activity).clickMenuItem(R.id.privarcypolicy);
        assertEquals("https://policy.example/privacy-policy.html", nextStarted());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share goes through a chooser, so the text intent is read from the chooser's
        // EXTRA_INTENT; its text must end with the store link for this package.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void rateUsLowRatingFeedbackIsMailedAndNotAskedAgain() {
        shadowOf(activity).clickMenuItem(R.id.rateus);
        // A rating of 2 with feedback is expected to be mailed with the feedback first and device
        // details after it; a second rate-us tap then only shows a toast.
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) rating.findViewById(id.dialog_rating_feedback)).setText("Bigger");
        rating.findViewById(id.dialog_rating_button_feedback_submit).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bigger\n\nDevice Manufacturer"));
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAdLoadRetriesTheInterstitialWithGrowingDelay() {
        // The start's failed interstitial load sets a reload in 2 s, a second one waits 4 s; the
        // banner's failed load sets none.
        int[] loads = {0};
        // This interstitial only counts loads and reports nothing back, so each counted load comes
        // from a scheduled reload and sets no further one.
        activity.interstitialAd = new MaxInterstitialAd("test", activity) {
            @Override
            public void loadAd() {
                loads[0]++;
            }
        };
        activity.onAdLoadFailed("test", null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, loads[0]);
        // At 3 s only a reload due at 2 s can have run; by 9 s the 4 s one has run too, and the
        // counting loadAd reports no failure, so no third reload follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, loads[0]);
    }
}
