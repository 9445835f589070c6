/*
 * Shows one onboarding feature per page of a ViewPager, with a title, a description and a video
 * for each. instantiateItem inflates the page layout, applies the custom font, adds the page to
 * the container and binds a ViewHolder to it. The ViewHolder reads the title and description text
 * from KaUtility's feature maps, keyed by the page's feature. Playback starts only when
 * playFirstVideo, playVideo or onItemClick is called. Each of these sets the video URI, starts the
 * video once the player is prepared, and lets an info listener show or hide the loading spinner.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.io.File;
import java.util.List;

import kore.botssdk.utils.KaFontUtils;

public class OnboardTryNowAdapterNew extends PagerAdapter {

    /**
     * Features shown as pages, one per position; a null list yields zero pages rather than an
     * exception.
     */
    List<KaUtility.Features> data;
    private Context mContext;
    private LayoutInflater ownLayoutInflater;

    public OnboardTryNowAdapterNew(List<KaUtility.Features> data, Context context) {
        this.data = data;
        this.mContext = context;
        this.ownLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }

        return data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // The position comes from the pager and lies in 0 to getCount()-1, so it indexes data
        // directly.
        KaUtility.Features features = data.get(position);
        View view = ownLayoutInflater.inflate(R.layout.onboard_trynow_video_layout, container, false);
        KaFontUtils.applyCustomFont(mContext, view);
        // PagerAdapter expects instantiateItem to add its page to the container, and destroyItem
        // removes that same view.
        container.addView(view);
        // The holder is stored as the page view's tag, so code that holds only the page view can
        // reach it with getTag().
        ViewHolder viewHolder = initializeViewHolder(view, features);
        viewHolder.populateData(mContext);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned as its key.
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Looks up each child view by id, ties the holder to this page's feature and tags the page
     * with it.
     */
    private ViewHolder initializeViewHolder(final View view, final KaUtility.Features features) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.setTitle((TextView) view.findViewById(R.id.tv_head));
        viewHolder.setDescription((TextView) view.findViewById(R.id.tv_desc));
        viewHolder.setVideoView((VideoView) view.findViewById(R.id.videoView));
        viewHolder.spinnerView = view.findViewById(R.id.my_spinner);
        viewHolder.currentFeature = features;
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key object, so an identity check is enough.
        return view == object;
    }

    public class ViewHolder implements SubFeatureRecyclerAdapter.OnItemClickListener {
        private TextView title;
        private TextView description;
        private VideoView videoView;
        /**
         * initializeViewHolder does not set this, so it stays null unless setRecyclerView is
         * called.
         */
        private RecyclerView recyclerView;
        private TextView spinnerView;
        private KaUtility.Features currentFeature;

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getDescription() {
            return description;
        }

        public void setDescription(TextView description) {
            this.description = description;
        }

        public VideoView getVideoView() {
            return videoView;
        }

        public void setVideoView(VideoView videoView) {
            this.videoView = videoView;
        }

        RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onItemClick(String src) {
            // Looks up the current feature's video and plays it using the same steps as playVideo.
            String source = KaUtility.featureVideosMap.get(currentFeature);
            videoView.setVideoURI(Uri.parse(getTypeUri(source)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
            videoView.setOnInfoListener(onInfoToPlayStateListener);
        }

        /**
         * Shared by every playback path. It shows the spinner while the player buffers and hides
         * it once frames render or buffering ends.
         */
        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {

                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    spinnerView.setVisibility(View.GONE);
                }
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                    spinnerView.setVisibility(View.VISIBLE);
                }
                // Buffering end hides the spinner again, as rendering start does.
                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what)
                    spinnerView.setVisibility(View.GONE);

                // Returning false reports the info event as not handled.
                return false;
            }
        };

        /**
         * Plays the video mapped to this page's feature in KaUtility.featureVideosMap.
         */
        public void playFirstVideo() {
            playVideo(KaUtility.featureVideosMap.get(currentFeature));
        }

        public void playVideo(String source) {
            videoView.setVideoURI(Uri.parse(getTypeUri(source)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only after the player reports that it is prepared.
                    videoView.start();
                }
            });
            videoView.setOnInfoListener(onInfoToPlayStateListener);
        }

        private String getTypeUri(String source) {
            String videoUrl = source;
            // For file: URLs, the URL's path is wrapped in a File and its absolute path is used; any
            // other source passes through as given.
            if (URLUtil.isFileUrl(videoUrl)) {
                File file = new File(Uri.parse(videoUrl).getPath());
                return file.getAbsolutePath();
            } else {
                return videoUrl;
            }
        }

        /**
         * The title and description come from KaUtility's maps, keyed by the holder's current
         * feature.
         */
        public void populateData(Context context) {
            getTitle().setText(KaUtility.featureTitleMap.get(currentFeature));
            getDescription().setText(KaUtility.featureDescriptionMap.get(currentFeature));
        }
    }
}
