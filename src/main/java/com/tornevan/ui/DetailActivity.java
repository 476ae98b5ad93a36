/*
 * Shows a swipeable, full-screen pager of pose images and lets the user download, share or set
 * each image. The image list comes from intent extras, either directly or converted from timeline
 * entries. Each page is built by the inner pager adapter, which loads the image with Glide, adds
 * optional keyword tags and wires three buttons. Each button stores the target url and file name
 * in activity fields, asks for storage permission and then starts the inner download task. If
 * permission has to be requested first, the permission callback starts the task later from those
 * same fields. When the task finishes it either opens a share or "Set as" chooser, or shows a
 * toast and rescans the saved file.
 */
package com.tornevan.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tornevan.R;
import com.tornevan.model.PosesModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.AutoScrollViewPager;
import com.tornevan.utils.Constant;
import com.tornevan.utils.CubeInRotationTransformation;
import com.tornevan.utils.ProgressHUD;
import com.tornevan.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nex3z.flowlayout.FlowLayout;
import com.victor.loading.rotate.RotateLoading;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Uses request codes to link each permission prompt to the kind of download that follows it, and
 * keeps the pending url and name in fields so the permission callback can resume the same request.
 */
public class DetailActivity extends BaseActivity {
    /**
     * Holds the most recently started download task; every button press or permission grant
     * replaces it.
     */
    private AsyncTask downloadUtils;
    /**
     * Request code for the share and "home" buttons; a grant for it starts a task with isShare
     * true.
     */
    public static final int REQUEST_SHARE_WRITE = 8881;
    /**
     * Request code for the plain download button; a grant for it starts a task with isShare false.
     */
    public static final int REQUEST_WRITE = 8882;
    /**
     * Decides whether each page builds keyword tag chips; it stays false when the "istag" extra is
     * absent.
     */
    boolean isTag;
    @BindView(R.id.ll_auto_scroll)
    LinearLayout llAutoScroll;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    /**
     * Items backing the pager, from the "images" extra or rebuilt from "timeline_data", which wins
     * when both are present.
     */
    private ArrayList<PosesModel.Data> media;
    /**
     * First page to show; instantiateItem also overwrites it with the position of every page it
     * builds.
     */
    private int selectedPosition;
    /**
     * Base prefix that is joined to each item's relative url to form the full download and display
     * address.
     */
    private String urlString;
    private CubeInRotationTransformation cubeInRotationTransformation;
    private AutoScrollViewPager viewPager;
    private ViewPagerImagesAdapter viewPagerImagesAdapter;
    private LinearLayout llBack;
    /**
     * The url and filename fields are set by a page's button before the permission check, so
     * onRequestPermissionsResult can start the download with the same values.
     */
    private String url;
    private String filename;
    /**
     * Set to "share" or "home" by the page buttons; onPostExecute checks it to choose ACTION_SEND
     * or ACTION_ATTACH_DATA.
     */
    private String isShareOrHome;
    private LruCache<String, Bitmap> mMemoryCache;
    private Bitmap bitmap;
    private ArrayList<TimelineModel.Data> timelineList;


