/*
 * Converts outline items to and from ItemType for one document. getTransferType reads the title,
 * the parent path, the open state, the destination through DestinationTranslator, and the /A
 * action with its /Next chain. translateToPDFElement goes the other way: it writes the
 * destination, then builds one action per supported ActionEventType and links them through /Next,
 * with the first as the item's action. Sound, thread and transition actions each have a pair of
 * private converters, chosen by instanceof dispatch; any other action type is skipped in both
 * directions. Percent values in the transfer type become fractions in the PDF, and are rounded
 * back when read.
 */
package net.mimefen.pdf.outline;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mimefen.parameter.schema.operation.ActionEventType;
import net.mimefen.parameter.schema.operation.AudioEncodingType;
import net.mimefen.parameter.schema.operation.DestinationEventType;
import net.mimefen.parameter.schema.operation.ItemType;
import net.mimefen.parameter.schema.operation.OutlineTransitionDirectionType;
import net.mimefen.parameter.schema.operation.OutlineTransitionStyleType;
import net.mimefen.parameter.schema.operation.SoundActionType;
import net.mimefen.parameter.schema.operation.ThreadActionType;
import net.mimefen.parameter.schema.operation.TransitionActionType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.action.PDActionTransitionExtension;
import net.mimefen.pdf.action.PDExtendedActionFactory;
import net.mimefen.pdf.outline.destination.DestinationTranslator;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSound;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionThread;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransition;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionDimension;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionDirection;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionMotion;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionStyle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Translates between an outline item and its transfer type ({@link ItemType}): its title and path,
 * open state, destination and actions (play a sound, go to a thread, show a transition). Several
 * actions are chained through the Next entry of the first.
 */
public class PDFOutlineItemTranslator {

    /**
     * Keys of the sound stream dictionary: sampling rate, channel count, bits per sample and
     * encoding. toSoundAction writes them, and toSoundType reads them back with defaults.
     */
    private static final COSName SOUND_RATE = COSName.R;
    private static final COSName SOUND_CHANNELS = COSName.C;
    private static final COSName SOUND_SAMPLE_SIZE = COSName.B;
    private static final COSName SOUND_ENCODING = COSName.E;

    /**
     * Used only by toSoundAction, to create new sound streams in the underlying document.
     */
    @NotNull
    private final PDFDocument document;
    @NotNull
    private final DestinationTranslator destinationTranslator;

    /**
     * @param document the document of the outline
     */
    public PDFOutlineItemTranslator(@NotNull final PDFDocument document) {
        this.document = document;
        // The destination translator is bound to the same document, so destinations resolve
        // against the same pages.
        this.destinationTranslator = new DestinationTranslator(document);
    }

    /**
     * Describes an outline item as a transfer type.
     *
     * @param outlineItem the item
     * @param path        the path of the item
     * @return the transfer type: title, path of the parent, open state, destination and actions
     */
    @NotNull
    public ItemType getTransferType(@NotNull final PDOutlineItem outlineItem, @NotNull final PDFOutlinePath path) {
        // A missing title becomes the empty string, so the item name is never null.
        final ItemType item = new ItemType();
        item.setItemName(outlineItem.getTitle() == null ? "" : outlineItem.getTitle());
        final PDFOutlinePath parentPath = path.getParentPath();
        // The item stores its parent's path, not its own. For example, "/a/b" stores "/a". A
        // top-level "/a" has no parent path and gets the root "/".
        item.setPath(parentPath == null ? new PDFOutlinePath().getPath() : parentPath.getPath());
        // The open state is only set for items with children; a leaf leaves it unset.
        if (outlineItem.hasChildren()) {
            item.setIsOpen(outlineItem.isNodeOpen());
        }
        // An IOException from reading the destination drops only the destination; actions are
        // still read.
        try {
            final PDDestination destination = outlineItem.getDestination();
            if (destination != null) {
                item.setDestination(destinationTranslator.toTransferType(destination));
            }
        } catch (IOException ex) {
            // an unreadable destination is left out
        }
        // The raw /A entry is read and passed to PDExtendedActionFactory. Any non-dictionary value
        // leaves action null, so no actions are listed.
        final COSBase firstAction = outlineItem.getCOSObject().getDictionaryObject(COSName.A);
        PDAction action = firstAction instanceof COSDictionary
                ? PDExtendedActionFactory.createAction((COSDictionary) firstAction) : null;
        // the chain is followed a bounded number of steps, so a cyclic Next cannot hang it
        for (int count = 0; action != null && count < 100; count++) {
            // Unsupported action types give null and are not listed, but their /Next is still
            // followed, so supported actions after them are kept.
            final ActionEventType actionEvent = toTransferType(action);
            if (actionEvent != null) {
                item.getActions().add(actionEvent);
            }
            action = nextAction(action);
        }
        return item;
    }

