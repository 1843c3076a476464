/*
 * Shows the channel feed as a list of video rows, each holding a cover, a play mark and an empty
 * player container. The adapter owns the video list and the number of the row that plays. Binding
 * a row compares its position with that number and either prepares the row or resets it. Every tap
 * goes through one click handler on the holder, which routes it to one of three listeners by the
 * view that was tapped. bindLifecycle drops those listeners when the page is destroyed.
 */
package com.milavia.mango.video.haotu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.listener.OnItemChildClickListener;
import com.milavia.mango.video.listener.OnItemClickListener;
import com.milavia.mango.video.player.custom.ui.VideoController;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.util.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel feed's rows: a cover over a player container that the shared player moves into
 * when the row plays. A tap on the cover plays in the row, a tap elsewhere opens the detail screen.
 */
public class FeedVideoAdapter extends RecyclerView.Adapter<FeedVideoAdapter.VideoViewHolder> {

    /**
     * Gets the tapped "more" view as well as the video, so the caller can place something next to
     * that view.
     */
    public interface Listener {
        void onMoreClick(View view, Video video, int position);
    }

    private final Context context;
    /**
     * The adapter's own list: items are copied into it by addItems and never shared with the
     * caller.
     */
    private final List<Video> videos = new ArrayList<>();
    private OnItemChildClickListener<Video> onItemChildClickListener;
    private OnItemClickListener<Video> onItemClickListener;
    private Listener listener;
    /** -2 when no row plays */
    private int playingPosition = -2;

    public FeedVideoAdapter(Context context) {
        this.context = context;
    }

    /** Drops the listeners when the page is destroyed, so late taps reach no dead page. */
    public void bindLifecycle(Lifecycle lifecycle) {
        // The listener fields are not final so this observer can null them; onClick checks each
        // one for null, so a tap after ON_DESTROY does nothing.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                onItemChildClickListener = null;
                onItemClickListener = null;
                listener = null;
            }
        });
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<Video> listener) {
        this.onItemChildClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<Video> listener) {
        this.onItemClickListener = listener;
    }

    public void setAdapterListener(Listener listener) {
        this.listener = listener;
    }

    public Video getItem(int position) {
        // Out-of-range positions, negative ones included, give null rather than an exception.
        return position >= 0 && position < videos.size() ? videos.get(position) : null;
    }

    public void clear() {
        videos.clear();
        // Every row is bound again, so the row numbers and playingPosition must be set again by
        // the caller.
        notifyDataSetChanged();
    }

    public void addItems(List<Video> items) {
        // The start is read before adding, so the inserted range is exact: with 10 rows and 5 new
        // items, rows 10 to 14 are reported. An empty list reports a range of 0; a null list makes
        // addAll throw.
        int start = videos.size();
        videos.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void updateItem(int position, Video video) {
        if (position >= 0 && position < videos.size()) {
            videos.set(position, video);
            // The adapter only overrides the two-argument onBindViewHolder, so this payload still
            // ends in a full updateVideo for the row, which prepares or resets it against
            // playingPosition.
            notifyItemChanged(position, "prepare");
        }
    }

    public void setPlayingPosition(int position) {
        // Only stores the number; a visible row changes when it is next bound, as by updateItem or
        // clear.
        playingPosition = position;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_feed_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.updateVideo(videos.get(position), position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Public so code outside the adapter can hand the cover to the player's controller and
         * move the player into the container.
         */
        public final Cover cover;
        public final FrameLayout playerContainer;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView durationView;
        private final TextView lockLabel;
        private final TextView startView;
        private final TextView authorView;
        private final TextView playNumView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row view carries its holder as its tag, so code holding only the view can get
            // back the holder with getTag.
            itemView.setTag(this);
            playerContainer = itemView.findViewById(R.id.player_container);
            cover = new Cover(itemView.findViewById(R.id.cover));
            coverImage = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.duration);
            lockLabel = itemView.findViewById(R.id.label);
            startView = itemView.findViewById(R.id.start_play);
            authorView = itemView.findViewById(R.id.author);
            playNumView = itemView.findViewById(R.id.play_num);
            // All three targets share this holder as listener; onClick tells them apart.
            itemView.setOnClickListener(this);
            cover.view.setOnClickListener(this);
            itemView.findViewById(R.id.more).setOnClickListener(this);
        }

        public void updateVideo(Video video, int position) {
            titleView.setText(video.title);
            durationView.setText(VideoUtils.formatDuration(video.duration));
            authorView.setText(video.getAuthor());
            playNumView.setText(context.getString(R.string.play_num, VideoUtils.formatCount(video.playNum)));
            lockLabel.setVisibility(video.isLocked() ? View.VISIBLE : View.GONE);
            ImageLoader.load(coverImage, video.cover, 0, 0);
            // Holders are reused for other rows, so each bind must set both states: a holder that
            // played before would otherwise keep its hidden play mark and cover.
            if (position == playingPosition) {
                prepare();
            } else {
                reset();
            }
        }

        /** The row is about to play: the play mark goes, the cover stays until the video shows. */
        public void prepare() {
            startView.setVisibility(View.GONE);
        }

        /** Back to the idle row: cover and play mark. */
        public void reset() {
            cover.show();
            startView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // The row can be in a removal or update when tapped; NO_POSITION means it is no longer
            // bound, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Video video = videos.get(position);
            // The "more" view is matched by id and the cover by identity; anything else is a tap
            // on the whole row.
            if (v.getId() == R.id.more) {
                if (listener != null) {
                    listener.onMoreClick(v, video, position);
                }
            } else if (v == cover.view) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(video, position);
                }
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(video, position);
            }
        }
    }

    /** A row's cover, which the player's controller hides once the video shows. */
    public static class Cover implements VideoController.Cover {
        /**
         * Package-visible so onClick can compare the tapped view with it.
         */
        final View view;

        Cover(View view) {
            this.view = view;
        }

        @Override
        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
