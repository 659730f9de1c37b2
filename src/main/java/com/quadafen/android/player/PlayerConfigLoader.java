/*
 * Runs the cold-start chain on the calling thread. It fetches and parses the player config, then
 * builds and fetches the MRSS feed and parses its clips. It then requests and parses each clip's
 * mediagen response through the executor and finally builds a ContentItem. Four futures expose
 * progress, each set as its step completes, while a private state records how far load got. On a
 * RuntimeException every future not yet set is failed and a critical PlayerException is rethrown,
 * while nonfatal parse problems go to the Notifier through ConfigErrorConsumer and
 * ConfigErrorHandler.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentItemImpl;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.android.player.mediagen.MediagenClient;
import com.quadafen.android.player.mediagen.PlayerConfigService;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.lifecycle.MultiException;
import com.quadafen.lifecycle.Release;
import com.quadafen.queue.config.PlayerConfigSource;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.UriTemplate;
import com.quadafen.util2.Utils2;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p>
 * A class to load all of the information necessary to start playback from a cold start.
 * </p>
 * <p>
 * In particular,
 * </p>
 * <ul>
 *   <li>load the player config</li>
 *   <li>use the player config to load the mrss</li>
 *   <li>load the mediagen of each clip in the mrss</li>
 *   <li>publish the result of each step along the way</li>
 * </ul>
 */
public class PlayerConfigLoader {

  /**
   * Emitted by load just before the config request; receivedMilestone follows once the config has
   * been parsed and published.
   */
  public static final InstrumentationSession.MilestoneType requestedMilestone = new InstrumentationSession.MilestoneType(
      "PlayerConfigRequestedMilestone");
  public static final InstrumentationSession.MilestoneType receivedMilestone = new InstrumentationSession.MilestoneType(
      "PlayerConfigReceivedMilestone");
  /**
   * Key under which load records the config URL in the session, and the config's device id in the
   * received milestone's property map.
   */
  public static final Property.Key<String> configKey = new Property.Key<>(PlayerConfigLoader.class,
      "PlayerConfigKey");
  /**
   * Passed to Tasks.invokeAll with TimeUnit.SECONDS; a TimeoutException from that call becomes a
   * fetchError.
   */
  private static final int mediagenTimeoutSeconds = 15;
  /**
   * Attached to every PlayerException made by createError and passed along with the config
   * document request.
   */
  @NonNull
  private final PropertyMap properties;
  /**
   * Runs the per-clip mediagen tasks started in loadMediagenResponses.
   */
  @NonNull
  private final TaskRunner executor;
  @NonNull
  private final AuthBridge authBridge;
  @NonNull
  private final PlayerConfigSource configService;
  @NonNull
  private final MediaRssParser mediaRssService;
  @NonNull
  private final MediagenClient mediagenService;
  /**
   * Receives the nonfatal errors built by reportConfigError and reportMediagenError.
   */
  @NonNull
  private final Notifier errorHandler;
  /**
   * Set after the config step with the config URL and the config's device id, not with MRSS data.
   */
  @Release
  @NonNull
  private final ListenableFutureImpl<ResolvedRequest> mediaRssSubject = new ListenableFutureImpl<>();
  /**
   * Set after the MRSS step with the MRSS URL and the raw MRSS text.
   */
  @Release
  @NonNull
  private final ListenableFutureImpl<ResolvedRequest> mediagenSubject = new ListenableFutureImpl<>();
  /**
   * Set with one ResolvedRequest per clip, in clip-builder order, each holding a mediagen URL and
   * its raw response.
   */
  @Release
  @NonNull
  private final ListenableFutureImpl<List<ResolvedRequest>> contentItemsSubject = new ListenableFutureImpl<>();
  /**
   * Set last with the finished ContentItem; any failure before the state reaches Done fails it
   * too.
   */
  @Release
  @NonNull
  private final ListenableFutureImpl<ContentItem> doneSubject = new ListenableFutureImpl<>();
  /**
   * Starts at PlayerConfig and advances with each publish method. failCurrentStep fails the future
   * matching the current value and every later one.
   */
  private ConfigState state = ConfigState.PlayerConfig;

  public PlayerConfigLoader(
      @NonNull PropertyMap properties,
      @NonNull TaskRunner executor,
      @NonNull AuthBridge authBridge,
      @NonNull PlayerConfigSource playerConfigService,
      @NonNull MediaRssParser mediaRssService,
      @NonNull MediagenClient mediagenService,
      @NonNull Notifier errorhandler
  ) {
    this.properties = properties;
    this.executor = Utils2.requireNonNull("executor", executor);
    this.authBridge = Utils2.requireNonNull("authBridge", authBridge);
    this.configService = Utils2.requireNonNull("playerConfigService", playerConfigService);
    this.mediaRssService = Utils2.requireNonNull("mediaRssService", mediaRssService);
    this.mediagenService = Utils2.requireNonNull("mediagenService", mediagenService);
    this.errorHandler = Utils2.requireNonNull("errorhandler", errorhandler);
  }

