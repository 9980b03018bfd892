/*
 * Home screen of a poster and banner editor. On creation it goes full screen, starts AppLovin MAX
 * banner and interstitial ads, wires five home buttons to other screens and runs an update check.
 * Content loading is gated behind camera and storage permissions. Once they are held, or below API
 * 23, it either fetches stickers online or restores one StickerWork from stored JSON and shows an
 * offline dialog, then runs copyFontBG and builds the sticker folder tree. permissionDialog,
 * onRequestPermissionsResult and onActivityResult form a loop until access is granted, while the
 * ad callbacks share retryAttempt and a Handler that onDestroy clears.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.AllConstants;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.BGImageActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.PosterCatActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.WorkDesignActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.WorkPosterActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.network.NetworkConnectivityReceiver;
import com.dalvalin.bannermakerpostermakercarnivalflyers.pojoClass.StickerWork;
import com.dalvalin.bannermakerpostermakercarnivalflyers.utils.ForceUpdateChecker;
import com.dalvalin.bannermakerpostermakercarnivalflyers.utils.PreferenceClass;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.gson.Gson;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for ForceUpdateChecker results and for both MAX ad objects, so every ad
 * callback below can come from either the banner or the interstitial.
 */
public class MainActivity extends BaseActivity implements ForceUpdateChecker.OnUpdateNeededListener, MaxAdViewAdListener {

    /**
     * Log tag used when the sticker folder path is stored.
     */
    private static final String TAG = "MainActivity";
    Activity mContext;
    private LinearLayout btn_create,btn_templates,btn_edit,btn_save,btn_more;
    /**
     * Holds the same SharedPreferences object as preferences; both come from appPreference in
     * onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Request code for the runtime permission request in permissionDialog, matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Created in onCreate and replaced by a fresh instance each time makeStickerDir runs.
     */
    private PreferenceClass appPreference;

    /**
     * Empty until onCreate builds it from the package name; shareapp and the rating dialog both
     * read it afterwards.
     */
    String playStoreUrl = "";
    private SharedPreferences preferences;
    public static float ratio;
    /**
     * Static, so it outlives this activity; the offline path replaces it with a one-element list
     * only when stored JSON is present.
     */
    public static ArrayList<StickerWork> allStickerArrayList;
    public static int width;
    public static ArrayList arrayList;
    /**
     * Three promo views inflated in onCreate, matched by index with titles.
     */
    private List<View> views;
    /**
     * Kept the same length as views, three entries, each an empty string.
     */
    private List<String> titles;
    /**
     * Starts false for each activity instance and becomes true after the first refused request,
     * which reveals the Settings button in permissionDialog.
     */
    private boolean permissionRefused = false;


    /**
     * Assigned in loadBannerAd during onCreate and released in onDestroy.
     */
    private MaxAdView adView;

