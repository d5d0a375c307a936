/*
 * Wraps an Android ImageReader so that each reader call runs under one lock and hands back images
 * as ReaderImage frames, and also serves as a small callback object whose three fields change
 * meaning by role: a list joiner, a descriptor matcher, and a future callback that completes a
 * Completer and cancels a ScheduledFuture. It also holds static helpers for ColorRange dynamic
 * ranges: isCandidateAllowed filters by an allowed set and then defers to isCompatible,
 * resolveDynamicRange returns the first candidate that passes, and constrain intersects a
 * candidate set with the constraints of a range.
 */
package app.misc;

import android.media.Image;
import android.media.ImageReader;
import android.text.TextUtils;
import android.view.Surface;

import camera.ColorRange;
import camera.ImageAvailableForwarder;
import camera.ImageFrame;
import camera.PrefsUtil;
import camera.ReaderImage;
import cameracompat.RangeConstraints;
import checks.NullChecks;
import descriptors.Declaration;
import descriptors.MemberDescriptor;
import descriptors.TypeParameter;
import equivalence.DescriptorEquivalence;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import futures.FutureCallback;
import imaging.ImageListener;
import imaging.ImageSource;
import logging.AppLogger;
import profiles.ProfileHolder;
import threads.MainThread;
import typecheck.TypeNodeMatcher;
import types.TypeConstructor;
import values.IntVisitor;
import values.ValueOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

public final class ImageReaderWrapper implements ImageSource, FutureCallback, IntVisitor, TypeNodeMatcher {
    /**
     * In the reader role this is the lock for every reader call; in the matcher role it holds the
     * right-hand descriptor, and in the future-callback role it holds the ScheduledFuture to
     * cancel.
     */
    public Object mLock;

    /**
     * In the joiner role it stays true until the first value is written; in the reader role it is
     * false while a listener is set; in the matcher and future-callback roles it is a flag passed
     * on to equivalence checking or to null filtering.
     */
    public boolean first;
    /**
     * Holds the ImageReader, StringBuilder, left descriptor or Completer, depending on the role
     * the constructor set up.
     */
    public Object value;

    /**
     * Reader role: each wrapper built this way creates its own lock and starts with first true,
     * meaning no listener is set.
     */
    public ImageReaderWrapper(ImageReader imageReader) {
        mLock = new Object();
        this.first = true;
        this.value = imageReader;
    }

    public ImageReaderWrapper() {}

    // Used by the callback roles: the fields then hold that callback's state.
    public ImageReaderWrapper(boolean first, Object value, Object mLock) {
        this.first = first;
        this.value = value;
        this.mLock = mLock;
    }

    @Override
    public final void appendValue(ValueOwner owner, int value) {
        // Writes the separator before every value except the first, so appending 1, 2 and 3 yields
        // "1, 2, 3".
        if (first) {
            first = false;
        } else {
            // Use comma followed by space(", ") as a separator.
            ((StringBuilder) (this.value)).append(", ");
        }
        ((StringBuilder) (this.value)).append(value);
    }

    @Override
    public final boolean matches(TypeConstructor a, TypeConstructor b) {
        // Reads the fields into locals: value and mLock hold the two member descriptors this
        // matcher compares against.
        boolean first = this.first;
        MemberDescriptor left = (MemberDescriptor) this.value;
        MemberDescriptor right = (MemberDescriptor) mLock;
        NullChecks.checkParameter(left, "$a");
        NullChecks.checkParameter(right, "$b");
        NullChecks.checkParameter(a, "c1");
        NullChecks.checkParameter(b, "c2");
        boolean result;
        // Equal constructors match at once. Otherwise only two type parameters can match, judged
        // by DescriptorEquivalence with the first flag and a matcher built over the two
        // descriptors; any other pair gives false.
        if (NullChecks.areEqual(a, b)) {
            result = true;
        } else {
            Declaration declaration = a.getDescriptor();
            Declaration otherDeclaration = b.getDescriptor();
            result = declaration instanceof TypeParameter && otherDeclaration instanceof TypeParameter
                    ? DescriptorEquivalence.INSTANCE.areEquivalent((TypeParameter) declaration, (TypeParameter) otherDeclaration, first, new com.belvetec.ang.ui.CallablePairMatcher(2, left, right)) : false;
        }
        return result;
    }

