/*
 * Tests RecommendTabAdapter by creating and binding row holders directly, with no RecyclerView
 * attached. Each row is built from a HomeData section that carries only a prog_type plus the list
 * the test fills. adapter wraps the sections in order. bind asks the adapter for the position's
 * view type, creates a holder under a throwaway FrameLayout parent and binds it. The tests then
 * inspect the bound views: banner dots, the category grid, the row dividers and the nested lists
 * with their adapters.
 */
package com.iflytek.uvoice.res;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.base.util.DensityUtil;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.VideoTemplate;
import com.iflytek.domain.bean.Works;
import com.iflytek.uvoice.model.HomeData;
import com.iflytek.uvoice.model.Speaker;
import com.iflytek.uvoice.res.adapter.RecommendTabAdapter;
import com.uvoice.peiyinmofangxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tab adapter's rules, its rows bound directly. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bannerDotsAreCappedAtEightAndWrap() {
        // Ten banners are added, yet only eight dots are built, so the dot count is capped at
        // eight.
        HomeData banners = section(49);
        banners.banners = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            banners.banners.add(new Banner());
        }
        RecommendTabAdapter.BannerHolder holder = (RecommendTabAdapter.BannerHolder) bind(adapter(banners), 0);
        ViewGroup dots = holder.itemView.findViewById(R.id.banner_dots);
        assertEquals(8, dots.getChildCount());
        // Page 9 with eight dots selects dot 1, because 9 mod 8 = 1.
        holder.onPageChanged(9, true);
        for (int i = 0; i < 8; i++) {
            // getCreatedFromResId reveals which drawable each dot's background was inflated from.
            assertEquals(i == 1 ? R.drawable.recm_banner_dot_sel : R.drawable.recm_banner_dot_nor,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void defaultCategoryAddedOnceAndGridSizedByRows() {
        HomeData categories = section(81);
        categories.categories = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Category category = new Category();
            // The ids run from "11" to "15".
            category.category_id = "1" + (i + 1);
            categories.categories.add(category);
        }
        RecommendTabAdapter adapter = adapter(categories);
        RecyclerView.ViewHolder holder = bind(adapter, 0);
        // Binding the same holder a second time must not append the default category again. Five
        // fetched plus one default gives six, with id "1" last.
        adapter.bindViewHolder(holder, 0);
        assertEquals(6, categories.categories.size());
        assertEquals("1", categories.categories.get(5).category_id);
        // 170dp is the height expected for the rows that six categories fill.
        assertEquals(DensityUtil.dip2px(170, app),
                holder.itemView.findViewById(R.id.gridview_content).getLayoutParams().height);
    }

    @Test
    public void onlyTheLastRowHidesItsDivider() {
        // Each of these row kinds is bound at two positions. The first row keeps its divider and
        // the last hides it.
        for (int type : new int[]{81, 2, 1, 17, 65}) {
            RecommendTabAdapter adapter = adapter(section(type), section(type));
            assertEquals(View.VISIBLE, divider(bind(adapter, 0)).getVisibility());
            assertEquals(View.GONE, divider(bind(adapter, 1)).getVisibility());
        }
    }

    @Test
    public void aNewHolderForTheSameListGetsItsAdapterAndButtons() {
        HomeData speakers = section(65);
        speakers.speakers = new ArrayList<>(Arrays.asList(new Speaker()));
        HomeData videos = section(17);
        videos.videoTemplates = new ArrayList<>(Arrays.asList(new VideoTemplate()));
        HomeData brands = section(1);
        brands.works = new ArrayList<>(Arrays.asList(new Works()));
        HomeData samples = section(2);
        samples.works = new ArrayList<>(Arrays.asList(new Works()));
        RecommendTabAdapter adapter = adapter(speakers, videos, brands, samples);
        int[] lists = {R.id.speaker_recyclerview, R.id.videotemplate_recyclerview, R.id.brand_recyclerview, R.id.recyclerview};
        for (int i = 0; i < lists.length; i++) {
            // The first bind makes one holder. The second bind makes a fresh holder for the same
            // list, which must still receive its nested adapter.
            bind(adapter, i);
            View row = bind(adapter, i).itemView;
            assertNotNull(((RecyclerView) row.findViewById(lists[i])).getAdapter());
            // Only the row at index 3, built with prog_type 2, is checked for a listener on its
            // more button.
            if (i == 3) {
                assertTrue(row.findViewById(R.id.more).hasOnClickListeners());
            }
        }
    }

    private static HomeData section(int progType) {
        HomeData data = new HomeData();
        data.prog = new Prog();
        data.prog.prog_type = progType;
        return data;
    }

    private RecommendTabAdapter adapter(HomeData... items) {
        return new RecommendTabAdapter(app, Arrays.asList(items), null);
    }

    private RecyclerView.ViewHolder bind(RecommendTabAdapter adapter, int position) {
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public wrappers around
        // onCreateViewHolder and onBindViewHolder. The FrameLayout only serves as the inflation
        // parent.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static View divider(RecyclerView.ViewHolder holder) {
        View divider = holder.itemView.findViewById(R.id.view_devider);
        // Rows name their divider either view_devider or deviderView, so this falls back to the
        // second id when the first is absent.
        return divider != null ? divider : holder.itemView.findViewById(R.id.deviderView);
    }
}