    /**
     * Order matters here: fullscreen flags go on the window before the layout is set, and the
     * layout is set before super.onCreate, so BaseActivity's onCreate runs with the views already
     * inflated. Ad setup happens before the permission gate, so adView and interstitialAd exist on
     * every path, including the early return.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode; the
        // empty callback means nothing waits on initialization.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        loadInterstitialAd();
        loadBannerAd();
        // Runs right after the interstitial starts loading and shows it only if isReady already
        // reports true at this moment.
        showInterstitialAd();
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        appPreference = new PreferenceClass(this);
        preferences = appPreference.getPreference();
        prefs = appPreference.getPreference();

        // Passes the whole content tree to setMyFontNormal, so the font reaches every view from
        // the layout.
        ViewGroup root = findViewById(android.R.id.content);
        setMyFontNormal(root);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the layout params of each XML root are not applied until
        // the view is added to a parent.
        View promo1 = inflater.inflate(R.layout.popular_layout,null);
        View promo2 = inflater.inflate(R.layout.popular_layout_1,null);
        View promo3 = inflater.inflate(R.layout.popular_layout_2,null);
        views = new ArrayList<>();
        views.add(promo1);
        views.add(promo2);
        views.add(promo3);
        titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");

        // Has to follow setContentView, because findViews looks up the home buttons in that
        // layout.
        findViews();

        this.mContext = this;

        // Built before the update check and before any menu action can read it.
        playStoreUrl = "https://play.google.com/store/apps/details?id="+ getPackageName();
        // This activity is both context and listener, so an update result arrives in
        // onUpdateNeeded.
        new ForceUpdateChecker(this, this).check();

        // The permission gate applies from API 23, where runtime permissions start. Below it,
        // content loading and folder creation always run here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A single missing permission out of the three is enough to show the dialog, and the
            // return skips loading and folder creation until onRequestPermissionsResult or
            // onActivityResult runs.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without camera and storage permissions, ask for them and skip loading content
                permissionDialog();
                return;


            }
        }

        // Online, getSticker loads content. Offline, the last saved JSON is parsed as one
        // StickerWork, and an absent or empty value leaves any earlier static list in place before
        // the offline dialog appears.
        if (NetworkConnectivityReceiver.isConnected()) {
            getSticker();
        } else {
            String data = appPreference.getString(AllConstants.jsonData);
            if (data != null && !data.equals("")) {
                allStickerArrayList = new ArrayList<>();
                allStickerArrayList.add(new Gson().fromJson(data, StickerWork.class));
            }
            networkError();
        }
        // Starts in both network branches, after the sticker step.
        new copyFontBG().execute("");

        makeStickerDir();
    }



    /**
     * Treats a null active network as offline, so the method returns false when there is no
     * connection.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a folder tree under the public DCIM directory: a sticker folder inside a dot-prefixed
     * folder, with bg and font subfolders, cat0 to cat28 and art0 to art10. mkdirs creates missing
     * parents, so the first call also creates the dot folder, and folders that already exist are
     * left as they are.
     */
    private void makeStickerDir() {
        appPreference = new PreferenceClass(MainActivity.this);
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/.Save Sticker Stickers/sticker";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String file_path_1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/.Save Sticker Stickers/sticker/bg";
        File dir_1 = new File(file_path_1);
        if (!dir_1.exists()) {
            dir_1.mkdirs();
        }
        String file_path_2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/.Save Sticker Stickers/sticker/font";
        File dir_2 = new File(file_path_2);
        if (!dir_2.exists()) {
            dir_2.mkdirs();
        }

        // Runs for i from 0 to 28, giving 29 folders; the last one is cat28.
        for (int i = 0; i < 29; i++) {
            String file_path_category = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/.Save Sticker Stickers/sticker/cat" + i;
            File dir_category = new File(file_path_category);
            if (!dir_category.exists()) {
                dir_category.mkdirs();
            }
        }
        // Runs for i from 0 to 10, giving 11 folders, art0 to art10.
        for (int i = 0; i < 11; i++) {
            String file_path_art = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/.Save Sticker Stickers/sticker/art" + i;
            File dir_art = new File(file_path_art);
            if (!dir_art.exists()) {
                dir_art.mkdirs();
            }
        }
        // Stores the path of the sticker folder itself, not bg or font, under the sdcardPath key.
        appPreference.putString(AllConstants.sdcardPath, dir.getPath());
        Log.e(TAG, "onCreate: " + AllConstants.sdcardPath);
    }