    @Override
    public final int getMaxImages() {
        // Every reader accessor below holds mLock, so it is serialized with listener changes and
        // close.
        synchronized (mLock) {
            return ((ImageReader) value).getMaxImages();
        }
    }

    @Override
    public final ImageFrame acquireLatestImage() {
        synchronized (mLock) {
            Image result;

            // A RuntimeException with exactly this message is treated as no image available and
            // yields null; any other RuntimeException is rethrown to the caller.
            try {
                result = ((ImageReader) value).acquireLatestImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
                result = null;
            }

            // A non-null Image is wrapped while still under the lock; null falls through and
            // returns null after the lock is released.
            if(result!=null) return new ReaderImage(result);
        }


        return null;
    }

    @Override
    public final ImageFrame acquireNextImage() {
        synchronized (mLock) {
            Image result;

            try {
                // Handled the same way as acquireLatestImage, but this takes the next queued image
                // instead of skipping to the newest.
                result = ((ImageReader) value).acquireNextImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
                result = null;
            }
            if(result!=null) return new ReaderImage(result);
        }
        return null;
    }

    @Override
    public final int getImageFormat() {
        synchronized (mLock) {
            return ((ImageReader) value).getImageFormat();
        }
    }

    @Override
    public final int getWidth() {
        synchronized (mLock) {
            return ((ImageReader) value).getWidth();
        }
    }

    @Override
    public final int getHeight() {
        synchronized (mLock) {
            return ((ImageReader) value).getHeight();
        }
    }

    @Override
    public final Surface getSurface() {
        synchronized (mLock) {
            return ((ImageReader) value).getSurface();
        }
    }

    @Override
    public final void setImageListener(ImageListener listener, Executor executor) {
        synchronized (mLock) {
            // Set the listener and executor
            first = false;
            // The forwarder receives this wrapper, the caller's executor and the listener, while
            // the reader's own callback runs on the main-thread handler. Setting a listener
            // replaces any earlier one, since the reader keeps only one.
            ImageAvailableForwarder listenerDelegate = new ImageAvailableForwarder(this, executor, listener);
            ((ImageReader) value).setOnImageAvailableListener(
                    listenerDelegate, MainThread.mainHandler());
        }
    }
    @Override
    public final void clearListener() {
        synchronized (mLock) {
            // Marks the wrapper as having no listener and detaches the reader callback by passing
            // a null listener and a null handler.
            first = true;
            ((ImageReader) value).setOnImageAvailableListener(null, null);
        }
    }

    @Override
    public final void close() {
        synchronized (mLock) {
            ((ImageReader) value).close();
        }
    }

    /**
     * Checks whether a candidate range can satisfy a requested range; only the candidate is
     * checked to be fully specified. A requested encoding of 2 against candidate 1 gives false; 0
     * or 2 accept any other encoding; 3 needs 3. Then bit depth 0 accepts any depth: requested (3,
     * 0) against (3, 10) is true, while (3, 8) against (3, 10) is false.
     */
    public static boolean isCompatible(ColorRange fullySpecifiedDynamicRange, ColorRange otherFullySpecifiedDynamicRange) {
        PrefsUtil.checkState("Fully specified range is not actually fully specified.", otherFullySpecifiedDynamicRange.isFullySpecified());
        int encoding = fullySpecifiedDynamicRange.encoding;
        boolean compatible = true;
        int otherEncoding = otherFullySpecifiedDynamicRange.encoding;
        if (encoding == 2 && otherEncoding == 1) {
            return false;
        }
        // Encodings 2 and 0 accept any other encoding; the rest must match.
        if (encoding != 2 && encoding != 0 && encoding != otherEncoding) {
            return false;
        }
        // Bit depth 0 accepts any bit depth; the rest must match.
        int bitDepth = fullySpecifiedDynamicRange.bitDepth;
        return bitDepth != 0 && bitDepth != otherFullySpecifiedDynamicRange.bitDepth ? false : compatible;
    }

    public static boolean isCandidateAllowed(ColorRange dynamicRange,
            ColorRange candidateDynamicRange, HashSet allowedDynamicRange) {
        // Membership in the allowed set is checked first; a rejection is logged with both ranges
        // and never reaches isCompatible.
        if (!allowedDynamicRange.contains(candidateDynamicRange)) {
            String reason = String.format(
                    "Candidate Dynamic range is not within constraints.%n"
                            + "Dynamic range to resolve:%n  %s%n"
                            + "Candidate dynamic range:%n  %s",
                    dynamicRange,
                    candidateDynamicRange);
            AppLogger.debug("DynamicRangeResolver", reason);
            return false;
        }

        return isCompatible(dynamicRange, candidateDynamicRange);
    }

