/*
 * Shows the image at the URI this activity was started with, passing it straight to an ImageView
 * from the layout, which decodes it on the main thread.
 */
package com.jaldezo.sdplayer.privateFolder.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.jaldezo.sdplayer.R;

import androidx.appcompat.app.AppCompatActivity;

public class ImageViewer extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer);

        Uri imageURI = getIntent().getData();

        ImageView imageView = findViewById(R.id.imageView);

        imageView.setImageURI(imageURI);
    }

}