    /**
     * Looks up the five home buttons and then calls set, which needs all five to be non-null.
     */
    private void findViews() {

        btn_create = findViewById(R.id.btn_create);
        btn_templates = findViewById(R.id.btn_templates);
        btn_edit = findViewById(R.id.btn_edit);
        btn_save = findViewById(R.id.btn_save);
        btn_more = findViewById(R.id.btn_more);

        set();
    }
    /**
     * Four buttons each open one screen of the editor; the create button opens the same
     * BGImageActivity that the offline dialog leads to.
     */
    void set(){

        btn_create.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, BGImageActivity.class)));
        btn_edit.setOnClickListener(view -> startActivity(new Intent( MainActivity.this, WorkDesignActivity.class)));
        btn_save.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, WorkPosterActivity.class)));
        btn_templates.setOnClickListener(view -> startActivity(new Intent( MainActivity.this, PosterCatActivity.class)));

        btn_more.setOnClickListener(view -> {

            // Opens the store's developer page through ACTION_VIEW, leaving it to whatever app
            // handles the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

        });


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 is this app's settings screen opened from permissionDialog.
        // If the three permissions are still missing on return, the dialog is shown again. If they
        // are granted, nothing further happens here.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All three permissions must be granted for this check to pass; READ_MEDIA_IMAGES,
                // which permissionDialog also requests, is not checked here.
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                } else {

                    permissionDialog();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through OK or, after a refusal,
     * through Settings. The OK button sends the request whose result arrives in
     * onRequestPermissionsResult with code 100.
     */
    public void permissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.permission_popup);
        dialog.setCancelable(false);

        TextView txt_permission_title = dialog.findViewById(R.id.txtTitle);
        TextView permission_des = dialog.findViewById(R.id.permission_des);
        TextView camera_prtext = dialog.findViewById(R.id.camera_prtext);
        TextView storage_prtext = dialog.findViewById(R.id.storage_prtext);
        TextView permission_des_1 = dialog.findViewById(R.id.permission_des1);
        Button settings = dialog.findViewById(R.id.settings);
        Button ok = dialog.findViewById(R.id.ok);
        ViewGroup mainLayout = dialog.findViewById(R.id.main);
        // Applies the bold font to the whole dialog layout first, then sets it again on each named
        // text view and button.
        setMyFontBold(mainLayout);
        txt_permission_title.setTypeface(setBoldFont());
        settings.setTypeface(setBoldFont());
        permission_des.setTypeface(setBoldFont());
        camera_prtext.setTypeface(setBoldFont());
        storage_prtext.setTypeface(setBoldFont());
        permission_des_1.setTypeface(setBoldFont());
        ok.setTypeface(setBoldFont());



        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // CAMERA comes first in this array, so grantResults[0] in
                    // onRequestPermissionsResult is the camera result. Below API 23 the button
                    // only closes the dialog.
                    MainActivity.this.requestPermissions(
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_CODE);
                }
                // Dismisses on both paths, whether or not a request was sent.
                dialog.dismiss();
            }
        });
        // The Settings button is shown only after a previous request in this activity instance
        // was refused.
        if (permissionRefused) {

            settings.setVisibility(View.VISIBLE);

            // Opens this app's details screen in system settings, identified by a package URI.
            // Request code 101 brings control back to onActivityResult, which shows this dialog
            // again if access is still missing.
            settings.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 101);
                dialog.dismiss();
            });
        }
        dialog.show();

    }

    /**
     * Warning dialog for offline use. Confirm closes it and opens BGImageActivity so the user can
     * create without online templates, and cancel closes it with an animation.
     */
    public void networkError() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No Internet connected?")
                .setContentText("you can't access online templates without internet go through offline mode...")
                .setCancelText("NO")
                .setConfirmText("Go Offline Createion")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                        startActivity(new Intent(MainActivity.this, BGImageActivity.class));
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only grantResults[0], the camera result, is checked here. For example, with camera
            // granted and storage denied, the content still loads and the folders are still made.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the loading step from onCreate: fetch when connected, otherwise
                    // restore the saved JSON and show the offline dialog, then copyFontBG and
                    // makeStickerDir.
                    if (NetworkConnectivityReceiver.isConnected()) {
                        getSticker();
                    } else {
                        String data = appPreference.getString(AllConstants.jsonData);
                        if (data != null && !data.equals("")) {
                            allStickerArrayList = new ArrayList<>();
                            allStickerArrayList.add(new Gson().fromJson(data, StickerWork.class));
                        }
                        networkError();
                    }
                    new copyFontBG().execute("");
                    makeStickerDir();
                } else {

                    permissionDialog();
                }
            } else {
                // This branch also covers an empty grantResults array, which Android returns when
                // the request is interrupted. The three permissions are checked again, and content
                // loads only if all of them are granted.
                // Setting this flag makes the Settings button appear the next time
                // permissionDialog is shown.
                permissionRefused = true;
                // Checks the current state of all three permissions, so content still loads if the
                // system reports them as granted despite the refused result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {

                        permissionDialog();

                        return;


                    }
                }
                // Reached only when all three permissions are held, or below API 23, and it runs
                // the same loading steps as onCreate.
                if (NetworkConnectivityReceiver.isConnected()) {
                    getSticker();
                } else {
                    String data = appPreference.getString(AllConstants.jsonData);
                    if (data != null && !data.equals("")) {
                        allStickerArrayList = new ArrayList<>();
                        allStickerArrayList.add(new Gson().fromJson(data, StickerWork.class));
                    }
                    networkError();
                }
                new copyFontBG().execute("");
                makeStickerDir();

            }

        }
    }

    @Override
    public void onDestroy() {
        // The ads are released and pending reloads dropped, so nothing holds this activity.
        handler.removeCallbacksAndMessages(null);
        // Both ad objects were created in onCreate before the permission return, so neither is
        // null here.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The strings are compared with equalsIgnoreCase, so updateStatus and isCancelable must be
     * non-null. An empty updateStatus gives the update wording and sends the user to this app's
     * own store page. Any other value gives the unsupported wording and sends the user to
     * storeUrl. The negative button closes the activity.
     */
    @Override
    public void onUpdateNeeded(final String storeUrl, String updateStatus, String isCancelable) {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(updateStatus.equalsIgnoreCase("") ? "New version available" : "This app no loger support.")
                .setMessage(updateStatus.equalsIgnoreCase("") ? "Please, update app to new version to continue reposting." : "Move to New Version of App")
                .setPositiveButton(updateStatus.equalsIgnoreCase("") ? "Update" : "Installed",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (updateStatus.equalsIgnoreCase("")) {
                                    redirectStore("https://play.google.com/store/apps/details?id=" + getPackageName());
                                } else {
                                    redirectStore(storeUrl);

                                }
                            }
                        }).setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).create();

        // An empty isCancelable leaves the dialog cancelable by default; any other value forces a
        // button choice.
        if (!isCancelable.equalsIgnoreCase("")) {
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app matches.
     */
    public void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Each of the three items starts its action, and every selection still falls through to super,
     * whose return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int ID = item.getItemId();
        if (ID == R.id.privarcypolicy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html")));

        } else if (ID == R.id.rateus) {
            showDialog();

        } else if (ID == R.id.share) {
            shareapp();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a plain-text chooser whose message ends with playStoreUrl. Any exception, such as a
     * failed start, is logged with an empty tag instead of being thrown.
     */
    public void shareapp() {

        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, " Banner Maker,Poster Maker & Carnival flyers");

            String shareMessage = " Banner Maker,Poster Maker & Carnival flyers e- cards pictures.\n" +
                    "- - Create Posters\n" +
                    "- - Create Advertising Materials\n" +
                    "- - Create Flyers\n" +
                    "- - Create Promotional Creatives\n" +
                    "- - Create Brouchers\n" +
                    "- - Create Quotes Poster\n" +
                    " - Create Invitation Posters\n" +
                    "- - Create Social Media Posts" + "\n\n\n" + playStoreUrl;

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));


        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Builds a mailto view intent. The subject carries the app name and package, and the body is
     * the user's feedback followed by the device manufacturer, model and Android release. Request
     * code 9 falls outside the 101 check in onActivityResult, so returning from the mail app does
     * nothing there.
     */
    public void EmailUs(String email_message) {
        try {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
            intent1.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " + getString(R.string.app_name) + "(" + getPackageName() + ")");
            intent1.putExtra(Intent.EXTRA_TEXT, email_message + "\n\nDevice Manufacturer : " + manufacturer + "\nDevice Model : " + model + "\nAndroid Version : " + Build.VERSION.RELEASE);
            startActivityForResult(intent1, 9);

        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Title text of the rating dialog.
     */
    String title = "If you enjoy using Banner Maker,Poster Maker & Carnival flyers App, would you mind taking a moment to rate it? It won’t take more than a minute.";

    /**
     * Uses its own preferences file named after the package, separate from appPreference. Once a
     * feedback form has been submitted, the shownever flag turns every later call into a toast.
     * The dialog is built on every call, even when it is not shown.
     */
    private void showDialog() {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "com.dalvalin.bannermakerpostermakercarnivalflyers", MODE_PRIVATE);

        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.colorPrimaryDark)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimaryDark)
                .negativeButtonTextColor(R.color.colorPrimaryDark)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorPrimaryDark)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // Sends the feedback by mail first and then records shownever; commit
                        // writes synchronously, so the flag is saved before the listener returns.
                        EmailUs(feedback);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();

                    }
                }).build();

        if (prefs.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();

        }
    }


    public MaxInterstitialAd interstitialAd;
    /**
     * Shared by onAdLoaded, which resets it, and onAdLoadFailed, which raises it. Because the
     * banner uses the same listener, a banner load also resets it.
     */
    private int retryAttempt;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * delayed reloads run on the main thread and onDestroy can remove them.
     */
    private final Handler handler = new Handler();

    /**
     * The local width shadows the static width field, which stays unchanged. The banner fills the
     * screen width, takes its height from the banner_height dimension and is added to the bannerAd
     * container before loading.
     */
    public void loadBannerAd()
    {
        adView = new MaxAdView( "YOUR_BANNER_AD_UNIT_ID", this );
        adView.setListener( this );

        // Stretch to the width of the screen
        int width = FrameLayout.LayoutParams.MATCH_PARENT;

        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.transparent));

        RelativeLayout rootView = findViewById(R.id.bannerAd);
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    public void loadInterstitialAd()
    {
        // Uses this activity as the listener, so load, display and hide events for the
        // interstitial come back through the callbacks below.
        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );

        interstitialAd.setListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }
    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
    @Override
    public void onAdDisplayed(MaxAd ad) {
    }
    @Override
    public void onAdExpanded(MaxAd ad) {
    }
    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load from either ad resets the backoff, so the next interstitial failure
        // starts again at a 2-second delay.
        retryAttempt = 0;
    }
    /**
     * Both the banner and the interstitial use this activity as their listener. Only a failed
     * interstitial load raises retryAttempt and schedules an interstitial reload.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Banner failures return here without a retry or any change to retryAttempt.
        if (!adUnitId.equals(interstitialAd.getAdUnitId())) {
            return;
        }
        // Retry the interstitial with exponentially higher delays, up to 64 seconds

        retryAttempt++;
        // The delay is 2 to the power of retryAttempt, capped at 6: attempt 1 waits 2 s, attempt 3
        // waits 8 s, and attempt 6 and every later one wait 64 s.
        handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) ) );
    }
    /**
     * Any display failure that reaches this listener reloads the interstitial, whichever ad it
     * came from.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Ad failed to display; load the next ad
        interstitialAd.loadAd();
    }
    /**
     * After the interstitial closes, the reload here is what makes a later showInterstitialAd call
     * find a ready ad.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        // Ad is hidden; pre-load the next ad
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise the call does nothing
     * and is not retried.
     */
    public void showInterstitialAd()
    {
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
    }

}
