/*
 * Runs the main menu: a board picker that cycles through five board images with names, plus
 * buttons for the game, help, store rating, sharing, a social page, a theme menu and the
 * leaderboards. The selected index and the theme are read from default preferences in onCreate and
 * written back in onStop and on a theme choice. Google sign-in runs silently on every resume, and
 * each success creates the leaderboards client. If a game has returned since the last submit, the
 * stored high score is submitted as well. A launch counter decides whether a back press shows a
 * rating dialog first.
 */
package com.zalvivex.plus2048new;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff.Mode;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //-----GridView Switcher-----//

    int[] drawables = new int[5];
    /**
     * Board names parallel to drawables; both hold five entries indexed by selected.
     */
    String[] gridNames;
    /**
     * Fixed at 5 by drawables.length; next and previous wrap selected within 0 to count-1.
     */
    int count = drawables.length;
    /**
     * Index of the board shown. It is restored from the COUNTER preference, with a default of 1
     * when nothing is stored, and saved in onStop.
     */
    int selected = 0;
    private ImageView switcherImage;
    private TextView nameText;
    //-----GridView Switcher-----//

    //------GamerServices----//
    private static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Request code for the game activity; onActivityResult matches it to record which board was
     * just played.
     */
    private static int GAME_REQUEST_CODE = 0x36;
    private GoogleSignInClient signInClient;

    private LeaderboardsClient leaderboardsClient;
    /**
     * Set when the game activity returns, and cleared once handleConnected has submitted the score
     * for pendingBoard.
     */
    private boolean awaitingGame = false;
    /**
     * Board size (3, 4, 5, 6 or 8) of the last game played, or -1 when no score is waiting to be
     * submitted.
     */
    private int pendingBoard = -1;
    /**
     * Set when the leaderboard button has to start sign-in first.
     */
    private boolean leaderboardRequested = false;

    //------GamerServices----//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work in onCreate.
        Fabric.with(this, new Crashlytics());

        // Runs before setContentView, so any change to the display metrics is in place when the
        // layout is inflated.
        fixFontScale(this.getResources().getConfiguration());
        setContentView(R.layout.activity_main);

        //=---Boards view---//
        selected = PreferenceManager.getDefaultSharedPreferences(this).getInt("COUNTER", 1);
        // Must run before applyTheme, which draws into switcherImage and nameText; it also
        // increments the launch counter.
        bindViews();
        // Filled before applyTheme, whose last step reads gridNames[selected].
        gridNames = new String[]{getString(R.string.grid1), getString(R.string.grid2)
                , getString(R.string.grid3), getString(R.string.grid4), getString(R.string.grid5)};
        // Theme 0 is the default and 1 the alternate palette; any other value matches neither
        // branch, so no colors are set and drawables stay at 0.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme_2048", 0);
        applyTheme(theme);
        // Games-scope client shared by the silent sign-in in onResume and the interactive sign-in
        // intent.
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    /**
     * Glide loads the drawable into the switcher image asynchronously, while the name text changes
     * at once.
     */
    private void showBoard(int resource, String name) {
        Glide.with(this).load(resource).into(switcherImage);
        nameText.setText(name);
    }

    /**
     * Wires each menu button to onClick, which dispatches by view id, and adds one to RUN_COUNT in
     * the PREFERENCE file on every creation of this activity.
     */
    private void bindViews() {
        switcherImage = findViewById(R.id.imSwitcher);
        nameText = findViewById(R.id.txtName);
        ImageButton btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        ImageButton btnPrev = findViewById(R.id.btnPrevious);
        btnPrev.setOnClickListener(this);

        ImageButton shareBtn = findViewById(R.id.btnShare);
        shareBtn.setOnClickListener(this);

        ImageButton btnRate = findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);

        ImageButton playBtn = findViewById(R.id.btnPlay);
        playBtn.setOnClickListener(this);

        ImageButton btnHelp = findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(this);

        ImageButton btnFacebook = findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(this);

        ImageButton btnTheme = findViewById(R.id.btnTheme);
        btnTheme.setOnClickListener(this);

        ImageButton btnLB = findViewById(R.id.btnLB);
        btnLB.setOnClickListener(this);
        // Read, then write: with RUN_COUNT 4 stored this stores 5, which onBackPressed treats as a
        // multiple of five.
        getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().
                putInt("RUN_COUNT", getSharedPreferences("PREFERENCE", MODE_PRIVATE).
                        getInt("RUN_COUNT", 0) + 1).apply();
    }

    /**
     * Applies one of two palettes: a background color, one tint for the six secondary buttons, a
     * separate tint for play, and the five board images; then it redraws the current board.
     */
    private void applyTheme(int theme) {
        if (theme == 0) {
            findViewById(R.id.main_menu_ll).setBackgroundColor(ContextCompat.getColor(this, R.color.background));
            ((ImageButton) findViewById(R.id.btnShare)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnRate)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnHelp)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnFacebook)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnTheme)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnLB)).
                    setColorFilter(ContextCompat.getColor(this, R.color.btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnPlay)).
                    setColorFilter(ContextCompat.getColor(this, R.color.colorAccent),
                            Mode.SRC_ATOP);
            // Index i here must match the board size that onClick sends for selected == i.
            drawables[0] = R.drawable._1;
            drawables[1] = R.drawable._2;
            drawables[2] = R.drawable._3;
            drawables[3] = R.drawable._4;
            drawables[4] = R.drawable._5;
        } else if (theme == 1) {
            findViewById(R.id.main_menu_ll).setBackgroundColor(ContextCompat.getColor(this, R.color.a_background));
            ((ImageButton) findViewById(R.id.btnShare)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnRate)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnHelp)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnFacebook)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnTheme)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnLB)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_btn_leaderBoard),
                            Mode.SRC_ATOP);
            ((ImageButton) findViewById(R.id.btnPlay)).
                    setColorFilter(ContextCompat.getColor(this, R.color.a_play_btn_color),
                            Mode.SRC_ATOP);
            drawables[0] = R.drawable.a_blue_3;
            drawables[1] = R.drawable.a_blue_4;
            drawables[2] = R.drawable.a_blue_5;
            drawables[3] = R.drawable.a_blue_6;
            drawables[4] = R.drawable.a_blue_8;
        }
        // Redraws at the current selected index, so switching themes keeps the chosen board.
        showBoard(drawables[selected], gridNames[selected]);
    }

    public void fixFontScale(Configuration config) {
        // Only scales above 1.15 are reset. A scale of 1.3 becomes 1, and scaledDensity is then
        // set equal to density, so sp sizes match dp sizes.
        if (config.fontScale > 1.15) {
            Log.d(logTag, "fontScale=" + config.fontScale);
            Log.d(logTag, "font too big. scale down...");
            config.fontScale = 1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = config.fontScale * metrics.density;
            createConfigurationContext(config);

        }
    }

    @Override
    public void onClick(View v) {
        // Every button bound in bindViews shares this handler; the view id picks the action.
        switch (v.getId()) {
            case R.id.btnPlay:

                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                // Maps selected 0 to 4 onto board sizes 3, 4, 5, 6 and 8; onActivityResult repeats
                // the same mapping for the pending leaderboard score.
                if (selected == 0) {
                    intent.putExtra("select_board", 3);
                } else if (selected == 1) {
                    intent.putExtra("select_board", 4);
                } else if (selected == 2) {
                    intent.putExtra("select_board", 5);
                } else if (selected == 3) {
                    intent.putExtra("select_board", 6);
                } else if (selected == 4) {
                    intent.putExtra("select_board", 8);
                }
                // Started for a result, so onActivityResult learns when the game returns and marks
                // a score as pending.
                startActivityForResult(intent, GAME_REQUEST_CODE);
                break;

            case R.id.btnNext:
                // Wraps forward: with count 5, selected goes from 4 to 5 and then to 0.
                selected++;
                if (selected == count) {
                    selected = 0;
                }
                showBoard(drawables[selected], gridNames[selected]);
                break;
            case R.id.btnPrevious:
                // Wraps backward: selected goes from 0 to -1 and then to 4.
                selected--;

                if (selected < 0) {
                    selected = count - 1;
                }
                showBoard(drawables[selected], gridNames[selected]);
                break;

            case R.id.btnHelp:
                startActivity(new Intent(this, GuideActivity.class));
                break;

            case R.id.btnRate:
                // A boolean resource picks the store. Each branch first tries the store app's own
                // scheme and falls back to a web page when no activity handles it.
                if (getResources().getBoolean(R.bool.amazon_console)) {
                    // Using amazon store.
                    try {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("amzn://apps/android?p=com.zalvivex.plus2048new")));
                    } catch (ActivityNotFoundException anfe) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.zalvivex.plus2048new")));
                    }
                } else {
                    // Using google play market
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.zalvivex.plus2048new")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.zalvivex.plus2048new")));
                    }
                }
                break;
            case R.id.btnShare:
                // Shares a plain-text message plus a store link chosen by the same resource flag.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                if (getResources().getBoolean(R.bool.amazon_console)) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_msg)
                            + " amzn://apps/android?p=com.zalvivex.plus2048new");
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_msg)
                            + " https://play.google.com/store/apps/details?id=com.zalvivex.plus2048new");
                }
                sendIntent.setType("text/plain");
                // With no app that handles ACTION_SEND, the catch shows a toast instead of letting
                // the exception escape.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.app_not_found, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnFacebook:
                try {
                    // Tries the intent from createFacebookIntent; if no activity handles it, opens
                    // the web page instead.
                    this.startActivity(createFacebookIntent(this));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/")));
                }
                break;
            case R.id.btnTheme:
                // The popup marks the saved theme as checked. Choosing a different item applies
                // and saves it and returns true as handled; choosing the current one returns
                // false.
                PopupMenu popup = new PopupMenu(this, v);
                popup.getMenuInflater().inflate(R.menu.themes, popup.getMenu());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                final int savedTheme = prefs.getInt("theme_2048", 0);
                // getItem treats the saved theme as a menu position, so the menu order must match
                // theme numbers 0 and 1.
                popup.getMenu().getItem(savedTheme).setChecked(true);
                popup.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // The item's order is compared with the theme number, so each menu
                                // item's order must equal its theme value.
                                if (savedTheme != item.getOrder()) {
                                    applyTheme(item.getOrder());
                                    prefs.edit().putInt("theme_2048", item.getOrder()).apply();
                                    return true;
                                }
                                return false;
                            }
                        }
                );

                popup.show();
                break;
            case R.id.btnLB:
                Log.d(logTag, "onClick: leaderboard");
                // Without a cached account or a client, interactive sign-in starts, and
                // onActivityResult opens the leaderboards after it succeeds.
                if (!isSignedIn() || leaderboardsClient == null) {
                    startSignIn();
                    leaderboardRequested = true;
                } else {
                    leaderboardsClient.getAllLeaderboardsIntent()
                            .addOnSuccessListener(
                                    new OnSuccessListener<Intent>() {
                                        @Override
                                        public void onSuccess(Intent intent) {
                                            // Request code 5001 is matched by neither branch of
                                            // onActivityResult, so returning from the leaderboard
                                            // screen triggers nothing here.
                                            startActivityForResult(intent, 5001);
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // A SecurityException is treated as a lost sign-in and
                                            // restarts it; other errors go to showError.
                                            if (e instanceof SecurityException) {
                                                startSignIn();
                                            } else {
                                                showError(e, getString(R.string.leaderboards_exception));
                                            }
                                        }
                                    });
                }

                break;
        }
    }

    /**
     * getPackageInfo throws when the app package is not installed, and the catch then returns a
     * web page intent instead of the app scheme.
     */
    public Intent createFacebookIntent(Context context) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo(
                    "com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
        }
        return intent;
    }

    private void showError(Exception e, String msg) {
        // Errors that are not an ApiException keep status 0, so they always reach the dialog.
        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }
        // status 4: sign-in required
        if (status == CommonStatusCodes.SIGN_IN_REQUIRED) {
            startSignIn();
        } else {
            // Formats msg, the numeric status and the exception's text into one message string
            // resource.
            String error = getString(R.string.status_exception_error, msg, status, e);

            new AlertDialog.Builder(this)
                    .setMessage(error)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three request codes are started from this activity: RC_SIGN_IN, GAME_REQUEST_CODE and
        // 5001; only the first two are handled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when the sign-in intent reports failure, which
                // leads to the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleConnected(account);

                // handleConnected has just set leaderboardsClient, so this check only guards against a
                // null client.
                if (leaderboardsClient != null) {
                    // Opens the leaderboards after any successful interactive sign-in, whether it
                    // was started by the button, a SecurityException or showError.
                    leaderboardsClient.getAllLeaderboardsIntent()
                            .addOnSuccessListener(
                                    new OnSuccessListener<Intent>() {
                                        @Override
                                        public void onSuccess(Intent intent) {
                                            startActivityForResult(intent, 5001);
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            showError(e, getString(R.string.leaderboards_exception));
                                        }
                                    });
                }
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // A null or empty message shows the generic sign-in error. Any other message shows
                // the leaderboard error string, not the message text itself.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                } else {
                    message = getString(R.string.leaderboards_exception);
                }

                // Drops the client, so the next leaderboard tap starts sign-in again.
                handleDisconnect();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();

            }
        } else if (requestCode == GAME_REQUEST_CODE) {
            // Android delivers this result before onResume, so the silent sign-in started there
            // finds the pending board and submits its stored high score.
            awaitingGame = true;
            if (selected == 0) {
                pendingBoard = 3;
            } else if (selected == 1) {
                pendingBoard = 4;
            } else if (selected == 2) {
                pendingBoard = 5;
            } else if (selected == 3) {
                pendingBoard = 6;
            } else if (selected == 4) {
                pendingBoard = 8;
            }
        }
    }

    private boolean isSignedIn() {
        // Checks only for a cached account; callers check the client field separately.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void signInSilently() {
        // Runs on every resume and never prompts the user. Success goes to handleConnected, and
        // failure clears the client.
        Log.d(logTag, "signInSilently()");

        signInClient
                .silentSignIn()
                .addOnCompleteListener(
                        this,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task) {
                                if (task.isSuccessful()) {
                                    Log.d(logTag, "signInSilently(): success");
                                    handleConnected(task.getResult());
                                } else {
                                    Log.d(logTag, "signInSilently(): failure", task.getException());
                                    handleDisconnect();
                                }
                            }
                        });
    }

    /**
     * Request code for the interactive sign-in intent, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private void startSignIn() {
        startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on stop, so the next onCreate restores the same board.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("COUNTER", selected).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume()");
        signInSilently();
    }

    private void handleConnected(GoogleSignInAccount account) {
        Log.d(logTag, "onConnected(): connected to Google APIs");
        // A new client is created on each connect, replacing any earlier one, before the pending
        // score check below.
        leaderboardsClient = Games.getLeaderboardsClient(this, account);
        if (awaitingGame && pendingBoard != -1) {
            // Each board size pairs a leaderboard id string with the preference key
            // PreferenceKeys.highScoreKey(size); a missing score submits 0.
            if (pendingBoard == 3) {
                submitScore(getString(R.string.leaderboard_3x3),
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong(PreferenceKeys.highScoreKey(3), 0));
            } else if (pendingBoard == 4) {
                submitScore(getString(R.string.leaderboard_4x4),
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong(PreferenceKeys.highScoreKey(4), 0));
            } else if (pendingBoard == 5) {
                submitScore(getString(R.string.leaderboard_5x5),
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong(PreferenceKeys.highScoreKey(5), 0));
            } else if (pendingBoard == 6) {
                submitScore(getString(R.string.leaderboard_6x6),
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong(PreferenceKeys.highScoreKey(6), 0));
            } else if (pendingBoard == 8) {
                submitScore(getString(R.string.leaderboard_8x8),
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong(PreferenceKeys.highScoreKey(8), 0));
            }
            // Cleared only after a connect, so a game result waits across failed silent sign-ins
            // until one succeeds.
            awaitingGame = false;
            pendingBoard = -1;
        }

    }

    private void handleDisconnect() {
        Log.d(logTag, "onDisconnected()");
        leaderboardsClient = null;
    }

    private void submitScore(String leaderboardID, long highscore) {
        // Returns without submitting when there is no cached account or client; the result of the
        // submit call is not observed.
        if (!isSignedIn() || leaderboardsClient == null) {
            return;
        }

        leaderboardsClient.submitScore(leaderboardID, highscore);
    }

    @Override
    public void onBackPressed() {
        // Shows the rating dialog when RUN_COUNT is a multiple of five and RATE_ME is still true:
        // counts 5 and 10 qualify, 6 does not. Otherwise back behaves normally.
        if (getSharedPreferences("PREFERENCE", MODE_PRIVATE).
                getInt("RUN_COUNT", 1) % 5 == 0
                && getSharedPreferences("PREFERENCE", MODE_PRIVATE).
                getBoolean("RATE_ME", true)) {
            showRateDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    public void showRateDialog(Context context) {
        // Non-cancelable dialog with three outcomes: rate opens the store and stops future
        // prompts, while exit and remind-later both just close the activity.
        new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_rate_msg)
                .setIcon(R.mipmap.ic_launcher1)
                .setTitle(R.string.dialog_rate_title)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets RATE_ME to false, so onBackPressed never shows this dialog again;
                        // RUN_COUNT is incremented as well.
                        MainActivity.this.getSharedPreferences("PREFERENCE", MODE_PRIVATE).
                                edit().putInt("RUN_COUNT", MainActivity.this.getSharedPreferences("PREFERENCE", MODE_PRIVATE).
                                getInt("RUN_COUNT", 0) + 1).putBoolean("RATE_ME", false).apply();
                        if (MainActivity.this.getResources().getBoolean(R.bool.amazon_console)) {
                            // Using amazon store.
                            try {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("amzn://apps/android?p=com.zalvivex.plus2048new")));
                            } catch (ActivityNotFoundException anfe) {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.zalvivex.plus2048new")));
                            }
                        } else {
                            // Using google play market
                            try {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.zalvivex.plus2048new")));
                            } catch (ActivityNotFoundException anfe) {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=com.zalvivex.plus2048new")));
                            }
                        }
                        dialog.dismiss();
                    }
                })

                .setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Finishing completes the back press that onBackPressed replaced with this
                        // dialog.
                        MainActivity.this.finish();
                    }
                })
                .setNeutralButton(R.string.btn_remind_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Remind-later leaves RATE_ME true, so the dialog returns on a later
                        // launch whose RUN_COUNT is again a multiple of five.
                        MainActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
