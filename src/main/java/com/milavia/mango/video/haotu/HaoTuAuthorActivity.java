/*
 * Shows one author's header (name, avatar and, when the server returns one, an intro) above a
 * paged list of that author's videos. Both requests go through SignedApiClient. start() packs the
 * extras that onCreate reads back. The isPortrait flag picks a 3-column grid fed by gridAdapter or
 * a linear list fed by adapter, and it also sets the video_type sent to the server. Each response
 * goes to both adapters, with only adapter receiving the filtered list. The page field is the only
 * paging state: footer load-more calls re-read it, and it advances only after a non-empty
 * response.
 */
package com.milavia.mango.video.haotu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.mango.video.R;
import com.milavia.mango.video.databinding.AuthorActivityBinding;
import com.milavia.mango.video.listener.OnItemClickListener;
import com.milavia.mango.video.base.BaseActivity;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.entity.Author;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.ViewMoveHelper;
import com.milavia.mango.video.home.VideoAdapter;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.refresh.api.RefreshLayout;
import com.milavia.mango.video.view.refresh.listener.OnLoadMoreListener;
import com.milavia.mango.video.view.refresh.custom.MFooter;
import com.milavia.mango.video.view.refresh.custom.MHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HaoTuAuthorActivity extends BaseActivity {

    private AuthorActivityBinding binding;
    /**
     * Used for the list in landscape mode. It gets VideoUtils.filter(data), and its item count
     * alone decides whether toggleEmpty shows the placeholder.
     */
    private VideoAdapter adapter;
    /**
     * Used for the grid in portrait mode. It receives the response unfiltered.
     */
    private HaotuVideoAdapter gridAdapter;
    /**
     * The placeholder that is currently attached, or null. It is kept so toggleEmpty can remove it
     * before deciding again.
     */
    private EmptyRetryView emptyView;
    private String authorId;
    private boolean isPortrait = false;
    /**
     * The next page to request, counting from 1. A failed or empty response leaves it unchanged,
     * so the next load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * The extra keys must match the ones onCreate reads. isPortrait controls both the layout and
     * the video_type parameter in loadVideos.
     */
    public static void start(Context context, String authorId, String authorName, String authorAvatar, boolean isPortrait) {
        Intent intent = new Intent(context, HaoTuAuthorActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("author_name", authorName);
        intent.putExtra("author_avatar", authorAvatar);
        intent.putExtra("is_portrait", isPortrait);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AuthorActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(this::onBackClicked);
        // Pull-to-refresh is off. Later pages come only from the footer's load-more.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setRefreshHeader(new MHeader(this));
        binding.refreshLayout.setRefreshFooter(new MFooter(this));
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 支持 load more
                loadVideos();
            }
        });

        authorId = getIntent().getStringExtra("author_id");
        // When the extra is missing, the screen falls back to the landscape list.
        isPortrait = getIntent().getBooleanExtra("is_portrait", false);
        binding.name.setText(getIntent().getStringExtra("author_name"));
        ImageLoader.load(binding.avatar, getIntent().getStringExtra("author_avatar"), 0, 0);

        adapter = new VideoAdapter(this, VideoSdk.getInstance().getInteractor().getNativeSid());
        adapter.setOnItemClickListener(new OnItemClickListener<Video>() {
            @Override
            public void onItemClick(Video video, int position) {
                // Opens the detail screen with an empty ViewAttr, shareView false and isNew true.
                // The detail screen then creates its own player and skips the move animation.
                HaoTuVideoDetailActivity.start(HaoTuAuthorActivity.this, video, new ViewMoveHelper.ViewAttr(), false, true);
            }
        });

        gridAdapter = new HaotuVideoAdapter(this);

        // Only one adapter is attached at a time, but both are kept filled, so either layout has
        // data.
        if (isPortrait) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            binding.recyclerView.setAdapter(gridAdapter);
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.setAdapter(adapter);
        }

        // 如果没有提供 authorId，禁用加载更多并显示空状态
        if (TextUtils.isEmpty(authorId)) {
            // Without an id no request is sent. Load-more is switched off, and because adapter is
            // still empty, toggleEmpty adds the placeholder at once.
            binding.refreshLayout.setEnableLoadMore(false);
            toggleEmpty();
        } else {
            // The two requests run independently. The intro response never touches the list or the
            // paging state.
            loadVideos();
            loadAuthorInfo();
        }
    }

    /**
     * 加载作者信息（简介等）
     */
    private void loadAuthorInfo() {
        // 调用详情接口获取作者简介
        Map<String, Object> params = new HashMap<>();
        params.put("id", authorId);
        // The signed pair supplies a string map and a request body, which are passed as the two
        // arguments of the API call.
        Pair<Map<String, String>, RequestBody> signedRequest = SignedApiClient.buildSignedRequest(params);

        SignedApiClient.enqueueCall(SignedApiClient.getApi().getCpInfo(signedRequest.first, signedRequest.second),
                new ResponseCallback<Author>() {
                    @Override
                    public void onSuccess(@Nullable Author data) {
                        // The callback can arrive after the screen has started closing, so the
                        // views are not touched then.
                        if (isFinishing() || isDestroyed()) return;
                        // The intro label is made visible only when the intro text is non-empty.
                        // Otherwise its layout state is left as it is.
                        if (data != null && !TextUtils.isEmpty(data.intro)) {
                            binding.sign.setVisibility(View.VISIBLE);
                            binding.sign.setText(data.intro);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable t, boolean cancel) {
                        // 获取作者详情失败，不影响视频列表显示
                    }
                });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadVideos() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", authorId);
        // Example: the first call in portrait mode sends id, pg=1, sz=10 and video_type=2.
        params.put("pg", page);
        params.put("sz", 10);
        params.put("video_type", isPortrait ? 2 : 1);  // 1=landscape, 2=portrait

        Pair<Map<String, String>, RequestBody> signedRequest = SignedApiClient.buildSignedRequest(params);

        SignedApiClient.enqueueCall(SignedApiClient.getApi().getCpVideos(signedRequest.first, signedRequest.second),
                new ResponseCallback<List<Video>>() {
                    @Override
                    public void onSuccess(@Nullable List<Video> data) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // With a null or empty response, neither adapter changes and page stays
                        // put, but onRequestFinished still runs so the footer stops loading.
                        if (data == null || data.isEmpty()) {
                            // 无更多数据
                        } else {
                            // Page 1 replaces the contents of both adapters, and later pages
                            // append to them.
                            if (page == 1) {
                                // 第一页：清空并设置数据
                                adapter.setVideos(VideoUtils.filter(data));
                                gridAdapter.setVideos(data);
                            } else {
                                // 加载更多：追加数据
                                adapter.appendVideos(VideoUtils.filter(data));
                                gridAdapter.appendVideos(data);
                            }
                            // Example: after page 1 arrives, page becomes 2, so the next load-more
                            // sends pg=2.
                            page++;
                        }
                        onRequestFinished();
                    }

                    @Override
                    public void onFailure(@Nullable Throwable t, boolean cancel) {
                        // A failure leaves page unchanged, so the next load-more retries the same
                        // page.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        onRequestFinished();
                    }
                });
    }

    /**
     * Runs after every request that completes while the screen is still open, both on success and
     * on failure.
     */
    private void onRequestFinished() {
        binding.refreshLayout.finishLoadMore();
        toggleEmpty();
    }

    /**
     * The old placeholder is removed first, so at most one is ever attached. A full-size one is
     * then added to the root only if adapter has no items.
     */
    private void toggleEmpty() {
        if (emptyView != null) {
            binding.root.removeView(emptyView);
            emptyView = null;
        }
        if (adapter.getItemCount() == 0) {
            emptyView = new EmptyRetryView(this);
            emptyView.setText(getString(R.string.no_data_now));
            binding.root.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
