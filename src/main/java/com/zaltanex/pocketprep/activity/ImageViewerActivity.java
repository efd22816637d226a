/*
 * Shows a zoomable image loaded from a file in the app's private files directory. Callers build
 * the Intent with createIntent and pass a path relative to that directory. onCreate reads the path
 * back, resolves it against getFilesDir and lets Glide load the file into the PhotoView, while the
 * close icon acts as back.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zaltanex.pocketprep.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * imagePath must be relative to getFilesDir(), because onCreate joins it onto that directory.
     */
    public static Intent createIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        return intent;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imageView)
    PhotoView photoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // new File(parent, child) joins the two paths; a missing extra makes child null, and this
        // File constructor throws NullPointerException.
        File file = new File(getFilesDir(), imagePath);

        Glide.with(this)
                .load(file)
                .into(photoView);
    }
}
