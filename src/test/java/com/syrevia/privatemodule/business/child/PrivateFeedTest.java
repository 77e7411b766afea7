/*
 * Robolectric tests host each private-module feed fragment in a bare FragmentActivity, then check
 * where taps lead and how the loading view behaves. The list tests parse their data from JSON with
 * Gson and push it through the fragments' show methods, so they need no network. The VIP movie
 * tests depend on the fragment's own load instead: one waits for that load to fail, and the other
 * calls showDataEmpty and then showMovies in that order. Where a tap leads is read from
 * Robolectric's record of started activities.
 */
package com.syrevia.privatemodule.business.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.ImageListResp;
import com.syrevia.privatemodule.bean.RecommendInfoResp;
import com.syrevia.privatemodule.bean.VideoListResp;
import com.syrevia.privatemodule.business.activity.PictureDetailActivity;
import com.syrevia.privatemodule.business.activity.VideoDetailActivity;
import com.syrevia.privatemodule.business.child.photo.PictureVipFragment;
import com.syrevia.privatemodule.business.child.recommend.view.RecommendFragment;
import com.syrevia.privatemodule.business.child.video.MovieVipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateFeedTest {

    /**
     * commitNow attaches the fragment synchronously, so getView is non-null as soon as this
     * returns. android.R.id.content is the activity's root container.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void aVideoOfThePrivateFeedOpensItsDetailAndAnAlbumItsPictures() {
        RecommendFragment feed = new RecommendFragment();
        FragmentActivity activity = host(feed);
        // The list holds one movie entry and one album entry, and each ResourceInfo holds only one
        // of the two objects.
        List<RecommendInfoResp.ResourceInfo> media = new Gson().fromJson(
                "[{\"movie\":{\"movie_id\":7,\"title\":\"v\"}},{\"album\":{\"album_id\":8,\"title\":\"p\"}}]",
                new TypeToken<List<RecommendInfoResp.ResourceInfo>>() { }.getType());
        feed.showMediaList(media);
        RecyclerView list = feed.getView().findViewById(R.id.rcy_content);
        // Without measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // The media rows begin at position 1: the movie is at 1 and the album at 2. The tap goes
        // to the rl_item_video child, not to the row itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_video).performClick();
        // getNextStartedActivity consumes the recorded intent, so the album check below reads only
        // the second start.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_content).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), album.getComponent().getClassName());
    }

    @Test
    public void theVipMoviesOfferARetryWhenTheyCannotLoad() throws Exception {
        MovieVipFragment movies = new MovieVipFragment();
        host(movies);
        View loading = movies.getView().findViewById(R.id.loading_init);
        // Up to 100 rounds of 50 ms each, idling the main looper so the load result is delivered.
        // The loop stops as soon as loading_init becomes clickable, which the test takes as the
        // retry state.
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void vipMoviesAfterAnEmptyRefreshTakeThePlaceOfTheEmptyView() {
        MovieVipFragment movies = new MovieVipFragment();
        host(movies);
        // The order is empty state first, then one movie: the empty view shown by showDataEmpty
        // must be hidden again once showMovies delivers data.
        movies.showDataEmpty();
        movies.showMovies(new Gson().<List<VideoListResp.MovieListItemData>>fromJson("[{\"movie_id\":7,\"star_rating\":3}]",
                new TypeToken<List<VideoListResp.MovieListItemData>>() { }.getType()));
        assertEquals(View.GONE, movies.getView().findViewById(R.id.loading_init).getVisibility());
    }

    @Test
    public void aVipPhotoSetOpensItsPictures() {
        PictureVipFragment photos = new PictureVipFragment();
        FragmentActivity activity = host(photos);
        List<ImageListResp.MovieListItemData> sets = new Gson().fromJson("[{\"movie_id\":8,\"star_rating\":2}]",
                new TypeToken<List<ImageListResp.MovieListItemData>>() { }.getType());
        photos.showPictureList(sets);
        RecyclerView list = photos.getView().findViewById(R.id.rcy_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // Here the whole row is the click target, and the set sits at position 0, unlike the
        // recommend feed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), album.getComponent().getClassName());
    }
}
