/*
 * Binds a list of VideoTemplate beans into RecyclerView rows inflated from item_video_template,
 * each showing the template's image through ImageLoader and its name. Taps and changes in a row's
 * laid-out height both go to one optional VideoTemplateClickListener. Each callback reads the
 * listener field when it fires, so the listener can be set or replaced at any time. The list is
 * held by reference, so changes made to it show only after the caller notifies the adapter.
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
import com.iflytek.domain.bean.VideoTemplate;
import com.uvoice.peiyinmofangxiu.R;

import java.util.ArrayList;

/**
 * Horizontal list of video templates: image and name.
 */
public class InnerVideoTemplateAdapter
        extends RecyclerView.Adapter<InnerVideoTemplateAdapter.ViewHolder> {
    private Context context;
    private ArrayList<VideoTemplate> data;
    private VideoTemplateClickListener listener;

    public InnerVideoTemplateAdapter(Context context, ArrayList<VideoTemplate> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the list given to the constructor.
     */
    public ArrayList<VideoTemplate> getData() {
        return data;
    }

    public void setListener(VideoTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives, and
        // onBindViewHolder is then never called.
        return data != null ? data.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_video_template, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is the adapter position at bind time; the click handler captures it together
        // with the template, and the listener receives both.
        final VideoTemplate template = data.get(position);
        holder.nameView.setText(template.name);
        ImageLoader.loadImage(holder.imageView, template.img_url);
        // The listener is read at click time rather than bind time, so a listener set after
        // binding still receives taps on rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoTemplateClick(template, position);
                }
            }
        });
    }

    /**
     * Not static, because the layout callback reads the enclosing adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView imageView;
        private final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            // Reports the item view each time a layout gives it a new height.
            itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a change in height (bottom minus top) is reported: a first layout from
                    // 0 to 180 reports, a later relayout that stays at 180 does not, and a change
                    // of width alone never reports.
                    if (listener != null && bottom - top != oldBottom - oldTop) {
                        listener.onViewHeightChanged(v);
                    }
                }
            });
        }
    }

    /**
     * Reports taps and the laid-out height of the items.
     */
    public interface VideoTemplateClickListener {
        void onVideoTemplateClick(VideoTemplate videoTemplate, int pos);

        void onViewHeightChanged(View v);
    }
}
