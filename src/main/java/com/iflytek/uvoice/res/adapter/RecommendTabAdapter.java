/*
 * Feeds a vertical home list of HomeData rows, picking a holder layout from each row's
 * getProgType() and binding a banner flipper, a category grid, an audio sample list, or a
 * horizontal brand, video template or speaker list. Each nested list section reuses one adapter
 * per section kind, kept in a field shared by every row of that kind, and builds a new one when
 * the row's list reference changes or the row's list does not show it. Playback state from
 * setPlayingState and setPlayer is only stored, then pushed into the brand and audio sample
 * adapters when those rows bind, so callers set it and then trigger a rebind. Clicks from nested
 * adapters and holders go to ItemActionListener with the row position and the inner index, and
 * some clicks and scroll stops log stats events.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.base.system.info.DeviceInfo;
import com.iflytek.base.util.DensityUtil;
import com.iflytek.base.util.ScreenUtil;
import com.iflytek.commonbizhelper.image.ImageLoader;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.VideoTemplate;
import com.iflytek.domain.bean.Works;
import com.iflytek.musicplayer.MusicPlayer;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.FlipperListener;
import com.iflytek.uvoice.helper.StatHelper;
import com.iflytek.uvoice.model.HomeData;
import com.iflytek.uvoice.model.Speaker;
import com.iflytek.uvoice.res.AudioSampleActivity;
import com.iflytek.uvoice.res.VideoTemplateActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.peiyinmofangxiu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row types are HomeData prog types: 49 banner, 81 category, 2 audio sample, 1 brand, 17 video
 * template, 65 speaker; onCreateViewHolder and onBindViewHolder must handle the same set.
 */