  /**
   * State advances only after setValue. If setting the value throws, the state still names this
   * step, so failCurrentStep fails this future too.
   */
  private void publishMediaRss(ResolvedRequest resolvedRequest) {
    mediaRssSubject.setValue(resolvedRequest);
    state = ConfigState.MediaRss;
  }

  private void publishMediagen(ResolvedRequest resolvedRequest) {
    mediagenSubject.setValue(resolvedRequest);
    state = ConfigState.Mediagen;
  }

  private void publishContentItems(List<ResolvedRequest> contentItems) {
    contentItemsSubject.setValue(contentItems);
    state = ConfigState.ContentItem;
  }

  private void publishDone(ContentItem contentItem) {
    doneSubject.setValue(contentItem);
    state = ConfigState.Done;
  }

  // Falls through on purpose: every step from the current one on fails
  private void failCurrentStep(RuntimeException e) {
    // Example: after publishMediaRss the state is MediaRss, so mediagenSubject,
    // contentItemsSubject and doneSubject fail while mediaRssSubject keeps its value. At Done no
    // case matches and nothing is failed.
    switch (state) {
      case PlayerConfig:
        mediaRssSubject.setFailure(e);
      case MediaRss:
        mediagenSubject.setFailure(e);
      case Mediagen:
        contentItemsSubject.setFailure(e);
      case ContentItem:
        doneSubject.setFailure(e);
    }
    // Moving to Done makes a second call a no-op, since Done has no case.
    state = ConfigState.Done;
  }

  public ListenableFuture<ResolvedRequest> getMediaRssSubject() {
    return mediaRssSubject;
  }

  public ListenableFuture<ResolvedRequest> getMediagenSubject() {
    return mediagenSubject;
  }

  public ListenableFuture<List<ResolvedRequest>> getContentItemsSubject() {
    return contentItemsSubject;
  }

  public ListenableFuture<ContentItem> getDoneSubject() {
    return doneSubject;
  }

  // Uses I/O, run on background thread
  public void load(@NonNull ContentSession request, @NonNull InstrumentationSession instrumentation) {
    try {
      final Mgid mgid = request.getContentMgid();

      // The builder gathers the item across steps: the device id after the config step, channel
      // info after the MRSS step, and the clips at the end.
      final ContentItem.ContentItemBuilder contentItemBuilder = new ContentItemImpl.Builder(mgid,
          request.getAppName())
          .withCoppaCompliant(request.isCOPPACompliant())
          .withAuthRequired(request.isAuthRequired());
      instrumentation.onMilestone(requestedMilestone);

      // Built separately from the fetch, which gets only the mgid, app name and properties. This
      // URI is used for the instrumentation value and the published request.
      final URI configUrl = configService.buildConfigUri(request.getContentMgid());
      final PlayerConfigSource.PlayerConfigObserver configObserver = PlayerConfigService.parseConfigResponse(
          configService.fetchConfigDocument(request.getContentMgid(), request.getAppName(), properties).get());
      instrumentation.putValue(configKey, configUrl.toString());
      contentItemBuilder.withMetadata(configObserver.getDeviceId());
      publishMediaRss(new ResolvedRequest(configUrl, configObserver.getDeviceId()));
      instrumentation.onMilestoneAt(receivedMilestone, new PropertyMap().put(configKey, configObserver.getDeviceId()));

      instrumentation.onMilestone(MediaRssParser.mediaRssRequested);

      // The MRSS URI needs the config's auth token, so this step cannot start before the config is
      // parsed.
      final URI mrssUrl = mediaRssService.buildUri(configObserver.getAuthToken(), mgid);
      instrumentation.putValue(MediaRssParser.mediaRssUrlKey, mrssUrl.toString());
      String mrssResponse = mediaRssService.fetchMrss(mrssUrl, authBridge, request.isAuthRequired());

      mediaRssService.fillChannelInfo(contentItemBuilder, mrssResponse);

      configObserver.setOnErrorListener(contentItemBuilder);

      // The episode flag defaults to true when the builder has none. Clip parse problems are
      // handed to reportConfigError through ConfigErrorConsumer.
      List<ClipImpl.Builder> clipBuilders = mediaRssService.parseClips(mrssResponse,
          Utils2.firstNonNull(contentItemBuilder.episode, true),
          ConfigErrorConsumer.create(this)
      );

      // Published before any mediagen work starts, so consumers of this future do not wait for the
      // per-clip requests.
      publishMediagen(new ResolvedRequest(mrssUrl, mrssResponse));
      instrumentation.onMilestone(MediaRssParser.mediaRssReceived);

      for (ClipImpl.Builder clipBuilder : clipBuilders) {
        configObserver.setOnErrorListener(clipBuilder);
      }

      instrumentation.onMilestone(MediagenClient.mediagenRequestedEvent);
      // contentItemsSubject is published inside this call, before the item is built.
      List<ClipImpl> clips = loadMediagenResponses(request, instrumentation, configObserver,
          contentItemBuilder, clipBuilders);
      instrumentation.onMilestone(MediagenClient.mediagenReceivedEvent);
      // The built item completes doneSubject and sets the state to Done.
      publishDone(contentItemBuilder.withClips(clips).build());
    } catch (RuntimeException e) {
      // The one wrapped exception, marked GENERAL and CRITICAL, both fails the remaining futures
      // and is rethrown. Waiting listeners and the caller therefore see the same error.
      PlayerException wrapper = createError(ErrorCode.GENERAL, e).setSeverity(PlayerException.ErrorSeverity.CRITICAL);
      failCurrentStep(wrapper);
      throw wrapper;
    }
  }

