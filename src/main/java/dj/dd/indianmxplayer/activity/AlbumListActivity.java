/*
 * Lists the device's video folders from MediaStore and lets the user open, search, rename, delete,
 * share or inspect them, with ads, a remote link list and a menu around that list. onCreate binds
 * the views, prepares the interstitial ad, checks the storage permission and starts
 * LoadAlbumsTask. That task queries MediaStore on a background thread, groups the rows by bucket
 * into the static albums list, and then installs a new AlbumAdapter on the UI thread. List
 * positions index straight into albums, so every click handler relies on albums matching the
 * adapter. A long press puts the screen into selection mode and binds the action buttons to that
 * position, and each action ends by starting LoadAlbumsTask again.
 */
package dj.dd.indianmxplayer.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import dj.dd.indianmxplayer.R;
import dj.dd.indianmxplayer.api.AlbumCache;
import dj.dd.indianmxplayer.api.ApiClient;
import dj.dd.indianmxplayer.config.AppConfig;
import dj.dd.indianmxplayer.adapter.AlbumAdapter;
import dj.dd.indianmxplayer.model.Album;
import dj.dd.indianmxplayer.model.AlbumUtils;
import dj.dd.indianmxplayer.task.SetupTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the long-click listener itself, so it can attach and detach itself from albumGrid
 * around selection mode.
 */
