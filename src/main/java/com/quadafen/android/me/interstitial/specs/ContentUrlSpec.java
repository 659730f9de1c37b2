/*
 * Builds a relative content path made of entity type, a slash and the short id, followed by an
 * optional playback zone id and any extra query parameters. Values come from the fluent
 * with-methods or from fromItem and stay until overwritten; toUrl rebuilds the string on every
 * call.
 */
package com.quadafen.android.me.interstitial.specs;

import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ContentUrlSpec extends BlueprintSpec {

  public static final String PLAYBACK_ZONE_ID = "playbackZoneId";
  /**
   * Sorted by key, so parameters appear in alphabetical order after the zone id; putting a key
   * again replaces its value.
   */
  private final SortedMap<String, String> queryParams;
  private ItemType entityType;
  private String shortId;
  private String zoneId;

  public ContentUrlSpec() {
    queryParams = new TreeMap<>();
  }

  @Override
  public Class<? extends BlueprintSpec> specClass() {
    return ContentUrlSpec.class;
  }

  @Override
  public String toUrl() {
    return buildUrl();
  }

  /**
   * Example: type string t, short id abc, zone z1 and params {b=2, a=1} give
   * t/abc?playbackZoneId=z1&a=1&b=2. A null type gives a leading slash, a null short id appends
   * the text null, and keys and values are appended verbatim.
   */
  String buildUrl() {
    StringBuilder url = new StringBuilder();
    url.append(getEntityType() != null ? getEntityType().getType() : "")
        .append("/").append(getShortId());
    boolean hasQueryStarted = false;
    if (getZoneId() != null) {
      hasQueryStarted = true;
      url.append("?")
          .append(PLAYBACK_ZONE_ID).append("=").append(getZoneId());
    }
    if (getParams() != null) {
      Set<Map.Entry<String, String>> entries = getParams().entrySet();
      for (Map.Entry<String, String> entry : entries) {
        if (!hasQueryStarted) {
          url.append("?");
          hasQueryStarted = true;
        } else {
          url.append("&");
        }
        url.append(entry.getKey())
            .append("=")
            .append(entry.getValue());
      }
    }
    return url.toString();
  }

  /**
   * Copies only the type and short id; the zone and parameters are kept.
   */
  public ContentUrlSpec fromItem(BaseItem item) {
    entityType = item.getEntityType();
    shortId = item.getShortId();

    return this;
  }

  public ContentUrlSpec withShortId(String shortId) {
    this.shortId = shortId;
    return this;
  }

  public ContentUrlSpec withEntityType(ItemType type) {
    this.entityType = type;
    return this;
  }

  public ContentUrlSpec withZoneId(String id) {
    this.zoneId = id;
    return this;
  }

  public ContentUrlSpec withParam(String key, String value) {
    queryParams.put(key, value);
    return this;
  }

  public ContentUrlSpec withParams(Map<String, String> params) {
    if (params != null) {
      queryParams.putAll(params);
    }
    return this;
  }

  public ItemType getEntityType() {
    return entityType;
  }

  public String getShortId() {
    return shortId;
  }

  public String getZoneId() {
    return zoneId;
  }

  /**
   * Returns the backing map itself, so changes made through it appear in later URLs.
   */
  public Map<String, String> getParams() {
    return queryParams;
  }
}
