/*
 * Binds Works into rows inflated from item_sample_works, showing image, name and a playing marker,
 * and forwards taps and long presses to an optional SampleClickListener. The marker depends on two
 * pieces of state set from outside, playingIndex and player. Each setter calls
 * notifyDataSetChanged, so every visible row works out the marker again. Recommend mode caps the
 * row count instead of copying the list, so its rows are always the first entries of the shared
 * list.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.commonbizhelper.image.ImageLoader;
import com.iflytek.domain.bean.Works;
import com.iflytek.musicplayer.MusicPlayer;
import com.uvoice.peiyinmofangxiu.R;

import java.util.ArrayList;

/**
 * Vertical list of audio sample works: image, name and a playing marker on the work being played.
 */
public class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.ViewHolder> {
    /**
     * Rows shown in recommend mode.
     */
    private static final int RECOMMEND_COUNT = 3;

    private Context context;
    private ArrayList<Works> data;
    private SampleClickListener listener;
    private boolean recommendMode;
    /**
     * -1 matches no position, so no marker shows until setPlayingIndex is given a real index.
     */
    private int playingIndex = -1;
    /**
     * Only its isPlaying state is read, and only at bind time; a pause or stop shows once a setter
     * or another notify rebinds the rows.
     */
    private MusicPlayer player;

    public SampleAdapter(Context context, ArrayList<Works> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the list given to the constructor.
     */
    public ArrayList<Works> getData() {
        return data;
    }

    public void setListener(SampleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recommend mode shows only the first RECOMMEND_COUNT works.
     */
    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
        notifyDataSetChanged();
    }

    /**
     * Marks the work at this index as the one playing (-1 for none) and rebinds the rows.
     */
    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
        notifyDataSetChanged();
    }

    /**
     * Sets the player whose state decides whether the marker shows, and rebinds the rows.
     */
    public void setPlayer(MusicPlayer player) {
        this.player = player;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = data != null ? data.size() : 0;
        // With 10 works, recommend mode gives 3 rows and 2 works give 2 rows; with the mode off,
        // all 10 show.
        return recommendMode ? Math.min(count, RECOMMEND_COUNT) : count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_sample_works, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Works works = data.get(position);
        holder.nameView.setText(works.works_name);
        ImageLoader.loadImage(holder.imageView, works.img_url);
        // The marker shows only on the playing index while the player is playing.
        boolean playing = position == playingIndex && player != null && player.isPlaying();
        // Set on both branches, since a recycled holder may still show the marker from the row it
        // held before.
        holder.playingView.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWorksClick(works, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onWorksLongClick(works, position);
                }
                // Returning true consumes the long press even with no listener, so it is not
                // followed by a click.
                return true;
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView imageView;
        private final TextView nameView;
        private final View playingView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            // Kept as a plain View because only its visibility is changed.
            playingView = itemView.findViewById(R.id.item_playing);
        }
    }

    /**
     * Reports taps and long presses on the rows.
     */
    public interface SampleClickListener {
        void onWorksClick(Works work, int pos);

        void onWorksLongClick(Works work, int pos);
    }
}
