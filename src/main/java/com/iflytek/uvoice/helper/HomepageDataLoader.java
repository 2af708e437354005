/*
 * Loads one homepage section at a time from the server and fills it into the given HomeData,
 * picking the request from the section's homepage type code. fillFromCache and loadHomepageData
 * share the same mapping from type to list field. Each successful network answer is written to
 * HomepageCache under the section's prog_id, and fillFromCache later reads from that cache. The
 * listener is told each time an item's list field is set, so one item can be reported twice: once
 * from the cache and once from the network. Live requests are kept in pendingRequests, keyed by
 * item.type, so they can be cancelled one type at a time or all together.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.common.util.NumberUtils;
import com.iflytek.common.util.StringUtils;
import com.iflytek.uvoice.http.request.BannersQryRequest;
import com.iflytek.uvoice.http.request.CategoryQryRequest;
import com.iflytek.uvoice.http.request.SpeakersQryRequest;
import com.iflytek.uvoice.http.request.VideoTemplateRequest;
import com.iflytek.uvoice.http.request.WorksQryRequest;
import com.iflytek.uvoice.http.result.Banners_qryResult;
import com.iflytek.uvoice.http.result.CategoryQryByProgResult;
import com.iflytek.uvoice.http.result.SpeakersQryByProgResult;
import com.iflytek.uvoice.http.result.VideoTemplateListResult;
import com.iflytek.uvoice.http.result.WorksQryByProgResult;
import com.iflytek.uvoice.model.HomeData;

import java.util.HashMap;
import java.util.Map;

/**
 * 已弃用
 * 加载首页资源
 *
 */
@Deprecated
public class HomepageDataLoader {
    /**
     * 数据请求加载成功的回调
     */
    public interface OnDataLoadedListener {
        /**
         * Receives the same HomeData object that was passed in, with exactly one of its list
         * fields newly set.
         */
        public void onDataLoaded(HomeData data);
    }

    private Context context;
    /**
     * May be null; network loads then still run and still fill the cache, but no one is told.
     */
    private OnDataLoadedListener listener;

