/*
 * Holds the app's fixed strings and numbers (preference and result keys, web links, paging and
 * timing values, a header view type) behind getters on one shared INSTANCE. Every getter is an
 * instance method, so callers go through INSTANCE; the private constructor stops any other copy.
 * Two values are built in the static block at the end rather than inline, so they are set only
 * once class initialization finishes.
 */
package com.elviza.play;

public final class AppConstants {

  private static final String CONTACT_EMAIL_URI;
  private static final String COPYRIGHT_HTML;
  public static final AppConstants INSTANCE = new AppConstants();
  private static final int ITEM_PAGE_SIZE = 10;
  private static final String MEDIA_TYPE = "media";
  private static final String ID_KEY = "ID";
  /**
   * View type of the section header rows (items with an empty media id) in the queue list.
   */
  private static final int HEADER_VIEW_TYPE = 1;
  private static final String OFFLINE_PLAYLIST_KEY = "offline_playlist";
  private static final String PRIVACY_URL = "https://player.example/fr/privacy";
  private static final String TERMS_OF_USE_URL = "https://player.example/fr/termsofuse";
  private static final String RESULT_PLAYLIST_KEY = "result_playlist";
  private static final String RESULT_TITLE_KEY = "result_title";
  private static final String RESULT_TYPE_KEY = "result_type";
  /**
   * In milliseconds, so 500 is half a second.
   */
  private static final long SYNC_INTERVAL_MS = 500;
  private static final String TRANSITION_IMAGE_PREFIX = "transition_image_";
  private static final String WEBSITE_URL = "https://go.example";

  public final String getCopyrightHtml() {
    return COPYRIGHT_HTML;
  }

  public final String getWebsiteUrl() {
    return WEBSITE_URL;
  }

  public final long getSyncIntervalMs() {
    return SYNC_INTERVAL_MS;
  }

  public final String getContactEmailUri() {
    return CONTACT_EMAIL_URI;
  }

  public final String getIdKey() {
    return ID_KEY;
  }

  public final int getHeaderViewType() {
    return HEADER_VIEW_TYPE;
  }

  public final String getMediaType() {
    return MEDIA_TYPE;
  }

  public final String getOfflinePlaylistKey() {
    return OFFLINE_PLAYLIST_KEY;
  }

  public final String getResultPlaylistKey() {
    return RESULT_PLAYLIST_KEY;
  }

  public final String getResultTitleKey() {
    return RESULT_TITLE_KEY;
  }

  public final String getResultTypeKey() {
    return RESULT_TYPE_KEY;
  }

  public final String getPrivacyUrl() {
    return PRIVACY_URL;
  }

  public final String getTermsOfUseUrl() {
    return TERMS_OF_USE_URL;
  }

  public final int getItemPageSize() {
    return ITEM_PAGE_SIZE;
  }

  public final String getTransitionImagePrefix() {
    return TRANSITION_IMAGE_PREFIX;
  }

  private AppConstants() {}

  static {
    // The markup is built from two coloured font spans and trailing text inside a strong tag. The
    // result is HTML to be rendered, not plain text.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("<strong><span><font color='#008577'>Pla</font></span>");
    stringBuilder.append("<span><font color='#D81B60'>yer</font></span> ");
    stringBuilder.append("2020</strong>");
    COPYRIGHT_HTML = "&copy; " + stringBuilder.toString();
    // Uses the mailto: scheme, so the value is a URI rather than a bare address.
    CONTACT_EMAIL_URI = "mailto:info@player.example";
  }
}