    /**
     * Writes destination and actions of the transfer type into the outline item.
     *
     * @param outlineItem the item; null does nothing
     * @param itemType    the transfer type
     */
    public void translateToPDFElement(@Nullable final PDOutlineItem outlineItem, @NotNull final ItemType itemType) {
        // With no item there is nothing to write into, so the transfer type is ignored.
        if (outlineItem == null) {
            return;
        }
        final DestinationEventType destination = itemType.getDestination();
        // Without a destination in the transfer type, the item's current destination is kept, not
        // cleared.
        if (destination != null) {
            outlineItem.setDestination(destinationTranslator.toPDFElement(destination));
        }
        final List<PDAction> actions = new ArrayList<>();
        for (ActionEventType actionEvent : itemType.getActions()) {
            // Action events that are not sound, thread or transition, and sound events without
            // data, give null and are dropped.
            final PDAction action = toPDFElement(actionEvent);
            if (action != null) {
                actions.add(action);
            }
        }
        // If no action could be built, the item's existing action is left untouched rather than
        // removed.
        if (actions.isEmpty()) {
            return;
        }
        // Links each action to the next one. For three actions a, b and c, a's /Next is b and b's
        // /Next is c; c gets no /Next here.
        for (int i = 1; i < actions.size(); i++) {
            actions.get(i - 1).getCOSObject().setItem(COSName.NEXT, actions.get(i));
        }
        // Only the head of the chain is set on the item; the rest hang off it through /Next.
        outlineItem.setAction(actions.get(0));
    }

    @Nullable
    private static PDAction nextAction(@NotNull final PDAction action) {
        // /Next may hold one action dictionary or an array of them.
        final COSBase next = action.getCOSObject().getDictionaryObject(COSName.NEXT);
        if (next instanceof COSDictionary) {
            return PDExtendedActionFactory.createAction((COSDictionary) next);
        }
        // For an array, only its first element is followed, so a chain read by getTransferType
        // runs linearly. An empty array, or a first element that is not a dictionary, ends the
        // chain.
        if (next instanceof COSArray && ((COSArray) next).size() > 0
                && ((COSArray) next).getObject(0) instanceof COSDictionary) {
            return PDExtendedActionFactory.createAction((COSDictionary) ((COSArray) next).getObject(0));
        }
        return null;
    }

    @Nullable
    private PDAction toPDFElement(@NotNull final ActionEventType actionEvent) {
        if (actionEvent instanceof SoundActionType) {
            return toSoundAction((SoundActionType) actionEvent);
        } else if (actionEvent instanceof ThreadActionType) {
            return toThreadAction((ThreadActionType) actionEvent);
        } else if (actionEvent instanceof TransitionActionType) {
            return toTransitionAction((TransitionActionType) actionEvent);
        }
        return null;
    }

    @Nullable
    private ActionEventType toTransferType(@NotNull final PDAction action) {
        if (action instanceof PDActionSound) {
            return toSoundType((PDActionSound) action);
        } else if (action instanceof PDActionThread) {
            return toThreadType((PDActionThread) action);
        } else if (action instanceof PDActionTransitionExtension) {
            return toTransitionType((PDActionTransitionExtension) action);
        }
        return null;
    }

