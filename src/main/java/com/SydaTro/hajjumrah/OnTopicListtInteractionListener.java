/*
 * Callbacks for a topic list: a selected CommonModel with position and service type, and favorite
 * clicks.
 */
package com.SydaTro.hajjumrah;

import com.SydaTro.hajjumrah.model.CommonModel;

public interface OnTopicListtInteractionListener {
        void onListFragmentInteraction(CommonModel postModel, int position, int serviceType);
        void onFavoriteClickListener(CommonModel postModel);
}
