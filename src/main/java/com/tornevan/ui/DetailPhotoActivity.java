/*
 * Shows one photo at a reduced height with its keyword tags, a favourite toggle, share, set-as and
 * download actions, and a three-column grid of related photos fetched by keyword. onCreate reads
 * the screen size, then initView reads the "model" extra, which the image URL, tags, favourite
 * state, related-photo request and file actions all depend on. A share, set-as or download click
 * stores url, filename, isDownload and isShareOrHome in fields and checks storage permission. It
 * then either starts DownloadShareAsyncTask at once or waits for onRequestPermissionsResult, which
 * reads those same fields to start the task. The task writes the image to the cache, MediaStore or
 * an external-storage folder, and its onPostExecute opens a share chooser or a set-as chooser, or
 * shows a toast and rescans the gallery.
 */
package com.tornevan.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tornevan.MyApplication;
import com.tornevan.R;
import com.tornevan.adapter.TimelineAdapter;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.FavouriteModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.tornevan.utils.Constant;
import com.tornevan.utils.ProgressHUD;
import com.tornevan.utils.Utils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nex3z.flowlayout.FlowLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps on the related-photo grid come back through the OnTimeLineClickListener callbacks below.
 * showPermissionDialog overrides an inherited method.
 */
public class DetailPhotoActivity extends BaseActivity implements OnTimeLineClickListener {

