/*
 * Shows a vertical list of home "locations" (HomeData rows) with pull-to-refresh. The cached
 * location list is read off the UI path by loadData and posted back as CACHE_LOADED. It is shown,
 * and then a delayed auto refresh calls requestLocations. A successful result is merged with the
 * old visible rows, bound to the adapter and saved to the cache. Visible rows get their own
 * content through HomepageDataLoader: when scrolling goes idle, or on a delayed REPORT_SHOWN or
 * REPORT_HIDDEN message. onDataLoaded then redraws the row. Item taps and long presses open pages
 * or play audio and send stat events that share the row parameters from addItemParams.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.common.util.StringUtils;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.VideoTemplate;
import com.iflytek.domain.bean.Works;
import com.iflytek.uvoice.create.video.VideoDetailActivity;
import com.iflytek.uvoice.helper.HomepageCache;
import com.iflytek.uvoice.helper.HomepageDataLoader;
import com.iflytek.uvoice.helper.StatHelper;
import com.iflytek.uvoice.http.request.BannersQryRequest;
import com.iflytek.uvoice.http.request.LocationRequest;
import com.iflytek.uvoice.http.request.VideoTemplatesRequest;
import com.iflytek.uvoice.http.request.WorksRequest;
import com.iflytek.uvoice.http.result.Banners_qryResult;
import com.iflytek.uvoice.http.result.LocationQryResult;
import com.iflytek.uvoice.http.result.VideoTemplatesRequestResult;
import com.iflytek.uvoice.http.result.WorksRequestResult;
import com.iflytek.uvoice.model.HomeData;
import com.iflytek.uvoice.model.Speaker;
import com.iflytek.uvoice.res.adapter.RecommendTabAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.peiyinmofangxiu.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class RecommendTabFragment extends BaseBusinessFragment implements View.OnClickListener, ResponseListener,
        HomepageDataLoader.OnDataLoadedListener, RecommendTabAdapter.ItemActionListener, PtrHandler {
    /**
     * Message codes for handleMessage2: CACHE_LOADED carries the cached LocationQryResult in
     * msg.obj, while both REPORT codes carry nothing and are posted 200 ms after a list is bound.
     */
    private static final int CACHE_LOADED = 100010;
    private static final int REPORT_SHOWN = 100011;
    private static final int REPORT_HIDDEN = 100012;

    private XRecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;

    private RecommendTabAdapter adapter;
    /**
     * Inflated at most once by ensureEmptyView, which then sets it to null, because a ViewStub
     * cannot be inflated a second time.
     */
    private ViewStub failedViewStub;
    private View emptyView;
    private TextView emptyTextView;
    private View guideView;
    /**
     * The single in-flight location request; onResponse compares the response's request with this
     * field, so replacing or nulling it makes late responses of older requests be ignored.
     */
    private LocationRequest locationRequest;
    /**
     * The list currently bound to the adapter; index i here is used as row i by
     * reportVisibleItems, loadEmptyVisibleItems and onDataLoaded, and mergeLocations reads it as
     * the old data.
     */
    private LocationQryResult locationResult;
    /**
     * Created in onViewCreated and cancelled and nulled in onDestroy; its callbacks arrive in
     * onDataLoaded.
     */
    private HomepageDataLoader dataLoader;

    /**
     * 刷新后保留可视区内同类型节目已有的数据
     *
     * @param result locationResult
     */
    private void mergeLocations(LocationQryResult result) {
        if (result.locationSize() > 0 && locationResult != null && locationResult.locationSize() > 0) {
            // 原始数据循环次数
            int oldLoops = Math.min(locationResult.locationSize(), layoutManager.findLastVisibleItemPosition() + 1);
            int newLoops = result.locationSize();

            // 新旧数据合并
            for (int i = 0; i < oldLoops; i++) {
                // A row keeps old content only when both lists hold a non-null entry at the same
                // index with equal program types; new rows at or beyond newLoops, and all rows
                // past oldLoops, keep only the new data.
                if (i < newLoops && result.locations.get(i) != null && locationResult.locations.get(i) != null && result.locations.get(i).getProgType() == locationResult.locations.get(i).getProgType()) {
                    switch (result.locations.get(i).getProgType()) {
                        case 49:
                            result.locations.get(i).banners = locationResult.get(i).banners;

                        case 81:
                            result.locations.get(i).categories = locationResult.get(i).categories;

                        case 1:
                        case 2:
                            result.locations.get(i).works = locationResult.get(i).works;

                        case 17:
                            result.locations.get(i).videoTemplates = locationResult.get(i).videoTemplates;

                        case 65:
                            result.locations.get(i).speakers = locationResult.get(i).speakers;
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adds the program id, program name and HomeData type under the keys c_id, c_n and loc; if the
     * map, the data or its prog is null, nothing is added and the event goes out without these
     * keys.
     */
    private void addItemParams(HashMap<String, String> param, HomeData homeData) {
        if (param != null && homeData != null && homeData.prog != null) {
            param.put("c_id", homeData.prog.prog_id);
            param.put("c_n", homeData.prog.prog_name);
            param.put("loc", String.valueOf(homeData.type));
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls only swap the
     * item list, and showEmptyState passes null here to clear the rows.
     */
    private void setItems(List<HomeData> items) {
        if (adapter == null) {
            adapter = new RecommendTabAdapter(context, items, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * isFailed chooses between the network failure text and the no-resource text. If the stub
     * cannot give a view, nothing changes and the list stays visible. Hiding just shows the list
     * again and leaves the inflated empty view in place.
     */
    private void showEmptyState(boolean show, boolean isFailed) {
        if (show) {
            ensureEmptyView();
            if (emptyTextView != null && emptyView != null) {
                // 加载失败提示
                if (isFailed) {
                    emptyTextView.setText(R.string.net_fail_tip);
                } else {
                    emptyTextView.setText(R.string.no_resource_try_click_again);
                }
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                setItems(null);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通知可视区内的节目显示或隐藏
     *
     * @param show 是否显示
     */
    private void reportVisibleItems(boolean show) {
        // With show true each visible row is filled from the cache only; with false each visible
        // row starts a network load. Both message senders post only after locationResult holds at
        // least one location.
        int startIndex = layoutManager.findFirstVisibleItemPosition();
        int endIndex = layoutManager.findLastVisibleItemPosition();
        int maxLength = locationResult.locationSize();
        for (int i = startIndex; i <= endIndex; i++) {
            // Positions outside 0 to size - 1, such as -1 when nothing is visible, are skipped.
            if (i >= 0 && i < maxLength) { // 实际visible节目
                HomeData homeData = locationResult.get(i);
                if (show) {
                    dataLoader.fillFromCache(homeData);
                } else {
                    dataLoader.loadHomepageData(homeData);
                }
            }
        }
    }

    /**
     * The empty state is hidden at once, and the auto refresh starts 600 ms later. The null check
     * covers only the moment of posting.
     */
    private void finishRefreshDelayed() {
        if (refreshLayout != null) {
            showEmptyState(false, false);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // autoRefresh opens the header, and because this fragment is the PtrHandler,
                    // it leads to onRefreshBegin and a new location request.
                    refreshLayout.autoRefresh();
                }
            }, 600);
        }
    }

    /**
     * 方案列表请求
     */
    private void requestLocations() {
        // 取消之前的请求
        cancelLocationRequest();

        // The previous request is cancelled first, so at most one location request is in flight,
        // and only it matches in onResponse.
        locationRequest = new LocationRequest(this, 1);
        // The result arrives in onResponse of this fragment, which was passed as the listener.
        locationRequest.start(context);
    }

    /**
     * Nulling after cancel means any response that still comes from the old request no longer
     * matches locationRequest in onResponse.
     */
    private void cancelLocationRequest() {
        if (locationRequest != null) {
            locationRequest.cancel();
            locationRequest = null;
        }
    }

    /**
     * Clicks on the inflated view go to onClick, which hides it and starts a new refresh;
     * emptyTextView is looked up once here and reused.
     */
    private void ensureEmptyView() {
        if (emptyView == null && failedViewStub != null) {
            emptyView = failedViewStub.inflate();
            emptyTextView = emptyView.findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
            failedViewStub = null;
        }
    }

    /**
     * Opened from the guide view click; the scene type extra is always 1 here.
     */
    private void openCreateScene() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CreateSceneSelect.class);
        intent.putExtra("scene type", 1);
        openActivity(intent);
    }

    /**
     * 处理可视区内尚无内容的节目
     */
    private void loadEmptyVisibleItems() {
        // Runs when scrolling settles; before any list has been loaded it does nothing.
        if (locationResult != null) {
            int startIndex = layoutManager.findFirstVisibleItemPosition();
            int endIndex = layoutManager.findLastVisibleItemPosition();
            int maxLength = locationResult.locationSize();
            for (int i = startIndex; i <= endIndex; i++) {
                if (i >= 0 && i < maxLength) { // 实际visible节目
                    HomeData homeData = locationResult.get(i);
                    // Items that already have content are skipped; the rest are filled from the
                    // cache and then loaded from the network, back to back.
                    if (!homeData.hasContent()) {
                        dataLoader.fillFromCache(homeData);
                        dataLoader.loadHomepageData(homeData);
                    }
                }
            }
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            // Cached data is shown first. A refresh starts either way, with or without cached
            // items.
            case CACHE_LOADED: // 读取完缓存后,有数据则先显示,然后自动刷新
                // The cache is taken only while no network result is shown.
                if (locationResult == null || locationResult.locationSize() <= 0) {
                    locationResult = (LocationQryResult) msg.obj;
                }
                if (locationResult != null && locationResult.locationSize() > 0) {
                    // 加载缓存数据
                    setItems(locationResult.locations);
                    // Visible rows are filled from the cache 200 ms later through REPORT_SHOWN.
                    handler.sendEmptyMessageDelayed(REPORT_SHOWN, 200);
                }
                // Runs whether or not the cache held data, so a start with an empty cache still
                // requests the list from the network.
                finishRefreshDelayed();
                break;
            case REPORT_SHOWN:
                reportVisibleItems(true);
                break;
            case REPORT_HIDDEN:
                reportVisibleItems(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(BaseResponse response, int flag) {
        // The header is closed on every callback, before the request match, so even an ignored
        // stale response ends the refresh animation.
        refreshLayout.refreshComplete();
        if (response != null && response.getHttpRequest() == locationRequest) {
            // Flags 1 and 2 are handled the same way: the failure state appears only when nothing
            // is shown yet, otherwise the old list stays on screen.
            if (flag == 1) {
                if (locationResult == null || locationResult.locations.isEmpty()) {
                    showEmptyState(true, true);
                }
            } else if (flag == 2) {
                if (locationResult == null || locationResult.locations.isEmpty()) {
                    showEmptyState(true, true);
                }
            } else if (flag == 0) {
                // Only flag 0 reaches this cast; other flag values are ignored.
                LocationQryResult result = (LocationQryResult) response;
                if (result.requestSuccess()) {
                    // 合并缓存和数据
                    mergeLocations(result);
                    // 加载/刷新数据
                    locationResult = result;
                    if (locationResult.locationSize() > 0) {
                        showEmptyState(false, false);
                        setItems(locationResult.locations);
                        // After a network result, REPORT_HIDDEN starts network loads for the
                        // visible rows 200 ms later.
                        handler.sendEmptyMessageDelayed(REPORT_HIDDEN, 200);
                    } else {
                        showEmptyState(true, false);
                    }
                    // 保存缓存
                    HomepageCache.save(locationResult);
                } else {
                    // A response that reports failure shows the no-resource text, and through
                    // showEmptyState it also clears any rows shown before.
                    showEmptyState(true, false);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // 事件监听

    @Override
    public void onBannerClick(Banner banner, HomeData homeData, int index) {
        if (banner != null && StringUtils.isNotEmpty(banner.link_url)) {
            if (!banner.link_url.startsWith("http://") && !banner.link_url.startsWith("https://")) { // 非Http协议
                Intent intent = new Intent(context, StartUpClientTransitActivity.class);
                intent.setData(Uri.parse(banner.link_url));
                openActivity(intent);
            } else {
                Intent intent = new Intent(context, CommonH5Activity.class);
                intent.putExtra("link_url", banner.link_url);
                intent.putExtra("title", banner.banner_title);
                openActivity(intent);
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("ba_id", banner.banner_id);
            param.put("ba_n", banner.banner_name);
            param.put("i", String.valueOf(index));
            addItemParams(param, homeData);
            StatHelper.onEvent(getContext(), "0300001_01", param);
        }
    }

    @Override
    public void onVideoTemplateClick(VideoTemplate videoTemplate, HomeData homeData, int outerIndex, int index) {
        // Opens the detail page with the template itself as an extra; i in the event is the
        // position inside the row.
        if (videoTemplate != null) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("video_template", videoTemplate);
            openActivity(intent);

            HashMap<String, String> param = new HashMap<>();
            param.put("vd_tp_id", videoTemplate.id);
            param.put("vd_tp_n", videoTemplate.name);
            param.put("i", String.valueOf(index));
            addItemParams(param, homeData);
            StatHelper.onEvent(getContext(), "0300014_01", param);
        }
    }

    @Override
    public void onWorksCategoryClick(Works works, Category category, HomeData homeData, int outerIndex, int index) {
        if (category != null) {
            if ("1".equals(category.category_id)) { // 分类全部,打开所有分类页面
                openActivity(new Intent(context, AllCategoryActivity.class));
            } else { // 分类,打开分类页面
                Intent intent = new Intent(context, CategoryDetailActivity.class);
                intent.putExtra("extra_category", category);
                openActivity(intent);
            }

            // 主页面添加参数
            HashMap<String, String> event = new HashMap<>();
            // Row parameters are added first, and the event name depends on the program type: type
            // 81 adds category fields and uses a separate event for category id 1; type 2 adds
            // work and tag fields only when works is non-null but sends its event either way;
            // other types send nothing.
            addItemParams(event, homeData);

            if (homeData.getProgType() == 81) {
                // 添加分类的点击参数
                event.put("au_c_n", category.category_name);
                event.put("au_c_id", category.category_id);
                event.put("i", String.valueOf(index));
                if ("1".equals(category.category_id)) {
                    StatHelper.onEvent(getContext(), "0300004_01", event);
                } else {
                    StatHelper.onEvent(getContext(), "0300003_01", event);
                }

            } else if (homeData.getProgType() == 2) {
                // 添加作品的点击参数
                if (works != null) {
                    event.put("au_tp_n", works.works_name);
                    event.put("au_tp_id", works.works_id);
                    event.put("i", String.valueOf(index));
                    event.put("tag_c_n", category.category_name);
                    event.put("tag_c_id", category.category_id);
                }
                StatHelper.onEvent(getContext(), "0300010_01", event);
            }
        }
    }

    @Override
    public void onWorksClick(Works works, HomeData homeData, int outerIndex, int index) {
        // Opens the play page with the work and its row's program; the event is sent only for
        // program types 1 and 2, though the page opens for any type.
        if (works != null) {
            // 打开音频详情页
            Intent intent = new Intent(context, WorksPlayActivity.class);
            intent.putExtra("works", works);
            intent.putExtra("prog", homeData.prog);
            openActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

            // 音频详情页点击事件
            HashMap<String, String> param = new HashMap<>();
            param.put("au_tp_n", works.works_name);
            param.put("au_tp_id", works.works_id);
            param.put("i", String.valueOf(index));
            addItemParams(param, homeData);

            if (homeData.getProgType() == 1) {
                StatHelper.onEvent(getContext(), "0300005_01", param);

            } else if (homeData.getProgType() == 2) {
                StatHelper.onEvent(getContext(), "0300008_01", param);
            }
        }
    }

    @Override
    public void onDataLoaded(HomeData data) {
        // Finds the first row whose type equals the loaded item's type and redraws only that row;
        // if none matches, nothing is redrawn, and later rows of the same type are not checked.
        if (data != null) {
            // 寻找这个节目所在的adapter下标
            int maxLength = locationResult.locationSize();
            for (int i = 0; i < maxLength; i++) {
                if (locationResult.get(i).type == data.type) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onSpeakerClick(Speaker speaker, HomeData homeData, int outerIndex, int index) {
        // Passes the row's whole speaker list with the tapped index, not the single speaker.
        if (speaker != null) {
            // 打开主播详情页
            Intent intent = new Intent(context, VirtualAnchorDetailActivity.class);
            intent.putExtra("speakers", homeData.speakers);
            intent.putExtra("index", index);
            openActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

            // 声优点击事件
            HashMap<String, String> param = new HashMap<>();
            param.put("sp_n", speaker.speakerName);
            param.put("sp_id", speaker.speakerNo);
            param.put("i", String.valueOf(index));
            addItemParams(param, homeData);
            StatHelper.onEvent(getContext(), "0300012_01", param);
        }
    }

    /**
     * Reached both from a user pull and from autoRefresh in finishRefreshDelayed.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉刷新时请求方案列表
        requestLocations();
        StatHelper.onEvent(getContext(), "0300000_20");
    }

    @Override
    protected void onUserVisibleChanged(boolean isShowing) {
        // Playback follows visibility: it resumes and the page event is sent when shown, and it
        // pauses when hidden.
        super.onUserVisibleChanged(isShowing);
        if (isShowing) {
            resumePlay();
            StatHelper.onPageEvent(getContext(), "0300000_06");
        } else {
            pausePlay();
            StatHelper.onPageEvent(getContext(), "0300000_07", "0300000_06");
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the pull-to-refresh library check against the list, so a pull starts a
        // refresh only when the list can be pulled down, not while it can still scroll up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }


    @Override
    public void onWorksLongClick(Works works, HomeData homeData, int outerIndex, int index) {
        // Parameters are built before playing. A play result of 1 marks the cell at (outerIndex,
        // index) as playing and hands the player to the adapter, 0 sends a different event, and
        // any other result sends nothing. Events are sent only for program types 1 and 2.
        if (works != null && StringUtils.isNotEmpty(works.audio_url)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("au_tp_n", works.works_name);
            param.put("au_tp_id", works.works_id);
            param.put("i", String.valueOf(index));
            addItemParams(param, homeData);

            int result = play(works.audio_url, index, outerIndex);
            if (result == 1) {
                if (adapter != null) {
                    adapter.setPlayingState(outerIndex, index);
                    adapter.setPlayer(player);
                }
                if (homeData.getProgType() == 1) {
                    StatHelper.onEvent(getContext(), "0300006_03", param);
                } else if (homeData.getProgType() == 2) {
                    StatHelper.onEvent(getContext(), "0300009_03", param);
                }

            } else if (result == 0) {
                if (homeData.getProgType() == 1) {
                    StatHelper.onEvent(getContext(), "0300006_04", param);
                } else if (homeData.getProgType() == 2) {
                    StatHelper.onEvent(getContext(), "0300009_04", param);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // The cache is read only while no list is held, so returning to a loaded page keeps the
        // current rows; the runnable hands the cached list to handleMessage2 as CACHE_LOADED.
        if (locationResult == null || locationResult.locationSize() <= 0) {
            // 获取缓存数据
            HomepageCache.runAsync(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage(CACHE_LOADED, HomepageCache.getLocations()).sendToTarget();
                }
            });
        }
        // 恢复播放
        resumePlay();

        // 主页事件
        StatHelper.onPageEvent(context, "0300000_06");
    }

    @Override
    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayStopped() {
        if (adapter != null) {
            adapter.setPlayingState(-1, -1);
            adapter.setPlayer(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerReleased() {
        // Same reset as onPlayStopped, after the base class has handled the release.
        super.onPlayerReleased();
        if (adapter != null) {
            adapter.setPlayingState(-1, -1);
            adapter.setPlayer(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onShowRefresh() {
        // Every row is redrawn so cells can match the current state after the page shows again.
        super.onShowRefresh();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // 加载失败页面点击
        if (v == emptyView) {
            // The empty view acts as a retry button: it is hidden at once, and the auto refresh
            // follows.
            finishRefreshDelayed();

        } else if (v == guideView) { // 引导条点击
            openCreateScene();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommendtab, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the loader's pending work so that no late onDataLoaded arrives after the
        // fragment is gone.
        super.onDestroy();
        if (dataLoader != null) {
            dataLoader.cancelAll();
            dataLoader = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 列表初始化
        recyclerView = view.findViewById(R.id.xrecyclerview);
        // The layout manager is kept in a field because the visible-range lookups in
        // mergeLocations, reportVisibleItems and loadEmptyVisibleItems read from it.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        // Only the pull-to-refresh frame refreshes this list; load-more on the list is turned off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, visible rows without content are filled from the cache and
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadEmptyVisibleItems();
                }
            }
        });


        // 下拉刷新布局
        refreshLayout = view.findViewById(R.id.rotate_header_web_view_frame);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // This fragment is both the handler that decides if a pull may start and the receiver of
        // onRefreshBegin.
        refreshLayout.setPtrHandler(this);

        failedViewStub = view.findViewById(R.id.query_failed_view_stub);
        guideView = view.findViewById(R.id.guide);
        guideView.setOnClickListener(this);

        // Created before any handler message can call reportVisibleItems or loadEmptyVisibleItems,
        // since both use it without a null check.
        dataLoader = new HomepageDataLoader(context, this);
        //获取Banner数据
        new BannersQryRequest("APP首页", new ResponseListener() {
            @Override
            public void onResponse(BaseResponse result, int flag) {
                Log.d("RecommendTab", "onRequestResponse: 顶部banner:" + ((Banners_qryResult) result).banners);
            }
        }).start(getContext());

        //获取专题数据
        new BannersQryRequest("APP首页专题", new ResponseListener() {
            @Override
            public void onResponse(BaseResponse result, int flag) {
                Log.d("RecommendTab", "onRequestResponse 配音专题: " + ((Banners_qryResult) result).banners);
            }
        }).start(getContext());
        //真人作品数据
        new WorksRequest("2", new ResponseListener() {
            @Override
            public void onResponse(BaseResponse result, int flag) {
                Log.d("RecommendTab", "onRequestResponse 真人样音: " + ((WorksRequestResult) result).works);
            }
        }).start(getContext());
        //合成作品数据
        new WorksRequest("1", new ResponseListener() {
            @Override
            public void onResponse(BaseResponse result, int flag) {
                Log.d("RecommendTab", "onRequestResponse 合成样音: " + ((WorksRequestResult) result).works);
            }
        }).start(getContext());
        //视频模板数据
        new VideoTemplatesRequest("1", new ResponseListener() {
            @Override
            public void onResponse(BaseResponse result, int flag) {
                Log.d("RecommendTab", "onRequestResponse 视频合成配音: " + ((VideoTemplatesRequestResult) result).videoTemplates);
            }
        }).start(getContext());
    }
}
