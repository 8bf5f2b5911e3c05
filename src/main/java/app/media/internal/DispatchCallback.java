package app.media.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;

import ads.AdGroupState;

import callbacks.CompletionCallback;

import chunk.BundledExtractor;

import collect.IntArrayView;

import com.google.firebase.components.ComponentRegistrar;

import container.ContainerExtractor;

import continuations.Continuation;

import cues.CueBuilder;
import cues.CueData;

import extract.Extractor;
import extract.TimestampAdjuster;

import functions.Function;

import graphics.InsetValues;

import insets.InsetsListener;
import insets.InsetsWrapper;

import messages.ReceiveResult;
import messages.SendResult;

import mkv.MkvExtractor;

import player.BundleConvertible;
import player.BundleReader;
import player.MediaFormat;

import registrars.RegistrarProcessor;

import results.ResultCallback;

import selection.TrackGroupSelection;
import selection.TrackOverride;

import source.TrackSet;

import taskutil.FeatureFlags;

import tasks.FailureListener;
import tasks.PendingResult;
import tasks.SuccessListener;

import util.EventDispatcher;
import util.MimeTypes;
import util.Preconditions;

import video.ColorSpec;
import video.VideoFrameSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One class serves many callback interfaces. The kind picks which branch each method runs, so the
 * same number means different things in different methods.
 */
public final class DispatchCallback implements EventDispatcher, BundleReader, Continuation, Function, RegistrarProcessor, SuccessListener, CompletionCallback, FailureListener, ResultCallback, InsetsListener {

    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    /**
     * The event time and flag are ignored; only kind is kept.
     */
    public DispatchCallback(int kind, EventSnapshot eventTime, boolean flag) {
        this.kind = kind;
    }

    /** Picks the extractor for the container type; text types get none. */
    public static BundledExtractor createChunkExtractor(
            final int index,
            final MediaFormat format,
            final boolean useFlag,
            ArrayList closedCaptionFormats,
            TimestampAdjuster timestampAdjuster) {
        Extractor extractor;
        BundledExtractor bundledChunkExtractor = null;
        String containerMimeType = format.containerMimeType;

        if (MimeTypes.isText(containerMimeType)) {
            // Text types get no extractor.
        } else {
            // Prefix matching lets MIME types with parameters after the type still match. A null
            // container type that passed the text check takes the generic extractor.
            if (containerMimeType != null
                    && (containerMimeType.startsWith("video/webm")
                    || containerMimeType.startsWith("audio/webm")
                    || containerMimeType.startsWith("application/webm")
                    || containerMimeType.startsWith("video/x-matroska")
                    || containerMimeType.startsWith("audio/x-matroska")
                    || containerMimeType.startsWith("application/x-matroska"))) {
                extractor = new MkvExtractor(1);
            } else {
                // The caption formats and timestamp adjuster only reach this extractor, never the
                // Matroska one. useFlag chooses 4 over 0 as its first argument.
                extractor = new ContainerExtractor(
                        useFlag ? 4 : 0, null, null, closedCaptionFormats, timestampAdjuster);
            }
            // Both branches wrap the extractor with the track index and format, so null is
            // returned only for text types.
            bundledChunkExtractor = new BundledExtractor(extractor, index, format);
        }
        return bundledChunkExtractor;
    }

    @Override
    public void onReady() {
        // Kinds without a case, including 20, do nothing.
        switch (kind) {
            case 20:
                break;

            case 21:

                Log.i("y", "Transmitter created successfully!");

                break;

            case 22:

                Log.d("ReceiverFragment", "Speaker initialized successfully.");

                break;

            case 23:

                Log.d("ReceiverPrepareFragment", "Speaker initialized successfully.");

                break;

            case 24:

                Log.d("ReceiverPrepareFragment", "Speaker initialized successfully.");

                break;
        }
    }

