/*
 * Builds four kotlinx.serialization Json instances, each created lazily on first access, whose
 * modules map player, source, ad, metadata and config classes to hand-written serializers. The
 * public fullModule offers two routes. Contextual entries let a value be encoded by its exact
 * static class. Polymorphic registrations under base types such as Event, Ad, AdBreak, AdConfig
 * and Metadata.Entry let a value typed as its base be written with a "jvmType" key naming its
 * concrete serializer, and read back by that key. The three private instances carry small subsets
 * for offline sources, source configs and cast source options with the same flags, and registerAll
 * puts one subclass under several bases at once.
 */
package player.json

import android.graphics.Bitmap
import android.net.Uri
import ad.playback.BitmovinAdBreak
import ad.playback.DefaultAdData
import ads.model.AdInfo
import ads.model.DefaultAdBreak
import ads.model.DefaultAdConfig
import ads.model.DefaultLinearAd
import ads.model.DefaultOverlayAd
import casting.CafSourceOptions
import ima.ImaAdBreakConfigImpl
import ima.ImaAdDataImpl
import ima.ScheduledAdBreak
import app.source5.OfflineSource
import app.serializers.*
import app.playback4.PlayerSource2 as DefaultSource
import app.playback4.PlayerSource
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.api.advertising.OverlayAd
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.api.advertising.ima.ImaAdTagConfig
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.advertising.vast.VastAdData
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

/**
 * The Json instance, its module and the checks the Json builder runs over the polymorphic
 * registrations are all created on the first access only. `by lazy` uses the synchronized mode, so
 * concurrent first callers share one instance. If building throws, nothing is cached and the next
 * access runs the whole block again.
 */