    @Nullable
    private PDAction toSoundAction(@NotNull final SoundActionType soundType) {
        // Without sample bytes no sound stream can be built, so the action is dropped.
        if (soundType.getSound() == null) {
            return null;
        }
        // The stream is created in the document's COS document so it is saved along with it.
        final COSStream sound = document.getDocument().getDocument().createCOSStream();
        // The stream's /Type is written as /Sound.
        sound.setItem(COSName.TYPE, COSName.getPDFName("Sound"));
        sound.setFloat(SOUND_RATE, soundType.getSamplingRate());
        sound.setInt(SOUND_CHANNELS, soundType.getSoundChannels());
        sound.setInt(SOUND_SAMPLE_SIZE, soundType.getSampleSize());
        sound.setName(SOUND_ENCODING, soundType.getEncoding().value());
        // The samples are written through a FlateDecode filter, so they are stored compressed; a
        // write failure drops the whole action.
        try (OutputStream output = sound.createOutputStream(COSName.FLATE_DECODE)) {
            output.write(soundType.getSound());
        } catch (IOException ex) {
            return null;
        }
        final PDActionSound action = new PDActionSound();
        action.setSound(sound);
        // the volume is given in percent, from -100 to 100
        action.setVolume(soundType.getVolume() / 100f);
        action.setSynchronous(soundType.isSynchronous());
        action.setRepeat(soundType.isRepeat());
        action.setMix(soundType.isMix());
        return action;
    }

    @NotNull
    private SoundActionType toSoundType(@NotNull final PDActionSound action) {
        final SoundActionType soundType = new SoundActionType();
        final COSStream sound = action.getSound();
        if (sound != null) {
            // createInputStream decodes the stream's filters, so the transfer type receives the
            // raw samples, matching what toSoundAction writes.
            try (InputStream input = sound.createInputStream()) {
                soundType.setSound(IOUtils.toByteArray(input));
            } catch (IOException ex) {
                // the sound data is left out
            }
            // A missing rate, channel count or sample size reads as 8000, 1 or 8.
            soundType.setSamplingRate(sound.getFloat(SOUND_RATE, 8000f));
            soundType.setSoundChannels(sound.getInt(SOUND_CHANNELS, 1));
            soundType.setSampleSize(sound.getInt(SOUND_SAMPLE_SIZE, 8));
            // The encoding name is matched against each AudioEncodingType value; an unmatched or
            // missing name leaves the encoding unset.
            final String encoding = sound.getNameAsString(SOUND_ENCODING);
            for (AudioEncodingType encodingType : AudioEncodingType.values()) {
                if (encodingType.value().equals(encoding)) {
                    soundType.setEncoding(encodingType);
                }
            }
        }
        // Back to percent. For example, 0.333 becomes 33, and 0.5 becomes 50.
        soundType.setVolume(Math.round(action.getVolume() * 100));
        soundType.setSynchronous(action.getSynchronous());
        soundType.setRepeat(action.getRepeat());
        soundType.setMix(action.getMix());
        return soundType;
    }

    @NotNull
    private PDAction toThreadAction(@NotNull final ThreadActionType threadType) {
        final PDActionThread action = new PDActionThread();
        // A non-empty title is written as a string /D. Otherwise /D is the thread index, or 0 when
        // none is set.
        if (threadType.getThreadTitle() != null && !threadType.getThreadTitle().isEmpty()) {
            action.setD(new COSString(threadType.getThreadTitle()));
        } else {
            action.setD(COSInteger.get(threadType.isSetThreadIndex() ? threadType.getThreadIndex() : 0));
        }
        // /B is only written when a bead index is set.
        if (threadType.isSetBeadIndex()) {
            action.setB(COSInteger.get(threadType.getBeadIndex()));
        }
        return action;
    }

