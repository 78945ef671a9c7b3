package com.jaldezo.sdplayer.privateFolder;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldezo.sdplayer.R;

/**
 * Hub of the private folder, opened by PrivateAuthenticateActivity after a good passcode or
 * fingerprint. It opens the private videos, audios or images (PrivateListerActivity with the
 * "private_type" extra: 70 video, 90 audio, 80 image) and the passcode settings.
 */
public class PrivateFolderActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_folder);

        findViewById(R.id.btn_private_videos).setOnClickListener(v -> openLister(70));
        findViewById(R.id.btn_private_audios).setOnClickListener(v -> openLister(90));
        findViewById(R.id.btn_private_images).setOnClickListener(v -> openLister(80));
        findViewById(R.id.btn_private_settings).setOnClickListener(
                v -> startActivity(new Intent(this, PrivateFolderSettings.class)));
    }

    /**
     * privateType must be 70, 90 or 80, as in the class comment; PrivateListerActivity reads it
     * under "private_type".
     */
    private void openLister(int privateType) {
        Intent intent = new Intent(this, PrivateListerActivity.class);
        intent.putExtra("private_type", privateType);
        startActivity(intent);
    }
}
