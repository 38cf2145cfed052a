/*
 * Converts media3 metadata into the player's Metadata wrapper in three forms: emsg event messages,
 * ID3 frames and HLS SCTE tags. Each public method builds a frame list and pairs it with a time in
 * seconds. Emsg and ID3 take the caller's video time, while SCTE converts the tag's own timeUs.
 * SCTE attributes go through splitScteAttributes, which cuts the attribute string into entries,
 * and then toScteMessage, which turns each entry into a type and a value. ID3 frames are mapped
 * class by class by toId3Frame, which recurses into chapter sub-frames.
 */
package app.playerapi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.bitmovin.player.api.metadata.Metadata;
import com.bitmovin.player.api.metadata.emsg.EventMessage;
import com.bitmovin.player.api.metadata.id3.ApicFrame;
import com.bitmovin.player.api.metadata.id3.BinaryFrame;
import com.bitmovin.player.api.metadata.id3.ChapterFrame;
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame;
import com.bitmovin.player.api.metadata.id3.CommentFrame;
import com.bitmovin.player.api.metadata.id3.GeobFrame;
import com.bitmovin.player.api.metadata.id3.Id3Frame;
import com.bitmovin.player.api.metadata.id3.PrivFrame;
import com.bitmovin.player.api.metadata.id3.TextInformationFrame;
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame;
import com.bitmovin.player.api.metadata.scte.ScteMessage;

import app.hls.SubtitleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bitmovin.media3.exoplayer.hls.playlist.ScteTag;

/**
 * Class that converts {@link MetadataEntries} to {@link Metadata} wrappers.
 */
public abstract class MetadataConverter {
    private static final Logger log = LoggerFactory.getLogger(MetadataConverter.class);

    /**
     * Each match is one attribute ending in a comma. Group 1 takes a name="..." entry whose quoted
     * part may itself hold commas, and group 2 takes any run up to the next comma. The last
     * attribute has no trailing comma, so it is never matched here.
     */
    private static final Pattern ATTRIBUTE_PATTERN =
            Pattern.compile("([^,]*=\"[^\"]*\")" + "," + "|([^,]*)" + ",");

    /**
     * Maps a media3 ID3 frame to the player frame of the same kind by copying its fields. A frame
     * of any other class is logged and returns null.
     */
    private static Id3Frame toId3Frame(com.bitmovin.media3.extractor.metadata.id3.Id3Frame frame) {
        Id3Frame playerFrame = null;

        if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.ApicFrame) {
            com.bitmovin.media3.extractor.metadata.id3.ApicFrame f = (com.bitmovin.media3.extractor.metadata.id3.ApicFrame) frame;
            playerFrame = new ApicFrame(f.mimeType, f.description, f.pictureType, f.pictureData);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.BinaryFrame) {
            com.bitmovin.media3.extractor.metadata.id3.BinaryFrame f = (com.bitmovin.media3.extractor.metadata.id3.BinaryFrame) frame;
            playerFrame = new BinaryFrame(f.id, f.data);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.ChapterFrame) {
            com.bitmovin.media3.extractor.metadata.id3.ChapterFrame f = (com.bitmovin.media3.extractor.metadata.id3.ChapterFrame) frame;

            // Sub-frames are converted recursively, so nested chapters keep their structure. An
            // unmapped sub-frame leaves a null slot in the array.
            Id3Frame[] subFrames = new Id3Frame[f.getSubFrameCount()];
            for (int i = 0; i < f.getSubFrameCount(); i++) {
                subFrames[i] = toId3Frame(f.getSubFrame(i));
            }

            playerFrame = new ChapterFrame(f.chapterId, f.startTimeMs, f.endTimeMs, f.startOffset, f.endOffset, subFrames);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.ChapterTocFrame) {
            com.bitmovin.media3.extractor.metadata.id3.ChapterTocFrame f = (com.bitmovin.media3.extractor.metadata.id3.ChapterTocFrame) frame;

            Id3Frame[] subFrames = new Id3Frame[f.getSubFrameCount()];
            for (int i = 0; i < f.getSubFrameCount(); i++) {
                subFrames[i] = toId3Frame(f.getSubFrame(i));
            }

            playerFrame = new ChapterTocFrame(f.elementId, f.isRoot, f.isOrdered, f.children, subFrames);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.CommentFrame) {
            com.bitmovin.media3.extractor.metadata.id3.CommentFrame f = (com.bitmovin.media3.extractor.metadata.id3.CommentFrame) frame;
            playerFrame = new CommentFrame(f.language, f.description, f.text);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.GeobFrame) {
            com.bitmovin.media3.extractor.metadata.id3.GeobFrame f = (com.bitmovin.media3.extractor.metadata.id3.GeobFrame) frame;
            playerFrame = new GeobFrame(f.mimeType, f.filename, f.description, f.data);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.PrivFrame) {
            com.bitmovin.media3.extractor.metadata.id3.PrivFrame f = (com.bitmovin.media3.extractor.metadata.id3.PrivFrame) frame;
            playerFrame = new PrivFrame(f.owner, f.privateData);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.TextInformationFrame) {
            com.bitmovin.media3.extractor.metadata.id3.TextInformationFrame f = (com.bitmovin.media3.extractor.metadata.id3.TextInformationFrame) frame;
            playerFrame = new TextInformationFrame(f.id, f.description, f.value);
        } else if (frame instanceof com.bitmovin.media3.extractor.metadata.id3.UrlLinkFrame) {
            com.bitmovin.media3.extractor.metadata.id3.UrlLinkFrame f = (com.bitmovin.media3.extractor.metadata.id3.UrlLinkFrame) frame;
            playerFrame = new UrlLinkFrame(f.id, f.description, f.url);
        } else {
            log.warn("exoPlayerFrame could not be converted to a zentoFrame");
        }

