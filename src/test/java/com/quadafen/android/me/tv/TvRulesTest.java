/*
 * Robolectric checks of three TV rules: the pixel size CardSizes returns for a card type and a
 * height string, the title and image a channel item gives for a TV card of a given ratio, and
 * which zones' modules ModuleExtractor takes from a screen feed passed in a Bundle.
 */
package com.quadafen.android.me.tv;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.parsing.ItemDeserializer;
import com.quadafen.android.me.tv.cardlayout.CardSizes;
import com.quadafen.android.me.tv.screenfeed.ModuleExtractor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the TV screens rest on: card sizes and the modules a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TvRulesTest {

    @Test
    public void aCardsSizeIsItsTypesUnlessAHeightGivesTheWidthByTheRatio() {
        // An empty height keeps this type's own size, 400 by 200.
        assertEquals(new Pair<>(400, 200), CardSizes.getSizeFor("ENT_M046_CCANTV", ""));
        // A height of 250 that parses gives this type a width of 444.
        assertEquals(new Pair<>(444, 250), CardSizes.getSizeFor("ENT_M048_CCANTV", "250"));
        // An unknown type with an unparsable height is expected to get the same 444 by 250.
        assertEquals(new Pair<>(444, 250), CardSizes.getSizeFor("ENT_M999_CCANTV", "x"));
    }

    @Test
    public void aChannelsCardShowsItsTitleAndItsImageOfTheCardsRatio() {
        // The item goes through ItemDeserializer, registered for BaseItem, rather than plain Gson
        // field mapping; it has a 640 by 360 image and a 100 by 100 one.
        BaseItem channel = new GsonBuilder().registerTypeAdapter(BaseItem.class, new ItemDeserializer()).create().fromJson(
                "{\"entityType\": \"channel\", \"title\": \"Channel One\", \"images\": [{\"url\": \"wide\", \"width\": 640, \"height\": 360},"
                        + " {\"url\": \"square\", \"width\": 100, \"height\": 100}]}", BaseItem.class);
        // Of the two images, only the 100 by 100 one matches the asked 1:1 ratio, so its url is
        // the expected one.
        BaseItem.TvCardDataHolder card = channel.getTvCardData(null, "1:1");
        assertEquals("Channel One", card.getTitle());
        assertEquals("square", card.getImageUrl());
    }

    @Test
    public void aScreenShowsTheModulesOfItsFirstZonesTypeAndOfZ006AndZ007UntilAnotherType() {
        String zone = "{\"zone\": {\"type\": \"%s\", \"modules\": [{\"module\": {\"type\": \"%s\"}}]}}";
        // Zones in order are Z001 "one", lower-case z001 "two", Z006 "three", Z002 "four" and Z001
        // "five". The expected one, two, three means the case of the type is ignored, Z006 is
        // taken, and Z002 ends the run, so the later "five" is left out.
        String json = "{\"screen\": {\"zones\": [" + String.format(zone, "ENT_Z001_CCANTV", "one") + ","
                + String.format(zone, "ent_z001_ccantv", "two") + "," + String.format(zone, "ENT_Z006_CCANTV", "three") + ","
                + String.format(zone, "ENT_Z002_CCANTV", "four") + "," + String.format(zone, "ENT_Z001_CCANTV", "five") + "]}}";
        Bundle args = new Bundle();
        // The parsed feed goes into the Bundle under "screen_feed", the argument extractModules is
        // given.
        args.putParcelable("screen_feed", new Gson().fromJson(json, ScreenFeed.class));
        List<String> types = new ArrayList<>();
        for (Module module : ModuleExtractor.extractModules(args)) {
            types.add(module.getType());
        }
        assertEquals(List.of("one", "two", "three"), types);
    }
}