  // Uses I/O, run on background thread
  private List<ClipImpl> loadMediagenResponses(ContentSession request, final InstrumentationSession instrumentation, final PlayerConfigSource.PlayerConfigObserver configData, final ContentItem.ContentItemBuilder requestInfo, final List<ClipImpl.Builder> clipBuilders) {
    try {
      // One slot per clip builder; an empty clip list gives a zero-length array.
      final ResolvedRequest[] resolvedRequests = new ResolvedRequest[clipBuilders.size()];
      List<ClipImpl> clips = Tasks.invokeAll(
          executor, mediagenTimeoutSeconds, TimeUnit.SECONDS, clipBuilders,
          MediagenResponseMapper.create(this, configData, requestInfo, request, resolvedRequests));

      // Arrays.asList wraps the array rather than copying it, so the published list reads the
      // slots the tasks wrote, in clip-builder order.
      publishContentItems(Arrays.asList(resolvedRequests));

      return clips;
    } catch (TimeoutException e) {
      // Timeouts and interrupts are both reported as fetch errors, each with its own message.
      throw createError(MediagenClient.fetchError, e)
          .addMessage("Timed out while loading Mediagen responses");
    } catch (InterruptedException e) {
      throw createError(MediagenClient.fetchError, e)
          .addMessage("Interrupted while loading Mediagen responses");
    } catch (MultiException e) {
      // Only the first exception held by the MultiException becomes the cause, and it is reported
      // as a parse error.
      throw createError(MediagenClient.parseError, (Throwable) e.getExceptions().iterator().next());
    }
  }

  /**
   * Called once per clip through MediagenResponseMapper. The mediagen URL takes the config's
   * locale and app version, the clip's mgid, the auth provider and the negated COPPA flag, so a
   * COPPA-compliant item passes false.
   */
  final ClipImpl buildMediagenRequest(PlayerConfigSource.PlayerConfigObserver configData, ContentItem.ContentItemBuilder requestInfo, ContentSession request, ResolvedRequest[] resolvedRequests, ClipImpl.Builder clipBuilder, Integer index) {
    URI mediagenUrl = mediagenService.buildUrl(
        configData.getLocale(), clipBuilder.mgid, authBridge.getProvider(),
        configData.getAppVersion(), !requestInfo.coppaCompliant);
    // Set before sending, so the builder carries the URL even if the request or the parse then
    // throws.
    clipBuilder.setUriTemplate(UriTemplate.of(mediagenUrl.toString()));
    String mediagenXml = mediagenService.sendRequest(mediagenUrl, authBridge, request.isAuthRequired());
    // With distinct indices, each call writes only its own slot, so concurrent calls do not
    // overwrite one another. The index must lie between zero and the array length minus one.
    resolvedRequests[index] = new ResolvedRequest(mediagenUrl, mediagenXml);
    // Parse problems passed to ConfigErrorHandler reach reportMediagenError as nonfatal warnings.
    return mediagenService.parseResponse(mediagenXml, clipBuilder, requestInfo, ConfigErrorHandler.create(this))
        .build();
  }

  /**
   * Package-private so ConfigErrorConsumer can call it directly. The error is sent to the Notifier
   * rather than thrown.
   */
  final void reportConfigError(String message, Exception e) {
    errorHandler.dispatch(createError(MediaRssParser.parseError, e)
        .setSeverity(PlayerException.ErrorSeverity.NONFATAL)
        .addMessage(message));
  }

  /**
   * Same as reportConfigError apart from the error code, which is MediagenClient.parseError.
   */
  private void reportMediagenError(String message, Exception e) {
    errorHandler.dispatch(createError(MediagenClient.parseError, e)
        .addMessage(message)
        .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
  }

  /**
   * Every error made here carries the loader's property map, whatever its severity.
   */
  public PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable e) {
    return PlayerException.create(code, e, properties);
  }

  // Accessor for the private mediagen error reporter, used by ConfigErrorHandler
  static void access$5800(PlayerConfigLoader loader, String message, Exception e) {
    loader.reportMediagenError(message, e);
  }

  /**
   * Listed in the order load moves through the steps; failCurrentStep's cases follow the same
   * order, and Done has no case.
   */
  enum ConfigState {
    PlayerConfig, MediaRss, Mediagen, ContentItem, Done
  }

  /**
   * Pairs a requested URI with a string result. contentId holds the config's device id for the
   * config step and the raw response text for the MRSS and mediagen steps.
   */
  public static final class ResolvedRequest {

    public final URI uri;

    public final String contentId;

    ResolvedRequest(URI _uri, String _contentId) {
      uri = _uri;
      contentId = _contentId;
    }
  }

}