val fullModule: Json by lazy {
    Json {
        // All registrations below go into one module. The builder rejects a second, different
        // serializer for a class already registered contextually, or for a subclass already under
        // the same base. It also rejects two subclasses of one base whose descriptors share a
        // serial name. Repeating an entry with the very same serializer object is accepted.
        serializersModule = SerializersModule {
            // Contextual entries are keyed by the exact class. When a class has no compiled
            // serializer, a lookup by its static type falls back to them. For example,
            // fullModule.encodeToString(event) with event typed PlayerEvent.AdBreakStarted
            // resolves to AdBreakStartedSerializer. They do not cover subclasses and write no
            // "jvmType" key.
            contextual(PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer)
            contextual(PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer)
            contextual(PlayerEvent.AdError::class, AdErrorSerializer)
            contextual(PlayerEvent.AdStarted::class, AdStartedSerializer)
            contextual(PlayerEvent.AdClicked::class, AdClickedSerializer)
            contextual(PlayerEvent.AdFinished::class, AdFinishedSerializer)
            contextual(PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer)
            contextual(PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer)
            contextual(PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer)
            contextual(PlayerEvent.AdQuartile::class, AdQuartileSerializer)
            contextual(PlayerEvent.AdScheduled::class, AdScheduledSerializer)
            contextual(PlayerEvent.AdSkipped::class, AdSkippedSerializer)
            contextual(PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.CastAvailable::class, CastAvailableSerializer)
            contextual(PlayerEvent.CastPaused::class, CastPausedEventSerializer)
            contextual(PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer)
            contextual(PlayerEvent.CastPlaying::class, CastPlayingEventSerializer)
            contextual(PlayerEvent.CastStarted::class, CastStartedSerializer)
            contextual(PlayerEvent.CastStart::class, CastStartSerializer)
            contextual(PlayerEvent.CastStopped::class, CastStoppedSerializer)
            contextual(PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer)
            contextual(PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer)
            contextual(PlayerEvent.CueEnter::class, CueEnterSerializer)
            contextual(PlayerEvent.CueExit::class, CueExitSerializer)
            contextual(PlayerEvent.Destroy::class, DestroySerializer)
            contextual(PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer)
            contextual(PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer)
            contextual(PlayerEvent.Error::class, PlayerErrorSerializer)
            contextual(PlayerEvent.Warning::class, WarningSerializer)
            contextual(PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer)
            contextual(PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer)
            contextual(PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer)
            contextual(PlayerEvent.FullscreenExit::class, FullscreenExitSerializer)
            contextual(PlayerEvent.Impression::class, ImpressionSerializer)
            contextual(PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer)
            // PlayerEvent.Metadata is a distinct class from the Metadata container registered
            // further down, so each needs its own exact-class entry (MetadataEventSerializer here,
            // MetadataSerializer there).
            contextual(PlayerEvent.Metadata::class, MetadataEventSerializer)
            contextual(PlayerEvent.Muted::class, MutedEventSerializer)
            contextual(PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer)
            contextual(PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer)
            contextual(PlayerEvent.PictureInPictureExit::class, PictureInPictureExitEventSerializer)
            contextual(PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer)
            contextual(PlayerEvent.Active::class, PlayerActiveEventSerializer)
            contextual(PlayerEvent.Inactive::class, InactiveSerializer)
            contextual(PlayerEvent.SourceAdded::class, SourceAddedSerializer)
            contextual(PlayerEvent.SourceRemoved::class, SourceRemovedSerializer)
            contextual(PlayerEvent.Play::class, PlaySerializer)
            contextual(PlayerEvent.Playing::class, PlayingEventSerializer)
            contextual(PlayerEvent.Paused::class, PausedSerializer)
            contextual(PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer)
            contextual(PlayerEvent.Ready::class, ReadyEventSerializer)
            contextual(PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer)
            contextual(PlayerEvent.Seek::class, SeekEventSerializer)
            contextual(PlayerEvent.Seeked::class, SeekedSerializer)
            contextual(PlayerEvent.StallEnded::class, StallEndedSerializer)
            contextual(PlayerEvent.StallStarted::class, StallStartedSerializer)
            contextual(PlayerEvent.TimeChanged::class, TimeChangedSerializer)
            contextual(PlayerEvent.TimeShift::class, TimeShiftSerializer)
            contextual(PlayerEvent.TimeShifted::class, TimeShiftedSerializer)
            contextual(PlayerEvent.Unmuted::class, UnmutedEventSerializer)
            contextual(PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer)
            contextual(PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer)
            contextual(PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer)
            contextual(SourceEvent.AudioAdded::class, AudioAddedSerializer)
            contextual(SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer)
            contextual(SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer)
            contextual(SourceEvent.AudioChanged::class, AudioChangedSerializer)
            contextual(SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer)
            contextual(SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer)
            contextual(SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedSerializer)
            contextual(SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer)
            contextual(SourceEvent.AudioRemoved::class, AudioRemovedSerializer)
            contextual(SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer)
            contextual(SourceEvent.DownloadFinished::class, DownloadFinishedSerializer)
            contextual(SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer)
            contextual(SourceEvent.DurationChanged::class, DurationChangedSerializer)
            contextual(SourceEvent.Error::class, SourceErrorSerializer)
            contextual(SourceEvent.Warning::class, SourceWarningSerializer)
            contextual(SourceEvent.Load::class, SourceLoadEventSerializer)
            contextual(SourceEvent.Loaded::class, SourceLoadedEventSerializer)
            contextual(SourceEvent.Unloaded::class, UnloadedSerializer)
            contextual(SourceEvent.MetadataParsed::class, MetadataParsedSerializer)
            contextual(SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer)
            contextual(SourceEvent.SubtitleAdded::class, SubtitleAddedEventSerializer)
            contextual(SourceEvent.SubtitleTrackChanged::class, SourceEventSubtitleTrackChangedSerializer)
            contextual(SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer)
            contextual(SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer)
            contextual(SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer)
            contextual(SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer)
            contextual(SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer)
            contextual(SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer)
            contextual(SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer)
            // Mapping a base class contextually to PolymorphicSerializer sends a value whose
            // static type is Event down the polymorphic path. On encode, its runtime class picks
            // the serializer registered for it under Event, and that serializer's serial name is
            // written under "jvmType". On decode, that key picks the serializer back. Example: an
            // Event holding a PlayerEvent.Paused is written by PausedSerializer.
            contextual(Event::class, PolymorphicSerializer(Event::class))
            // PlayerEvent and SourceEvent each resolve only among the subclasses registered under
            // that exact base below. A runtime class or "jvmType" value missing from that base's
            // registry makes encoding or decoding throw a SerializationException.
            contextual(PlayerEvent::class, PolymorphicSerializer(PlayerEvent::class))
            contextual(SourceEvent::class, PolymorphicSerializer(SourceEvent::class))
            // DefaultSource is the import alias for app.playback4.PlayerSource2, so this entry and
            // the registerAll call for DefaultSource below both concern that class.
            contextual(DefaultSource::class, DefaultSourceSerializer)
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            contextual(MediaTrackRole::class, MediaTrackRoleSerializer)
            contextual(VideoQuality::class, VideoQualitySerializer)
            contextual(AudioTrack::class, AudioTrackSerializer)
            contextual(Thumbnail::class, ThumbnailSerializer)
            contextual(ViewingDirection::class, ViewingDirectionSerializer)
            contextual(PlayerConfig::class, PlayerConfigSerializer)
            // SourceConfig itself resolves contextually to SourceConfigSerializer, even when the
            // value is an OfflineSourceConfig. OfflineSourceConfigSerializer is reached either by
            // the exact static type on the next line or through
            // PolymorphicSerializer(SourceConfig::class) using the registry below.
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(AudioQuality::class, AudioQualitySerializer)
            // Uri here, and Bitmap further down, are Android classes with no compiled serializer.
            // In this module they resolve only through their contextual entries.
            contextual(Uri::class, UriSerializer)
            contextual(StyleConfig::class, StyleConfigSerializer)
            contextual(PlaybackConfig::class, PlaybackConfigSerializer)
            contextual(LicensingConfig::class, LicensingConfigSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(RemoteControlConfig::class, RemoteControlConfigSerializer)
            contextual(AdaptationConfig::class, AdaptationConfigSerializer)
            contextual(LiveConfig::class, LiveConfigSerializer)
            contextual(TweaksConfig::class, TweaksConfigSerializer)
            contextual(BufferConfig::class, BufferConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(AdItem::class, AdItemSerializer)
            contextual(LowLatencyConfig::class, LowLatencyConfigSerializer)
            contextual(SynchronizationConfigEntry::class, SynchronizationConfigEntrySerializer)
            // The two DeviceDescription subclasses are reachable both by exact class here and
            // through DeviceDescription's polymorphic registry below. There, "jvmType" names
            // ModelNameSerializer's or DeviceNameSerializer's serial name.
            contextual(DeviceDescription.ModelName::class, ModelNameSerializer)
            contextual(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            contextual(BufferMediaTypeConfig::class, BufferMediaTypeConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            contextual(AdSource::class, AdSourceSerializer)
            contextual(LowLatencySynchronizationConfig::class, LowLatencySynchronizationConfigSerializer)
            contextual(Bitmap::class, BitmapSerializer)
            contextual(SeekPosition::class, SeekPositionSerializer)
            // Ad break and ad implementation classes are contextual here and are also placed under
            // several ad interfaces by the registerAll calls below, with the same serializer
            // objects. A value typed as the implementation class uses this entry; a value typed as
            // an interface uses the registry.
            contextual(DefaultAdBreak::class, DefaultAdBreakSerializer)
            contextual(ScheduledAdBreak::class, DefaultImaAdBreakSerializer)
            contextual(BitmovinAdBreak::class, PlaybackAdBreakSerializer)
            contextual(AdTag::class, AdTagSerializer)
            contextual(DefaultAdConfig::class, DefaultAdConfigSerializer)
            contextual(ImaAdBreakConfigImpl::class, ImaAdBreakConfigSerializer)
            contextual(ImaAdDataImpl::class, DefaultImaAdDataSerializer)
            contextual(DefaultLinearAd::class, DefaultLinearAdSerializer)
            contextual(DefaultOverlayAd::class, DefaultOverlayAdSerializer)
            contextual(AdSystem::class, AdSystemSerializer)
            contextual(Advertiser::class, AdvertiserSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(Creative::class, CreativeSerializer)
            contextual(UniversalAdId::class, UniversalAdIdSerializer)
            contextual(AdSurvey::class, AdSurveySerializer)
            contextual(AnalyticsLicenseData::class, AnalyticsLicenseDataSerializer)
            contextual(DrmData::class, DrmDataSerializer)
            // ID3 frames and the other metadata entry classes listed by exact class here are also
            // placed under Metadata.Entry further down, and the ID3 frames under Id3Frame as well.
            contextual(ApicFrame::class, ApicFrameSerializer)
            contextual(BinaryFrame::class, BinaryFrameSerializer)
            contextual(ChapterFrame::class, ChapterFrameSerializer)
            contextual(ChapterTocFrame::class, ChapterTocFrameSerializer)
            contextual(CommentFrame::class, CommentFrameSerializer)
            contextual(DateRangeMetadata::class, DateRangeMetadataSerializer)
            contextual(EventMessage::class, EventMessageSerializer)
            contextual(GeobFrame::class, GeobFrameSerializer)
            contextual(PrivFrame::class, PrivFrameSerializer)
            contextual(ScteMessage::class, ScteMessageSerializer)
            // Metadata is the container class. The entry types it is built from are registered
            // polymorphically under Metadata.Entry below, separately from this exact-class entry.
            contextual(Metadata::class, MetadataSerializer)
            contextual(CastPayload::class, CastPayloadSerializer)
            contextual(LinearAdUiConfig::class, LinearAdUiConfigSerializer)
            // The non-ID3 entries sit under Metadata.Entry only. Together with the nine ID3 frames
            // from the registerAll calls below, Metadata.Entry's registry holds twelve subclasses,
            // and decoding an entry picks among them solely by its "jvmType" value.
            polymorphic(Metadata.Entry::class) {
                subclass(DateRangeMetadata::class, DateRangeMetadataSerializer)
                subclass(EventMessage::class, EventMessageSerializer)
                subclass(ScteMessage::class, ScteMessageSerializer)
            }
            // Each ID3 frame goes under both Metadata.Entry and Id3Frame, so a value typed either
            // way can be written and read. TextInformationFrame and UrlLinkFrame have no
            // contextual entry above, so in this module their serializers are reached only through
            // these two registries.
            registerAll(ApicFrame::class, ApicFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(BinaryFrame::class, BinaryFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(ChapterFrame::class, ChapterFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(ChapterTocFrame::class, ChapterTocFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(CommentFrame::class, CommentFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(GeobFrame::class, GeobFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(PrivFrame::class, PrivFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(TextInformationFrame::class, TextInformationFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerAll(UrlLinkFrame::class, UrlLinkFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            polymorphic(DeviceDescription::class) {
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // Ad gets two implementations. DefaultOverlayAd is also under OverlayAd;
            // DefaultLinearAd is also under LinearAd and AdInfo. A value typed LinearAd can
            // therefore only decode to DefaultLinearAd here.
            registerAll(DefaultOverlayAd::class, DefaultOverlayAdSerializer, Ad::class, OverlayAd::class)
            registerAll(DefaultLinearAd::class, DefaultLinearAdSerializer, Ad::class, LinearAd::class, AdInfo::class)
            // After these calls, AdBreak holds three implementations: DefaultAdBreak,
            // BitmovinAdBreak and ScheduledAdBreak. AdConfig holds five once DefaultAdConfig and
            // ImaAdBreakConfigImpl are added below. The serial names of those five serializers
            // must all differ for the module to build.
            registerAll(DefaultAdBreak::class, DefaultAdBreakSerializer, AdBreak::class, AdConfig::class)
            registerAll(BitmovinAdBreak::class, PlaybackAdBreakSerializer, AdBreak::class, AdConfig::class)
            // ScheduledAdBreak shares all six bases of ImaAdBreakConfigImpl below,
            // ImaAdBreakConfigImpl included, and adds AdBreak and ImaAdBreak. For any of the six
            // shared static types, decoding chooses between the two classes only by the "jvmType"
            // value.
            registerAll(
                ScheduledAdBreak::class, DefaultImaAdBreakSerializer, AdConfig::class, AdBreak::class, AdTagConfig::class,
                AdBreakConfig::class, ImaAdTagConfig::class, ImaAdBreakConfig::class,
                ImaAdBreak::class, ImaAdBreakConfigImpl::class
            )
            registerAll(DefaultAdConfig::class, DefaultAdConfigSerializer, AdConfig::class)
            // ImaAdBreakConfigImpl is listed as a base of itself. Polymorphic lookup for that
            // static type therefore finds its own serializer as well as ScheduledAdBreak's,
            // registered above.
            registerAll(
                ImaAdBreakConfigImpl::class, ImaAdBreakConfigSerializer, AdConfig::class, AdTagConfig::class,
                AdBreakConfig::class, ImaAdTagConfig::class, ImaAdBreakConfig::class,
                ImaAdBreakConfigImpl::class
            )
            // Both polymorphic(AdData) blocks add to one registry, so AdData ends up with
            // ImaAdDataImpl and DefaultAdData. VastAdData gets only ImaAdDataImpl, so a
            // DefaultAdData value has no entry when encoded or decoded through VastAdData.
            polymorphic(AdData::class) {
                subclass(ImaAdDataImpl::class, DefaultImaAdDataSerializer)
            }
            polymorphic(VastAdData::class) {
                subclass(ImaAdDataImpl::class, DefaultImaAdDataSerializer)
            }
            polymorphic(AdData::class) {
                subclass(DefaultAdData::class, DefaultBitmovinAdDataSerializer)
            }
            // The class imported as DefaultSource goes under PlayerSource and Source. A value
            // typed Source is written with its "jvmType" only if its runtime class is that one;
            // any other Source implementation fails polymorphic lookup.
            registerAll(DefaultSource::class, DefaultSourceSerializer, PlayerSource::class, Source::class)
            // Only the subclass is registered here. An instance whose runtime class is
            // SourceConfig itself has no entry in this registry and cannot go through
            // PolymorphicSerializer(SourceConfig::class).
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
            // A Quality-typed value is written by AudioQualitySerializer or VideoQualitySerializer
            // according to its runtime class, and decoding picks the class by the "jvmType" value.
            polymorphic(Quality::class) {
                subclass(AudioQuality::class, AudioQualitySerializer)
                subclass(VideoQuality::class, VideoQualitySerializer)
            }
            polymorphic(DeviceDescription::class) {
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // These calls mirror the contextual PlayerEvent entries above, class for class and
            // with the same serializer objects, placing each class under Event and PlayerEvent. A
            // new PlayerEvent subclass needs an entry in both lists. Without this one, encoding it
            // through the Event or PlayerEvent polymorphic serializer throws, and its "jvmType"
            // cannot be decoded.
            registerAll(PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdError::class, AdErrorSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdStarted::class, AdStartedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdClicked::class, AdClickedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdFinished::class, AdFinishedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdQuartile::class, AdQuartileSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdScheduled::class, AdScheduledSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AdSkipped::class, AdSkippedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastAvailable::class, CastAvailableSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastPaused::class, CastPausedEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastPlaying::class, CastPlayingEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastStarted::class, CastStartedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastStart::class, CastStartSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastStopped::class, CastStoppedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CueEnter::class, CueEnterSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.CueExit::class, CueExitSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Destroy::class, DestroySerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer, Event::class, PlayerEvent::class)
            // PlayerEvent.Error and Warning enter the Event registry alongside SourceEvent.Error
            // and Warning below. Those four serializers need distinct descriptor serial names for
            // the registry to build.
            registerAll(PlayerEvent.Error::class, PlayerErrorSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Warning::class, WarningSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.FullscreenExit::class, FullscreenExitSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Impression::class, ImpressionSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Metadata::class, MetadataEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Muted::class, MutedEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.PictureInPictureExit::class, PictureInPictureExitEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Active::class, PlayerActiveEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Inactive::class, InactiveSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.SourceAdded::class, SourceAddedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.SourceRemoved::class, SourceRemovedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Play::class, PlaySerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Playing::class, PlayingEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Paused::class, PausedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Ready::class, ReadyEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Seek::class, SeekEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Seeked::class, SeekedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.StallEnded::class, StallEndedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.StallStarted::class, StallStartedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.TimeChanged::class, TimeChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.TimeShift::class, TimeShiftSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.TimeShifted::class, TimeShiftedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.Unmuted::class, UnmutedEventSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer, Event::class, PlayerEvent::class)
            registerAll(PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer, Event::class, PlayerEvent::class)
            // SourceEvent classes go under Event and SourceEvent, not PlayerEvent. Decoding one
            // through PolymorphicSerializer(PlayerEvent::class) finds no match for its "jvmType"
            // and throws.
            registerAll(SourceEvent.AudioAdded::class, AudioAddedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioChanged::class, AudioChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioRemoved::class, AudioRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.DownloadFinished::class, DownloadFinishedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.DurationChanged::class, DurationChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.Error::class, SourceErrorSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.Warning::class, SourceWarningSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.Load::class, SourceLoadEventSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.Loaded::class, SourceLoadedEventSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.Unloaded::class, UnloadedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.MetadataParsed::class, MetadataParsedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleAdded::class, SubtitleAddedEventSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleTrackChanged::class, SourceEventSubtitleTrackChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer, Event::class, SourceEvent::class)
            registerAll(SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer, Event::class, SourceEvent::class)
        }
        // While decoding through element indices, keys a descriptor does not declare are skipped
        // instead of raising an error, so JSON carrying extra fields still decodes. With the flag
        // off, such a key would make decoding throw.
        ignoreUnknownKeys = true
        // The hand-written descriptors hold no child serializers, so the lookup of alternative
        // names, which hashes them, would fail on every key they don't declare.
        useAlternativeNames = false
        // Polymorphic values carry the concrete serializer's serial name under this key instead of
        // the default "type". No registered subclass descriptor may declare an element with this
        // name, or building the instance fails. JSON written with a different key will not decode
        // polymorphically here.
        classDiscriminator = "jvmType"
        // NaN and the infinities are written as the bare tokens NaN, Infinity and -Infinity and
        // are accepted on input; without the flag, encoding such a Double or Float throws. Output
        // containing them is not strict JSON, so whatever reads it must accept these tokens.
        allowSpecialFloatingPointValues = true
    }
}

/**
 * This instance holds only contextual entries for OfflineSource and a few config types, plus
 * OfflineSourceConfig under SourceConfig. Event, ad and metadata classes do not resolve through
 * it.
 */
private val offlineModule: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            // OfflineSource is mapped to SourceItemSerializer here; fullModule has no entry for
            // OfflineSource at all.
            contextual(OfflineSource::class, SourceItemSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        // These flags match fullModule's, so the discriminator key and the float handling are the
        // same whichever instance wrote the JSON.
        ignoreUnknownKeys = true
        useAlternativeNames = false
        classDiscriminator = "jvmType"
        allowSpecialFloatingPointValues = true
    }
}

/**
 * This has the same entries as offlineModule minus OfflineSource, with SubtitleTrack added. Its
 * SourceConfig registry again holds only OfflineSourceConfig.
 */
private val sourceModule: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        ignoreUnknownKeys = true
        useAlternativeNames = false
        classDiscriminator = "jvmType"
        allowSpecialFloatingPointValues = true
    }
}

/**
 * Its only entry is the contextual one for CafSourceOptions. No polymorphic registrations exist
 * here, so no open base type can be resolved by "jvmType" through this instance.
 */
private val basicModule: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(CafSourceOptions::class, CafSourceOptionsSerializer)
        }
        ignoreUnknownKeys = true
        useAlternativeNames = false
        classDiscriminator = "jvmType"
        allowSpecialFloatingPointValues = true
    }
}

// Registers serializer for kClass as a polymorphic subclass of every class in kClasses.
@Suppress("UNCHECKED_CAST")
private fun <T : Any> SerializersModuleBuilder.registerAll(
    kClass: KClass<T>,
    serializer: KSerializer<T>,
    vararg kClasses: KClass<*>
) {
    // Each pass opens one polymorphic block for a base and adds the pair (kClass, serializer) to
    // that base's registry, so the class can be found through any listed base. With no bases
    // given, nothing is registered.
    for (baseClass in kClasses) {
        // The cast to KClass<Any> lets subclass accept any T, so the compiler no longer checks
        // that kClass extends baseClass; callers must pass only real supertypes. Example:
        // registerAll(PlayerEvent.Paused::class, PausedSerializer, Event::class,
        // PlayerEvent::class) runs this twice, giving both Event and PlayerEvent an entry for
        // Paused.
        polymorphic(baseClass as KClass<Any>) {
            subclass(kClass, serializer)
        }
    }
}
