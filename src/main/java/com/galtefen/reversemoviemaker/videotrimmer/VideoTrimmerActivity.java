/*
 * Lets the user choose a start and end point in a video with a two-thumb range bar, preview it,
 * and cut that span into a fixed temporary file on external storage. onCreate reads the input path
 * from the launching intent, makes sure the output folder exists and wires up the player. When the
 * player is prepared, the duration in seconds sets up the range. Each thumb move then updates
 * startTime, endTime and the time label. Upload checks the length, shows a blocking dialog through
 * exportCallback and runs VideoCutter on a background task; when the cut finishes, the file path
 * is returned as the activity result. Back clears the temporary files and shows an exit dialog
 * that can carry a promoted app.
 */
package com.galtefen.reversemoviemaker.videotrimmer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CommonUtils;
import com.BackgroundTasks;
import com.ExportCallback;
import com.RangeSeekListener;
import com.VideoCutter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.galtefen.reversemoviemaker.Ad.SkipPage;
import com.galtefen.reversemoviemaker.App;
import com.galtefen.reversemoviemaker.R;
import com.galtefen.reversemoviemaker.videotrimmer.customVideoViews.CustomRangeSeekBar;
import com.galtefen.reversemoviemaker.videotrimmer.customVideoViews.TileView;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VideoTrimmerActivity extends Activity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity.
     */
    public static Activity instance;

    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    public View videoLayout;
    public CustomRangeSeekBar rangeSeekBar;
    public TextView timeText;
    public ImageView cancelButton, uploadButton;
    public TileView timeLineView;
    public Dialog loadingDialog;

    public String inputPath,outputPath;
    // Durations and trim times are in seconds
    public int videoDuration = 0, endTime = 0, videoHeight;
    /**
     * Starts at 60, but onVideoPrepared replaces it with the full length, so the whole video is
     * selected at first.
     */
    public int maxDuration = 60;

    /**
     * onStarted runs on the UI thread from onClick before the background task starts. The same
     * callback is handed to VideoCutter.cut on that task, so onFinished switches to the UI thread
     * before it touches the dialog or finishes the activity.
     */
    public ExportCallback exportCallback = new ExportCallback() {
        @Override
        public void onFinished(final Uri file) {
            VideoTrimmerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    Bundle conData = new Bundle();
                    // The caller receives the output path under the key INTENT_VIDEO_FILE, with
                    // RESULT_OK.
                    conData.putString("INTENT_VIDEO_FILE", file.getPath());
                    Intent intent = new Intent();
                    intent.putExtras(conData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }

        @Override
        public void onStarted() {
            // The dialog cannot be cancelled, so the user cannot leave it while the cut runs.
            // onFinished dismisses it, which relies on onStarted having created it first.
            loadingDialog = new Dialog(VideoTrimmerActivity.this);
            loadingDialog.setTitle("Loading..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    };


    /**
     * Yes finishes the activity and No only closes the dialog. The promotion block stays hidden
     * unless SkipPage has items.
     */
    public  void showExitDialog()
    {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.activity_exit_dialog);
            final TextView txtYes = dialog.findViewById(R.id.txt_yes);
            TextView txtNo = dialog.findViewById(R.id.txt_no);
            txtNo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
            txtYes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    VideoTrimmerActivity.this.finish();
                }
            });

            LinearLayout dAdLayout         = dialog.findViewById(R.id.dAdLayout);
            dAdLayout.setVisibility(View.GONE);

            final TextView dAppTitle           = dialog.findViewById(R.id.dAppTitle) ;
            final TextView dAppDesc            = dialog.findViewById(R.id.dAppDesc) ;
            final Button   dAppButton          = dialog.findViewById(R.id.dAppButton) ;
            final ImageView dImgIcon            = dialog.findViewById(R.id.dImgIcon) ;
            final ImageView dImgBanner          = dialog.findViewById(R.id.dImgBanner) ;


            dImgBanner.setVisibility(View.GONE);

            // One item is chosen here, and both click handlers below use the same index, so the
            // layout and the button open the same store listing.
            if(SkipPage.items!=null && SkipPage.items.size()>0){
                final int index = CommonUtils.randomInt(0,SkipPage.items.size()-1);

                dAdLayout.setVisibility(View.VISIBLE);

                dAppTitle.setText(SkipPage.items.get(index).getTitle());
                dAppDesc.setText(SkipPage.items.get(index).getDescription());
                dAppButton.setText(SkipPage.items.get(index).getButtonText());
                Picasso.with(this).load(SkipPage.items.get(index).getIconUrl()).into(dImgIcon);

                dAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The store link is built from the item's package name. Any exception
                            // from startActivity, for example when no app can open the link, is
                            // swallowed.
                            String url = "https://play.google.com/store/apps/details?id="+SkipPage.items.get(index).getPackageName();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            VideoTrimmerActivity.this.startActivity(intent);
                        }catch (Exception e){}
                    }
                });

                dAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            String url = "https://play.google.com/store/apps/details?id="+SkipPage.items.get(index).getPackageName();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            VideoTrimmerActivity.this.startActivity(intent);
                        }catch (Exception e){}
                    }
                });
            }

            // All of the setup sits inside the try, so a missing view or a load error is only
            // logged and the dialog is not shown.
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The ad request is asynchronous. Only onAdLoaded acts: it renders the banner at the
     * HEIGHT_100 size with white background and black text and adds it to
     * native_banner_ad_container. On error nothing is added, and that container stays empty.
     */
    public void loadNativeBannerAd() {

        final NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes();

        final NativeBannerAd banner = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        banner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                nativeAdViewAttributes.setBackgroundColor(Color.WHITE);
                nativeAdViewAttributes.setTitleTextColor(Color.BLACK);
                nativeAdViewAttributes.setDescriptionTextColor(Color.BLACK);
                nativeAdViewAttributes.setButtonBorderColor(Color.RED);
                nativeAdViewAttributes.setButtonTextColor(Color.RED);
                View adView = NativeBannerAdView.render(VideoTrimmerActivity.this, banner, NativeBannerAdView.Type.HEIGHT_100, nativeAdViewAttributes);
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);

                // Add the Ad view into the ad container.

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Initiate a request to load an ad.
        banner.loadAd();
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // With looping off, playback ends and the completion listener can run resetToStart.
        mediaPlayer.setLooping(false);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    /**
     * value is a thumb position as a percentage from 0 to 100; index 0 is the start thumb and
     * index 1 is the end thumb. In a 90-second video, 50 gives 45 seconds. Before the video is
     * prepared, videoDuration is 0, so both times become 0.
     */
    public void onRangeChanged(int index, float value) {
        if (index == 0) {
            startTime = (int) (videoDuration * value / 100f);
            videoView.seekTo(startTime * 1000);
        } else if (index == 1) {
            endTime = (int) (videoDuration * value / 100f);
        }
        // The player seeks to the start time whichever thumb moved, so the preview always shows
        // the start of the selection. seekTo takes milliseconds.
        videoView.seekTo(startTime * 1000);

        // Each time is split into minutes and seconds: 125 shows as 02:05.
        int sMin = startTime / 60;
        int sSecond = startTime % 60;


        int eMin = endTime / 60;
        int eSecond = endTime % 60;

        // Locale.US keeps the digits and zero padding fixed whatever the device language is.
        timeText.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", sMin, sSecond, eMin, eSecond));
    }


