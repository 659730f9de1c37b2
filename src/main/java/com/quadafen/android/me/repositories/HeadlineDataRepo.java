/*
 * Derives headline data from the main feed through a chain of RxJava map steps: the feed becomes
 * its app meta headline, the headline becomes its alerts, and the alerts yield the minimum app
 * version item. A missing headline or alerts object turns into an error on the returned
 * Observable, while a missing version item is replaced by a default. The version item's subline is
 * a template whose app version placeholder is filled from the given spec.
 */
package com.quadafen.android.me.repositories;

import rx.Observable;
import timber.log.Timber;

import android.content.Context;

import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.models.headline.Headline;
import com.quadafen.android.me.models.headline.HeadlineAlerts;
import com.quadafen.android.me.models.headline.HeadlineItem;
import com.quadafen.android.me.parsing.TemplateFiller;
import com.quadafen.android.me.repositories.specs.AppVersionSpec;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class HeadlineDataRepo {
    /**
     * One TemplateFiller is created per repository and reused by every mapped version item.
     */
    @Inject
    public HeadlineDataRepo(MainFeedRepo mainFeedRepo) {
        this.mainFeedRepo = mainFeedRepo;
        templateFiller = new TemplateFiller();
    }

    public Observable<HeadlineItem> getAppMinVersionItem(final AppVersionSpec spec, final Context context) {
        return getHeadlineAlerts().map(new Func1<HeadlineAlerts, HeadlineItem>() {
            @Override
            public HeadlineItem call(HeadlineAlerts alerts) {

                HeadlineItem headlineItem = alerts.getAppMinVersion();
                Map<String, String> replacementMap = new HashMap<>();
                replacementMap.put(HeadlineDataRepo.appVersionKey, spec.getVersion());
                String subLine;
                // With no version item in the feed, a fresh item gets the default headline and the
                // subline text from the app's string resources.
                if (headlineItem == null) {
                    Timber.w(missingMinVersionMessage);
                    headlineItem = new HeadlineItem();
                    headlineItem.setHeadline(defaultHeadline);
                    subLine = context.getResources().getString(com.mtvn.logoandroid.R.string.appMinVersion_subline);
                } else {
                    subLine = headlineItem.getSubHeadline();
                }
                // Both the feed subline and the fallback subline go through the same template
                // filling with the spec's version.
                subLine = templateFiller.fillTemplate(subLine, replacementMap);
                headlineItem.setSubHeadline(subLine);
                return headlineItem;
            }
        });
    }

    public Observable<HeadlineAlerts> getHeadlineAlerts() {
        return getHeadline().map(new Func1<Headline, HeadlineAlerts>() {
            @Override
            public HeadlineAlerts call(Headline headline) {
                HeadlineAlerts alerts = headline.getAlerts();
                if (alerts == null) {
                    // Exceptions.propagate wraps the checked exception in a RuntimeException, so
                    // the throw inside map ends the Observable with onError instead of emitting
                    // null.
                    throw Exceptions.propagate(new Exception(missingAlertsMessage));
                }
                return alerts;
            }
        });
    }

    public Observable<Headline> getHeadline() {
        return mainFeedRepo.getMainFeed().map(new Func1<MainFeed, Headline>() {
            @Override
            public Headline call(MainFeed mainFeed) {

                Headline headline = mainFeed.getAppMeta().getHeadline();

                if (headline == null) {
                    throw Exceptions.propagate(new Exception(missingHeadlineMessage));
                }
                return headline;
            }
        });
    }

    private static final String missingHeadlineMessage = "Missing headline data object";
    private static final String missingAlertsMessage = "Missing headline alerts data object";
    private static final String missingMinVersionMessage = "Missing min app version data object";
    private static final String defaultHeadline = "Get with the times";
    /**
     * Placeholder name in the subline template that receives the spec's version string.
     */
    private static final String appVersionKey = "appVersion";
    private final MainFeedRepo mainFeedRepo;
    private final TemplateFiller templateFiller;
}
