/*
 * Callbacks for a tapped timeline photo with its position, and for a tapped tag.
 */
package com.tornevan.interfaces;

import com.tornevan.model.TimelineModel;

public interface OnTimeLineClickListener {
    void onItemClick(TimelineModel.Data model, int position);

    void onTagClick(TimelineModel.Data model, String tag);
}