    @Override
    public void invoke(Object o) {

        // Every kind only casts and null-checks. A null argument throws NullPointerException from
        // getClass, and any other type throws ClassCastException.
        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            case 1:
                ((RecordingCallback) o).getClass();
                break;

            default:
                ((RecordingCallback) o).getClass();
        }
    }

    /**
     * Only unboxes the result, so a null or non-Boolean result throws.
     */
    @Override
    public void onSuccess(Object o) {

        ((Boolean) o).booleanValue();
    }

    @Override
    public void onFailure(final Exception e) {

        // Kind 25 logs the localized message, which String.valueOf turns into "null" when absent.
        // Every other kind logs getMessage with a prefix.
        switch (kind) {
            case 25:

                Log.d("ReceiverPrepareFragment", String.valueOf(e.getLocalizedMessage()));

                break;

            default:

                Log.d("TransmitterFragment", "----> " + e.getMessage());

                break;
        }
    }


    @Override
    public PendingResult then(final Object obj) {

        // Kind 18 expects a SendResult and every other kind a ReceiveResult; the wrong type makes
        // the cast throw. The value itself is unused, and both paths return the same resolved null
        // result.
        switch (kind) {
            case 18:

                final SendResult sent = (SendResult) obj;
                return FeatureFlags.resolved(null);

            default:

                final ReceiveResult received = (ReceiveResult) obj;
                return FeatureFlags.resolved(null);

        }
    }


    @Override
    public BundleConvertible fromBundle(final Bundle component) {

        // The kind picks the type to rebuild: 0 ad group state, 3 cue, 6 track override, 7 track
        // group selection, 9 color spec, anything else video frame spec.
        switch (kind) {
            case 0:
                // Absent numeric keys read as 0 and the placeholder flag reads as false.
                long positionMs = component.getLong(AdGroupState.KEY_POSITION);
                int contentPositionMs = component.getInt(AdGroupState.KEY_CONTENT_POSITION);
                int adGroupIndex = component.getInt(AdGroupState.KEY_AD_GROUP_INDEX);
                ArrayList<Uri> adUris = component.getParcelableArrayList(AdGroupState.KEY_AD_URIS);
                int[] adCounts = component.getIntArray(AdGroupState.KEY_AD_COUNTS);
                long[] adDurationsUs = component.getLongArray(AdGroupState.KEY_AD_DURATIONS);
                long contentDurationUs = component.getLong(AdGroupState.KEY_CONTENT_DURATION);
                boolean isPlaceholder = component.getBoolean(AdGroupState.KEY_PLACEHOLDER);
                // Missing arrays and a missing URI list become empty arrays, never null; for
                // example, no ad counts gives new int[0].
                return new AdGroupState(
                        positionMs,
                        contentPositionMs,
                        adGroupIndex,
                        adCounts == null ? new int[0] : adCounts,
                        adUris == null ? new Uri[0] : adUris.toArray(new Uri[adUris.size()]),
                        adDurationsUs == null ? new long[0] : adDurationsUs,
                        contentDurationUs,
                        isPlaceholder);

            case 3:
                CueBuilder builder = new CueBuilder();
                // Only keys that are present with non-null values override the builder defaults.
                CharSequence text = component.getCharSequence(CueData.KEY_TEXT);
                if (text != null) {
                    builder.text = text;
                }
                Layout.Alignment textAlignment = (Layout.Alignment) component.getSerializable(CueData.KEY_TEXT_ALIGNMENT);
                if (textAlignment != null) {
                    builder.textAlignment = textAlignment;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) component.getSerializable(CueData.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment != null) {
                    builder.multiRowAlignment = multiRowAlignment;
                }
                Bitmap bitmap = (Bitmap) component.getParcelable(CueData.KEY_BITMAP);
                if (bitmap != null) {
                    builder.bitmap = bitmap;
                }
                // Line and line type are applied together only when both keys exist; either one
                // alone is ignored.
                if (component.containsKey(CueData.KEY_LINE) && component.containsKey(CueData.KEY_LINE_TYPE)) {
                    float line = component.getFloat(CueData.KEY_LINE);
                    int lineType = component.getInt(CueData.KEY_LINE_TYPE);
                    builder.line = line;
                    builder.lineType = lineType;
                }
                if (component.containsKey(CueData.KEY_LINE_ANCHOR)) {
                    builder.lineAnchor = component.getInt(CueData.KEY_LINE_ANCHOR);
                }
                if (component.containsKey(CueData.KEY_POSITION)) {
                    builder.position = component.getFloat(CueData.KEY_POSITION);
                }
                if (component.containsKey(CueData.KEY_POSITION_ANCHOR)) {
                    builder.positionAnchor = component.getInt(CueData.KEY_POSITION_ANCHOR);
                }
                // Size and size type are applied only as a pair, like line and line type.
                if (component.containsKey(CueData.KEY_TEXT_SIZE) && component.containsKey(CueData.KEY_TEXT_SIZE_TYPE)) {
                    float size = component.getFloat(CueData.KEY_TEXT_SIZE);
                    int sizeType = component.getInt(CueData.KEY_TEXT_SIZE_TYPE);
                    builder.textSize = size;
                    builder.textSizeType = sizeType;
                }
                if (component.containsKey(CueData.KEY_SIZE)) {
                    builder.size = component.getFloat(CueData.KEY_SIZE);
                }
                if (component.containsKey(CueData.KEY_BITMAP_HEIGHT)) {
                    builder.bitmapHeight = component.getFloat(CueData.KEY_BITMAP_HEIGHT);
                }
                // Order matters here. A stored color first sets windowColorSet, and the check
                // below clears it again unless KEY_WINDOW_COLOR_SET is true. So a color without
                // that flag ends with windowColorSet false.
                if (component.containsKey(CueData.KEY_WINDOW_COLOR)) {
                    builder.windowColor = component.getInt(CueData.KEY_WINDOW_COLOR);
                    builder.windowColorSet = true;
                }
                if (!component.getBoolean(CueData.KEY_WINDOW_COLOR_SET, false)) {
                    builder.windowColorSet = false;
                }
                if (component.containsKey(CueData.KEY_VERTICAL_TYPE)) {
                    builder.verticalType = component.getInt(CueData.KEY_VERTICAL_TYPE);
                }
                if (component.containsKey(CueData.KEY_SHEAR_DEGREES)) {
                    builder.shearDegrees = component.getFloat(CueData.KEY_SHEAR_DEGREES);
                }
                return builder.build();

            case 6:
                // A missing index or count defaults to -1, so the check below rejects it. A
                // missing elements array throws from requireNonNull.
                int mediaItemIndex = component.getInt(TrackOverride.KEY_INDEX, -1);
                int[] elementsPerGroup = component.getIntArray(TrackOverride.KEY_ELEMENTS);
                int elementCount = component.getInt(TrackOverride.KEY_COUNT, -1);
                Preconditions.checkArgument(mediaItemIndex >= 0 && elementCount >= 0);
                elementsPerGroup = Objects.requireNonNull(elementsPerGroup);
                return new TrackOverride(mediaItemIndex, elementCount, elementsPerGroup);

            case 7:
                // The group bundle and the track type array are both required; either one missing
                // throws.
                Bundle groupBundle = component.getBundle(TrackGroupSelection.KEY_GROUP);
                groupBundle = Objects.requireNonNull(groupBundle);
                TrackSet trackGroup = (TrackSet) TrackSet.READER.fromBundle(groupBundle);
                int[] supportedTrackTypesArray = component.getIntArray(TrackGroupSelection.KEY_TRACK_TYPES);
                supportedTrackTypesArray = Objects.requireNonNull(supportedTrackTypesArray);
                // An empty type array maps to the shared empty list. Otherwise the whole array is
                // wrapped as a list view.
                List supportedTrackTypesList =
                        supportedTrackTypesArray.length == 0
                                ? Collections.emptyList()
                                : new IntArrayView(0, supportedTrackTypesArray.length, supportedTrackTypesArray);
                return new TrackGroupSelection(trackGroup, supportedTrackTypesList);

            case 9:
                // Missing color ints default to -1. The HDR info is passed as read and is null
                // when the key is absent.
                return new ColorSpec(
                        component.getInt(ColorSpec.KEY_SPACE, -1),
                        component.getInt(ColorSpec.KEY_RANGE, -1),
                        component.getInt(ColorSpec.KEY_TRANSFER, -1),
                        component.getByteArray(ColorSpec.KEY_HDR_INFO));

            default:

                // Missing letterboxing and crop values default to 0 and scale defaults to 1. The
                // constructor takes scale first, unlike this reading order.
                int letterBoxing = component.getInt(VideoFrameSpec.KEY_LETTER_BOXING, 0);
                int cropLeft = component.getInt(VideoFrameSpec.KEY_CROP_LEFT, 0);
                int cropRight = component.getInt(VideoFrameSpec.KEY_CROP_RIGHT, 0);
                float scale = component.getFloat(VideoFrameSpec.KEY_SCALE, 1);
                return new VideoFrameSpec(
                        scale,
                        letterBoxing,
                        cropLeft,
                        cropRight);
        }
    }

    @Override
    public InsetsWrapper onApplyInsets(final View v, InsetsWrapper insets) {

        // System bar inset types.
        int i = 7;

        InsetValues i1 = insets.getInsets(i);

        // Top padding is forced to 0 and the other sides follow the insets. The insets are
        // returned as received for any later listener.
        v.setPadding(i1.left, 0, i1.right, i1.bottom);

        return insets;
    }

    @Override
    public List process(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components as they are, without filtering.
        return componentRegistrar.getComponents();
    }
}
