/*
 * Exercises MainActivity's news, draw and video tabs and their fragments under Robolectric. It
 * checks which source each tab shows for its AppSettings config, the Baidu feed's paging and ad
 * rows, the ad banner on the horizontal feed's detail page, the floating lucky view, the hot-news
 * page with its retry view, and ad-row rotation after a resume. Tests open a tab by clicking its
 * button, then idle the main looper so fragment transactions and posted loads finish before child
 * fragments are read. setUp saves a location with a province before every test. pageText casts the
 * first child fragment's root view to TextView, so it fits only pages whose root is a single text
 * view.
 */
package com.milavia.app.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.google.android.material.tabs.TabLayout;
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.common.baidu.BaiduNewsAdapter;
import com.milavia.app.common.baidu.BaiduNewsFragment;
import com.milavia.app.common.dp.DrawFragment;
import com.milavia.app.common.dp.LockNewsTabsFragment;
import com.milavia.app.common.dp.NewsOneTabFragment;
import com.milavia.app.common.dp.NewsTabsFragment;
import com.milavia.app.common.entity.IpInfo;
import com.milavia.app.wifi.MainActivity;
import com.milavia.app.wifi.activity.WebActivity;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.home.HotNewsDetailActivity;
import com.milavia.app.wifi.home.NewsAdapter;
import com.milavia.app.wifi.view.LuckyFloatView;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.wifi.bjyg.fengniao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        IpInfo info = new IpInfo();
        info.province = "广东省";
        LocationStore.saveLocation(info);
    }

    /**
     * The tab's fragment is found under "tab_" plus the id's entry name; R.id.news_tab, for
     * example, gives "tab_news_tab". Idling after the click lets the transaction commit before the
     * lookup.
     */
    private static Fragment openTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(
                "tab_" + main.getResources().getResourceEntryName(tabId));
    }

    /**
     * Throws if the host has no child fragment or if that fragment's root view is not a TextView.
     */
    private static String pageText(Fragment host) {
        return ((TextView) host.getChildFragmentManager().getFragments().get(0).getView()).getText().toString();
    }

    @Test
    public void baiduFeedShowsAPageWithAdRowsAndLoadsTheNext() {
        // The first entry, baidu, decides the news tab's source, so the tab becomes a
        // BaiduNewsFragment.
        AppSettings.setTabNewsConfig("baidu,csj");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaiduNewsFragment news = (BaiduNewsFragment) openTab(main, R.id.news_tab);
        // The Baidu feed offers four channel tabs, and the first channel's page is read below.
        assertEquals(4, ((TabLayout) news.getView().findViewById(R.id.tab_layout)).getTabCount());
        View channel = news.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = channel.findViewById(R.id.recycler_view);
        BaiduNewsAdapter adapter = (BaiduNewsAdapter) list.getAdapter();
        // 15 items, with an ad row before item 1 and before every 3rd item after it.
        assertEquals(20, adapter.getItemCount());
        // Ad rows, of type 20, sit at positions 1, 5, 9, 13 and 17, where i % 4 == 1. Items, of
        // type 10, fill the other 15 positions: item 0 at 0, items 1 to 3 at 2 to 4, and so on.
        for (int i = 0; i < 20; i++) {
            assertEquals(i % 4 == 1 ? 20 : 10, adapter.getItemViewType(i));
        }
        // The tip reports the number of new items on the page, 15.
        assertEquals("为您推荐了15条新内容", ((TextView) channel.findViewById(R.id.refresh_tip)).getText().toString());

        ((SmartRefreshLayout) channel.findViewById(R.id.refresh_layout)).autoLoadMore();
        // The next page arrives only after the looper runs with the clock moved on by 3 s. The
        // count then grows by 5 items plus 2 ad rows, from 20 to 27.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The last 5 items, with ad rows before items 1 and 4.
        assertEquals(27, adapter.getItemCount());
    }

    @Test
    public void newsAndDrawTabsShowTheFirstSourceOfTheirSetting() {
        // With the default settings, both tabs show DP pages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("DP 资讯", pageText(openTab(main, R.id.news_tab)));
        assertEquals("DP 小视频", pageText(openTab(main, R.id.draw_tab)));

        // A fresh MainActivity is built after the change. Its draw tab then shows the ks page, the
        // first source in "ks,csj".
        AppSettings.setTabDrawConfig("ks,csj");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("快手 小视频 0", pageText(openTab(main, R.id.draw_tab)));
    }

    @Test
    public void lockNewsPageWorksInAHost() {
        // The lock page is hosted in a plain FragmentActivity, so the test shows it needs nothing
        // from MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new LockNewsTabsFragment();
        // commitNow attaches the page at once, and idling then runs the work it posted.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("DP 资讯", pageText(page));
    }

    @Test
    public void videoTabEndsWithTheHorizontalFeedsWhoseDetailPageShowsTheBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment video = openTab(main, R.id.video_tab);
        TabLayout tabs = video.getView().findViewById(R.id.tab_layout);
        // Five video tabs. The loop below visits only the last two, at indices 3 and 4.
        assertEquals(5, tabs.getTabCount());
        List<String> texts = new ArrayList<>();
        Fragment page = null;
        for (int i = 3; i < 5; i++) {
            tabs.getTabAt(i).view.performClick();
            ShadowLooper.idleMainLooper();
            // Several child fragments may exist at once, and the resumed one is the selected page.
            // get() throws if none is resumed.
            page = video.getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
            texts.add(tabs.getTabAt(i).getText() + ": " + pageText(page));
        }
        // Each entry reads as the tab's label, then ": ", then its page text. The second page, the
        // ks feed, stays in page and is clicked next.
        assertEquals(List.of("头条视频: DP 资讯: video", "快手视频: 快手 视频 0"), texts);
        // Clicking the page's widget starts the detail activity, which the test then builds from
        // the recorded intent.
        page.getChildFragmentManager().getFragments().get(0).getView().performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        BaseFragmentActivity.FragmentActivity7 detail =
                Robolectric.buildActivity(BaseFragmentActivity.FragmentActivity7.class, started).setup().get();
        // The banner appears only after 2 s of looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewGroup frame = (ViewGroup) detail.findViewById(com.kwad.sdk.R.id.ksad_horizontal_detail_video_related_recycler_view).getParent();
        // The related list's parent holds two children: the list itself and the banner added
        // beside it.
        assertEquals(2, frame.getChildCount());
        // Pressing the banner's ad_close removes it, leaving the list alone in its parent.
        frame.findViewById(com.milavia.app.ad.R.id.ad_close).performClick();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void tappingABaiduItemViewsItsPage() {
        AppSettings.setTabNewsConfig("baidu,csj");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaiduNewsFragment news = (BaiduNewsFragment) openTab(main, R.id.news_tab);
        RecyclerView list = news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // Position 0 is an item, since the first ad row is at position 1. Clicking it opens its
        // URL with ACTION_VIEW.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://news.example.com/cpu/1.html", page.getDataString());
    }

    @Test
    public void luckyFloatOpensItsPageAndCloses() {
        // The URL is set before the view is built; the click opens WebActivity, so the view must
        // find a URL to open.
        AppSettings.setFloatLuckyUrl("http://127.0.0.1/lucky");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The constructor adds the view to the window manager by itself, so the returned object
        // isn't kept.
        new LuckyFloatView(host);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) host.getSystemService(Context.WINDOW_SERVICE));
        // The most recently added window view is taken as the float.
        View lucky = windows.getViews().get(windows.getViews().size() - 1);
        lucky.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The count is taken after the click, so only the removal done by close is measured.
        int count = windows.getViews().size();
        lucky.findViewById(R.id.close).performClick();
        assertEquals(count - 1, windows.getViews().size());
    }

    /**
     * Opens the detail page for a keyword and idles, so its load has answered before the test
     * reads the screen.
     */
    private static HotNewsDetailActivity openHotNews(String keyword) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(HotNewsDetailActivity.EXTRA_KEYWORD, keyword);
        HotNewsDetailActivity hot = Robolectric.buildActivity(HotNewsDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return hot;
    }

    /**
     * Returns the last child of the content's root layout, which is where the retry view sits when
     * the answer is empty.
     */
    private static View lastChild(HotNewsDetailActivity hot) {
        ViewGroup content = (ViewGroup) ((ViewGroup) hot.findViewById(android.R.id.content)).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void hotNewsShowsTheKeywordsItemsAndRetriesAnEmptyAnswer() {
        HotNewsDetailActivity hot = openHotNews("天气");
        assertEquals("天气", ((TextView) hot.findViewById(R.id.top_bar_title)).getText().toString());
        // The first keyword's answer fills the list with three items, and the title shows the
        // keyword.
        assertEquals(3, ((RecyclerView) hot.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The second keyword gets an empty answer, so the page ends with an EmptyRetryView showing
        // tap_to_retry.
        hot = openHotNews("无此词");
        View retry = lastChild(hot);
        assertEquals(hot.getString(R.string.tap_to_retry), ((EmptyRetryView) retry).getText().toString());
        // A retry answers empty again after 3 s, and a new EmptyRetryView replaces the old one
        // rather than reusing it.
        retry.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(lastChild(hot) instanceof EmptyRetryView);
        assertNotSame(retry, lastChild(hot));
    }

    @Test
    public void kuaishouDetailPageShowsABannerWhileInFront() {
        // Built without an intent, so the banner needs nothing from MainActivity's click.
        ActivityController<BaseFragmentActivity.FragmentActivity7> detail =
                Robolectric.buildActivity(BaseFragmentActivity.FragmentActivity7.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View related = detail.get().findViewById(com.kwad.sdk.R.id.ksad_horizontal_detail_video_related_recycler_view);
        ViewGroup frame = (ViewGroup) related.getParent();
        assertEquals(2, frame.getChildCount());
        // Converts 84 dp to pixels, rounding with + 0.5f before the int cast. A density of 1.0
        // gives 84.5, which becomes 84; a density of 2.0 gives 168.5, which becomes 168.
        int bannerHeight = (int) (84 * related.getResources().getDisplayMetrics().density + 0.5f);
        // The related list's bottom margin equals the banner height, which shows the list was
        // moved up by exactly the banner's size.
        assertEquals(bannerHeight, ((ViewGroup.MarginLayoutParams) related.getLayoutParams()).bottomMargin);
        // Pausing removes the banner, so it shows only while the page is in front.
        detail.pause();
        assertEquals(1, frame.getChildCount());
    }

    /**
     * Resuming re-arms the ad rotation of the visible ad rows, the last visible one included.
     */
    private static void assertLastVisibleAdRowRotatesAfterResume(Function<Context, RecyclerView.Adapter<?>> adapterFor) {
        AppSettings.setAdNewsInterval(5);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Fills the cache the ad rows draw from, so a rotation has a new ad to swap in.
        NativeAdCache.get("YOUR_CACHE_AD_SID").preload(controller.get());
        ShadowLooper.idleMainLooper();
        // The list is built by hand and set as the content, so it holds only the adapter's rows
        // and child 0 is the last visible row.
        RecyclerView list = new RecyclerView(controller.get());
        list.setLayoutManager(new LinearLayoutManager(controller.get()));
        list.setAdapter(adapterFor.apply(controller.get()));
        controller.get().setContentView(list);
        ShadowLooper.idleMainLooper();
        // Keeps the view currently inside the first row, so it can be compared after the rotation.
        View shown = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Pause and then resume: the rotation must start again on resume, and 6 s of looper time
        // follow for it to run.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // A different view object inside the row means the ad rotated after the resume.
        assertNotSame(shown, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void baiduFeedRotatesItsOnlyAdRow() {
        assertLastVisibleAdRowRotatesAfterResume(context -> {
            BaiduNewsAdapter adapter = new BaiduNewsAdapter(context);
            // Turns rotation on; the single item gives the feed its only ad row.
            adapter.setLoopEnabled(true);
            adapter.setItems(List.of(new Object()));
            return adapter;
        });
    }

    @Test
    public void hotNewsListRotatesItsOnlyAdRow() {
        // A dynamic proxy implements IBasicCPUData, and every call on it returns the string
        // "mango_ad". Calls expecting another return type would fail, so the list must only make
        // String calls on it.
        IBasicCPUData ad = (IBasicCPUData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBasicCPUData.class}, (proxy, method, args) -> "mango_ad");
        assertLastVisibleAdRowRotatesAfterResume(context -> {
            NewsAdapter adapter = new NewsAdapter(context);
            // Turns rotation on; the single proxied ad gives the list its only ad row.
            adapter.setAdLoopEnabled(true);
            adapter.setItems(List.of(ad));
            return adapter;
        });
    }

    @Test
    public void dpPagesShowANewWidgetWhenTheirViewIsRecreated() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each of the four DP pages in turn replaces the content and goes through the same view
        // recreation.
        for (Fragment page : new Fragment[]{new NewsTabsFragment(), new LockNewsTabsFragment(), new NewsOneTabFragment(), new DrawFragment()}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
            ShadowLooper.idleMainLooper();
            // Detach and then attach destroy the page's view and create it again while keeping the
            // fragment, so its view setup runs a second time.
            host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            ShadowLooper.idleMainLooper();
            // Exactly one child fragment after recreation: the new widget replaces the old one
            // instead of being added beside it.
            assertEquals(1, page.getChildFragmentManager().getFragments().size());
            assertTrue(pageText(page).startsWith("DP "));
        }
    }
}
