/*
 * Runs one search against the configured search URL and turns the resulting bucket feed into
 * MatrixCursor rows for the system search UI. search subscribes to the feed on an io thread and
 * blocks its caller on a latch until the feed completes or fails. Meanwhile onNext appends one row
 * per item, carrying title, description, card image and size, and a deep link built from the app's
 * URI scheme and the item's content URL.
 */
package com.quadafen.android.me.tv.providers;

import android.content.Context;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.models.media.Image;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.BucketFeedRepo;
import com.quadafen.android.me.repositories.specs.SearchSpec;
import com.quadafen.android.me.repositories.specs.UrlSpec;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.subscriptions.Subscriptions;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Collects search suggestions in order to build a {@link MatrixCursor} to return to the OS.
 */
public class SearchSuggestions {
    /**
     * Only items of this type are requested from the search feed.
     */
    private static String DEFAULT_CONTENT_TYPE = "episode";

    /**
     * Created once in the constructor, so rows from repeated search calls on one instance
     * accumulate here.
     */
    private MatrixCursor cursor;
    private Context context;
    private CountDownLatch latch;
    /**
     * addRows writes its values in exactly this order; changing one requires changing the other.
     */
    private String[] columns = new String[] {
            SearchColumns.COLUMN_ID,
            SearchColumns.COLUMN_TEXT_1,
            SearchColumns.COLUMN_TEXT_2,
            SearchColumns.COLUMN_CARD_IMAGE,
            SearchColumns.COLUMN_VIDEO_WIDTH,
            SearchColumns.COLUMN_VIDEO_HEIGHT,
            SearchColumns.COLUMN_EXTRA_DATA
    };

    public SearchSuggestions(Context context) {
        this.context = context;
        cursor = new MatrixCursor(columns);
    }

    public MatrixCursor search(String query) {
        String searchUrl = AppPreferences.getSearchUrl();

        // Without a configured search URL, the empty cursor with its column headers is returned
        // and no request is made.
        if (TextUtils.isEmpty(searchUrl)) {
            return cursor;
        }

        UrlSpec spec = new SearchSpec()
                .setSearchTerm(query)
                .setTypes(DEFAULT_CONTENT_TYPE)
                .buildSpec(searchUrl);

        // Only the subscriber's completion or error callback counts this down, and the thread
        // calling search() waits on it below.
        latch = new CountDownLatch(1);

        BucketFeedRepo repository = new BucketFeedRepo(new VolleyRequestQueue(context));
        // Callbacks arrive on the main thread; onNext adds rows before onCompleted releases the
        // waiting caller.
        Subscription sub = repository.getFeed(spec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpSubscriber() {
                    @Override
                    public void onNext(Object feed) {
                        handleFeed((BucketFeed) feed);
                    }

                    @Override
                    public void onCompleted() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        latch.countDown();
                    }

                    public void handleFeed(BucketFeed feed) {
                        addRows(feed.getData().getItems());
                    }
                });

        // Block until the feed has completed
        try {
            // If the wait is interrupted, the trace is printed and the cursor is returned with
            // whatever rows were added so far.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Subscriptions.unsubscribeAll(sub);
        return cursor;
    }

    private void addRows(List<BaseItem> items) {
        // A feed with no item list adds no rows.
        if (items == null) return;

        // Row IDs restart at 1 for each feed, so three items get IDs "1", "2" and "3".
        int count = 1;
        for (BaseItem item : items) {

            BaseItem.TvCardDataHolder tvCardData = item.getTvCardData();
            Image cardImage = tvCardData.getImage();

            String uri = buildIntentUri(item);

            // When an item has no card image, width and height fall back to 600 and 347.
            cursor.addRow(new String[]{
                    Integer.toString(count++),                              //ID
                    tvCardData.getTitle(),                                  //Title 1
                    tvCardData.getDescription(),                            //Title 2
                    tvCardData.getImageUrl(),                               //Card Image
                    Integer.toString(cardImage != null ?
                            cardImage.getWidth() : 600),                        //Video Width
                    Integer.toString(cardImage != null ?
                            cardImage.getHeight() : 347),                       //Video Height
                    uri                                                     //Extra Data
            });
        }
    }

    private String buildIntentUri(BaseItem item) {
        Context context = MainApplication.getAppContext();
        // A non-null item gives the scheme string resource, then "://", then the item's content
        // URL; a null item gives an empty string.
        return item != null ?
                    context.getString(R.string.app_uri_scheme) +
                            "://" +
                            new ContentUrlSpec().fromItem(item).toUrl() :
                    "";
    }
}