    @NotNull
    private ThreadActionType toThreadType(@NotNull final PDActionThread action) {
        final ThreadActionType threadType = new ThreadActionType();
        // A string /D reads as the title and a number as the index. Any other /D value leaves both
        // unset.
        final COSBase thread = action.getD();
        if (thread instanceof COSString) {
            threadType.setThreadTitle(((COSString) thread).getString());
        } else if (thread instanceof COSNumber) {
            threadType.setThreadIndex(((COSNumber) thread).intValue());
        }
        // A non-numeric or missing /B leaves the bead index unset.
        if (action.getB() instanceof COSNumber) {
            threadType.setBeadIndex(((COSNumber) action.getB()).intValue());
        }
        return threadType;
    }

    @NotNull
    private PDAction toTransitionAction(@NotNull final TransitionActionType transitionType) {
        // transitionStyle maps NONE to the replace style R, and any other style to the PDF style
        // of the same name, capitalized.
        final PDTransition transition = new PDTransition(transitionStyle(transitionType.getStyle()));
        transition.setDuration(transitionType.getDuration());
        transition.setDimension(transitionType.isEffectDimensionHorizontal() ?
                PDTransitionDimension.H : PDTransitionDimension.V);
        transition.setMotion(transitionType.isMotionInward() ? PDTransitionMotion.I : PDTransitionMotion.O);
        // The transfer direction is matched to PDTransitionDirection by its constant name.
        transition.setDirection(PDTransitionDirection.valueOf(transitionType.getDirection().name()));
        // the fly scale is given in percent
        transition.setFlyScale(transitionType.getFlyScale() / 100f);
        transition.setFlyAreaOpaque(transitionType.isFlyAreaOpaque());
        final PDActionTransitionExtension action = new PDActionTransitionExtension();
        action.setTransition(transition);
        return action;
    }

    @NotNull
    private TransitionActionType toTransitionType(@NotNull final PDActionTransitionExtension action) {
        final TransitionActionType transitionType = new TransitionActionType();
        final PDTransition transition = action.getTransition();
        // A transition action without a transition dictionary yields a transfer type with default
        // values.
        if (transition == null) {
            return transitionType;
        }
        // The PDF style is matched by mapping each transfer style through transitionStyle. An
        // unmatched style stays unset, and if several transfer styles map to the same PDF style,
        // the last one in declaration order wins.
        for (OutlineTransitionStyleType style : OutlineTransitionStyleType.values()) {
            if (transitionStyle(style).name().equals(transition.getStyle())) {
                transitionType.setStyle(style);
            }
        }
        transitionType.setDuration(transition.getDuration());
        // Only /H reads as horizontal and only /I as inward. Any other or missing value reads as
        // vertical or outward.
        transitionType.setEffectDimensionHorizontal(PDTransitionDimension.H.name().equals(transition.getDimension()));
        transitionType.setMotionInward(PDTransitionMotion.I.name().equals(transition.getMotion()));
        for (OutlineTransitionDirectionType direction : OutlineTransitionDirectionType.values()) {
            // The direction is compared as its COS value, since directions can be names or
            // numbers. An unmatched direction stays unset.
            if (PDTransitionDirection.valueOf(direction.name()).getCOSBase().equals(transition.getDirection())) {
                transitionType.setDirection(direction);
            }
        }
        // Back to percent. For example, 1.5 becomes 150.
        transitionType.setFlyScale(Math.round(transition.getFlyScale() * 100));
        transitionType.setFlyAreaOpaque(transition.isFlyAreaOpaque());
        return transitionType;
    }

    /**
     * The PDF transition style of a requested style; NONE is a plain replace (R).
     */
    @NotNull
    private static PDTransitionStyle transitionStyle(@NotNull final OutlineTransitionStyleType style) {
        // the requested names are those of PDF in lower case
        return style == OutlineTransitionStyleType.NONE ? PDTransitionStyle.R
                : PDTransitionStyle.valueOf(StringUtils.capitalize(style.name().toLowerCase(Locale.ROOT)));
    }
}
