/*
 * Exercises the video API client end to end under Robolectric. Requests are built and signed by
 * SignedApiClient and enqueued, and their decoded replies arrive on the main looper through
 * ResponseCallback or a consumer. Each test stores the result from its callback in an
 * AtomicReference, array or list and then polls it with await, so results are read only after
 * await returns. The tests cover the channel list and play URL lookup, paging one channel's feed
 * over four loads, HotVideoManager mixing videos into a feed, and DownloadHelper saving three URLs
 * to files. The server address is read from the video.api.base_url system property.
 */
package com.milavia.mango.video;

import android.util.Pair;

import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.entity.ChannelInfo;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.api.HotVideoManager;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video API client against the stand-in: signed, encrypted requests and decrypted replies. */
@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void await(BooleanSupplier condition) {
        // Polls at most 200 times; each pass idles the main looper for 50 ms of Robolectric time
        // and sleeps 10 ms of real time so network threads can post their replies, about 2 s of
        // wall clock in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, so await declares no checked exception
                // and its callers' lambdas need no throws clause.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of await returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void signedRequestsAreAnsweredAndDecrypted() {
        // A null parameter map still yields signed headers in first and a body in second, which
        // the channel call takes as they are.
        Pair<Map<String, String>, RequestBody> request = SignedApiClient.buildSignedRequest(null);
        AtomicReference<List<ChannelInfo>> channels = new AtomicReference<>();
        SignedApiClient.enqueueCall(SignedApiClient.getApi().getChannels(request.first, request.second),
                new ResponseCallback<List<ChannelInfo>>() {
                    @Override
                    public void onSuccess(List<ChannelInfo> data) {
                        channels.set(data);
                    }

                    @Override
                    public void onFailure(Throwable error, boolean retryable) {
                        // An empty list on failure lets await end; the get(0) lookups below then
                        // throw, so the test still fails.
                        channels.set(new ArrayList<>());
                    }
                });
        await(() -> channels.get() != null);
        assertEquals("15020", channels.get().get(0).id);
        assertEquals("推荐", channels.get().get(0).name);

        AtomicReference<String> url = new AtomicReference<>();
        // getPlayUrl hands its result to a one-argument consumer; url::set records it so await can
        // see it.
        SignedApiClient.getPlayUrl("v01", url::set);
        await(() -> url.get() != null);
        assertEquals(System.getProperty("video.api.base_url") + "media/v01.wav", url.get());

        // an error code from the server reaches the caller as a failure: no url
        AtomicReference<String> missing = new AtomicReference<>();
        SignedApiClient.getPlayUrl("nope", missing::set);
        // Null means no answer yet, so any answer ends the wait, including the one a failure
        // produces.
        await(() -> missing.get() != null);
        assertEquals("", missing.get());
    }

    @Test
    public void feedPagesThroughAChannel() {
        List<String> titles = new ArrayList<>();
        // A one-element array lets the anonymous callback count answers, since a plain local int
        // could not be changed from inside it.
        int[] answers = {0};
        // One load of type 2 is sent first, then three of type 0; each waits for its answer before
        // the next is sent, so pages arrive in order.
        for (int loadType : new int[]{2, 0, 0, 0}) {
            Map<String, Object> params = new HashMap<>();
            params.put("channel_id", "15020");
            params.put("load_type", loadType);
            Pair<Map<String, String>, RequestBody> request = SignedApiClient.buildSignedRequest(params);
            // Taken before enqueueing: on the third pass expected is 3, and await waits until that
            // call's onSuccess has run.
            int expected = answers[0] + 1;
            SignedApiClient.enqueueCall(SignedApiClient.getApi().getVideoFeed(request.first, request.second),
                    new ResponseCallback<List<Video>>() {
                        @Override
                        public void onSuccess(List<Video> data) {
                            for (Video video : data) {
                                titles.add(video.title);
                            }
                            answers[0]++;
                        }

                        // A failure leaves the count unchanged, so await runs out its rounds and
                        // the test fails.
                        @Override
                        public void onFailure(Throwable error, boolean retryable) {
                        }
                    });
            await(() -> answers[0] == expected);
        }
        // Four pages give nine titles in all, and the set of them is also nine, so no title
        // repeats across pages.
        assertEquals(9, titles.size());
        assertEquals(9, new java.util.HashSet<>(titles).size());
    }

    @Test
    public void hotVideosAreInterleavedFromTheStandardApi() {
        List<Video> feed = new ArrayList<>();
        // Four feed items with ids x0 to x3 and no play URL of their own.
        for (int i = 0; i < 4; i++) {
            Video video = new Video();
            video.haotuVideoId = "x" + i;
            feed.add(video);
        }
        // the channel tabs store the recommend channel's id (HaoTuVideoFragment)
        VideoCacheStore.setRecommendChannelId("15020");
        AtomicReference<List<Video>> result = new AtomicReference<>();
        // insertHotVideos hands back the merged list through a callback once the hot videos have
        // loaded.
        HotVideoManager.insertHotVideos(feed, result::set);
        await(() -> result.get() != null);
        // one hot video after every size/2 items
        assertEquals(6, result.get().size());
        // Four items make size/2 equal to 2, giving x0, x1, hot, x2, x3, hot: six items, a hot
        // video with its own id and .wav URL at index 2, and x2 moved to index 3.
        assertTrue(result.get().get(2).getVideoId() != null && result.get().get(2).playUrl.endsWith(".wav"));
        assertEquals("x2", result.get().get(3).haotuVideoId);
    }

    @Test
    public void eachVideoDownloadsMediaOfItsOwnAndAnUnknownOneFails() throws Exception {
        String base = System.getProperty("video.api.base_url") + "media/";
        // v99 is expected to be unknown to the server, so only the third download reports false.
        String[] urls = {base + "v01.wav", base + "v02.wav", base + "v99.wav"};
        File dir = Files.createTempDirectory("media").toFile();
        // Boxed Booleans start as null, which marks a download that has not reported yet.
        Boolean[] ok = new Boolean[urls.length];
        for (int i = 0; i < urls.length; i++) {
            // n is an effectively final copy of i for the lambda, so each result lands in its own
            // slot and file.
            int n = i;
            DownloadHelper.download(urls[i], new File(dir, n + ".wav").getPath(), result -> ok[n] = result);
        }
        await(() -> ok[0] != null && ok[1] != null && ok[2] != null);
        assertArrayEquals(new Boolean[]{true, true, false}, ok);
        // The two saved files must differ, showing each URL got its own media rather than one
        // shared body.
        assertFalse(Arrays.equals(Files.readAllBytes(new File(dir, "0.wav").toPath()),
                Files.readAllBytes(new File(dir, "1.wav").toPath())));
    }
}