    public HomepageDataLoader(Context context, OnDataLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keyed by item.type, not by prog_id, so it holds at most one request per type; starting a
     * load for any item of a type cancels the request already held for that type.
     */
    private HashMap<Integer, BaseRequest> pendingRequests = new HashMap<>();

    /**
     * 视频模板
     */
    private void loadVideoTemplates(final HomeData item) {
        // Cancels any request still running for this type, so an older answer cannot overwrite a
        // newer one.
        cancelRequest(item);
        VideoTemplateRequest request = new VideoTemplateRequest(new ResponseListener() {
            @Override
            public void onResponse(BaseResponse baseResponse, int flag) {
                // The answer has arrived, so the entry for this type is dropped and cancelAll will
                // not try to cancel it.
                removeRequest(item);

                // Only flag == 0 is handled; any other value leaves the item untouched and does
                // not call the listener.
                if (flag == 0) {
                    VideoTemplateListResult result = (VideoTemplateListResult) baseResponse;
                    if (result.requestSuccess()) {
                        item.videoTemplates = result.templates;
                        if (listener != null) {
                            listener.onDataLoaded(item);
                        }
                        // Written to the cache only after a successful answer, under the string
                        // prog_id, which is the key fillFromCache's case 17 reads.
                        HomepageCache.saveVideoTemplates(result, item.prog.prog_id); // 缓存 数据
                    }
                }
            }
        }, 0, 50, NumberUtils.parseInt(item.prog.prog_id), VideoTemplateRequest.defaultTemplateType());
        request.start(context);
        // Registered under item.type so that a later load of the same type, or cancelAll, can
        // cancel it.
        pendingRequests.put(item.type, request);
    }

    /**
     * 加载指定节目下的声优列表
     */
    private void loadSpeakers(final HomeData item) {
        cancelRequest(item);
        SpeakersQryRequest request = new SpeakersQryRequest(new ResponseListener() {
            @Override
            public void onResponse(BaseResponse baseResponse, int flag) {
                // As with every loader here, only flag 0 together with requestSuccess sets the
                // field and reaches the listener.
                removeRequest(item);

                if (flag == 0) {
                    SpeakersQryByProgResult result = (SpeakersQryByProgResult) baseResponse;
                    if (result.requestSuccess()) {
                        item.speakers = result.speakers;
                        if (listener != null) {
                            listener.onDataLoaded(item);
                        }
                        HomepageCache.saveSpeakers(result, item.prog.prog_id); // 缓存 数据
                    }
                }
            }
        }, NumberUtils.parseInt(item.prog.prog_id));
        request.start(context);
        // Registered under item.type so that a later load of the same type, or cancelAll, can
        // cancel it.
        pendingRequests.put(item.type, request);
    }

    /**
     * 加载指定节目下的作品列表
     */
    private void loadWorks(final HomeData item) {
        cancelRequest(item);
        WorksQryRequest request = new WorksQryRequest(new ResponseListener() {
            @Override
            public void onResponse(BaseResponse baseResponse, int flag) {
                removeRequest(item);

                if (flag == 0) {
                    WorksQryByProgResult result = (WorksQryByProgResult) baseResponse;
                    if (result.requestSuccess()) {
                        item.works = result.works;
                        if (listener != null) {
                            listener.onDataLoaded(item);
                        }
                        // The works cache is shared by type codes 1 and 2, because both are read
                        // back in fillFromCache with the same getWorks(prog_id).
                        HomepageCache.saveWorks(result, item.prog.prog_id); // 缓存 数据
                    }
                }
            }
        }, item.prog.prog_id, false, 0, 50, false);
        request.start(context);
        pendingRequests.put(item.type, request);
    }

    /**
     * 加载指定节目下的分类列表
     */
    private void loadCategories(final HomeData item) {
        cancelRequest(item);
        CategoryQryRequest request = new CategoryQryRequest(new ResponseListener() {
            @Override
            public void onResponse(BaseResponse baseResponse, int flag) {
                removeRequest(item);

                if (flag == 0) {
                    CategoryQryByProgResult result = (CategoryQryByProgResult) baseResponse;
                    if (result.requestSuccess()) {
                        item.categories = result.categories;
                        if (listener != null) {
                            listener.onDataLoaded(item);
                        }
                        HomepageCache.saveCategories(result, item.prog.prog_id); // 缓存 数据
                    }
                }
            }
        }, NumberUtils.parseInt(item.prog.prog_id));
        request.start(context);
        pendingRequests.put(item.type, request);
    }

    /**
     * 加载轮播图
     */
    private void loadBanners(final HomeData item) {
        cancelRequest(item);
        // Unlike the other loaders, the banner request is built from prog_name rather than
        // prog_id.
        BannersQryRequest request = new BannersQryRequest(item.prog.prog_name, new ResponseListener() {

            @Override
            public void onResponse(BaseResponse baseResponse, int flag) {
                removeRequest(item);

                if (flag == 0) {
                    Banners_qryResult result = (Banners_qryResult) baseResponse;
                    if (result.requestSuccess()) {
                        item.banners = result.banners;
                        if (listener != null) {
                            listener.onDataLoaded(item);
                        }
                        // Banners are cached under the numeric form of prog_id, not the string;
                        // fillFromCache's case 49 parses it the same way, so reads and writes
                        // match.
                        HomepageCache.saveBanners(result, NumberUtils.parseInt(item.prog.prog_id)); // 缓存 数据
                    }
                }
            }
        });
        request.start(context);
        pendingRequests.put(item.type, request);
    }

    /**
     * Cancels and forgets the request held for the item's type; it does nothing for a null item or
     * when no request is held.
     */
    private void cancelRequest(HomeData item) {
        if (item != null && pendingRequests != null) {
            BaseRequest request = pendingRequests.get(item.type);

            if (request != null) {
                request.cancel();
                pendingRequests.remove(item.type);
            }
        }
    }

    /**
     * Only forgets the entry without cancelling it; the response callbacks call this once their
     * request has finished.
     */
    private void removeRequest(HomeData item) {
        if (item != null && pendingRequests != null) {
            pendingRequests.remove(item.type);
        }
    }

    /**
     * Cancels every held request and then empties the map, so callbacks that still arrive find
     * nothing to remove.
     */
    public void cancelAll() {
        if (pendingRequests != null) {
            for (Map.Entry<Integer, BaseRequest> entry : pendingRequests.entrySet()) {
                BaseRequest request = entry.getValue();
                if (request != null) {
                    request.cancel();
                }
            }
            pendingRequests.clear();
        }
    }

    /**
     * 从缓存中加载一条数据 ，若有，则回调
     */
    public void fillFromCache(HomeData item) {
        // A null item, a null prog or an empty prog_id produces no lookup and no callback.
        if (item != null && item.prog != null && StringUtils.isNotEmpty(item.prog.prog_id)) {
            // Type codes 1 and 2 both read works, 81 reads categories, 65 speakers, 17 video
            // templates and 49 banners; any other code does nothing.
            switch (item.prog.getHomepageProgType()) {
                case 1: {
                    WorksQryByProgResult result = HomepageCache.getWorks(item.prog.prog_id);
                    if (result != null) {
                        // The item's field is only filled when a listener exists; with no listener
                        // the cached data is not copied into the item at all.
                        if (listener != null) {
                            item.works = result.works;
                            listener.onDataLoaded(item);
                        }
                    }
                }
                break;
                case 2: {
                    WorksQryByProgResult result = HomepageCache.getWorks(item.prog.prog_id);
                    if (result != null) {
                        if (listener != null) {
                            item.works = result.works;
                            listener.onDataLoaded(item);
                        }
                    }
                }
                break;
                case 81:
                    CategoryQryByProgResult categoryResult = HomepageCache.getCategories(item.prog.prog_id);
                    if (categoryResult != null) {
                        if (listener != null) {
                            item.categories = categoryResult.categories;
                            listener.onDataLoaded(item);
                        }
                    }
                    break;
                case 65:
                    SpeakersQryByProgResult speakerResult = HomepageCache.getSpeakers(item.prog.prog_id);
                    if (speakerResult != null) {
                        if (listener != null) {
                            item.speakers = speakerResult.speakers;
                            listener.onDataLoaded(item);
                        }
                    }
                    break;
                case 17:
                    VideoTemplateListResult templateResult = HomepageCache.getVideoTemplates(item.prog.prog_id);
                    if (templateResult != null) {
                        if (listener != null) {
                            item.videoTemplates = templateResult.templates;
                            listener.onDataLoaded(item);
                        }
                    }
                    break;
                case 49:
                    Banners_qryResult bannerResult = HomepageCache.getBanners(NumberUtils.parseInt(item.prog.prog_id));
                    if (bannerResult != null) {
                        if (listener != null) {
                            item.banners = bannerResult.banners;
                            listener.onDataLoaded(item);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据Type来选择加载不同类型的数据
     */
    public void loadHomepageData(HomeData item) {
        // Uses the same guard and the same type mapping as fillFromCache. Calling fillFromCache
        // first lets cached data show at once, and the network answer then reports the item again.
        if (item != null && item.prog != null && StringUtils.isNotEmpty(item.prog.prog_id)) {
            switch (item.prog.getHomepageProgType()) {
                case 1:
                    loadWorks(item);
                    break;
                case 2:
                    loadWorks(item);
                    break;
                case 81:
                    loadCategories(item);
                    break;
                case 65:
                    loadSpeakers(item);
                    break;
                case 17:
                    loadVideoTemplates(item);
                    break;
                case 49:
                    loadBanners(item);
                    break;
                default:
                    break;
            }
        }
    }

}
