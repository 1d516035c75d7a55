/*
 * Shows the main screen's rows, each with a name and a message taken from a HajjUmrahStaticModel.
 * The image and the download button are chosen by position, not by the item: positions 0 and 1 get
 * the two guide images, and position 2 gets the other-app icon and a button that opens a store
 * listing. A click on a row hands the item, its position and the row's image and title views to
 * the listener.
 */
package com.SydaTro.hajjumrah.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.HajjUmrahApplication;
import com.SydaTro.hajjumrah.OnMainListtInteractionListener;
import com.SydaTro.hajjumrah.R;
import com.SydaTro.hajjumrah.model.HajjUmrahStaticModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link HajjUmrahStaticModel} and makes a call to the
 * specified {@link OnMainListtInteractionListener} interface.
 */
public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {
    private final List<HajjUmrahStaticModel> mValues;
    private final OnMainListtInteractionListener mListener;
    private List<Integer> ids= new ArrayList<>();
    private final Context mContext;

    public MainListAdapter(Context context, List<HajjUmrahStaticModel> items, OnMainListtInteractionListener listener) {
        mContext = context;
        mValues = items;
        mListener = listener;

        // Applies the app's language setting through the given context as soon as the adapter is
        // built, before any row is bound.
        HajjUmrahApplication.setLanguageToApp(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        // With %s, a null name is shown as the text "null" instead of throwing.
        holder.mContentView.setText(String.format("%s",mValues.get(position).getName()));
        holder.mContentMessageView.setText(String.format("%s",holder.mItem.getMessage()));

        // Every branch sets the button's visibility because holders are recycled. Without that, a
        // holder that showed the button at position 2 would keep showing it when reused for
        // another row.
        if(position == 0){
            holder.freeDownloadBtn.setVisibility(View.GONE);
        Glide.with(mContext)
                .load(R.drawable.image1)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
                .into(holder.mImageView);
        } else if(position == 1) {
            holder.freeDownloadBtn.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(R.drawable.umrah1)
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
                    .into(holder.mImageView);
        } else if(position == 2) {
            Glide.with(mContext)
                    .load(R.drawable.more_islamic_app_icon)
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
                    .into(holder.mImageView);
            holder.freeDownloadBtn.setVisibility(View.VISIBLE);
            // Only position 2 sets a button listener; a recycled holder keeps that listener, but
            // every other branch hides the button.
            holder.freeDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store listing in whatever app handles the URL. Starting an
                    // activity from a non-activity context, such as the application context the
                    // fragment passes in, requires FLAG_ACTIVITY_NEW_TASK.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SydaTro.IslamicCalFree"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });
        } else {
            holder.freeDownloadBtn.setVisibility(View.GONE);
        }

        // Forwards the bound item and the position captured at this bind, together with this row's
        // image and title views.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem,position,holder.mImageView,holder.mContentView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds the row's views once per inflated layout; mItem and the button listener change with
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImageView;
        public final TextView mContentView;
        public final TextView mContentMessageView;
        public HajjUmrahStaticModel mItem;
        public LinearLayout mainLayout;
        public Button freeDownloadBtn;

        public ViewHolder(@NonNull View view) {
            super(view);
            mView = view;
            mImageView = view.findViewById(R.id.imageView);
            mContentView = view.findViewById(R.id.content);
            mainLayout = view.findViewById(R.id.main_layout);
            mContentMessageView = view.findViewById(R.id.content_message);
            freeDownloadBtn = view.findViewById(R.id.downloadBtn);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