    private final long DELAY_MS = 500;
    /**
     * Slideshow interval in milliseconds, passed to the pager when auto play starts.
     */
    private final long PERIOD_MS = 3000;
    private Timer timer;
    @BindView(R.id.iv_auto_play)
    ImageView ivAutoPlay;
    private AdView mAdView;
    /**
     * Tracks whether the slideshow is running, so the play button toggles between start and stop.
     */
    private Boolean isAutoPlay = false;
    private int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // StrictMode reports nothing on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // On API 30 and above the status bar is hidden through the insets controller; older
        // versions use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_detail);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        // Set before init so the adapter's pages can build full image urls from it.
        urlString = Constant.URL;
        init();
    }

    public void init() {

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        cubeInRotationTransformation = new CubeInRotationTransformation();
        // Each extra is read only when present, so any field whose extra is missing keeps its
        // default value.
        if (getIntent().hasExtra("images"))
            media = (ArrayList<PosesModel.Data>) getIntent().getSerializableExtra("images");
        if (getIntent().hasExtra("position"))
            selectedPosition = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("istag"))
            isTag = getIntent().getBooleanExtra("istag", true);

        // Converts each timeline entry into a PosesModel.Data, copying url and keywords. Height
        // and width are parsed from strings, so a null or non-numeric value throws
        // NumberFormatException here.
        if (getIntent().hasExtra("timeline_data")) {
            timelineList = (ArrayList<TimelineModel.Data>) getIntent().getSerializableExtra("timeline_data");
            media = new ArrayList<>();
            for (int i = 0; i < timelineList.size(); i++) {
                PosesModel.Data data = new PosesModel.Data();
                data.height = Integer.parseInt(timelineList.get(i).height);
                data.width = Integer.parseInt(timelineList.get(i).width);
                data.url = timelineList.get(i).url;
                data.keywords = timelineList.get(i).keywords;

                media.add(data);
            }
        }

        viewPager = findViewById(R.id.view_pager);
        llBack = findViewById(R.id.ll_back);

        // Without a media list no adapter is attached, and the pager stays empty.
        if (media != null) {
            viewPagerImagesAdapter = new ViewPagerImagesAdapter(this, media);
            viewPager.setAdapter(viewPagerImagesAdapter);
            // Jumps to the page the caller asked for; the cube transformer then animates later
            // swipes.
            viewPager.setCurrentItem(selectedPosition);
            viewPager.setPageTransformer(true, cubeInRotationTransformation);
        }

        llBack.setOnClickListener(view -> finish());


    }

    @OnClick(R.id.iv_auto_play)
    public void onViewClicked() {
        // Each tap flips isAutoPlay, swaps the icon and stops the pager or starts it with the
        // PERIOD_MS interval.
        currentPage = viewPager.getCurrentItem();
        if (isAutoPlay) {
            isAutoPlay = false;
            ivAutoPlay.setImageResource(R.drawable.play_button);
            viewPager.stopAutoScroll();
        } else {
            isAutoPlay = true;
            ivAutoPlay.setImageResource(R.drawable.pause_button);
            Toast.makeText(this, "SlideShow", Toast.LENGTH_SHORT).show();
            viewPager.setInterval(PERIOD_MS);
            viewPager.startAutoScroll();
        }
    }


    /**
     * Returns true when nothing has to be asked for: below API 23, or when both read and write
     * storage are already granted. Otherwise it requests only the missing permissions under the
     * given code and returns false, and the caller must wait for onRequestPermissionsResult. For
     * example, with write granted and read denied, the list holds one entry, a request goes out
     * and the result is false.
     */
    public boolean writePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(DetailActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionRead = ContextCompat.checkSelfPermission(DetailActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionRead != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                Log.i("Permission size", "" + listPermissionsNeeded.size());
                requestPermissions(listPermissionsNeeded.toArray
                                (new String[listPermissionsNeeded.size()]),
                        requestCode);

                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the prompt was dismissed, so nothing starts. Otherwise both
        // permissions are checked again rather than read from grantResults, and the task starts
        // only when both are granted.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadUtils = new DownloadUtils(this, url, filename, false).execute();
                }
            } else {
                downloadUtils = new DownloadUtils(this, url, filename, false).execute();
            }
        }

        // Share and "home" share this code and both start a task with isShare true; isShareOrHome
        // decides later which chooser opens.
        if (requestCode == REQUEST_SHARE_WRITE && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadUtils = new DownloadUtils(this, url, filename, true).execute();
                }
            } else {
                downloadUtils = new DownloadUtils(this, url, filename, true).execute();
            }
        }

    }

    /**
     * Takes the text before the first dot, then the last slash-separated segment of it. For
     * example, "poses/img_12.jpg" becomes "poses/img_12" and then "img_12". A url without a slash
     * gives everything before its first dot.
     */
    public String getFilename(String url) {
        String[] arr = url.split("\\.")[0].split("\\/");
        return arr[arr.length - 1];
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the save off the main thread. onPreExecute shows a progress HUD, doInBackground writes
     * the file and reports percent progress, and onPostExecute dismisses the HUD and shares or
     * announces the result. Its context field is used for the HUD, the intents and the gallery
     * rescan, and its name field is the item's relative url, from which the file name is derived.
     */
    public class DownloadUtils extends AsyncTask<String, Integer, File> {
        Context context;
        boolean isShare;
        String stringUrl;
        ProgressHUD progressHUD;
        String name;

        public DownloadUtils(Context context, String stringUrl, String name, boolean isShare) {
            this.context = context;
            this.stringUrl = stringUrl;
            this.isShare = isShare;
            this.name = name;
        }

        @Override
        protected File doInBackground(String... params) {

            File tempFile = null, file = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            ContentResolver contentResolver = null;
            Uri imageUri = null;
            try {
                // Only spaces are encoded as %20; every other character of the url is passed
                // through unchanged.
                URL url = new URL(stringUrl.replace(" ", "%20"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above, shared images go to a "PhotoPoses" folder in the
                    // app cache. An existing file there is returned at once, so sharing the same
                    // image again skips the network.
                    if (isShare){
                        tempFile = new File(getCacheDir() + File.separator + "PhotoPoses");
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }
                        file = new File(tempFile, "_image_" + getFilename(name) + ".png");
                        if (new File(tempFile, "_image_" + getFilename(name) + ".png").exists()) {
                            return new File(tempFile, "_image_" + getFilename(name) + ".png");
                        }
                        outputStream = new FileOutputStream(file.getAbsolutePath());
                    }
                    else {
                        // Downloads on Android 10 and above are inserted as a PNG row under
                        // Pictures in MediaStore and written through the returned content URI. The
                        // File built from the URI string is only what the task hands to
                        // onPostExecute.
                        final String relativeLocation = Environment.DIRECTORY_PICTURES;
                        final Uri imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        final ContentValues contentValues = new ContentValues();
                        final String fileName = "_image_" + getFilename(name) + ".png";
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        contentResolver = getContentResolver();
                        try {
                            imageUri = contentResolver.insert(imageCollection, contentValues);
                            file = new File(imageUri.toString());
                            outputStream = contentResolver.openOutputStream(imageUri, "w");
                        } catch (Exception e) {
                            // If the insert or the open fails, the inserted row is removed.
                            // outputStream then stays null, so the copy loop below fails and the
                            // outer catch runs.
                            if (imageUri != null)
                                contentResolver.delete(imageUri, null, null);
                        }
                    }

                } else {
                    // Below Android 10, files live in a "PhotoPoses" folder at the external
                    // storage root, and share copies go to its hidden ".PhotoPoses_share"
                    // subfolder.
                    tempFile = new File(Environment.getExternalStorageDirectory(), "PhotoPoses");

                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }

                    File shareImageFile = new File(tempFile, ".PhotoPoses_share");
                    if (!shareImageFile.exists()) {
                        shareImageFile.mkdirs();
                    }

                    file = new File(tempFile, "_image_" + getFilename(name) + ".png");
                    // A file already downloaded to the main folder is returned for both sharing
                    // and downloading, with no network access.
                    if (file.exists()) {
                        return new File(tempFile, "_image_" + getFilename(name) + ".png");
                    } else if (new File(shareImageFile, "_image_" + getFilename(name) + ".png").exists()) {
                        if (isShare)
                            return new File(shareImageFile, "_image_" + getFilename(name) + ".png");
                        else {
                            file = new File(tempFile, "_image_" + getFilename(name) + ".png");
                            try {
                                Log.i("FILE PATH", file.getAbsolutePath());
                                File f1 = new File(shareImageFile, "_image_" + getFilename(name) + ".png");
                                Utils.copyFile(new File(f1.getAbsolutePath()), file);
                                return file;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return file;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return file;
                            }
                        }
                    }

                    // Picks the folder for a fresh download: the hidden share folder when sharing,
                    // otherwise the main folder.
                    if (isShare) {
                        file = new File(shareImageFile, "_image_" + getFilename(name) + ".png");
                    } else {
                        file = new File(tempFile, "_image_" + getFilename(name) + ".png");
                    }

                    outputStream = new FileOutputStream(file.getAbsolutePath());
                }
                // The connection is opened only to read the content length; the bytes themselves
                // come from a second stream opened on the same url.
                URLConnection connection = url.openConnection();
                connection.connect();
                int tempFileLength = connection.getContentLength();
                inputStream = new BufferedInputStream(url.openStream());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Progress is published only when the server reports a positive length. For
                    // example, 512 bytes of 2048 gives 512*100/2048 = 25. total is a long, so the
                    // multiplication does not overflow int for large files.
                    if (tempFileLength > 0) publishProgress((int) (total * 100 / tempFileLength));
                    outputStream.write(data, 0, count);
                }

                // Flushing and closing happen only on success; on failure both streams, the file
                // and the URI go to Utils.discard, whose return value replaces file.
                outputStream.flush();

                outputStream.close();

                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = Utils.discard(context, file, imageUri, outputStream, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                file = Utils.discard(context, file, imageUri, outputStream, inputStream);
            }

            return file;
        }

        @Override
        protected void onPostExecute(File tempFile) {
            super.onPostExecute(tempFile);
            try {
                // The HUD is dismissed first and the field cleared, so a later progress update
                // cannot reach a dismissed dialog.
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                    progressHUD = null;
                }
                if (isShare) {
                    // "share" opens an ACTION_SEND chooser; any other value, which the "home"
                    // button sets, opens an ACTION_ATTACH_DATA "Set as..." chooser.
                    if (isShareOrHome.equalsIgnoreCase("share")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        Uri fileUri = Utils.fromFile(context, tempFile, intent);
                        intent.setType("image/*");

                        // A read grant is added only when Utils.fromFile produced a URI; the
                        // stream extra is set either way.
                        if (fileUri != null)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                        try {
                            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        Uri fileUri = Utils.fromFile(context, tempFile, intent);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setDataAndType(fileUri, "image/*");
                        // Started for result with code 123; onActivityResult only forwards to the
                        // superclass, so the outcome is not inspected.
                        startActivityForResult(Intent.createChooser(intent, "Set as..."), 123);
                    }
                } else {
                    // A null file means the download failed, so there is no toast and no rescan.
                    if (tempFile != null) {
                        Toast.makeText(getApplicationContext(), context.getString(R.string.download_completed),
                                Toast.LENGTH_LONG).show();
                        refreshGallery(tempFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Announces the new file twice: by a scan broadcast carrying the URI from Utils.fromFile,
         * and by a MediaScannerConnection scan of its absolute path. The scan-complete callback
         * does nothing.
         */
        public void refreshGallery(File tempFile) {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileUri = Utils.fromFile(context, tempFile, intent);
            intent.setData(fileUri);
            context.sendBroadcast(intent);

            MediaScannerConnection.scanFile(context, new String[]{tempFile.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the HUD message differs: "please wait" for sharing and "downloading" for a
            // plain download.
            if (isShare) {
                progressHUD = ProgressHUD.show(context, context.getString(R.string.please_wait),
                        true, false, () -> {

                        });
            } else {
                progressHUD = ProgressHUD.show(context, context.getString(R.string.downloading),
                        true, false, () -> {

                        });
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Exceptions here are caught and printed, so a missing HUD never ends the task.
            try {

                progressHUD.setProgress(values[0] + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each page is an inflated view, and instantiateItem returns that view itself, which is why
     * isViewFromObject compares identity.
     */
    public class ViewPagerImagesAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;
        ArrayList<PosesModel.Data> images;

        public ViewPagerImagesAdapter(Context context, ArrayList<PosesModel.Data> imagesList) {
            this.mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            images = imagesList;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of layout_pager_full_image to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The pager builds neighbouring pages ahead of time, so this holds the last page
            // built, not necessarily the visible one.
            selectedPosition = position;
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.layout_pager_full_image, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            LinearLayout llDownload = itemView.findViewById(R.id.ll_download);
            LinearLayout llShare = itemView.findViewById(R.id.ll_share);
            LinearLayout llHome = itemView.findViewById(R.id.ll_home);
            FlowLayout llTags = itemView.findViewById(R.id.ll_tags);
            RotateLoading rotateloading = itemView.findViewById(R.id.rotateloading);
            // Keywords are split on commas, so an item's keywords must not be null. With isTag
            // set, each piece becomes a chip showing "#" plus its text.
            String keywrdstr = images.get(position).keywords;
            String[] keywordar = keywrdstr.split(",");
            if (isTag) {
                llTags.setVisibility(View.VISIBLE);
                for (String item : keywordar) {
                    LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
                    View view = inflater.inflate(R.layout.layout_single_tags, llTags, false);
                    TextView textView = view.findViewById(R.id.tv_tag);
                    textView.setText("#" + item);
                    // Tapping a chip splits its text on "#" and takes the second part; for
                    // example, "#beach" splits into "" and "beach", and "beach" is sent. The whole
                    // item and that keyword are then passed to TagViewActivity.
                    textView.setOnClickListener(view1 -> {
                        String getWithHash = textView.getText().toString().trim();
                        Log.e("WithHash", "Keyword--" + getWithHash);
                        String[] arr = getWithHash.split("#");
                        String getWithoutHash = arr[1];
                        Log.e("WithoutHash", "Keyword--" + getWithoutHash);
                        interstitial.showAdOnClick();

                        Intent i = new Intent(DetailActivity.this, TagViewActivity.class);
                        i.putExtra("cat_TAG_DATA", images.get(position));
                        i.putExtra("keyword", getWithoutHash);
                        startActivity(i);
                    });
                    llTags.addView(view);

                }
            } else {
                llTags.setVisibility(View.GONE);
            }
            // The spinner runs until Glide reports success or failure. Both listeners return
            // false, so Glide still updates the ImageView as it normally would.
            rotateloading.start();

            Glide.with(mContext)
                    .load(urlString + images.get(position).url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            rotateloading.stop();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            rotateloading.stop();
                            return false;
                        }
                    })
                    .into(imageView);

            container.addView(itemView);

            // Each button first stores the target in the activity's filename and url fields, so a
            // permission grant arriving later can start the same download.
            llDownload.setOnClickListener(v -> {
                interstitial.showAdOnClick();

                filename = images.get(position).url;
                url = urlString + images.get(position).url;
                if (writePermission(REQUEST_WRITE)) {
                    downloadUtils = new DownloadUtils(mContext, url, filename, false).execute();
                }
            });


            // Share and home both run a task with isShare true under REQUEST_SHARE_WRITE; they
            // differ only in the isShareOrHome value read in onPostExecute.
            llShare.setOnClickListener(v -> {
                interstitial.showAdOnClick();

                filename = images.get(position).url;
                url = urlString + images.get(position).url;
                isShareOrHome = "share";
                if (writePermission(REQUEST_SHARE_WRITE)) {
                    downloadUtils = new DownloadUtils(mContext, url, filename, true).execute();
                }
            });

            llHome.setOnClickListener(v -> {
                interstitial.showAdOnClick();

                filename = images.get(position).url;
                url = urlString + images.get(position).url;
                isShareOrHome = "home";
                if (writePermission(REQUEST_SHARE_WRITE)) {
                    downloadUtils = new DownloadUtils(mContext, url, filename, true).execute();
                }
            });

            return itemView;
        }
    }

    public void fun(){
        ContentValues valueVideos = new ContentValues();
        valueVideos.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/YourFolder");
        valueVideos.put(MediaStore.Video.Media.TITLE, "SomeName");
        valueVideos.put(MediaStore.Video.Media.DISPLAY_NAME, "SomeName");
        valueVideos.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        getContentResolver().insert(collection, valueVideos);

    }

    private void saveImageToStorage() throws FileNotFoundException {
        final String relativeLocation = Environment.DIRECTORY_PICTURES;
        final Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "screenshot.jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            Uri imageUri = null;
            ContentResolver contentResolver = getContentResolver();
            imageUri = contentResolver.insert(imageCollection, contentValues);
            File f = new File(imageUri.toString());


            // This is the old school output stream that
            // points to the file just created
            OutputStream fos = contentResolver.openOutputStream(imageUri, "w");
            try {
                fos = new FileOutputStream(f.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            final String imagesDir = Environment.getExternalStoragePublicDirectory(relativeLocation).getAbsolutePath();
            final File image = new File(imagesDir, "screenshot.jpg");


            // This is the old school output stream
            // that points to the file just created
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(image.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