public class RecommendTabAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nested adapters are single fields, not one per row: if two rows of the same kind are bound,
     * the second bind replaces the instance the first row's list may still be showing.
     */
    private InnerBrandAdapter brandAdapter;
    private CategoryAdapter categoryAdapter;
    private SampleAdapter audioSampleAdapter;
    private InnerVideoTemplateAdapter videoTemplateAdapter;
    private InnerSpeakerAdapter speakerAdapter;
    private Context context;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    private List<HomeData> items;
    /**
     * Row position of the section that is playing, or -1 for none; compared with the bound
     * position in bindBranding and bindAudioSample.
     */
    private int playingPosition = -1;
    /**
     * Index of the playing work inside that row's list; only the row matching playingPosition
     * receives it, every other brand or audio sample row gets -1.
     */
    private int playingIndex = -1;
    /**
     * Handed only to the nested adapter of the playing row; the other rows get null.
     */
    private MusicPlayer player;

    /**
     * The list is kept by reference, so later edits to it show only after the caller notifies the
     * adapter.
     */
    public RecommendTabAdapter(Context context, List<HomeData> items, ItemActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only stores the two values; nothing is redrawn until the playing row, and the row that
     * stopped playing, are bound again.
     */
    public void setPlayingState(int playingPosition, int playingIndex) {
        this.playingPosition = playingPosition;
        this.playingIndex = playingIndex;
    }

    /**
     * Stored only; it reaches a nested adapter on that row's next bind.
     */
    public void setPlayer(MusicPlayer player) {
        this.player = player;
    }

    /**
     * Compares references, so passing the same list object after editing its contents does not
     * notify; the caller must notify in that case.
     */
    public void setItems(List<HomeData> items) {
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and onBindViewHolder are never reached
        // for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Expects a non-null item at this position; the prog type number becomes the view type
        // that selects the holder class.
        return items.get(position).getProgType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder or a null item leaves the row as it was.
        if (holder == null)
            return;

        // The casts below rely on onCreateViewHolder having built the holder class for this same
        // type number.
        int viewType = getItemViewType(position);
        HomeData item = items.get(position);

        if (item == null)
            return;

        // 处理Banner
        if (viewType == 49) {
            bindBanner((BannerHolder) holder, item, position);
        }
        // 处理分类
        else if (viewType == 81) {
            bindCategory((CategoryHolder) holder, item, position);
        }
        // 处理作品案例
        else if (viewType == 2) {
            bindAudioSample((AudioSampleHolder) holder, item, position);
        }
        // 处理品牌
        else if (viewType == 1) {
            bindBranding((BrandingHolder) holder, item, position);
        }
        //处理视频模板
        else if (viewType == 17) {
            bindVideoSample((VideoSampleHolder) holder, item, position);
        }
        else if(viewType == 65){
            bindAnchor((AnchorHolder) holder,item,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 处理Banner
        if (viewType == 49) {
            return new BannerHolder(
                    inflater.inflate(R.layout.rec_banner_layout,
                            parent, false));
        }
        // 处理分类
        else if (viewType == 81) {
            return new CategoryHolder(
                    inflater.inflate(R.layout.category_item_layout,
                            parent, false));
        }
        // 处理作品案例
        else if (viewType == 2) {
            return new AudioSampleHolder(
                    inflater.inflate(R.layout.audiosample_item_layout,
                            parent, false));
        }
        // 处理品牌
        else if (viewType == 1) {
            return new BrandingHolder(
                    inflater.inflate(R.layout.item_brandlocation_layout,
                            parent, false));
        }
        // 处理视频模板
        else if (viewType == 17) {
            return new VideoSampleHolder(
                    inflater.inflate(R.layout.item_videotemplate_location_layout,
                            parent, false));
        }
        //处理明星
        else if(viewType == 65){
            return new AnchorHolder(
                    inflater.inflate(R.layout.item_speakerlocation_layout,parent,false));
        }
        // Reached for any type number not listed above; onBindViewHolder likewise binds nothing
        // for such a type.
        return null;
    }


    /**
     * 绑定主播
     * @param holder
     * @param item
     * @param position
     */
    private void bindAnchor(final AnchorHolder holder,final  HomeData item, final int position){
        // Kept on the holder so its scroll listener can read the row's prog id, name and type when
        // scrolling stops.
        holder.item = item;
        holder.titleView.setText(item.name);
        // One speaker adapter is shared by every anchor row. It is replaced when the list
        // reference differs, or when this row's list does not show it yet; equal contents in a new
        // list still rebuild it. A null or empty list leaves whatever adapter the row already had.
        if ((speakerAdapter == null || speakerAdapter.getData() != item.speakers
                || holder.recyclerView.getAdapter() != speakerAdapter)
                && item.speakers != null && !item.speakers.isEmpty()) {
            speakerAdapter = new InnerSpeakerAdapter(context, item.speakers);
            holder.recyclerView.setAdapter(speakerAdapter);
            // The listener captures this bind's item and position and is attached only when a new
            // adapter is built, so later clicks report the row that built the adapter.
            speakerAdapter.setListener(new InnerSpeakerAdapter.SpeakerClickListener() {
                @Override
                public void onSpeakerClick(Speaker speaker, int pos) {
                    if (listener != null) {
                        listener.onSpeakerClick(speaker, item, position, pos);
                    }
                }
            });
        }
        // 分割线
        if (position == getItemCount() - 1) {
            // The last row hides its divider: with 6 rows, position 5 hides it and positions 0 to
            // 4 show it.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindVideoSample(final VideoSampleHolder holder,
                                 final HomeData item, final int position) {
        // Read by the scroll listener in VideoSampleHolder to fill the logged event.
        holder.item = item;
        holder.titleView.setText(item.name);
        // The video template adapter, its click listener and the more and arrow handlers are set
        // up only when the list reference changes, or this row's list does not show the adapter
        // yet, and the list is non-empty. On other binds the row keeps what it had.
        if ((videoTemplateAdapter == null || videoTemplateAdapter.getData() != item.videoTemplates
                || holder.recyclerView.getAdapter() != videoTemplateAdapter)
                && item.videoTemplates != null && item.videoTemplates.size() > 0) {
            videoTemplateAdapter = new InnerVideoTemplateAdapter(context, item.videoTemplates);
            holder.recyclerView.setAdapter(videoTemplateAdapter);
            videoTemplateAdapter.setListener(new InnerVideoTemplateAdapter.VideoTemplateClickListener() {
                @Override
                public void onVideoTemplateClick(VideoTemplate videoTemplate, int pos) {
                    if (listener != null) {
                        listener.onVideoTemplateClick(videoTemplate, item, position, pos);
                    }
                }

                @Override
                public void onViewHeightChanged(final View v) {
                    // A zero height from a view not yet measured is ignored, so the list keeps its
                    // current height.
                    if (v != null && v.getHeight() > 0) {
                        // Posted to the list's message queue so the size change runs after the
                        // callback returns instead of inside it.
                        holder.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
                                // The list is sized to one template item plus 10dp: an item 300px
                                // tall where 10dp is 30px gives a 330px list.
                                params.height = v.getHeight() +
                                        DensityUtil.dip2px(10.0F, context);
                                holder.recyclerView.setLayoutParams(params);
                            }
                        });
                    }
                }
            });
            // Opens the full template screen and logs an event carrying the section's prog id,
            // name and type; without prog the event is logged with an empty map.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoTemplateActivity.class);
                    context.startActivity(intent);

                    HashMap<String,String> map = new HashMap<>();
                    if (item.prog != null) {
                        map.put("c_id", item.prog.prog_id);
                        map.put("c_n",item.prog.prog_name);
                        map.put("loc",String.valueOf(item.type));
                    }
                    StatHelper.logEvent(context, "0300017_01", map);
                }
            });
            // The arrow opens the same screen as the more view but logs nothing.
            holder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoTemplateActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // 分割线
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定品牌
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindBranding(final BrandingHolder holder,
                              final HomeData item, final int position) {
        // Kept on the holder for its scroll listener's logging.
        holder.item = item;
        holder.titleView.setText(item.name);
        // The brand adapter is rebuilt only on a new, non-empty works list, or when this row's list
        // does not show it yet. The playing state below is still applied on every bind.
        if ((brandAdapter == null || brandAdapter.getData() != item.works
                || holder.recyclerView.getAdapter() != brandAdapter)
                && item.works != null && !item.works.isEmpty()) {
            brandAdapter = new InnerBrandAdapter(context, item.works);
            holder.recyclerView.setAdapter(brandAdapter);
            brandAdapter.setListener(new InnerBrandAdapter.BrandClickListener() {
                @Override
                public void onWorksClick(Works work, int pos) {
                    if (listener != null) {
                        listener.onWorksClick(work, item, position, pos);
                    }
                }

                @Override
                public void onViewHeightChanged(final View v) {
                    if (v != null && v.getHeight() > 0) {
                        holder.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int height = v.getHeight();
                                // When DeviceInfo.needsMinItemHeight() is true, a measured height
                                // under 466 is raised to 466 before the 10dp is added; 400 becomes
                                // 466, while 500 stays 500.
                                if (height < 466 && DeviceInfo.needsMinItemHeight()) {
                                    height = 466;
                                }

                                ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
                                params.height = height + DensityUtil.dip2px(10.0F, context);
                                holder.recyclerView.setLayoutParams(params);
                            }
                        });
                    }
                }

                @Override
                public void onWorksLongClick(Works work, int pos) {
                    if (listener != null) {
                        listener.onWorksLongClick(work, item, position, pos);
                    }
                }
            });
        }
        // Runs on every bind, even without a new adapter, so a row that stopped matching
        // playingPosition is reset to index -1 and no player. The null check covers a row whose
        // works list is null or empty before any brand adapter exists.
        if (brandAdapter != null) {
            if (playingPosition == position) {
                brandAdapter.setPlayingIndex(playingIndex);
                brandAdapter.setPlayer(player);
            } else {
                brandAdapter.setPlayingIndex(-1);
                brandAdapter.setPlayer(null);
            }
        }
        // 分割线
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定作品案例
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindAudioSample(final AudioSampleHolder holder,
                                 final HomeData item, final int position) {
        // This section has no non-empty check, so a new adapter is built from item.works even when
        // that list is null or empty.
        holder.titleView.setText(item.name);
        // Same rebuild rule as the other sections: a new works list reference, or a row list that
        // is not showing the shared adapter.
        if (audioSampleAdapter == null || audioSampleAdapter.getData() != item.works
                || holder.recyclerView.getAdapter() != audioSampleAdapter) {
            audioSampleAdapter = new SampleAdapter(context, item.works);
            audioSampleAdapter.setRecommendMode(true);
            holder.recyclerView.setAdapter(audioSampleAdapter);
            audioSampleAdapter.setListener(new SampleAdapter.SampleClickListener() {
                @Override
                public void onWorksClick(Works work, int pos) {
                    if (listener != null) {
                        listener.onWorksClick(work, item, position, pos);
                    }
                }

                @Override
                public void onWorksLongClick(Works work, int pos) {
                    if (listener != null) {
                        listener.onWorksLongClick(work, item, position, pos);
                    }
                }
            });

            // Here the more view only opens the sample screen while the arrow also logs, the
            // reverse of the video template row.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioSampleActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioSampleActivity.class);
                    context.startActivity(intent);

                    HashMap<String, String> map = new HashMap<>();
                    if (item.prog != null) {
                        map.put("c_id", item.prog.prog_id);
                        map.put("c_n", item.prog.prog_name);
                        map.put("loc", String.valueOf(item.type));
                    }
                    StatHelper.logEvent(context, "0300016_01", map);
                }
            });

        }
        // audioSampleAdapter cannot be null here, because the block above builds it whenever the
        // field is null.
        if (playingPosition == position) {
            audioSampleAdapter.setPlayingIndex(playingIndex);
            audioSampleAdapter.setPlayer(player);
        } else {
            audioSampleAdapter.setPlayingIndex(-1);
            audioSampleAdapter.setPlayer(null);
        }
        // 分割线
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定分类
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindCategory(CategoryHolder holder,
                              final HomeData item, final int position) {
        // 根据分类的个数调整GridView高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                holder.contentView.getLayoutParams();
        // A null or empty list keeps the grid's current height, and no default entry is added.
        if (item.categories != null && item.categories.size() > 0) {
            // The default entry is appended to the item's own list, so the model changes in place
            // and the height below counts it.
            if (!item.hasDefaultCategory()) {
                Category defCategory = new Category();
                defCategory.category_id = "1";
                defCategory.category_name = "全部分类";

                item.categories.add(defCategory);
            }

            // Five categories per grid row at 85dp each: 7 entries give ceil(7 / 5.0) = 2 rows, so
            // 170dp.
            double rows = Math.ceil(item.categories.size() / 5.0);
            layoutParams.height = DensityUtil.dip2px((int) rows * 85, context);
        }
        // The category adapter is built once and then fed each bind's list through updateData
        // along with the grid, instead of being replaced.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(context,
                    item.categories);
            holder.gridView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.updateData(item.categories, holder.gridView);
        }

        // Attached on every bind so it captures the latest item and position; category clicks
        // always pass null as the work.
        categoryAdapter.setListener(new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(Category category, int pos) {
                if (listener != null) {
                    listener.onWorksCategoryClick(null, category,
                            item, position, pos);
                }
            }
        });
        // 分割线
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定Banner
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindBanner(BannerHolder holder, HomeData item, int position) {
         // Skips rebinding while the holder already shows this HomeData object, so images and the
         // flip timer are not reset on every scroll rebind; banners changed inside the same object
         // are not reloaded.
         if (item != holder.getItem()) {
                holder.bind(item, position);
            }
        }
    
    /**
     * 设置列表的通用属性
     *
     * @param recyclerView
     */
    private void setupRecycler(XRecyclerView recyclerView) {
        // Shared setup for the brand, video template and speaker lists: a horizontal, non-reversed
        // layout with loading more turned off.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * 品牌
     */
    public class BrandingHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final XRecyclerView recyclerView;
        private final View dividerView;
        /**
         * Set by bindBranding; while it is null, the scroll listener logs the event with an empty
         * map.
         */
        private HomeData item;

        public BrandingHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_location_name);
            recyclerView = itemView.findViewById(R.id.brand_recyclerview);
            dividerView = itemView.findViewById(R.id.view_devider);

            setupRecycler(this.recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Logs once each time the horizontal list comes to rest, adding the row's prog
                    // id, name and type when known.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        if (item != null && item.prog != null) {
                            map.put("c_id", item.prog.prog_id);
                            map.put("c_n", item.prog.prog_name);
                            map.put("loc", String.valueOf(item.type));
                        }
                        StatHelper.logEvent(context, "0300007_02", map);
                    }
                }
            });
        }
    }

    /**
     * 作品案例
     */
    public class AudioSampleHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public XRecyclerView recyclerView;
        public View contentView;
        private final View moreView;
        private final View arrowView;
        private final View dividerView;

        public AudioSampleHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.location_name);
            contentView = itemView.findViewById(R.id.recyclerview_content);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            moreView = itemView.findViewById(R.id.more);
            arrowView = itemView.findViewById(R.id.arr);
            dividerView = itemView.findViewById(R.id.view_devider);

            // This list stacks vertically inside the row and skips setupRecycler, unlike the
            // horizontal sections.
            LinearLayoutManager manager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(manager);
        }
    }

    /**
     * 分类
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        public GridView gridView;
        /**
         * bindCategory sets this view's height and casts its params to LinearLayout.LayoutParams,
         * so its parent in the layout must be a LinearLayout.
         */
        public View contentView;
        private final View dividerView;

        public CategoryHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.gridview_content);
            gridView = itemView.findViewById(R.id.gridview);
            dividerView = itemView.findViewById(R.id.view_devider);
        }
    }

    /**
     * 视频模板
     */
    public class VideoSampleHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final XRecyclerView recyclerView;
        private final View moreView;
        private final View arrowView;
        private final View dividerView;
        /**
         * Set in bindVideoSample; read only by the scroll listener below.
         */
        private HomeData item;

        public VideoSampleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_location_name);
            moreView = itemView.findViewById(R.id.tv_more_videotemplate);
            recyclerView = itemView.findViewById(R.id.videotemplate_recyclerview);
            arrowView = itemView.findViewById(R.id.arr);
            dividerView = itemView.findViewById(R.id.deviderView);

            setupRecycler(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        if (item != null && item.prog != null) {
                            map.put("c_id", item.prog.prog_id);
                            map.put("c_n", item.prog.prog_name);
                            map.put("loc", String.valueOf(item.type));
                        }
                        StatHelper.logEvent(context, "0300015_02", map);
                    }
                }
            });
        }
    }

    /**
     * 明星
     */
    public class AnchorHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final XRecyclerView recyclerView;
        private final View dividerView;
        /**
         * Set in bindAnchor; read only by the scroll listener below.
         */
        private HomeData item;

        public AnchorHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_location_name);
            recyclerView = itemView.findViewById(R.id.speaker_recyclerview);
            dividerView = itemView.findViewById(R.id.deviderView);

            setupRecycler(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        if (item != null && item.prog != null) {
                            map.put("c_id", item.prog.prog_id);
                            map.put("c_n", item.prog.prog_name);
                            map.put("loc", String.valueOf(item.type));
                        }
                        StatHelper.logEvent(context, "0300013_02", map);
                    }
                }
            });
        }
    }

    /**
     * Banner
     */
    public class BannerHolder extends RecyclerView.ViewHolder
            implements FlipperListener {
        private View bannerLayout;
        /**
         * Row position from the last successful bind, passed to onBannerClick.
         */
        private int position;
        private EnViewFlipper flipper;
        /**
         * One dot per banner, up to eight; null while one banner or fewer has been shown.
         */
        private ImageView[] dotViews;
        private ArrayList<Banner> banners;
        private LinearLayout dotsContainer;
        private HomeData item;
        /**
         * Message 1 is sent from bind with a 5 second delay and starts auto flipping.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        startAutoFlip();
                        break;
                    default:
                        break;
                }
            }
        };

        public BannerHolder(View itemView) {
            super(itemView);

            int screenWidth = ScreenUtil.getScreenWidth(context);
            // The banner row is 45/108 of the screen width: a 1080px wide screen gives a 450px
            // tall row.
            int height = screenWidth * 45 / 108;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            bannerLayout = itemView.findViewById(R.id.banner_layout);
            this.flipper = bannerLayout.findViewById(R.id.banner_flipper);
            this.flipper.setFlipperListener(this);
            this.flipper.setInAnimations(context, R.anim.push_left_in, R.anim.push_right_in);
            this.flipper.setOutAnimations(context, R.anim.push_left_out, R.anim.push_right_out);
            // 初始化状态点
            this.dotsContainer = bannerLayout.findViewById(R.id.banner_dots);
        }

        private void showDots(ArrayList<Banner> banners) {
            if (banners == null || banners.isEmpty()) {
                return;
            }
            // Dots are capped at eight, so 12 banners show 8 dots; a null or empty list leaves the
            // dots untouched.
            int count = banners.size(), maxCount = 8;
            if (count <= 1) {
                this.dotsContainer.setVisibility(View.GONE);
                // 图片不多于1个时，不需要状态点
                if (this.dotViews != null) {
                    this.dotsContainer.removeAllViews();
                    this.dotViews = null;
                }
            } else {
                count = count > maxCount ? maxCount : count;
                this.dotsContainer.setVisibility(View.VISIBLE);
                // Dot views are rebuilt only when the dot count changes, so rebinding with the
                // same count keeps the current selection.
                if (this.dotViews == null || this.dotViews.length != count) {
                    this.dotsContainer.removeAllViews();
                    this.dotViews = new ImageView[count];
                    // Each dot is 6dp square with 3dp margins on both sides, and the first dot
                    // starts selected.
                    int size = DensityUtil.dip2px(6.0F, context);
                    for (int i = 0; i < count; i++) {
                        ImageView dotView = new ImageView(context);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(size, size);
                        params.setMargins(size / 2, 0,
                                size / 2, 0);
                        dotView.setLayoutParams(params);
                        this.dotViews[i] = dotView;
                        this.dotsContainer.addView(dotView);
                        int res = i == 0 ? R.drawable.recm_banner_dot_sel
                                : R.drawable.recm_banner_dot_nor;
                        dotViews[i].setBackgroundResource(res);
                    }
                }
            }
        }

        private void startAutoFlip() {
            // Guarded so that a later delayed message does not restart a flip that is already
            // running.
            if (flipper != null && !flipper.isAutoFlipping()) {
                flipper.startAutoFlip();
            }
        }

        /**
         * Read by bindBanner to skip rebinding the same object.
         */
        public HomeData getItem() {
            return item;
        }

        @Override
        public void onPageChanged(int pos, boolean auto) {
            // Nothing to update until showDots has built the dots, which needs at least two
            // banners.
            if (dotViews == null || dotsContainer == null || dotViews.length == 0) {
                return;
            }
            int count = banners == null ? 0 : banners.size();
            if (count <= 0) {
                dotsContainer.setVisibility(View.GONE);
                return;
            }
            int maxCount = 8;
            count = count <= maxCount ? count : maxCount;
            // The page index wraps onto the dot count: with 12 banners and 8 dots, page 9 lights
            // dot 1.
            pos = pos % count;
            if (pos < dotViews.length) {
                for (int i = 0; i < dotViews.length; i++) {
                    int res = i == pos ? R.drawable.recm_banner_dot_sel
                            : R.drawable.recm_banner_dot_nor;
                    dotViews[i].setBackgroundResource(res);
                }
            }
            // Only page changes not caused by auto flipping are logged.
            if (item != null && item.prog != null && !auto) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("c_id", item.prog.prog_id);
                map.put("c_n", item.prog.prog_name);
                map.put("loc", String.valueOf(item.type));
                StatHelper.logEvent(context, "0300001_02", map);
            }
        }

        /**
         * 绑定Banner
         *
         * @param item
         */
        public void bind(HomeData item, int position) {
            // A missing item or banner list hides the whole banner area and leaves the stored
            // item, position and flipper children as they were.
            if (item == null || item.banners == null) {
                this.bannerLayout.setVisibility(View.GONE);
                return;
            }
            // Stored only on a successful bind, so getItem and onItemClick keep the last banner
            // row shown.
            this.position = position;
            this.item = item;
            this.banners = item.banners;
            this.bannerLayout.setVisibility(View.VISIBLE);
            // 更新banner小图
            int count = banners.size();
            int childCount = this.flipper.getChildCount();
            // Trims or pads the flipper to one child per banner; removing at index count each time
            // drops the tail, so 5 children with 3 banners remove index 3 twice and keep children
            // 0 to 2.
            if (childCount > count) {
                for (int i = childCount - 1; i >= count; i--) {
                    this.flipper.removeViewAt(count);
                }
            } else if (childCount < count) {
                for (int i = childCount; i < count; i++) {
                    SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(context).
                            inflate(R.layout.simple_drawee_view, null);
                    this.flipper.addView(view);
                }
            }
            childCount = this.flipper.getChildCount();
            // Child i shows banner i, and the banner is stored as a tag so onItemClick can tell
            // which one was tapped.
            for (int i = 0; i < childCount; i++) {
                Banner banner = banners.get(i);
                SimpleDraweeView bannerView = (SimpleDraweeView) this.flipper.getChildAt(i);
                // 给View设置banner，“点击banner”事件需要用到
                bannerView.setTag(R.id.banner_colres_tag, banner);
                ImageLoader.loadImage(bannerView, banner.img_url);
            }
            // 设置自动切换间隔
            this.flipper.setFlipInterval(5000);

            // 更新状态点
            showDots(banners);

            // 延迟5s再开始自动切换图片
            if (banners.size() > 1) {
                // With one banner auto flipping is never scheduled; with more, it starts 5 seconds
                // after the bind, and after that pages change every 5 seconds.
                handler.sendEmptyMessageDelayed(1, 5000);
            }

        }

        @Override
        public boolean onItemClick(View v, int position) {
            // Returns false for a null view or a view without a Banner tag; otherwise reports the
            // banner, the bound item and the row position, and returns true even when there is no
            // listener.
            if (v == null) {
                return false;
            }
            Object tag = v.getTag(R.id.banner_colres_tag);
            if (!(tag instanceof Banner)) {
                return false;
            }
            if (listener != null) {
                listener.onBannerClick((Banner) tag, item, this.position);
            }
            return true;
        }
    }

    /**
     * 对具体Item事件的回调
     */
    public interface ItemActionListener {
        /**
         * In every method pos is the row position in this adapter, and typeIdx, where present, is
         * the index inside that row's nested list.
         */
        void onBannerClick(Banner banner, HomeData item, int pos);

        // 分类点击事件
        void onWorksCategoryClick(Works work, Category category, HomeData item,
                                  int pos, int typeIdx);

        // 品牌点击事件
        void onWorksClick(Works work, HomeData item, int pos, int typeIdx);

        // 视频模板点击事件
        void onVideoTemplateClick(VideoTemplate videoTemplate, HomeData item,
                                  int pos, int typeIdx);

        //主播点击事件
        void onSpeakerClick(Speaker speaker,HomeData item,int pos,int typeIdx);

        /**
         * Sent by both brand and audio sample rows on a long press, with the same arguments as
         * onWorksClick.
         */
        void onWorksLongClick(Works work, HomeData item, int pos, int typeIdx);
		
    }
}
