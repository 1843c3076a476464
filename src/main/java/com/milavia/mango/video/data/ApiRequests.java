/*
 * Each factory builds a Request for ApiExecutor to run. The Request holds the full URL under
 * SignedApiClient.BASE_URL and the type Gson decodes the answer into.
 */
package com.milavia.mango.video.data;

import com.google.gson.reflect.TypeToken;
import com.milavia.mango.video.entity.ChannelInfo;
import com.milavia.mango.video.entity.VideoFeed;
import com.milavia.mango.video.haotu.api.SignedApiClient;

import java.lang.reflect.Type;
import java.util.List;

/** Requests of the standard video API: plain GETs answered with plain JSON. */
public class ApiRequests {

    public static class Request<T> {
        final String url;
        final Type type;

        Request(String path, Type type) {
            this.url = SignedApiClient.BASE_URL + path;
            this.type = type;
        }
    }

    public static Request<List<ChannelInfo>> channelListRequest() {
        // The anonymous TypeToken subclass keeps the List's element type, which a class literal
        // would lose.
        return new Request<>("standard/channels", new TypeToken<List<ChannelInfo>>() {}.getType());
    }

    public static Request<VideoFeed> channelVideosRequest(String channelId, int pageIndex) {
        return new Request<>("standard/videos?channel_id=" + channelId + "&page=" + pageIndex, VideoFeed.class);
    }
}
