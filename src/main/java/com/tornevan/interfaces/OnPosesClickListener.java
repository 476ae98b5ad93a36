/*
 * Callbacks for a tapped photo with its adapter position, and for a tapped tag.
 */
package com.tornevan.interfaces;

import com.tornevan.model.TimelineModel;

public interface OnPosesClickListener {
    void onPosesClickListener(TimelineModel.Data model, int position);

    void onTagClick(TimelineModel.Data model, String tag);
}
