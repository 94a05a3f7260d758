/*
 * Opens MainActivity under Robolectric and clicks its controls. It checks the board picker and its
 * preview image, the theme popup, the outgoing intents for rating, sharing and the social page,
 * the help pager, the sign-in and leaderboard flow, and the run-count rating prompt. Outgoing
 * activities are not launched; the tests read the intents the shadow activity recorded, and make
 * target apps resolvable or absent through the shadow package manager. Persistence is checked by
 * opening a fresh activity that reads what an earlier one stored. Image checks compare rendered
 * centre colours, because the picture is loaded off the main thread.
 */
package com.zalvivex.plus2048new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu and the help screen, clicked through from a started MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * Kept so that a test can take the activity through pause, stop and destroy before opening
     * another.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtName)).getText().toString();
    }

    /** Waits for the image loader to fill imSwitcher, and tells whether it shows drawable. */
    private static boolean shows(Activity activity, int drawable) throws InterruptedException {
        ImageView image = activity.findViewById(R.id.imSwitcher);
        // The view holds whatever drawable the loader produced, so the match is by rendered colour
        // rather than by object.
        int expected = centre(activity.getDrawable(drawable));
        // Polls up to 200 times with 10 ms sleeps, about two seconds. Each round idles the main
        // looper so the loader's callbacks run, and the loop stops early once the colours agree.
        for (int i = 0; i < 200 && centre(image.getDrawable()) != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return centre(image.getDrawable()) == expected;
    }

    /** The colour at the centre of picture; of a cross-fade, that of the picture it fades to. */
    private static int centre(Drawable picture) {
        if (picture instanceof LayerDrawable) {
            LayerDrawable fade = (LayerDrawable) picture;
            // Layers draw in order, so the last one is on top.
            picture = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        if (picture == null) {
            // An empty image view gives 0, which differs from any opaque centre pixel, so polling
            // keeps going.
            return 0;
        }
        // A fresh drawable from the constant state is drawn, so setting bounds here does not
        // resize the one the view shows.
        picture = picture.getConstantState().newDrawable();
        Bitmap bitmap = Bitmap.createBitmap(picture.getIntrinsicWidth(),
                picture.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        picture.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        picture.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Uri startedUri(Activity activity) {
        // Takes the next intent the activity started and keeps only its data URI.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    /** Lets an app be found for intent. */
    private static void install(Intent intent) {
        // A ResolveInfo with made-up package and class names is enough for the shadow package
        // manager to report a match for exactly this intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, info);
    }

    private static Intent signIn(MainActivity activity) {
        click(activity, R.id.btnLB);
        // Clicking leaderboards without an account first starts a sign-in for a result, and the
        // test pins its request code to 9001.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        return signIn.intent;
    }

    @Test
    public void opensOnSavedBoardAndCountsRun() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("COUNTER", 3).commit();
        MainActivity activity = open();
        // A stored COUNTER of 3 opens on the 6x6 board together with its preview image.
        assertEquals("6x6", name(activity));
        assertTrue(shows(activity, R.drawable._4));
        // One launch from an empty "PREFERENCE" file leaves a run count of 1.
        assertEquals(1, activity.getSharedPreferences("PREFERENCE", 0).getInt("RUN_COUNT", 0));
    }

    @Test
    @Config(fontScale = 1.3f)
    public void capsLargeFontScale() {
        MainActivity activity = open();
        // Under a 1.3 font scale, scaledDensity equal to density means text is scaled by 1.
        assertEquals(activity.getResources().getDisplayMetrics().density,
                activity.getResources().getDisplayMetrics().scaledDensity, 0.001f);
    }

    @Test
    public void boardsWrapAroundAndChoiceComesBack() throws Exception {
        MainActivity activity = open();
        // With nothing stored, the picker starts at 4x4.
        assertEquals("4x4", name(activity));
        click(activity, R.id.btnPrevious);
        click(activity, R.id.btnPrevious);
        // Two steps back from 4x4 reach 8x8, so the list wraps from its smallest board to its
        // largest.
        assertEquals("8x8", name(activity));
        assertTrue(shows(activity, R.drawable._5));
        click(activity, R.id.btnNext);
        // One step forward from 8x8 wraps to 3x3.
        assertEquals("3x3", name(activity));
        controller.pause().stop().destroy();
        // A newly opened menu comes back on the board chosen before the first one was destroyed.
        assertEquals("3x3", name(open()));
    }

    @Test
    public void playStartsGameOfChosenSize() {
        MainActivity activity = open();
        click(activity, R.id.btnPrevious);
        click(activity, R.id.btnPrevious);
        click(activity, R.id.btnPlay);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The chosen size reaches GameActivity as the "select_board" extra, here 8.
        assertEquals(8, game.getIntExtra("select_board", 0));
    }

    @Test
    public void themeRecoloursMenuAndGame() throws Exception {
        MainActivity activity = open();
        click(activity, R.id.btnTheme);
        // The theme button opens a popup whose content is a list of menu items.
        ListView themes = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertTrue(((MenuItem) themes.getAdapter().getItem(0)).isChecked());
        // Clicking position 1 picks the second theme; idle lets the choice apply.
        themes.performItemClick(themes.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getColor(R.color.a_background),
                ((ColorDrawable) activity.findViewById(R.id.main_menu_ll).getBackground()).getColor());
        // The picker preview switches to the themed image.
        assertTrue(shows(activity, R.drawable.a_blue_4));
        click(activity, R.id.btnPlay);
        // Building the game from the recorded intent shows that the theme reaches the next
        // activity too.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getColor(R.color.a_background),
                ((ColorDrawable) game.findViewById(R.id.relativeLayout1).getBackground()).getColor());
    }

    @Test
    public void rateOpensStoreAppOrElseWebPage() {
        MainActivity activity = open();
        // With checkActivities(true), starting an intent that no app resolves throws, so only an
        // installed target can be started.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.zalvivex.plus2048new"));
        install(web);
        click(activity, R.id.btnRate);
        // With only the web page resolvable, rate falls back to it.
        assertEquals(web.getData(), startedUri(activity));

        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.zalvivex.plus2048new"));
        install(store);
        click(activity, R.id.btnRate);
        // Once the store app resolves too, rate uses the store URI.
        assertEquals(store.getData(), startedUri(activity));
    }

    @Test
    public void shareSendsLinkOrToastsWhenNothingTakesIt() {
        MainActivity activity = open();
        shadowOf(activity.getApplication()).checkActivities(true);
        // No app takes ACTION_SEND here, so share ends in the app_not_found toast.
        click(activity, R.id.btnShare);
        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());

        // With checking off, every intent starts. The recorded one is a plain-text send whose text
        // is the share message, a space and the store link.
        shadowOf(activity.getApplication()).checkActivities(false);
        click(activity, R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_app_msg)
                        + " https://play.google.com/store/apps/details?id=com.zalvivex.plus2048new",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookOpensAppWhenInstalledElseWebPage() {
        MainActivity activity = open();
        click(activity, R.id.btnFacebook);
        // Without the Facebook package installed, the page opens as a web URI.
        assertEquals(Uri.parse("https://www.facebook.com/"), startedUri(activity));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed, the app's own URI scheme is used.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(activity, R.id.btnFacebook);
        assertEquals(Uri.parse("fb://page/"), startedUri(activity));
    }

    @Test
    public void helpTurnsPagesAndCloses() {
        MainActivity menu = open();
        click(menu, R.id.btnHelp);
        GuideActivity help = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Going back from the first page stays on page 0.
        click(help, R.id.btn_pre_help);
        assertPage(help, 0, R.string.guide_txt_1);
        click(help, R.id.btn_next_help);
        assertPage(help, 1, R.string.guide_txt_2);
        // From page 1, three clicks reach page 4, so the fourth click leaves the pager on the last
        // page.
        for (int i = 0; i < 4; i++) {
            click(help, R.id.btn_next_help);
        }
        assertPage(help, 4, R.string.guide_txt_5);
        click(help, R.id.btn_pre_help);
        assertPage(help, 3, R.string.guide_txt_4);
        click(help, R.id.btn_close);
        // Close finishes the help activity.
        assertTrue(help.isFinishing());
    }

    private static void assertPage(GuideActivity help, int page, int text) {
        // Lets the pager lay out its pages, each one pager width further right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = help.findViewById(R.id.viewPager);
        assertEquals(page, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are laid out one pager width apart, so the shown page is the child whose left
            // edge is page times the width.
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                shown = pager.getChildAt(i);
            }
        }
        assertEquals(help.getString(text),
                ((TextView) shown.findViewById(R.id.txtGuide)).getText().toString());
        LinearLayout dots = help.findViewById(R.id.layout_dots);
        // One dot per page, with only the current page's dot in the highlight colour.
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(help.getColor(i == page ? R.color.lighUpBack : R.color.backRefresh),
                    ((TextView) dots.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void leaderboardsSignInFirstAndAgainAfterAFailure() {
        MainActivity activity = open();
        Intent signIn = signIn(activity);
        // A cancelled sign-in shows the generic error dialog and starts no new sign-in by itself.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.signin_other_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        signIn = signIn(activity);
        // A successful result carrying an account goes straight on to a request the test pins to
        // code 5001.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backFromGameSubmitsThatBoardsHighScore() {
        MainActivity activity = open();
        shadowOf(activity).receiveResult(signIn(activity), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        // Discards the request started right after sign-in, so the later assertion reads the new
        // one.
        shadowOf(activity).getNextStartedActivityForResult();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(PreferenceKeys.highScoreKey(5), 1234).commit();

        // Next from the default 4x4 selects 5x5.
        click(activity, R.id.btnNext);
        click(activity, R.id.btnPlay);
        // Hands back a cancelled result for the started game, then pauses and resumes the menu.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_CANCELED, null);
        controller.pause().resume();

        click(activity, R.id.btnLB);
        Intent leaderboards = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The leaderboard request carries exactly one extra: the stored 5x5 high score under the
        // 5x5 leaderboard key.
        assertEquals(1, leaderboards.getExtras().size());
        assertEquals(1234, leaderboards.getLongExtra(activity.getString(R.string.leaderboard_5x5), 0));
    }

    @Test
    public void ratePromptOnFifthRunUntilRated() {
        // A stored run count of 4 is raised by this launch.
        activityPrefs().edit().putInt("RUN_COUNT", 4).commit();
        MainActivity activity = open();
        activity.onBackPressed();
        // Back shows the prompt instead of finishing.
        assertFalse(activity.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the prompt opens the store URI.
        assertEquals(Uri.parse("market://details?id=com.zalvivex.plus2048new"), startedUri(activity));

        activityPrefs().edit().putInt("RUN_COUNT", 9).commit();
        activity = open();
        activity.onBackPressed();
        // After the prompt was accepted, and with a stored count of 9, back finishes at once.
        assertTrue(activity.isFinishing());
    }

    private static android.content.SharedPreferences activityPrefs() {
        // The "PREFERENCE" file, opened in private mode 0, holds the run count apart from the
        // default preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0);
    }
}
