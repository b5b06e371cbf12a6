/*
 * Shows the selected video in a player, lets the user choose whether to keep its audio, and
 * renders a reversed copy by handing an ffmpeg argument array to FFmpegCmd. onCreate sets up the
 * progress dialog, the audio option, the Done and cancel buttons, BackgroundService, the player
 * and native ads. A Done tap goes through startReverseVideo into runReverse, which picks a free
 * output file, builds the arguments and shows the dialog. FFmpegCmd callbacks then move the
 * circular bar, and on success resetRenderUi returns the screen to idle. The shared isRendering
 * flag blocks a second render and decides whether leaving needs confirmation.
 */
package com.galtefen.reversemoviemaker.activity;

import Jni.FFmpegCmd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.BackgroundService;
import com.CommonUtils;
import com.FFmpegCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.galtefen.reversemoviemaker.App;
import com.galtefen.reversemoviemaker.R;
import com.galtefen.reversemoviemaker.circleprogress.CircularProgressBar;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity implements UniversalVideoView.VideoViewCallback {
    /**
     * Static handle to the current instance, set in onCreate; runReverse uses it as the context
     * for its toast.
     */
    public static Activity activity;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout nativeAdContainer;
    /**
     * Preview length as "hh:mm:ss", written in onPrepared from duration.
     */
    public String durationText;
    public UniversalVideoView videoView;
    public View videoLayout;
    public UniversalMediaController mediaController;
    /**
     * Pixel height of the video box, set by adjustVideoSize as a 16:9 share of the layout width.
     */
    public int videoHeight;
    public AdLoader adLoader;
    public LinearLayout mainLayout;
    /**
     * Absolute path of the file the current render writes, chosen by runReverse before ffmpeg
     * starts.
     */
    public String outputPath;
    /**
     * When true, runReverse adds "-an" so the output has no audio track. resetRenderUi sets it
     * back to the selected audio option after each render.
     */
    public boolean removeAudio = false;
    /**
     * Non-cancellable, centered dialog shown for the whole render; its text views, abort button
     * and circular bar are looked up once in onCreate and setupProgressBar.
     */
    public DialogPlus progressDialog;
    public Holder progressHolder;
    public RadioGroup audioRadioGroup;
    public CircularProgressBar progressBar;
    public TextView partsText;

    public ImageView doneButton;
    public TextView abortButton;
    public TextView renderText;
    /**
     * Set by runReverse and cleared only by resetRenderUi; while true, Done does nothing and back
     * asks for confirmation.
     */
    public boolean isRendering = false;

    /**
     * Preview length in milliseconds from onPrepared. It stays 0 until the player is prepared, and
     * runReverse passes it to FFmpegCmd in whole seconds.
     */
    public int duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is registered on App and in the static field before any view work, so code
        // that reaches it through either sees this activity. The progress dialog must exist before
        // setupProgressBar, which looks up the bar inside it and also prepares the notification.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.getInstance().mainActivity = this;
        // The display does not sleep while this activity is in front, for example during a long
        // render.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        progressHolder = new ViewHolder(R.layout.alert_dialog_progress);
        progressDialog = DialogPlus.newDialog(this)
                .setContentHolder(progressHolder)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .create();

        renderText = (TextView) progressDialog.findViewById(R.id.tvRender);
        partsText = (TextView) progressDialog.findViewById(R.id.tvParts);
        abortButton = (TextView) progressDialog.findViewById(R.id.ivAbort);
        // Abort goes through a confirmation dialog rather than closing at once.
        abortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirmDialog();
            }
        });
        setupProgressBar(progressDialog);


        audioRadioGroup = findViewById(R.id.radioGroup1);
        audioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("UseSwitchCompatOrMaterialCode")
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                // The checked option sets removeAudio: radioUnmute turns it on and radioMute turns
                // it off. Any other id leaves the current value as it is.
                switch (checkedId) {
                    case R.id.radioMute:
                        removeAudio = false;
                        break;
                    case R.id.radioUnmute:
                        removeAudio = true;
                        break;
                }
            }
        });


        doneButton = findViewById(R.id.tvDone);

        mainLayout = findViewById(R.id.mainlayout);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beforeAction runs on every tap, even when a render is already running and the
                // tap does nothing else.
                CommonUtils.beforeAction(MainActivity.this);
                if (!isRendering) {
                    try {
                        // A source without an audio track forces "-an", because there is no audio
                        // to carry over. Without a selected video, startReverseVideo shows its
                        // snackbar. Any exception here is only logged and no render starts.
                        if (App.getInstance().selectedVideo != null && !hasAudio(App.getInstance().selectedVideo.getPath()))
                            removeAudio = true;
                        startReverseVideo("reverseVideo", "Reverse Video");
                    } catch (Exception e) {
                        Log.d("Error", e.getMessage());
                    }
                }
            }
        });


        findViewById(R.id.iVCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startService(new Intent(this, BackgroundService.class));
        initVideoPlayer();


        // Up to 3 native ads are requested from the ad unit id in resources. Each loaded ad clears
        // the container before it is added, so only the latest one is shown.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.Unified));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAdContainer = findViewById(R.id.nativeAdContainer);
                @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateAdView(unifiedNativeAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });
        // A failed load only means no ad view is added to the container.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void l() {

            }
        };
        builder.withAdListener(adListener);
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), 3);


    }

    /**
     * Each asset view is registered with the ad view, then every optional asset is filled or
     * hidden. A missing body, call-to-action, price, store, rating or advertiser becomes INVISIBLE
     * and keeps its space. A missing icon becomes GONE and frees its space.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bind the populated view to the ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Returns the screen to idle: progress hidden and zeroed, parts label back to "1/1", Done
     * shown, dialog closed, audio removed in the next render only if the option asks for it.
     */
    public void resetRenderUi() {
        progressBar.setVisibility(View.INVISIBLE);
        renderText.setVisibility(View.INVISIBLE);
        partsText.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        partsText.setText("1/1");
        doneButton.setVisibility(View.VISIBLE);
        isRendering = false;
        // The dialog is dismissed here too, so any caller of this method closes it.
        progressDialog.dismiss();
        // This also undoes a "-an" that the Done handler forced for a source with no audio track.
        removeAudio = audioRadioGroup.getCheckedRadioButtonId() == R.id.radioUnmute;
    }


    /**
     * Non-cancellable confirmation shown from the abort button while rendering. "Yes" runs the same
     * closeApp path as back while rendering; Cancel only closes the dialog.
     */
    public void showExitConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure exit?");
        builder.setMessage("Video rendering is running!");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes,abort it!", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                closeApp();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    public void closeApp() {
        try {
            // An IOException from App.cleanUp is only printed; the activity still finishes either
            // way.
            App.getInstance().cleanUp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }


    /**
     * Only the exact metadata value "yes" counts as audio, so a missing key gives false. The
     * retriever is released in finally even if setDataSource throws, and that exception is not
     * caught here; the Done handler catches it.
     */
    public boolean hasAudio(String path) {
        boolean hasAudio = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String hasAudioStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (hasAudioStr != null && hasAudioStr.equals("yes")) {
                hasAudio = true;
            }
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hasAudio;
    }

    public void startReverseVideo(String commandKey, String commandValue) {
        // Only the "reverseVideo" key leads to runReverse, and other keys do nothing. An exception
        // from runReverse is printed and goes no further. With no selected video, a snackbar shows
        // for 4000 ms.
        if (App.getInstance().selectedVideo != null) {
            try {
                if (commandKey.equals("reverseVideo")) {
                    runReverse(App.getInstance().selectedVideo.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Snackbar.make(mainLayout, "Please upload a video", 4000).show();
        }
    }

    @SuppressLint("WrongConstant")
    public final void initNotification() {
        // The manager and a prepared builder are stored on App; this class only sets them up. The
        // channel exists only from Android O on, and it is created with lights but no vibration or
        // sound. The builder uses the same channel id string, so the two must stay in step.
        App.getInstance().notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The importance is IMPORTANCE_MAX, for which the WrongConstant lint is suppressed.
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", "Rendering Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Progress Details");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);

            App.getInstance().notificationManager.createNotificationChannel(notificationChannel);
        }

        App.getInstance().notificationBuilder = new NotificationCompat.Builder(this, "my_channel_id_01");
        App.getInstance().notificationBuilder.setAutoCancel(true);
        App.getInstance().notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        App.getInstance().notificationBuilder.setWhen(System.currentTimeMillis());
        App.getInstance().notificationBuilder.setSmallIcon(R.drawable.ic_d_notificon);
        App.getInstance().notificationBuilder.setTicker(getResources().getString(R.string.app_name));
        App.getInstance().notificationBuilder.setContentTitle("Rendering Video");
        App.getInstance().notificationBuilder.setContentText("Processing...");
        App.getInstance().notificationBuilder.setContentInfo("Information of video progress");

        // The activity's own launch intent is reused as MAIN/LAUNCHER for the tap action. With
        // FLAG_UPDATE_CURRENT, an existing PendingIntent with request code 0 keeps its identity
        // and has its extras replaced.
        Intent notificationIntent = getIntent();
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        App.getInstance().notificationBuilder.setContentIntent(pendingIntent);
    }


    /**
     * This must run after the dialog is created. Because it also calls initNotification,
     * notification setup is part of onCreate.
     */
    public final void setupProgressBar(DialogPlus dialog) {
        //initializing the progress bar.
        progressBar = (CircularProgressBar) dialog.findViewById(R.id.circularProgress);
        progressBar.setProgressWidth(10);
        initNotification();
    }

    public void initVideoPlayer() {
        // The view and its layout are looked up before adjustVideoSize, whose posted runnable
        // needs both to size the box and set the source.
        videoView = findViewById(R.id.videoView);
        videoLayout = findViewById(R.id.video_layout);

        ((TextView) videoLayout.findViewById(R.id.loading_text)).setText("Loading...");
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        // Sizing and setVideoURI happen later, in a posted runnable, so the source is set after
        // this method returns.
        adjustVideoSize();

        videoView.setVideoViewCallback(this);

        videoView.start();

        // A failure to clear the controller title is ignored; the player is set up either way.
        try {
            mediaController.setTitle("");
        } catch (Exception e) {
            // ignored
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("KK", "onCompletion ");
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Worked example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 =
                // 5 seconds, so the text is "01:02:05".
                duration = mediaPlayer.getDuration();
                System.out.println("DD->" + duration);
                long millisec = duration;
                durationText = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisec),
                        TimeUnit.MILLISECONDS.toMinutes(millisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisec)),
                        TimeUnit.MILLISECONDS.toSeconds(millisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisec))

                );
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false marks the error as not handled by this listener.
                return false;
            }
        });
    }


    public final void adjustVideoSize() {
        // The work is posted so it runs after layout, when getWidth has a value. For a layout 1080
        // px wide, 1080 × 405 / 720 = 607.5, which the cast cuts to 607, giving a 16:9 box. Only
        // then is App's selectedVideo loaded into the player.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                videoHeight = (int) ((float) videoLayout.getWidth() * 405 / 720);
                final ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = videoHeight;
                videoLayout.setLayoutParams(lp);
                videoView.setVideoURI(App.getInstance().selectedVideo);
                videoView.requestFocus();
            }
        });
    }


    public final void runReverse(String selectedVideoPath) {
        // output folder creation
        File folder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + getResources().getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file name is App's prefix, an underscore and the current time in milliseconds. If
        // that file exists, a counter is added straight after it with no separator, so the name
        // "p_500" is tried as p_500.mp4, then p_5001.mp4, then p_5002.mp4.
        String name = App.getInstance().fileNamePrefix + "_" + (new Date()).getTime();
        File videoFile = new File(folder, name + ".mp4");
        int idx = 0;
        while (videoFile.exists()) {
            videoFile = new File(folder, name + (++idx) + ".mp4");
        }
        outputPath = videoFile.getAbsolutePath();

        // The input path is read from App's selectedVideo. "-vf reverse" reverses only the video
        // frames, and "-preset ultrafast" picks the encoder's fastest setting. With "-an" the
        // output has no audio track; otherwise audio is kept in its original order.
        String[] execArray = new String[]{"ffmpeg", "-i", App.getInstance().selectedVideo.getPath(), "-vf", "reverse", "-preset", "ultrafast", outputPath};
        if (removeAudio) {
            execArray = new String[]{"ffmpeg", "-i", App.getInstance().selectedVideo.getPath(), "-an", "-vf", "reverse", "-preset", "ultrafast", outputPath};
        }
        // The flag is set before the dialog shows, so Done and back already see a running render.
        isRendering = true;
        progressDialog.show();
        progressBar.setVisibility(View.VISIBLE);


        Toast.makeText(activity, "DD->" + duration / 1000, Toast.LENGTH_SHORT).show();
        // Integer division truncates the duration, so 65,900 ms is passed as 65 seconds.
        FFmpegCmd fFmpegCmd = new FFmpegCmd((duration / 1000), this);

        fFmpegCmd.exec(execArray, new FFmpegCallback() {


            @Override
            public void onProgress(final int progress) {
                // The bar is updated through runOnUiThread, so it is only touched on the UI
                // thread. An exception from setProgress is printed and skipped.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar.setProgress(progress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("DD-->" + progress);
                    }
                });
                System.out.println("DD-->" + progress);
            }

            @Override
            public void onStarted(Context context) {

            }

            @Override
            public void onSuccess() {
                // resetRenderUi clears isRendering, hides and zeroes the bar and closes the
                // dialog, so the next Done tap can start a new render.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Success", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        resetRenderUi();
                    }
                });
            }


        });
    }

    @Override
    public void onDestroy() {
        // App stops pointing at this activity once it is destroyed.
        App.getInstance().mainActivity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When idle, back calls closeApp at once. While rendering, it builds the same confirmation
        // as showExitConfirmDialog, and "Yes" calls closeApp.
        if (!isRendering) {
            closeApp();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure exit?");
            builder.setMessage("Video rendering is running!");
            builder.setCancelable(false);

            builder.setPositiveButton("Yes,abort it!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    closeApp();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("KK", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("KK", "onPause ");

        // Playback pauses only if it is running, and only when the view exists.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }

    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d("KK", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d("KK", "onStart UniversalVideoView callback");
        // Looping is turned off each time playback starts or resumes, so the preview stops at its
        // end.
        mediaPlayer.setLooping(false);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d("KK", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d("KK", "onBufferingEnd UniversalVideoView callback");
    }

}