    /**
     * Resolve the candidate dynamic range that best matches the input dynamic range.
     *
     * The candidates are preferred in order, so the first allowed candidate compatible
     * with the input dynamic range is returned. Candidates must be fully specified
     * {@link ColorRange}s with a fully-defined encoding.
     *
     * If no candidate matches the input dynamic range, then null is returned.
     *
     * @param dynamicRange         The dynamic range to resolve.
     * @param candidateDynamicRanges The candidate dynamic ranges.
     * @return The dynamic range that best matches the input dynamic range, or null if
     * no candidate matches.
     */
    public static ColorRange resolveDynamicRange(ColorRange dynamicRange,
            LinkedHashSet<ColorRange> candidateDynamicRanges,
            HashSet allowedDynamicRanges) {

        // An input with encoding 1 is never resolved and returns null before any candidate is
        // examined.
        if (dynamicRange.encoding == 1) {
            return null;
        }

        for (ColorRange candidateDynamicRange : (candidateDynamicRanges)) {
            // Every candidate passes through these checks before it is considered.
            PrefsUtil.checkNotNull(candidateDynamicRange, "Fully specified DynamicRange cannot be null.");
            PrefsUtil.checkState("Fully specified DynamicRange must have fully defined encoding.",
                    candidateDynamicRange.isFullySpecified());

            // Skips candidates with encoding 1, those outside the allowed set and incompatible
            // ones; the LinkedHashSet's iteration order is the preference order.
            if (candidateDynamicRange.encoding == 1
                    || !isCandidateAllowed(dynamicRange, candidateDynamicRange,
                    allowedDynamicRanges)) {
                continue;
            }

            return candidateDynamicRange;
        }

        return null;
    }

    /**
     * Narrows the caller's candidate set in place to the constraints that the profiles' constraint
     * source gives for compatibleDynamicRange. The set must start non-empty, and an empty
     * constraint set leaves it unchanged. Candidates {A, B, C} with constraints {B, D} become {B};
     * constraints {D} would leave nothing, so it throws instead.
     */
    public static void constrain(HashSet<ColorRange> dynamicRangeCandidates, ColorRange compatibleDynamicRange,
            ProfileHolder profiles) {
        PrefsUtil.checkState("Cannot update already-empty constraints.", !dynamicRangeCandidates.isEmpty());

        Set<ColorRange> dynamicRangeConstraints =
                ((RangeConstraints) profiles.constraintsSource)
                        .getConstraints(compatibleDynamicRange);
        if (!dynamicRangeConstraints.isEmpty()) {
            // The copy is taken before retainAll so that the exception message can show the
            // candidates as they were.
            HashSet<ColorRange> originalCandidates = new HashSet<>(dynamicRangeCandidates);
            dynamicRangeCandidates.retainAll(dynamicRangeConstraints);
            if (dynamicRangeCandidates.isEmpty()) {
                throw new IllegalArgumentException(
                        String.format("Constraints of dynamic range cannot be combined with "
                                        + "existing constraints.%nDynamic range:%n  %s%nConstraints"
                                        + ":%n  %s%nExisting constraints:%n  %s",
                                compatibleDynamicRange,
                                TextUtils.join("\n  ", dynamicRangeConstraints),
                                TextUtils.join("\n  ", originalCandidates)));
            }
        }
    }

    /**
     * Future-callback role: a failure completes the Completer with an empty unmodifiable list
     * rather than an error, then cancels the scheduled future with interruption allowed.
     */
    @Override
    public final void onFailure(Throwable th) {
        ((Completer) value).set(Collections.unmodifiableList(Collections.emptyList()));
        ((ScheduledFuture) mLock).cancel(true);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The incoming list is copied so it is never modified; when first is true every null
        // element is removed, so [a, null, b] becomes [a, b].
        List snapshot = (List)obj;
        ArrayList retval = new ArrayList(snapshot);
        if (first) {
            retval.removeAll(Collections.singleton(null));
        }
        ((Completer) value).set(retval);
        ((ScheduledFuture) mLock).cancel(true);
    }
}
