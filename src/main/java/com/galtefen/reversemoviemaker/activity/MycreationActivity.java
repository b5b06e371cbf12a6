/*
 * Lists the rendered videos from App.getCreations in a one-column RecyclerView and acts on them
 * through MyCreationAdapter's CreationListener callbacks: open in another app, delete after
 * confirmation, or share. Open and share hand out FileProvider content URIs under the package name
 * plus ".provider". The static videoPaths list is the adapter's data and is changed in place on
 * delete, so the adapter shows the change after notifyDataSetChanged. A native banner ad is
 * requested in onCreate and added to its container when it loads.
 */
package com.galtefen.reversemoviemaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CommonUtils;
import com.MyCreationAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.galtefen.reversemoviemaker.App;
import com.galtefen.reversemoviemaker.R;

import java.io.File;
import java.util.ArrayList;

public class MycreationActivity extends AppCompatActivity implements MyCreationAdapter.CreationListener {

    public RecyclerView recyclerView;
    public Context context;
    public ImageView backButton;
    public MyCreationAdapter adapter;
    public LinearLayout noDataLayout;
    public Dialog deleteDialog;
    /**
     * The list is handed to the adapter, and positions from the adapter index into it. onCreate
     * replaces it with App.getCreations' result, and a delete removes entries from it in place.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        loadBannerAd();
        // afterScreenShown runs 500 ms after onCreate, on the handler of the thread that created
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.afterScreenShown();
            }
        }, 500);

        context = this;
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noDataLayout = findViewById(R.id.nodata);
        recyclerView = findViewById(R.id.rv_mycreation);

        videoPaths.clear();
        videoPaths = App.getCreations(App.instance);
        // With no creations, the empty-state layout is shown instead of the list, and the adapter
        // stays null.
        if (App.getCreations(App.instance).size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {

            recyclerView.setHasFixedSize(true);
            // A grid with a span count of 1 lays the items out in a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            adapter = new MyCreationAdapter(MycreationActivity.this, this, videoPaths);
            recyclerView.setAdapter(adapter);
        }

    }

    public void loadBannerAd() {
        // Colours are applied only once the ad has loaded. The rendered HEIGHT_120 view is then
        // added to the container, and a failed load leaves the container empty.
        final NativeAdViewAttributes attr = new NativeAdViewAttributes();
        final NativeBannerAd bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                attr.setBackgroundColor(Color.WHITE);
                attr.setTitleTextColor(Color.BLACK);
                attr.setDescriptionTextColor(Color.BLACK);
                attr.setButtonBorderColor(Color.RED);
                attr.setButtonTextColor(Color.RED);
                View adView = NativeBannerAdView.render(MycreationActivity.this, bannerAd, NativeBannerAdView.Type.HEIGHT_120, attr);
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        bannerAd.loadAd();
    }

    @Override
    public void openVideo(int position) {
        String filePath = App.getCreations(App.instance).get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showDeleteDialog(final int position) {
        // The dialog's window is made transparent and fills the screen. After show(), its
        // attributes are reset to full width and wrap-content height.
        deleteDialog = new Dialog(context);
        deleteDialog.setContentView(R.layout.delete_dialog);

        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView noBtn = deleteDialog.findViewById(R.id.txt_cancel);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        TextView delBtn = deleteDialog.findViewById(R.id.txt_ok);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is deleted only if it exists, but the entry is removed from the list
                // either way, so a missing file still disappears from the screen. When the list
                // becomes empty, only a toast is shown; the list view and empty layout keep their
                // visibility.
                File fdelete = new File(videoPaths.get(position));
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                videoPaths.remove(position);
                adapter.notifyDataSetChanged();
                if (videoPaths.size() == 0) {
                    Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();
                }
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = deleteDialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void shareVideo(int position) {
        // From Android M on, the video is shared as a FileProvider content URI, and before that as
        // a plain file URI. The share text is the app name followed by its store listing.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? FileProvider.getUriForFile(this, context.getPackageName() + ".provider", new File(videoPaths.get(position))) : Uri.fromFile(new File(videoPaths.get(position))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }
}
