/*
 * Built per bound row by SubtitleSearchAdapter with that row's SubtitleItem, and reports that item
 * to the adapter's listener when the row is tapped.
 */
package app.player.adapters;

import android.view.View;

import lib.subtitles.api.models.SubtitleItem;

/**
 * Forwards a tap on a subtitle row to the adapter's listener, if one is set.
 */
public final class SubtitleClickListener implements View.OnClickListener {
    public final SubtitleSearchAdapter adapter;
    public final SubtitleItem subtitle;

    @Override
    public final void onClick(View view) {
        SubtitleSearchAdapter subtitleSearchAdapter = this.adapter;
        SubtitleItem selectedSubtitle = this.subtitle;
        // The listener is read at tap time, not at construction, so a listener set or replaced
        // after the row was bound still gets the tap.
        SubtitleSearchAdapter.OnSubtitleSelectedListener onSubtitleSelectedListener = subtitleSearchAdapter.listener;
        if (onSubtitleSelectedListener != null) {
            onSubtitleSelectedListener.onSubtitleSelected(selectedSubtitle);
        }
    }

    public SubtitleClickListener(SubtitleSearchAdapter subtitleSearchAdapter, SubtitleItem subtitle) {
        this.adapter = subtitleSearchAdapter;
        this.subtitle = subtitle;
    }
}
