/*
 * Callbacks a main-list host implements: one receives a tapped HajjUmrahStaticModel with its
 * position and row views.
 */
package com.SydaTro.hajjumrah;

import android.widget.ImageView;
import android.widget.TextView;

import com.SydaTro.hajjumrah.model.HajjUmrahStaticModel;

public interface OnMainListtInteractionListener {
        void onListFragmentInteraction(HajjUmrahStaticModel item, int position, ImageView imageView, TextView textView);
        void onFavoriteClickListener(HajjUmrahStaticModel item);
}
