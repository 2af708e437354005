/*
 * Feeds a horizontal RecyclerView with speakers, each row showing the speaker's image and name.
 * Taps go to an optional listener along with the speaker and its position, and each bind sets
 * every field again, so recycled rows show only their own speaker.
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
import com.iflytek.uvoice.model.Speaker;
import com.uvoice.peiyinmofangxiu.R;

import java.util.ArrayList;

/**
 * Horizontal list of speakers: image and name.
 */
public class InnerSpeakerAdapter extends RecyclerView.Adapter<InnerSpeakerAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy; changes show after a refresh.
     */
    private ArrayList<Speaker> data;
    private SpeakerClickListener listener;

    public InnerSpeakerAdapter(Context context, ArrayList<Speaker> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the list given to the constructor.
     */
    public ArrayList<Speaker> getData() {
        return data;
    }

    public void setListener(SpeakerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and is never indexed.
        return data != null ? data.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_speaker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Speaker speaker = data.get(position);
        holder.nameView.setText(speaker.speakerName);
        ImageLoader.loadImage(holder.imageView, speaker.imgUrl);
        // Set again on every bind so the captured speaker and position match this row; with no
        // listener, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeakerClick(speaker, position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView imageView;
        private final TextView nameView;

        /**
         * Looks up the image and name views once per holder so each bind only fills them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

    /**
     * Reports taps on a speaker.
     */
    public interface SpeakerClickListener {
        void onSpeakerClick(Speaker speaker, int pos);
    }
}