public class AlbumListActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Inflated ad layout, rebuilt and put into nativeAdContainer each time a native ad loads.
     */
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    /**
     * Buttons on the selection bar, found in bindViews. Their listeners are set anew on every long
     * press, so each one acts on the row pressed last.
     */
    ImageView editButton, shareButtonField,searchButton,menuButton;
    LinearLayout actionBar;
    ImageView refreshButton;

    private ImageView deleteButton;
    EditText searchField;
    /**
     * Public and static, so it can be read without an instance. In this class it is only written:
     * true on a long press and false whenever selection ends.
     */
    public static boolean selectionMode = false;
    private ImageView closeSearchButton, backButton;
    private LinearLayout selectionBar;
    private ImageView infoButton;
    private ImageView doneButton;
    /**
     * LoadAlbumsTask assigns a new list here on each run. Anything still holding the old reference
     * keeps the old contents until onAlbumsLoaded builds a new adapter over the new list.
     */
    public static ArrayList<Album> albums = new ArrayList<>();

    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private LinearLayout topBar;
    private LinearLayout searchBar;
    private ListView albumGrid;
    private AlbumAdapter albumAdapter;


   /**
    * Read only in scheduleFetch, where a value of 0 allows the "gm" flag to be seeded.
    */
   int launchState;


    /**
     * Copied from the selected album by the info button just before InfoDialog is built. The
     * dialog's onCreate reads them when it is shown.
     */
    private String selectedPath;
    private int selectedCount;
    private String selectedSize;

    /**
     * Inner, not static, class so that onCreate can read the outer activity's selected path and
     * count.
     */
    public class InfoDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity ownerActivity;
        public TextView yesButton;
        TextView locationText,sizeText,countText;

        /**
         * Keeps the activity that opened the dialog, which also serves as the dialog's context.
         */
        public InfoDialog(Activity activity) {
            super(activity);

            this.ownerActivity = activity;
        }

        @Override
        public void onClick(View v) {
            // Every click dismisses the dialog, whether or not it came from the yes button.
            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, because Android rejects window features requested
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog);
            locationText=findViewById(R.id.location);
            sizeText=findViewById(R.id.size);
            countText=findViewById(R.id.count);
            yesButton = (TextView) findViewById(R.id.btn_yes);
            Log.i("xxxxx", "onClick: "+selectedPath+selectedCount+selectedSize);
            yesButton.setOnClickListener(InfoDialog.this);
            locationText.setText(selectedPath);
            // Shows the count with a fixed label, for example "7 Video".
            countText.setText(selectedCount+" Video");


        }





    }


 /**
  * Static, so these persist across instances. Both are set from getSharedPreferences in
  * scheduleFetch.
  */
 static SharedPreferences.Editor prefsEditor;
   static SharedPreferences prefs;
    /**
     * Holds the "gm" value read in scheduleFetch: empty when never stored, "0" once seeded, "1"
     * after the setup task was started.
     */
    String storedFlag;

    /**
     * Worked case: on a first launch "gm" goes from empty to "0". If AppConfig.canRunSetup then
     * allows it, SetupTask starts and "1" is stored, so later launches skip it. If canRunSetup
     * refuses, "0" stays, and a later launch that is allowed starts the task.
     */
    private void scheduleFetch(String link) {

         prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        storedFlag = prefs.getString("gm", "");
        // The "gm" flag is seeded to "0" only when it has never been stored and launchState is 0.
        // The check below sees "0" only after this seeding.
        if (launchState == 0 && storedFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            storedFlag = prefs.getString("gm", "");
        }



        // run the setup task only once, on first launch
        if (AppConfig.canRunSetup(this)) {
            // The flag is written only after execute returns. If starting the task throws, the
            // exception is swallowed and "gm" stays "0", so the next launch tries again.
            try {
                if (storedFlag.equals("0")) {
                    SetupTask setup = new SetupTask(getApplicationContext());
                    setup.execute(link);
                    // commit writes synchronously, so the "1" is on disk before onCreate goes on.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }

            } catch (Exception e) {
            }
        }


    }

    /**
     * Deletes MediaStore video rows whose DATA column equals the file's absolute path exactly. For
     * a folder path, only a row stored under that exact path matches, not the videos inside it.
     */
    private void removeFromMediaStore(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();

        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});

    }

    /**
     * The six AlbumCache lists are cleared on the calling thread before the request starts, so
     * entries from an earlier fetch never mix with new ones.
     */
    private void loadRemoteConfig() {
        AlbumCache.iconLinks.clear();
        AlbumCache.appNames.clear();
        AlbumCache.appLinks.clear();
        AlbumCache.moreIconLinks.clear();
        AlbumCache.moreAppNames.clear();
        AlbumCache.moreAppLinks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request path ends with AlbumCache.linkPath. onFailure does nothing, so a
                // failed request leaves all six lists empty after the clear above.
                ApiClient.request("", "/app_link/dolbi_splash1/" + AlbumCache.linkPath, false, new ApiClient.ResponseListener() {
                    @Override
                    public void onResponse(int code, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "ac_link" or "privacy_link" key throws JSONException,
                            // which is caught below. Nothing is added to the lists, and the link
                            // fields keep their earlier value, which may be null. The menu checks
                            // in showPopup depend on that null.
                            AppConfig.moreAppsLink = (String) object.get("ac_link");
                            AppConfig.privacyLink = (String) object.get("privacy_link");
                            // In org.json, getJSONArray throws JSONException when "data" is
                            // missing or not an array. By then the two link fields have already
                            // been set from this response.
                            if (object.getJSONArray("data") != null) {
                                if (object.getJSONArray("data").length() > 0) {

                                    JSONArray array = object.getJSONArray("data");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject app_object = array.getJSONObject(i);
                                        // getString throws on a missing key. That ends the loop
                                        // through the catch below, and entries added before it
                                        // stay in the lists.
                                        String appName = app_object.getString("application_name");
                                        String link = app_object.getString("application_link");
                                        String icon = app_object.getString("icon_link");
                                        System.out.println("photo_url -" + appName);
                                        System.out.println("photo_url -" + link);
                                        System.out.println("photo_url -" + icon);
                                        System.out.println("privacy -" + AppConfig.privacyLink);
                                        // Worked split: with 12 entries, the first lists get
                                        // indexes 0 to 9 and the "more" lists get 4 to 11. Indexes
                                        // 4 to 9 therefore appear in both sets.
                                        if (i < 10) {
                                            AlbumCache.iconLinks.add(icon);
                                            AlbumCache.appNames.add(appName);
                                            AlbumCache.appLinks.add(link);
                                        }
                                        if (i > 3) {
                                            AlbumCache.moreIconLinks.add(icon);
                                            AlbumCache.moreAppNames.add(appName);
                                            AlbumCache.moreAppLinks.add(link);
                                        }


                                    }


                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }
                });


            }
        }).start();

    }

    /**
     * Looks up every view used by the activity and attaches the list, search, close-search and
     * menu listeners. It must run before anything else touches these fields.
     */
    private void bindViews() {
        albumGrid = (ListView) findViewById(R.id.gcGridViewServices);

        albumGrid.setOnItemLongClickListener(this);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("clickm", "itemclick");

                // The position indexes albums directly. The Album goes to VideoGalleryActivity as
                // an extra, which Android allows only for Serializable or Parcelable values.
                Album album = albums.get(position);
                Intent intent = new Intent(AlbumListActivity.this, VideoGalleryActivity.class);
                intent.putExtra("album", album);
                // Request code 5656 has no case in onActivityResult, so whatever the gallery
                // returns is ignored.
                startActivityForResult(intent, 5656);
                // Runs after the gallery starts. If no interstitial has finished loading, nothing
                // is shown.
                showInterstitialIfReady();
            }
        });
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        editButton = (ImageView) findViewById(R.id.imgedit);
        deleteButton = (ImageView) findViewById(R.id.imgdelete);
        shareButtonField = (ImageView) findViewById(R.id.imgshare);
        infoButton = (ImageView) findViewById(R.id.imginfo);
        doneButton = (ImageView) findViewById(R.id.imgdone);
        searchField = (EditText) findViewById(R.id.edtsearch);
        closeSearchButton = (ImageView) findViewById(R.id.back2);
        backButton = (ImageView) findViewById(R.id.imgback);
        actionBar = (LinearLayout) findViewById(R.id.lay);
        selectionBar = (LinearLayout) findViewById(R.id.lay2);
        topBar = (LinearLayout) findViewById(R.id.li1);
        searchBar = (LinearLayout) findViewById(R.id.li2);

        refreshButton = (ImageView) findViewById(R.id.refresh);
        searchButton = (ImageView) findViewById(R.id.search);
        menuButton = (ImageView) findViewById(R.id.menu);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search bar and forces the soft keyboard onto the field.
                // addSearchListener then filters the adapter as the user types.
                searchBar.setVisibility(View.VISIBLE);
                searchField.setFocusableInTouchMode(true);
                searchField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);

                addSearchListener();
            }
        });
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides all three bars and reloads. The reload builds a fresh adapter, which also
                // drops any search filter.
                actionBar.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                searchBar.setVisibility(View.GONE);
                new LoadAlbumsTask().execute(new String[0]);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);

            }
        });

    }


    /**
     * Writes the banner resource as a PNG to image.png in the external cache, replacing any
     * earlier copy, and shares it with AppConfig.shareText through a chooser.
     */
    private void shareApp() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.banner);
        File imageFile = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);

            icon.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();

            out.close();
        } catch (Exception e) {
            // Any failure writing the image is rethrown unchecked, so the chooser is never reached
            // in that case.
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText);
        share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(imageFile));
        startActivity(Intent.createChooser(share, "Share Image using"));

    }

    /**
     * AppConfig.moreAppsLink is filled by loadRemoteConfig. The menu calls this only when that
     * link is non-null.
     */
    private void openMoreApps() {
        Uri uri = Uri.parse(AppConfig.moreAppsLink);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AlbumListActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reattaches the listener that onItemLongClick removed, so the next long press can start a new
     * selection.
     */
    private void enableLongClick() {
        albumGrid.setOnItemLongClickListener(AlbumListActivity.this);
    }


    /**
     * On API 23 and above, READ_EXTERNAL_STORAGE is a runtime permission. The albums load at once
     * when it is granted, and otherwise after a grant arrives in onRequestPermissionsResult under
     * code 22. Older versions grant it at install, so they load directly.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                new LoadAlbumsTask().execute(new String[0]);

            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        22);
            }

        } else {
            new LoadAlbumsTask().execute(new String[0]);

        }
    }

    /**
     * Asks the media scanner, by broadcast, to scan one file Uri so MediaStore picks up its
     * current state.
     */
    public void notifyMediaScanner(Context context, File file) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes a directory
     * only once it is empty.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Returns true only when renameTo succeeds. In that case the old folder's row is removed and
     * the new folder scanned before the per-video loop. Example: moving /sdcard/A to /sdcard/B
     * with clip.mp4 inside drops the row for /sdcard/A/clip.mp4 and scans /sdcard/B/clip.mp4.
     */
    public boolean renameFile(Context context, File from, File to) {

        boolean result = false;
        if (from.renameTo(to)) {

            removeFromMediaStore(context, from);

            notifyMediaScanner(context, to);
            // Each moved video's row under the old folder is removed and its new path scanned.
            // A row whose file still stands, as after a rename to the same name, is kept.
            for (File video : to.listFiles()) {
                File old = new File(from, video.getName());
                if (!old.exists()) {
                    removeFromMediaStore(context, old);
                }
                notifyMediaScanner(context, video);
            }
            result = true;
        }

        return result;
    }

    /**
     * Also true while a connection is still being made, so it does not ensure that a request will
     * reach the server.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a new NativeAd on every call, both from onCreate and from each onResume. Only
     * onAdLoaded touches the container, so after an error the container keeps whatever it showed
     * before.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(AlbumListActivity.this);
                // The container is passed only to supply layout parameters. With attachToRoot
                // false, the view is added by hand below, after the old views are removed.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(AlbumListActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are registered as clickable parts
                // of the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    public void rateApp() {
        // Opens this app's own store page through the market scheme, built from the package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AlbumListActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    public void addSearchListener() {
        // Adds one more TextWatcher to the field each time it is called.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is lowercased with the default locale before the adapter filters on it.
                // How matching is done is left to AlbumAdapter.filter.
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                albumAdapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Gives LoadAlbumsTask the activity to pass to AlbumAdapter.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Only creates the ad and its listener. The load happens in requestInterstitialAd, so this
     * must run first, as in onCreate. When an ad is dismissed, the next one is requested, so one
     * can be ready for the next album tap.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(AlbumListActivity.this, getResources().getString(R.string.inter_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestInterstitialAd();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 2, the ExitActivity launched from onBackPressed, is acted on. With RESULT_OK
        // this activity passes RESULT_OK up and finishes.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 2:
                    setResult(Activity.RESULT_OK);
                    finish();

                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode (both bars showing) or search, then reloads and
        // reattaches the long-click listener. Only when neither is open does it launch
        // ExitActivity instead of finishing directly.
        if ((actionBar.getVisibility() == View.VISIBLE && selectionBar.getVisibility() == View.VISIBLE)||searchBar.getVisibility() == View.VISIBLE) {
            enableLongClick();
            new LoadAlbumsTask().execute(new String[0]);
            selectionMode = false;
            actionBar.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);

        } else {
            startActivityForResult(new Intent(this, ExitActivity.class), 2);         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews sets the fields that every later step uses, and
        // loadInterstitialAd must create the ad before requestInterstitialAd loads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        bindViews();
        loadInterstitialAd();
        requestInterstitialAd();
        checkPermissionAndLoad();
        scheduleFetch("");

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadAlbumsTask().execute(new String[0]);
            }
        });


        // check network availability then load url and ads
        if (isNetworkAvailable()) {
            loadNativeAd();
            loadRemoteConfig();
        }

    }


    /**
     * Each action listener below captures this position and row view. Because they are all
     * replaced on every long press, they act on the row pressed last. Returns false, leaving the
     * long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The long-click listener is detached while a row is selected, so a second long press
        // cannot rebind the action buttons to another position. enableLongClick() attaches it
        // again when selection ends.
        albumGrid.setOnItemLongClickListener(null);
        // Highlights only this row's view. The reload at the end of each action rebuilds the rows.
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.greySelect));
        selectionMode = true;
        actionBar.setVisibility(View.VISIBLE);
        selectionBar.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogb = new AlertDialog.Builder(AlbumListActivity.this);

// Input
                final EditText editText = new EditText(AlbumListActivity.this);
                dialogb.setMessage("Rename to");
                // Prefills the dialog with the folder's current name, selected so that typing
                // replaces it.
                editText.setText(albums.get(position).name);
                editText.setSelectAllOnFocus(true);
                dialogb.setView(editText);

                dialogb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = editText.getText().toString();
                        String name = albums.get(position).path;
                        File file = new File(name);
                        // The new folder keeps the same parent. Example:
                        // /storage/emulated/0/Movies renamed to "Clips" becomes
                        // /storage/emulated/0/Clips.
                        String path = name.substring(0, name.lastIndexOf('/'));
                        File file2 = new File(path + "/" + text);

                        Log.i("xxxxx", "onClick: " + name);
                        Log.i("xxxxx", "onClick: " + path + "/" + text);
                        boolean renamed = renameFile(getApplicationContext(), file, file2);


                        // These broadcasts for both folder paths are sent whether or not the
                        // rename succeeded.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file2)));

                        // The list reloads only after the scan of the new folder completes, so
                        // MediaStore already reports the renamed path. The scanner calls back on
                        // a thread of its own, and the task starts on the UI thread.
                        if (renamed) {
                            MediaScannerConnection.scanFile(AlbumListActivity.this,
                                    new String[]{path + "/" + text}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new LoadAlbumsTask().execute(new String[0]);
                                                }
                                            });


                                        }
                                    });

                        } else {
                            Toast.makeText(AlbumListActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialogb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                dialogb.show();


            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogb = new AlertDialog.Builder(AlbumListActivity.this);

                dialogb.setMessage("All files under these folder will be deleted..");
                dialogb.setTitle("DELETE");


                dialogb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The path and Album are read before the reload below replaces albums,
                        // because the position is no longer valid after it.
                        String file = albums.get(position).path;
                        final Album deleted = albums.get(position);
                        Log.i("vx", "onClick: " + file);

                        // Runs on the UI thread, so a large folder holds the UI until it is gone.
                        deleteRecursively(new File(file));

                        // Reloads at once. The scan below reloads a second time once MediaStore
                        // has processed the removed path.
                        new LoadAlbumsTask().execute(new String[0]);
                        selectionMode = false;
                        actionBar.setVisibility(View.GONE);
                        selectionBar.setVisibility(View.GONE);
                        enableLongClick();
                        MediaScannerConnection.scanFile(AlbumListActivity.this, new String[]{file},
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        // The scanner calls back on a thread of its own, after the
                                        // reload above may have replaced the list, so the folder
                                        // is removed by itself on the UI thread, not by position.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Log.i("xxxxx", "deleted ");

                                                Log.i("xxxxx", "onScanCompleted:before " + albums.size());
                                                albums.remove(deleted);
                                                new LoadAlbumsTask().execute(new String[0]);

                                                Log.i("xxxxx", "onScanCompleted:after " + albums.size());
                                            }
                                        });
                                    }
                                });

                    }
                });

                dialogb.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                dialogb.show();


            }
        });
        shareButtonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A folder's path is no video, so its videos go out by their MediaStore Uris.
                final Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> uris = new ArrayList<>();
                // Selects every MediaStore video in the folder's bucket. An empty bucket shares an
                // empty list.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.BUCKET_ID + "=?",
                        new String[]{String.valueOf(albums.get(position).bucketId)}, null);
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                }
                cursor.close();
                i.setType("video/*");
                i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Lets the receiving app read the content Uris it is given.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share video using"));
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These must be set before InfoDialog is shown, because its onCreate reads them
                // when show is called.
                selectedPath = albums.get(position).path;
                selectedCount = albums.get(position).count;
                selectedSize = albums.get(position).size;
                Log.i("xxxxx", "onClick: " + selectedPath+selectedCount+selectedSize);
                InfoDialog infoDialog = new InfoDialog(AlbumListActivity.this);
                infoDialog.show();

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves selection mode and reloads. Here view is the long-pressed row captured
                // from onItemLongClick, not the tapped button.
                selectionMode = false;
                selectionBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                new LoadAlbumsTask().execute(new String[0]);
                view.setBackgroundColor(ContextCompat.getColor(AlbumListActivity.this, R.color.greySelect));
                enableLongClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the done button. As there, view is the captured row, not the back
                // button.
                selectionMode = false;
                selectionBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                new LoadAlbumsTask().execute(new String[0]);
                view.setBackgroundColor(ContextCompat.getColor(AlbumListActivity.this, R.color.greySelect));
                enableLongClick();
            }
        });
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A denial asks again with the same code 22, unless the user chose not to be asked again
        // or the request was cancelled with no result. Code 22 is also used by the share menu
        // item, so a grant reached from there reloads the albums rather than sharing.
        if (requestCode == 22 && grantResults.length > 0) {
            // A grant reloads the albums. The list stays empty until then.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadAlbumsTask().execute(new String[0]);
            } else {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            22);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Runs on every resume, so each return to this screen requests a fresh native ad.
         loadNativeAd();


    }

    /**
     * Needs loadInterstitialAd to have created the ad first, or interstitialAd is still null here.
     */
    public void requestInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has loaded. Otherwise the tap passes with no ad.
     */
    public void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        // Inflates main_menu into the popup. The loop below reads each submenu item, and its
        // result is not used afterwards.
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        Menu menu = popup.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                }
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                       // Sharing writes to external storage, so on API 23 and above it is held
                       // behind READ_EXTERNAL_STORAGE and requested under code 22 when missing.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED ) {
                                shareApp();

                            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED ) {
                                requestPermissions(
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        22);
                            }
                        } else {
                            shareApp();
                        }

                        break;
                    case R.id.rate:
                        rateApp();
                        break;
                    case R.id.privacy_policy:
                        // Both links come from loadRemoteConfig. If the network is up but the link
                        // is still null, the same "No Internet Connection.." toast appears.
                        if (isNetworkAvailable() && AppConfig.privacyLink != null) {
                            Intent i = new Intent(AlbumListActivity.this, WebActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(AlbumListActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.more:
                        if (isNetworkAvailable() && AppConfig.moreAppsLink != null) {
                            openMoreApps();
                        } else {
                            Toast.makeText(AlbumListActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Every item, known or not, is reported as handled.
                return true;
            }
        });

        popup.show();//showing popup menu
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, and doInBackground on a
     * worker. Each run shows its own progress dialog and builds a new albums list and adapter.
     */
    public class LoadAlbumsTask extends AsyncTask {
        ProgressDialog progressDialog;

        private List<String> bucketNames;

        /**
         * Reads every external video's path, bucket name and bucket id, and turns each run of rows
         * with the same bucket id into one Album. Returns "" when the rows were read, which tells
         * onAlbumsLoaded to install a new adapter.
         */
        protected String loadAlbumsFromMediaStore(String... params) {
            ContentResolver contentResolver = getContentResolver();
            String order = MediaStore.Video.VideoColumns.BUCKET_ID;

            String[] projection = new String[]{
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.BUCKET_ID
            };
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, order);

            int pathColumn;
            int nameColumn;
            int bucketIdColumn;
            // Starts at 0, so the first row with a nonzero bucket id opens the first album.
            long lastBucketId = 0;
            Album album;

            String bucketName;
            long bucketId;
            String path;

            nameColumn =
                    cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            pathColumn =
                    cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            bucketIdColumn =
                    cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);

            // Assigning a new list leaves the current adapter on the old list until onAlbumsLoaded
            // swaps adapters.
            albums = new ArrayList<Album>();

            albums.clear();
            Log.e("xxxxxcountttt", cursor.getCount() + "");


            if (cursor.getCount() < 0) {
                Log.i("xxxxx", "doInBackground: ");

            } else {
                albums.clear();
                while (cursor.moveToNext()) {
                    bucketId = cursor.getInt(bucketIdColumn);
                    // The query is sorted by BUCKET_ID, so all rows of one folder arrive together
                    // and a new Album starts only when the id changes. With bucket ids 5, 5, 9, 9,
                    // 9 this builds two albums. Changing the query's sort order would split folders
                    // into repeated entries.
                    if (lastBucketId != bucketId) {
                        album = new Album();
                        album.bucketId = bucketId;
                        album.name = cursor.getString(nameColumn);
                        Log.i("xxxxx", "doInBackground: counter" + album.count);
                        // AlbumUtils runs extra lookups once per folder, not once per row, and
                        // still on the worker thread.
                        bucketName = AlbumUtils.getBucketName(AlbumListActivity.this, album.bucketId);
                        album.count = AlbumUtils.getVideoCount(AlbumListActivity.this, album.bucketId);
                        path = cursor.getString(pathColumn);
                        // The folder path is the first video's path with the file name cut off.
                        // For example, /sdcard/Movies/a.mp4 gives /sdcard/Movies.
                        path = path.substring(0, path.lastIndexOf('/'));
                        album.path = path;
                        Log.i("xxxxx", "path: " + path);
                        File f = new File(path);

                        // Folders that MediaStore still lists but that are gone from disk are left
                        // out of the list. Their bucket name is still added to bucketNames below.
                        if (f.exists()) {
                            albums.add(album);

                        }
                        bucketNames.add(bucketName);
                        lastBucketId = bucketId;
                    }
                }
                cursor.close();
                return "";
            }
            return "text";
        }

        /**
         * Dismisses this run's progress dialog and, on "", sets a fresh AlbumAdapter over albums.
         * Setting a new adapter resets the list, so any search filter and scroll position are
         * lost.
         */
        protected void onAlbumsLoaded(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            if (result != null) {
                if (result.equals("")) {
                    albumAdapter = new AlbumAdapter(getActivity(), albums);
                    albumGrid.setAdapter(albumAdapter);
                    albumAdapter.notifyDataSetChanged();

                }
            }
            bucketNames.clear();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Every caller passes new String[0]. Java hands that array itself to the varargs
            // parameter, so the cast to String[] holds.
            return loadAlbumsFromMediaStore((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread, so the adapter and views can be changed here.
            onAlbumsLoaded((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the worker starts, so it is ready when
            // loadAlbumsFromMediaStore adds to it.
            bucketNames = new ArrayList<String>();
            bucketNames.clear();
            progressDialog = ProgressDialog.show(AlbumListActivity.this, "", "loading data....");
        }

    }


}