public int startTime = 0;

    /**
     * Used when playback completes: it rewinds to the selected start and pauses instead of playing
     * on.
     */
    public void resetToStart() {
        videoView.seekTo(startTime * 1000);
        videoView.pause();
    }

    /**
     * getDuration is in milliseconds. The division truncates to whole seconds, so 90500 becomes
     * 90. maxDuration is then set to the same value, so initRange selects the full length.
     */
    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        videoDuration = videoView.getDuration();

        videoDuration = videoDuration / 1000;
        maxDuration = videoDuration;
        initRange();
    }

    public void loadTimeLine(Uri videoUrl) {
        timeLineView.setVideo(videoUrl);
    }

    /**
     * Both times are reset, and the thumbs are placed at percentages of the length. With
     * maxDuration equal to videoDuration, endTime * 100 / videoDuration is 100. A clip under one
     * second has a length of 0, so its thumbs keep their places.
     */
    public final void initRange() {
        startTime = 0;
        if (videoDuration >= maxDuration && videoDuration > 0) {
            endTime = maxDuration;
            rangeSeekBar.setThumbValue(0, 0 * 100 / videoDuration);
            rangeSeekBar.setThumbValue(1, endTime * 100 / videoDuration);
        } else {
            endTime = videoDuration;
        }
        rangeSeekBar.refreshThumbs();
        videoView.seekTo(startTime * 1000);

        int sMin = startTime / 60;
        int sSecond = startTime % 60;


        int eMin = endTime / 60;
        int eSecond = endTime % 60;

        timeText.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", sMin, sSecond, eMin, eSecond));

    }


    /**
     * The controller, callback and listeners are attached here. The timeline load and setVideoURI
     * are posted so they run after the views are laid out. onVideoPrepared, reached through the
     * prepared listener, is the first point where the duration is known.
     */
    public final void setupVideoPlayer() {
        videoView = findViewById(R.id.videoView);
        videoLayout = findViewById(R.id.video_layout);
        TextView loadingTxt = videoLayout.findViewById(R.id.loading_text);
        loadingTxt.setText("Loading...");
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        adjustVideoLayout();

        videoView.setVideoViewCallback(this);
        videoView.start();
        try {
            Uri myUri = Uri.parse(inputPath);
            File f = new File(myUri.getPath());
            mediaController.setTitle(f.getName());
        }catch (Exception e){}

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetToStart();
            }
        });

        // Posted so the timeline has its laid-out size before it loads frames from the input
        // video.
        timeLineView.post(new Runnable() {
            @Override
            public void run() {
                loadTimeLine(Uri.parse(inputPath));
                videoView.setVideoURI(Uri.parse(inputPath));
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                VideoTrimmerActivity.this.onVideoPrepared(mediaPlayer);
            }
        });

        rangeSeekBar.addRangeSeekListener(new RangeSeekListener() {
            @Override
            public void onSeek(CustomRangeSeekBar bar, int index, float value) {
                onRangeChanged(index, value);
            }

            // When a drag ends, the player returns to the chosen start and pauses there.
            @Override
            public void onSeekStop(CustomRangeSeekBar bar, int index, float value) {
                if (videoView != null) {
                    videoView.seekTo(startTime * 1000);
                    videoView.pause();
                }
            }

            @Override
            public void onCreate(CustomRangeSeekBar bar, int index, float value) {

            }

            // Pauses as soon as a drag begins, so playback does not run while the range changes.
            @Override
            public void onSeekStart(CustomRangeSeekBar bar, int index, float value) {

                videoView.pause();
            }
        });

    }

    /**
     * Posted so that getWidth returns the measured width. The height keeps a 720:405 ratio, so a
     * 1080-pixel-wide layout gets 1080 * 405 / 720 = 607. This also sets the URI held by App.
     */
    public final void adjustVideoLayout() {

        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                videoHeight = (int) (videoLayout.getWidth() * 405f / 720f);
                ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = videoHeight;
                videoLayout.setLayoutParams(params);
                videoView.setVideoURI(App.getInstance().videoUri);
                videoView.requestFocus();
            }
        });

    }

    /**
     * super is not called, so back only leaves the activity through the dialog's Yes. Temporary
     * files are cleared before the dialog is shown, even if the user then picks No.
     */
    @Override
    public void onBackPressed() {
        try {
            App.getInstance().clearTempFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showExitDialog();
    }

    @Override
    public void onClick(View view) {

        if (view == cancelButton) {
            onBackPressed();
        } else if (view == uploadButton) {
            // The selection must be at least 3 seconds. Start 10 and end 12 give 2, which shows
            // the toast and skips the export.
            if ((endTime - startTime) < 3) {
                Toast.makeText(this, getString(R.string.video_length_validation), Toast.LENGTH_LONG).show();
            } else {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(VideoTrimmerActivity.this, Uri.parse(inputPath));
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final File inputFile = new File(inputPath);

                // Called on the UI thread before the task is queued, so the loading dialog is
                // created before the cut can finish.
                if (exportCallback != null)
                    exportCallback.onStarted();


                BackgroundTasks.execute(new BackgroundTasks.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            // Seconds are converted to milliseconds for the cutter. Any throwable
                            // is passed to the default uncaught-exception handler instead of being
                            // lost on the worker thread.
                            VideoCutter.cut(inputFile, outputPath, startTime * 1000, endTime * 1000, exportCallback);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);

        loadNativeBannerAd();

        // The Handler belongs to the main thread, so CommonUtils.init runs there about 500 ms
        // after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.init();
            }
        }, 500);


        instance = this;
        cancelButton = findViewById(R.id.iVCancel);
        uploadButton = findViewById(R.id.txtVideoUpload);
        timeText = findViewById(R.id.txtVideoTrimSeconds);
        timeLineView = findViewById(R.id.timeLineView);
        rangeSeekBar = findViewById(R.id.timeLineBar);

        // inputPath stays null when the intent has no extras.
        if (getIntent().getExtras() != null)
            inputPath = getIntent().getExtras().getString("EXTRA_PATH");

        // Creates the hidden .temp folder under the app-name folder on external storage, where the
        // cutter writes its output.
        String path = String.valueOf(Environment.getExternalStorageDirectory())+ File.separator+getResources().getString(R.string.app_name)+ File.separator+".temp"+File.separator;
        File appFolder = new File(path);
        if (!appFolder.exists())   appFolder.mkdirs();

        // The output name is fixed, so each export overwrites the previous one.
        outputPath = Environment.getExternalStorageDirectory()+ File.separator+getResources().getString(R.string.app_name)+ File.separator+".temp"+File.separator+".temp.mp4";
        cancelButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Called last, because it needs timeLineView, rangeSeekBar and inputPath to be set.
        setupVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // Drops the static reference so it does not hold on to a destroyed activity.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

}
