/*
 * Feeds a grid of video covers into a RecyclerView, three cells per row, from a list the adapter
 * owns. setVideos replaces the whole list and redraws every row, while appendVideos adds to the
 * end and reports only the inserted range. Each cell shows the cover and the formatted like count.
 * A tap opens portrait videos in the tiny player with the whole list and the tapped index, and
 * other videos in the detail screen.
 */
package com.milavia.mango.video.haotu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.mango.video.databinding.VideoFeedBinding;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.helper.ViewMoveHelper;

import java.util.ArrayList;
import java.util.List;

public class HaotuVideoAdapter extends RecyclerView.Adapter<HaotuVideoAdapter.VideoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Video> videos = new ArrayList<>();


    public HaotuVideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument just empties the list. The elements are copied into the adapter's own list,
     * so later changes to the caller's list do not show here.
     */
    public void setVideos(List<Video> videos) {
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
    }

    /**
     * The inserted range starts at the old count: with 10 items and 5 appended, this reports
     * notifyItemRangeInserted(10, 5). A null argument is ignored and nothing is reported.
     */
    public void appendVideos(List<Video> videos) {
        if(videos != null){
            int start = getItemCount();
            this.videos.addAll(videos);
            notifyItemRangeInserted(start, getItemCount() - start);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoFeedBinding binding = VideoFeedBinding.inflate(inflater, parent, false);
        return new VideoViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind( videos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    protected class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        VideoFeedBinding binding;

        public VideoViewHolder(@NonNull VideoFeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Three items per row, 2:3 aspect ratio
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels/3f-8);
            ViewGroup.MarginLayoutParams params = new  RecyclerView.LayoutParams(width, (int)(width * 1.5f));
            params.leftMargin = 3;
            params.rightMargin = 3;
            params.topMargin =6;
            binding.getRoot().setLayoutParams(params);
            itemView.setOnClickListener(this);
        }

        void bind(final Video video, int position) {
            ImageLoader.load(binding.cover, video.cover,0,0);
            binding.likeNum.setText(VideoUtils.formatCount(video.likeNum));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A negative position means the holder is not bound to an item at the moment, so the
            // tap is dropped rather than indexing the list.
            if(position<0) return;
            Video video = videos.get(position);
            if (video.isPortrait()) {
                HaotuTinyPlayerActivity.start(context, videos, position);
            } else {
                ViewMoveHelper.ViewAttr viewAttr = new ViewMoveHelper.ViewAttr();
                HaoTuVideoDetailActivity.start(context, video, viewAttr, false, true);
            }
        }
    }
}
