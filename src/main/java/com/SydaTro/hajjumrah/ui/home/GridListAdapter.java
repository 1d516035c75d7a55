/*
 * Shows a list of topic entries, each with a numbered title and an image that Glide loads from the
 * item. While the image loads, a drawable is shown whose name is built from the guide type and the
 * item id. A click on a row passes the item, its position and the guide type to the listener given
 * to the constructor.
 */
package com.SydaTro.hajjumrah.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.OnTopicListtInteractionListener;
import com.SydaTro.hajjumrah.R;
import com.SydaTro.hajjumrah.model.CommonModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CommonModel} and makes a call to the
 * specified {@link OnTopicListtInteractionListener}.
 */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.ViewHolder> {
    private final List<CommonModel> mValues;
    private final OnTopicListtInteractionListener mListener;
    private List<Integer> ids= new ArrayList<>();
    private final Context mContext;
    /**
     * Picks which set of placeholder drawables onBindViewHolder looks up, and is passed back on
     * every click; 1 is also the value before the constructor assigns it.
     */
    private int mGuideType = 1;

    public GridListAdapter(Context context, List<CommonModel> items, int guideType , OnTopicListtInteractionListener listener) {
        mContext = context;
        mValues = items;
        mListener = listener;
        mGuideType = guideType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        // Shows the id and the title, so id 4 with title "Tawaf" gives "4. Tawaf"; %d needs getId
        // to return an integer type.
        holder.mContentView.setText(String.format("%d. %s",mValues.get(position).getId(),mValues.get(position).getTitle()));
        // For guide types other than 1 and 2, neither lookup runs and imageRes keeps this initial
        // value.
        int imageRes = 1;
        if(mGuideType == 1) {
            // getIdentifier finds a drawable by name at runtime, so id 7 with guide type 1
            // resolves to the resource "image7", or to 0 when the package has no drawable of that
            // name.
            imageRes = mContext.getResources().getIdentifier("image"+mValues.get(position).getId(),
                    "drawable", mContext.getPackageName());
        }else if(mGuideType == 2) {
            imageRes = mContext.getResources().getIdentifier("umrah"+mValues.get(position).getId(),
                    "drawable", mContext.getPackageName());
        }

            // Glide decodes the item's image at 200 by 200 pixels and crops it to fill the view,
            // showing the looked-up drawable until the load finishes.
            Glide.with(mContext)
                .load(holder.mItem.getImage())
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(imageRes).centerCrop()
                .into(holder.mImageView);

        // The listener captures the position from this bind; a rebind after a data change replaces
        // it with the new position.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem,position,mGuideType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds the row's views once per inflated layout so that binding needs no repeated lookups;
     * mItem is reassigned on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImageView;
        public final TextView mContentView;
        public CommonModel mItem;
        public LinearLayout mainLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            mView = view;
            mImageView = view.findViewById(R.id.item_image);
            mContentView = view.findViewById(R.id.content);
            mainLayout = view.findViewById(R.id.main_layout);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
