/*
 * Pushes each new current track into the now-playing fragment's views: it records the track id,
 * sets the title and total-time label, sizes the seek bar, loads album art and rewires the info
 * and favourite buttons. A null track clears the id, title and total time, shows the not-favourite
 * icon and leaves the seek bar's maximum as it was. Each required view is read from the fragment
 * at call time, so the observer must only fire after the fragment has assigned them; otherwise it
 * throws.
 */
package app.music.fragments;

import android.widget.ImageView;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldezo.sdplayer.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaldezo.sdplayer.models.ModelMusic;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class MusicInfoObserver<T> implements Observer<T> {
    public final MusicNowPlayingFragment fragment;

    public MusicInfoObserver(MusicNowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        final ModelMusic modelMusic = (ModelMusic) value;
        String totalText;
        MusicNowPlayingFragment nowPlayingFragment = this.fragment;
        // currentId mirrors the track shown here and is null when the value is null.
        nowPlayingFragment.currentId = modelMusic != null ? Integer.valueOf(modelMusic.getId()) : null;
        TextView nameView = this.fragment.trackName;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            throw null;
        }
        nameView.setText(modelMusic != null ? modelMusic.getName() : null);
        String shortPattern = "%d:%02d";
        TextView totalView = this.fragment.timeTotal;
        if (totalView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotal");
            throw null;
        }
        Long duration;
        // Duration is in milliseconds and is split into whole hours, minutes and seconds, dropping
        // leftover milliseconds; hours appear only when non-zero, and minutes are padded only in
        // the hour form. Example: 3723000 ms gives 3723 s, so 1 h, 2 min, 3 s, shown as 1:02:03;
        // 185000 ms gives 3:05.
        if (modelMusic == null || (duration = modelMusic.getDuration()) == null) {
            totalText = null;
        } else {
            long durationMillis = duration.longValue();
            long millisPerSecond = 1000;
            long totalSeconds = durationMillis / millisPerSecond;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            if (hours > 0) {
                Object[] hmsArgs = {Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)};
                String hmsText = String.format("%d:%02d:%02d", Arrays.copyOf(hmsArgs, hmsArgs.length));
                Intrinsics.checkNotNullExpressionValue(hmsText, "java.lang.String.format(format, *args)");
                totalText = hmsText;
            } else {
                Object[] msArgs = {Long.valueOf(minutes), Long.valueOf(seconds)};
                String msText = String.format(shortPattern, Arrays.copyOf(msArgs, msArgs.length));
                Intrinsics.checkNotNullExpressionValue(msText, "java.lang.String.format(format, *args)");
                totalText = msText;
            }
        }
        totalView.setText(totalText);
        // The seek bar's maximum uses the same millisecond unit as the progress that
        // ProgressObserver sets and the position SeekBarListener seeks to.
        Long maxDuration = modelMusic != null ? modelMusic.getDuration() : null;
        if (maxDuration != null) {
            long maxValue = maxDuration.longValue();
            SeekBar seekBar = this.fragment.seekBar;
            if (seekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                throw null;
            }
            seekBar.setMax((int) maxValue);
        }
        ImageView albumArtView = this.fragment.logoImage;
        String albumArt = modelMusic != null ? modelMusic.getAlbumArt() : null;
        // Unlike the other views, a missing album-art view is skipped rather than treated as an
        // error; the placeholder icon fills the view until the image loads.
        if (albumArtView != null) {
            RequestBuilder<Drawable> request = Glide.with(albumArtView).asDrawable();
            request = request.load(albumArt);
            request.placeholder(R.drawable.ic_music).into(albumArtView);
        }
        ImageView infoButton = this.fragment.btnInfo;
        if (infoButton != null) {
            // A fresh listener per change binds the button to this track, so tapping it opens the
            // properties of the latest track.
            infoButton.setOnClickListener(new InfoClickListener(this, modelMusic));
            int favouriteIcon;
            if (modelMusic != null && modelMusic.isFavourite()) {
                favouriteIcon = R.drawable.ic_favorite;
            } else {
                favouriteIcon = R.drawable.ic_not_favourite;
            }
            ImageView favouriteButton = this.fragment.btnFavourite;
            if (favouriteButton != null) {
                favouriteButton.setImageResource(favouriteIcon);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnFavourite");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnInfo");
            throw null;
        }
    }
}
