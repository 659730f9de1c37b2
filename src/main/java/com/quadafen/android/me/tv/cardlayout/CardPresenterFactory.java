/*
 * Picks and configures the card presenter for a feed module from its type string. createPresenter
 * looks up a presenter class and reads an optional card height from the module's parameters. It
 * then asks CardSizes for size, max width and ratio and CardImageKeys for image keys, instantiates
 * the class reflectively and calls setConfig. Anything it cannot handle falls back to
 * createDefaultPresenter, so the result is never null.
 */
package com.quadafen.android.me.tv.cardlayout;

import android.util.Pair;

import com.quadafen.android.me.models.common.Parameters;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.tv.ui.presenters.BlankContentNowPlayingPresenter;
import com.quadafen.android.me.tv.ui.presenters.CardPresenter;
import com.quadafen.android.me.tv.ui.presenters.CircleImageCardPresenter;
import com.quadafen.android.me.tv.ui.presenters.ColoredShowsCardPresenter;
import com.quadafen.android.me.tv.ui.presenters.NowPlayingCardPresenter;
import com.quadafen.android.me.tv.ui.presenters.ResumeCardPresenter;
import com.quadafen.android.me.tv.ui.presenters.ShowsCardPresenter;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M014;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M015;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M016;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M044;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M045;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M046;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M047;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M048;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M049;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M050;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M051;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M052;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M053;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M054;

public class CardPresenterFactory {

  /**
   * Several types share a class. Every type here also has an entry in CardSizes, so the size,
   * width and ratio lookups below find one.
   */
  private static Map<String, Class<? extends CardPresenter>> presenterByType = new HashMap<>();

  static {
    presenterByType.put(MODULE_TYPE_M044, NowPlayingCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M045, ColoredShowsCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M046, NowPlayingCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M047, NowPlayingCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M048, NowPlayingCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M049, ColoredShowsCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M050, CircleImageCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M051, ShowsCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M052, NowPlayingCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M053, BlankContentNowPlayingPresenter.class);
    presenterByType.put(MODULE_TYPE_M054, BlankContentNowPlayingPresenter.class);
    presenterByType.put(MODULE_TYPE_M014, ColoredShowsCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M015, ResumeCardPresenter.class);
    presenterByType.put(MODULE_TYPE_M016, BlankContentNowPlayingPresenter.class);
  }

  public static CardPresenter createPresenter(Module module) {
    CardPresenter presenter = null;

    if (module != null) {
      Class<? extends CardPresenter> cls = presenterByType.get(module.getType());

      if (cls != null) {
        try {
          Parameters params = module.getParameters();
          // A missing parameters object becomes an empty height, which getSizeFor fails to parse
          // and treats as 0, so the type's fixed table size is used.
          String cardHeight = (params != null) ? params.getCardHeight() : "";
          // With a positive height the width is derived from the ratio: "250" for M048 (16:9)
          // gives (250 * 16) / 9 = 444, and "200" for M046 (2:1) gives 400.
          Pair<Integer, Integer> size = CardSizes.getSizeFor(module.getType(), cardHeight);
          int maxWidth = CardSizes.getMaxWidth((module.getType()));

          // Sizes are read before the instance exists, so a failed lookup leaves presenter null
          // and leads to the default; newInstance needs an accessible no-argument constructor.
          presenter = cls.newInstance();
          // Image keys stay null for types CardImageKeys lacks, such as M044 and M015.
          presenter.setConfig(size.first, size.second, maxWidth, CardImageKeys.getImageKeys(module.getType()),
              CardSizes.getRatio(module.getType()));
        } catch (Exception e) {
          Timber.e(e, "Failed to instantiate " + cls.getSimpleName());
        }
      }
    }

    // presenter is still null when the module is null, its type is unmapped, or creation failed
    // before assignment.
    return presenter == null ? createDefaultPresenter() : presenter;
  }

  /**
   * Matches M044: size (444, 250) and max width 640, passed to the three-argument constructor
   * without image keys or ratio.
   */
  public static CardPresenter createDefaultPresenter() {
    Pair<Integer, Integer> size = CardSizes.getDefaultSize();
    int maxWidth = CardSizes.getDefaultMaxWidth();

    return new NowPlayingCardPresenter(size.first, size.second, maxWidth);
  }

}