    @BindView(R.id.imageView)
    PhotoView imageView;
    @BindView(R.id.fl_tags)
    FlowLayout flowLayout;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rv_related_images)
    RecyclerView rvRelatedPoses;
    @BindView(R.id.ll_fav_msg)
    LinearLayout llFavMsg;
    private AdView mAdView;
    /**
     * Holds whether model.url is stored in the favourites database. initView sets it from a
     * lookup, and each favourite click flips it together with the icon and the database row.
     */
    boolean isFavourite;
    private TimelineAdapter adapter;
    /**
     * Screen size in pixels, captured in onCreate before initView, which uses height to size the
     * photo.
     */
    int height, width;
    /**
     * filename and url are set on every share, set-as or download click so that
     * onRequestPermissionsResult can start the task after the permission prompt returns. photoId
     * starts as "0" and is later set to the photo_id of the last related photo received.
     */
    private String filename, url, photoId;
    /**
     * True for the download action and false for share or set-as. The permission dialog's OK
     * button uses it to pick which request code to ask again with.
     */
    private boolean isDownload;
    private AsyncTask downloadShareAsynctask;
    /**
     * The two request codes route the permission result: REQUEST_SHARE_WRITE restarts a share-mode
     * task and REQUEST_WRITE restarts a download-mode task.
     */
    public static final int REQUEST_SHARE_WRITE = 8881;
    public static final int REQUEST_WRITE = 8882;
    /**
     * Either "home" or "share", set only by those two clicks. onPostExecute reads it for
     * share-mode tasks to choose between the set-as chooser and the share chooser.
     */
    private String isShareOrHome;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * The photo being shown, deserialized from the "model" intent extra. Every action reads its
     * url and keywords.
     */
    TimelineModel.Data model;
    String tagName;
    private String TAG = DetailPhotoActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 and above the status bar is hidden through the insets controller. Older
        // versions use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_detail_photo);
        // Must follow setContentView, because binding looks up the views in the layout just
        // inflated.
        ButterKnife.bind(this);

        // The screen height has to be known before initView runs, since the photo's height is
        // derived from it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        initView();
    }

    private void initView() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The favourite icon starts filled or outlined according to whether the database already
        // holds this photo's url.
        if (getIntent().hasExtra("model")) {
            model = (TimelineModel.Data) getIntent().getSerializableExtra("model");

            boolean favImageExists = MyApplication.getAppInstance().getDatabase().isFavImageExists(model.url);
            if (favImageExists) {
                isFavourite = true;
                ivFav.setImageResource(R.drawable.ic_favourite_fill);
            } else {
                isFavourite = false;
                ivFav.setImageResource(R.drawable.ic_favourite);
            }
        }

        // The photo gets a fixed height of the screen height divided by 1.4, truncated to an int.
        // For example, 2400 px gives 1714.28, so the view is 1714 px tall and full width.
        double foregroundheight = height / 1.4;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) foregroundheight);


        imageView.setLayoutParams(params1);
        // model.url is a relative path joined to the base address in Constant.URL. The same joined
        // string is what the download actions fetch.
        Glide.with(this).load(Constant.URL + model.url).into(imageView);

        // The keyword string is split on commas without trimming, so "beach, sunset" yields the
        // tags "#beach" and "# sunset".
        String[] keywords = model.keywords.split(",");
        for (String keyword : keywords) {
            View view = LayoutInflater.from(DetailPhotoActivity.this).inflate(R.layout.layout_single_tags, flowLayout, false);
            TextView textView = view.findViewById(R.id.tv_tag);
            textView.setText("#" + keyword);
            // The tapped tag's text is trimmed and split on "#", and the part after the first "#"
            // is passed as the keyword. For example, "#beach" becomes "beach" and "# sunset"
            // becomes " sunset".
            textView.setOnClickListener(v -> {
                String keywordWithHash = textView.getText().toString().trim();
                Log.e("WithHash", "Keyword--" + keywordWithHash);
                String keywordWithoutHash = keywordWithHash.split("#")[1];
                Log.e("WithoutHash", "Keyword--" + keywordWithoutHash);

                Intent i = new Intent(this, TagViewActivity.class);
                i.putExtra("keyword", keywordWithoutHash);
                startActivity(i);
            });
            flowLayout.addView(view);
        }

        // Change animations are turned off and the animator is then removed entirely, so updates
        // to the related grid appear without any item animation.
        RecyclerView.ItemAnimator animator = rvRelatedPoses.getItemAnimator();
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        rvRelatedPoses.getItemAnimator().setChangeDuration(0);
        rvRelatedPoses.setItemAnimator(null);

        // Three staggered vertical columns, so related photos of different heights pack together.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        rvRelatedPoses.setLayoutManager(staggeredGridLayoutManager);

        // The activity serves as both the adapter's context and its click listener, which sends
        // grid taps to onItemClick.
        adapter = new TimelineAdapter(this, this);
        rvRelatedPoses.setAdapter(adapter);

        llBack.setOnClickListener(view -> {
            finish();
        });

        // Runs last because its callback calls adapter.doRefresh, so the adapter must already be
        // attached.
        callApi();
    }

    /**
     * Every action first asks the inherited interstitial to show an ad on click. The home and
     * share cases are identical apart from isShareOrHome, which is the only thing onPostExecute
     * uses to tell them apart.
     */
    @OnClick({R.id.ll_home, R.id.ll_favourite, R.id.ll_share, R.id.ll_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                interstitial.showAdOnClick();
                filename = model.url;
                url = Constant.URL + model.url;
                isDownload = false;
                isShareOrHome = "home";
                // When permission is missing, writePermission starts the system request and
                // returns false. The task is then started from onRequestPermissionsResult using
                // the fields set just above.
                if (writePermission(REQUEST_SHARE_WRITE)) {
                    downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, true).execute();
                }
                break;
            case R.id.ll_share:
                interstitial.showAdOnClick();
                filename = model.url;
                url = Constant.URL + model.url;
                isDownload = false;
                isShareOrHome = "share";
                if (writePermission(REQUEST_SHARE_WRITE)) {
                    downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, true).execute();
                }
                break;
            case R.id.ll_download:
                interstitial.showAdOnClick();
                filename = model.url;
                url = Constant.URL + model.url;
                // isShareOrHome is left unchanged here. Download-mode tasks never read it.
                isDownload = true;
                if (writePermission(REQUEST_WRITE)) {
                    downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, false).execute();
                }
                break;
            case R.id.ll_favourite:
                interstitial.showAdOnClick();
                // Removing deletes the database row by url and logs the remaining favourites.
                // Adding stores url, keywords, width and height, then logs the full list.
                if (isFavourite) {
                    ivFav.setImageResource(R.drawable.ic_favourite);
                    isFavourite = false;
                    MyApplication.getAppInstance().getDatabase().deleteFavImage(model.url);
                    ArrayList<FavouriteModel> favImages = MyApplication.getAppInstance().getDatabase().getAllFavImages();
                    Log.e("Fav DELETE Image--", "" + favImages.size());
                    for (int i = 0; i < favImages.size(); i++) {
                        String imgUrl = favImages.get(i).getImgUrl();
                        Log.e("AFTER DELETE Image--", "" + imgUrl);
                    }
                } else {
                    llFavMsg.setVisibility(View.VISIBLE);
                    ivFav.setImageResource(R.drawable.ic_favourite_fill);
                    isFavourite = true;

                    FavouriteModel favouriteModel = new FavouriteModel();
                    favouriteModel.setImgUrl(model.url);
                    favouriteModel.setKeyword(model.keywords);
                    favouriteModel.setHeight(model.height);
                    favouriteModel.setWidth(model.width);
                    MyApplication.getAppInstance().getDatabase().addImages(favouriteModel);
                    ArrayList<FavouriteModel> favImages = MyApplication.getAppInstance().getDatabase().getAllFavImages();
                    Log.e("Fav Image--", "" + favImages.size());
                    for (int i = 0; i < favImages.size(); i++) {
                        String imgUrl = favImages.get(i).getImgUrl();
                        Log.e("Fav ADD Image--", "" + imgUrl);
                    }

                    // The "added to favourites" message is hidden again 1000 ms later on the main
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        llFavMsg.setVisibility(View.GONE);
                    }, 1000);
                }
                break;
        }
    }

    /**
     * When offline, the related grid is hidden and no request is made. When online, the first page
     * is requested with photoId "0" and the photo's whole comma-separated keyword string.
     */
    private void callApi() {
        if (!getCurrentNetwork(this)) {
            rvRelatedPoses.setVisibility(View.GONE);
            return;
        } else {
            rvRelatedPoses.setVisibility(View.VISIBLE);
            photoId = "0";
            getImagesFromTag(photoId, model.keywords);
        }
    }

    private void getImagesFromTag(String photoId, String keyword) {
        if (!getCurrentNetwork(this)) {
            return;
        } else {
            ApiService request = ApiClient.generateService(ApiService.class);
            // The URL logged here comes from a separate Call object that is only built for
            // logging. The request that is actually sent uses a second Call created on the next
            // line.
            Log.d(TAG, "Url==" + request.getTagImages(photoId, keyword).request().url());
            request.getTagImages(photoId, keyword).enqueue(new Callback<TimelineModel>() {
                @Override
                public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only successful HTTP responses whose body carries status 1 are used.
                            // Anything else leaves the grid as it was.
                            if (response.body().status == 1) {
                                TimelineModel timelineModel = response.body();
                                // Drops the photo currently on screen from the related list,
                                // matching by url.
                                for (int i = 0; i < timelineModel.data.size(); i++) {
                                    if (timelineModel.data.get(i).url.equals(model.url)) {
                                        timelineModel.data.remove(timelineModel.data.get(i));
                                    }
                                }
                                // The remaining items are copied into a new list for the adapter.
                                // The last item's photo_id is kept in the photoId field.
                                ArrayList<TimelineModel.Data> timelineResult = new ArrayList<>(timelineModel.data);
                                if (timelineResult.size() > 0) {
                                    DetailPhotoActivity.this.photoId = timelineModel.data.get(timelineModel.data.size() - 1).photo_id;
                                    adapter.doRefresh(timelineResult, false, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TimelineModel> call, Throwable t) {
                    // Network failures are only logged, and the grid stays empty.
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    @Override
    public void onItemClick(TimelineModel.Data item, int index) {
        interstitial.showAdOnClick();
        Intent i = new Intent(this, DetailPhotoActivity.class);
        i.putExtra("model", item);
        startActivity(i);
    }

    @Override
    public void onTagClick(TimelineModel.Data tag, String title) {

    }

    /**
     * Keeps the text before the first dot, then takes its last "/" segment. For example,
     * "uploads/poses/abc.jpg" becomes "uploads/poses/abc" and then "abc".
     */
    public String getFilename(String name) {

        String[] pathArray = name.split("\\.");
        String[] names = pathArray[0].split("\\/");

        return names[names.length - 1];

    }

    /**
     * Below API 23, storage permissions are granted at install, so the method returns true.
     * Otherwise it collects whichever of write and read are missing, requests them under the given
     * code and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean writePermission(int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int writeExternalStorage = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readExternalStorage = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                Log.i("Permission size", "" + listPermissionsNeeded.size());
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array is ignored. Instead of reading grantResults, the branch
        // checks the current permission state again and requires both read and write.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int readExternal = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeExternal = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readExternal == PackageManager.PERMISSION_GRANTED && writeExternal == PackageManager.PERMISSION_GRANTED) {
                    downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, false).execute();
                } else if ((!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    showSettingDialog(DetailPhotoActivity.this);
                } else {
                    showPermissionDialog(DetailPhotoActivity.this);
                }
            } else {
                downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, false).execute();
            }
        }

        // Same decision as above for share and set-as. The task runs in share mode, and
        // isShareOrHome still holds the value set by the original click.
        if (requestCode == REQUEST_SHARE_WRITE && grantResults.length > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int readExternal = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeExternal = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readExternal == PackageManager.PERMISSION_GRANTED && writeExternal == PackageManager.PERMISSION_GRANTED) {
                    downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, true).execute();
                } else if ((!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    showSettingDialog(DetailPhotoActivity.this);
                } else {
                    showPermissionDialog(DetailPhotoActivity.this);

                }
            } else {
                downloadShareAsynctask = new DownloadShareAsyncTask(this, url, filename, true).execute();
            }
        }
    }

    @Override
    public void showPermissionDialog(Context context) {

        // The dialog cannot be dismissed by back or an outside tap, so the user must choose OK or
        // Cancel.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_alert_dialog);

        TextView txt_message = dialog.findViewById(R.id.txt_message);
        TextView txt_ok = dialog.findViewById(R.id.txtok);
        TextView txt_cancel = dialog.findViewById(R.id.txtCancel);

        txt_message.setText("Access photos and media Permission required for this app");
        txt_ok.setText("OK");
        txt_cancel.setText("Cancel");

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Showing is skipped while the activity is finishing, because a dialog cannot be attached
        // to a window that is going away.
        if (!isFinishing())
            dialog.show();

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again with the request code that matches the pending action, so the result
                // reaches the correct branch of onRequestPermissionsResult.
                if (isDownload)
                        writePermission(REQUEST_WRITE);
                else
                        writePermission(REQUEST_SHARE_WRITE);

                    dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same dialog layout as showPermissionDialog. The OK button is relabelled "Settings".
     */
    public void showSettingDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_alert_dialog);

        TextView txt_message = dialog.findViewById(R.id.txt_message);

        TextView txt_settings = dialog.findViewById(R.id.txtok);
        TextView txt_cancel = dialog.findViewById(R.id.txtCancel);

        txt_message.setText("Enable Permission of Access files and media");
        txt_settings.setText("Settings");
        txt_cancel.setText("Cancel");

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!isFinishing())
            dialog.show();

        txt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details screen for the package named in the URI, where
                // storage access can be granted. Nothing here restarts the download when the user
                // returns.
                startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.photoposes")));
                dialog.dismiss();
            }
        });
    }

    /**
     * An inner class, so it uses the activity's cache directory, content resolver, getFilename,
     * isShareOrHome and startActivityForResult. In share mode the file goes to a share location
     * and is handed to a chooser; otherwise it is saved to the gallery.
     */
    public class DownloadShareAsyncTask extends AsyncTask<String, Integer, File> {

        Context context;
        String stringUrl;
        boolean isShare;
        String name;
        ProgressHUD progressHUD;

        public DownloadShareAsyncTask(Context context, String url, String name, boolean isShare) {
            this.context = context;
            this.stringUrl = url;
            this.isShare = isShare;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress message reads "please wait" for share and set-as, and "downloading" for
            // downloads.
            if (isShare) {
                progressHUD = ProgressHUD.show(context, context.getString(R.string.please_wait), true, false, () -> {
                });
            } else {
                progressHUD = ProgressHUD.show(context, context.getString(R.string.downloading), true, false, () -> {
                });
            }
        }

        @Override
        protected File doInBackground(String... urlParam) {

            InputStream input = null;
            OutputStream output = null;
            File file = null;
            Uri uri = null;
            try {

                // Only spaces are percent-encoded before the address is parsed.
                URL url = new URL(stringUrl.replace(" ", "%20"));
                // Every saved file gets this prefix and a .png extension. For example,
                // "uploads/abc.jpg" becomes "_image_abc.png".
                String nameImage = "_image_" + getFilename(name) + ".png";
                File folderApp, folderShare;

                String mediaBaseFilePath = Environment.DIRECTORY_PICTURES;
                Uri pictureCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // On API 29 and above, share mode writes into a subfolder of the app cache and
                // reuses a file that is already there. Download mode inserts a new MediaStore row
                // under Pictures and writes through the content resolver, with no check for an
                // earlier copy.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (isShare) {
                        folderShare = new File(getCacheDir() + File.separator + "PhotoPoses");
                        if (!folderShare.exists())
                            folderShare.mkdirs();

                        file = new File(folderShare, nameImage);

                        if (file.exists()) {
                            return file;
                        } else {
                            output = new FileOutputStream(file.getAbsolutePath());
                        }
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,
                                nameImage);
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE,
                                "image/png");
                        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH,
                                mediaBaseFilePath);
                        try {
                            ContentResolver contentResolver = getContentResolver();
                            uri = contentResolver.insert(pictureCollection, contentValues);
                            // The File here wraps the content URI string, not a filesystem path.
                            // It serves as the non-null result that onPostExecute checks for
                            // downloads.
                            file = new File(uri.toString());
                            output = contentResolver.openOutputStream(uri, "w");
                        } catch (Exception e) {
                            // If the insert or the open fails, any inserted row is deleted and
                            // output stays null. The write below then throws, and the outer catch
                            // hands everything to Utils.discard.
                            e.printStackTrace();
                            if(uri != null) {
                                try {
                                    getContentResolver().delete(uri, null, null);
                                } catch (Exception ex){ex.printStackTrace();}
                            }
                        }
                    }
                } else {

                    // Below API 29, downloads go to a folder on external storage, and share copies
                    // go to a dot-prefixed subfolder inside it. The checks run in order: an
                    // existing download is returned for either mode. Otherwise an existing share
                    // copy is returned for share, or copied into the main folder for download.
                    // Otherwise a fresh download is written to the folder that suits the mode.
                    folderApp = new File(Environment.getExternalStorageDirectory(), "PhotoPoses");
                    if (!folderApp.exists())
                        folderApp.mkdirs();

                    folderShare = new File(folderApp, ".PhotoPoses_share");
                    if (!folderShare.exists())
                        folderShare.mkdirs();

                    file = new File(folderApp, nameImage);

                    if (file.exists()) {
                        return file;
                    } else {
                        if (new File(folderShare, nameImage).exists()) {
                            if (isShare) {
                                return new File(folderShare, nameImage);
                            } else {
                                File myFile = new File(folderApp, nameImage);
                                Log.i("FILE PATH", myFile.getAbsolutePath());
                                Utils.copyFile(new File(folderShare, nameImage).getAbsoluteFile(), myFile);
                                return myFile;
                            }
                        }

                        if (isShare)
                            file = new File(folderShare, nameImage);
                        else
                            file = new File(folderApp, nameImage);
                        output = new FileOutputStream(file.getAbsolutePath());
                    }
                }

                // The connection is opened only to read Content-Length. The bytes themselves come
                // from a second stream opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(url.openStream());
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is reported only when the length is known, since getContentLength
                    // returns -1 otherwise. For example, 51200 of 204800 bytes gives 25. total is
                    // a long, so total * 100 cannot overflow int.
                    if (fileLength > 0) publishProgress((int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                // The streams are closed here only on success. On an exception, the file, uri and
                // both streams are passed to Utils.discard, and its return value becomes the
                // result.
                output.flush();
                output.close();
                input.close();

            } catch (IOException e1) {
                e1.printStackTrace();
                file = Utils.discard(context, file, uri, output, input);
            } catch (Exception error) {
                error.printStackTrace();
                file = Utils.discard(context, file, uri, output, input);
            }
            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                // Shows the percentage as text, such as "25%". Any error from the HUD is printed
                // and ignored.
                progressHUD.setProgress(values[0] + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            try {
                // The HUD is dismissed before any chooser or toast appears.
                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                        progressHUD = null;
                    }
                }
                if (isShare) {
                    // For "share", the file is exposed through the URI from Utils.fromFile and
                    // sent with ACTION_SEND. The read grant is added only when a URI was produced.
                    if (isShareOrHome.equalsIgnoreCase("share")) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri = Utils.fromFile(context, file, shareIntent);
                        shareIntent.setType("image/*");
                        if (uri != null) {
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // For "home", the image is offered with ACTION_ATTACH_DATA through a "Set
                        // as..." chooser, started with request code 123 and a read grant on the
                        // URI.
                        Intent intent1 = new Intent(Intent.ACTION_ATTACH_DATA);
                        Uri uri = Utils.fromFile(context, file, intent1);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent1.setDataAndType(uri, "image/*");

                        startActivityForResult(Intent.createChooser(intent1, "Set as..."), 123);
                    }
                } else {
                    // A download counts as finished only when the task returned a file. The user
                    // then gets a toast and the gallery is asked to index it.
                    if (file != null) {
                        Toast.makeText(getApplicationContext(), context.getString(R.string.download_completed), Toast.LENGTH_LONG).show();
                        refreshGallery(file);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the legacy media-scan broadcast with the URI from Utils.fromFile, and also asks
         * MediaScannerConnection to scan the absolute path. The scan callback does nothing.
         */
        public void refreshGallery(File file) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Utils.fromFile(context, file, mediaScanIntent);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getAbsolutePath()}, null, (path, uri) -> {

                    });
        }
    }
}
