/*
 * Runs a two-step flow through startActivityForResult. The picked video's Uri is stored in
 * App.videoUri, and its file path is sent to VideoTrimmerActivity as EXTRA_PATH. The trimmer then
 * returns a file path, which becomes App.selectedVideo before MainActivity starts. The two request
 * codes tell the two results apart, so the trim step only ever follows a successful pick.
 */
package com.galtefen.reversemoviemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.galtefen.reversemoviemaker.App;
import com.galtefen.reversemoviemaker.R;
import com.galtefen.reversemoviemaker.videotrimmer.VideoTrimmerActivity;

import java.io.File;

/**
 * The launcher: picks a video and hands it to the trimmer, then hands the trimmed file to the
 * reverse screen. It also opens my creations.
 */
public class StartActivity extends Activity {
    /**
     * Request codes matched in onActivityResult; they only need to differ from each other.
     */
    static final int PICK_VIDEO = 1;
    static final int TRIM_VIDEO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnReverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                // Accepts any video MIME type, so the system picker decides which apps can offer
                // one.
                pick.setType("video/*");
                startActivityForResult(pick, PICK_VIDEO);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MycreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or trim, or a result with no intent, ends the flow with nothing stored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_VIDEO && data.getData() != null) {
            // The trimmer previews this Uri while it works on the path passed as the extra, and
            // both refer to the same picked video.
            App.getInstance().videoUri = data.getData();
            Intent trim = new Intent(this, VideoTrimmerActivity.class);
            // filePath gives null for a content Uri with no DATA row, and that null is passed on
            // as the extra.
            trim.putExtra("EXTRA_PATH", filePath(data.getData()));
            startActivityForResult(trim, TRIM_VIDEO);
        } else if (requestCode == TRIM_VIDEO) {
            // The trimmer answers with a plain path under INTENT_VIDEO_FILE, which is wrapped as a
            // file: Uri for the reverse screen.
            App.getInstance().selectedVideo = Uri.fromFile(new File(data.getStringExtra("INTENT_VIDEO_FILE")));
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * A file: Uri's path, or MediaStore's DATA column for a content: Uri.
     */
    private String filePath(Uri uri) {
        // Uris with schemes other than content, such as file:, already carry the path.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is requested, so its value is at column 0.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and the cursor is closed in finally even if getString
            // throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