        return playerFrame;
    }

    /**
     * Returns null only for a null input. An entry with no '=' gives the whole entry as the type
     * and a null value.
     */
    private static ScteMessage toScteMessage(String scteMessage) {
        if (scteMessage == null) {
            return null;
        }

        // Split at the first '=' only: A=b=c gives type A and value b=c.
        String[] messageContent = scteMessage.split("=", 2);

        String type = messageContent[0];
        // The value part goes through SubtitleUtils.trimChar with the double-quote character
        // before it is stored.
        String value = messageContent.length > 1 ?
                SubtitleUtils.trimChar(messageContent[1], '"') : null;

        return new ScteMessage(type, value);
    }

    /**
     * Example: for A=1,B="x,y",C the matcher finds A=1 through group 2 and B="x,y" through group
     * 1, ending at index 12. The tail C is then added from that position, giving three entries.
     */
    private static List splitScteAttributes(String attributes) {
        Matcher matcher = ATTRIBUTE_PATTERN.matcher(attributes);
        List matches = new ArrayList<>();
        // Stays 0 when the string contains no comma: A=1 is then the one attribute.
        int endOfLastMatch = 0;
        while (matcher.find()) {
            endOfLastMatch = matcher.end();
            // Exactly one group takes part in each match, and group 1 is null when the entry was
            // matched by the unquoted alternative.
            String match = matcher.group(1);
            if (match == null) {
                match = matcher.group(2);
            }
            matches.add(match);
        }
        if (endOfLastMatch < 0) {
            return matches;
        }
        // Keep the text after the last separator.
        matches.add(attributes.substring(endOfLastMatch));
        return matches;
    }

    /**
     * Converts an exoplayer emsg metadata wrapper to the standard player metadata.
     *
     * @param metadata Exoplayer metadata.
     * @return Player metadata.
     */
    public static Metadata toEmsgMetadata(com.bitmovin.media3.common.Metadata metadata, double videoTime) {
        List frameList = new ArrayList<>();
        for (int i = 0; i < metadata.length(); i++) {
            // Every entry is cast to an emsg EventMessage, so the metadata must hold only that
            // type; any other entry throws ClassCastException.
            com.bitmovin.media3.extractor.metadata.emsg.EventMessage message = (com.bitmovin.media3.extractor.metadata.emsg.EventMessage) metadata.get(i);

            // A duration equal to Long.MIN_VALUE + 1 is passed on as null, and any other duration
            // is boxed unchanged.
            EventMessage eventMessage = new EventMessage(message.schemeIdUri, message.value,
                    message.durationMs == -9_223_372_036_854_775_807L ? null : message.durationMs, message.id,
                    message.messageData);

            frameList.add(eventMessage);
        }

        return new Metadata(frameList, videoTime);
    }

    /**
     * Converts an exoplayer scte metadata wrapper to the standard player metadata.
     *
     * @param metadata Exoplayer metadata.
     * @return Player metadata.
     */
    public static Metadata toScteMetadata(ScteTag metadata) {
        List frameList = new ArrayList<>();
        // Each split entry becomes one ScteMessage, in the order the attributes appear, and the
        // null check below skips any null result of toScteMessage.
        List<String> scteMessage = splitScteAttributes(metadata.attributes);

        for (String scte : scteMessage) {
            ScteMessage msg = toScteMessage(scte);
            if (msg == null) {
                continue;
            }
            frameList.add(msg);
        }

        return new Metadata(frameList, SubtitleUtils.microsToSeconds(metadata.timeUs));
    }

    /**
     * Converts an exoplayer id3 metadata wrapper to the standard player metadata.
     *
     * @param metadata Exoplayer metadata.
     * @return Player metadata.
     */
    public static Metadata toId3Metadata(com.bitmovin.media3.common.Metadata metadata, double videoTime) {
        List frameList = new ArrayList<>();
        for (int i = 0; i < metadata.length(); i++) {
            // Frames keep their input order. A frame that toId3Frame cannot map is added as a null
            // entry rather than dropped.
            frameList.add(toId3Frame((com.bitmovin.media3.extractor.metadata.id3.Id3Frame) metadata.get(i)));
        }

        return new Metadata(frameList, videoTime);
    }
}
