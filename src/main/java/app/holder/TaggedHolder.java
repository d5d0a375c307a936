/*
 * Bundles many small, unrelated roles into one class. Each instance carries an integer kind and a
 * target object, and every role method casts target to the type that role needs, so a method only
 * works on an instance whose target has that type. Constructors pick the kind and build or store
 * the target: an options bundle pinned to AnalysisUseCase, a Reed-Solomon decoder for QR decoding,
 * an insets controller, a ValueAnimator, and others. QR decoding runs decode, which calls
 * decodeParsed and retries once with the symbol mirrored. Type enhancement recurses through
 * enhanceType and enhanceSimpleType, sharing one running index into the qualifier lookup.
 */
package app.holder;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ExposedActionMenuPresenter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.multiprocess.RemoteListenableWorker;
import androidx.work.multiprocess.parcelable.ParcelableResult;

import accessibility.ViewCommand;

import animation.AnimatorProvider;


import annotations.Annotations;
import annotations.AnnotationsImpl;

import barcode.ChecksumError;
import barcode.FormatError;

import bitcommon.BitGrid;
import bitcommon.CharsetEci;
import bitcommon.DecodeResult;

import bitsource.BitReader;

import builtins.ClassMapping;
import builtins.MutabilityMapper;

import builtinsutil.BuiltInsLookup;

import callbacks.Callback;

import camera.AnalysisUseCase;
import status.StateError;
import camera.PrefsUtil;

import cameracore.AnalysisConfig;
import cameracore.ConfigBuilder;
import camera.ManagedSurface;
import cameracore.MutableConfig;
import cameracore.MutableOptions;
import cameracore.OptionsBundle;
import cameracore.Quirk;
import cameracore.SessionErrorListener;
import cameracore.SessionSetup;
import cameracore.SurfaceClosedError;

import cameraimpl.CameraImpl;
import cameraimpl.Common;

import characteristics.CaptureRequestSource;

import checks.Checks;

import collections.ArrayUtils;
import collections.CollectionSizes;
import collections.ListUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.appbar.LayoutInsets;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.internal.ViewUtils;
import widgets.NavigationRailView;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.q_2;

import descriptors.ClassDescriptor;
import descriptors.Classifier;
import descriptors.TypeParameter;

import dynamicrange.DefaultProfiles;
import dynamicrange.ProfilesApi33;

import enhancement.EnhancementAnnotations;
import enhancement.Mutability;
import enhancement.NotNullParameterType;
import enhancement.Nullability;
import enhancement.Qualifiers;
import enhancement.TypePosition;

import errors.NoBranchError;

import fontrequests.FontCallback;

import function.Mapper;

import futures.FutureCallback;

import galois.GaloisField;
import galois.RsError;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import javatypes.RawType;

import lambdas.QualifierLookup;

import logging.AppLogger;

import lottiecache.CacheDirProvider;


import names.QualifiedName;


import parcel.ParcelConverters;

import projection.FontProviderResolver;

import qrdecoder.BitStreamParser;
import qrdecoder.EcLevel;
import qrdecoder.FormatInfo;
import qrdecoder.MirrorMetadata;
import qrdecoder.Mode;
import qrdecoder.QrVersion;

import qrparse.BitMatrixParser;
import qrparse.DataBlock;

import reedsolomon.RsDecoder;

import resolve.DescriptorNames;

import resolver.DefaultSettings;

import settings.SettingsSource;

import shared.EnhancementUtil;
import java.util.concurrent.Executor;

import strings.Joiner;

import support.DelegateImpl;
import app.tasks.DispatchRunnable;
import support.NumberedValue;

import targetconfig.TargetOptions;

import textlayout.PaddingInsetsListener;

import typecheck.TypeChecks;

import typeenhance.EnhancementResult;

import types.ArgumentProjection;
import types.FlexibleType;
import types.KotlinType;
import types.SimpleType;
import types.TypeAttributes;
import types.TypeConstructor;
import types.TypeFactory;
import types.TypeProjection;
import types.TypeUtils;
import types.UnwrappedType;

import viewcompat.Api30InsetsController;
import viewcompat.BaseInsetsController;
import viewcompat.BuilderImpl20;
import viewcompat.BuilderImpl29;
import viewcompat.BuilderImpl30;
import viewcompat.CodewordBlocks;
import viewcompat.InsetsListener;

import workclient.SessionConnection;
import workclient.SessionTracker;

/**
 * Shared holder for many small roles; {@code kind} tells which role an instance plays
 * and {@code target} holds the object that role works on.
 */
public final class TaggedHolder implements InsetsListener, MenuPresenter.Callback, FutureCallback, ConfigBuilder, ViewCommand, Mapper, AnimatorProvider, FontCallback, Callback, PaddingInsetsListener
{
    /**
     * The object the current role acts on. Role methods cast it without checking, so its runtime
     * type must match the role of every method called on this instance.
     */
    public Object target;
    /**
     * Role tag set by the constructors. The only branch on it in this class is in onApplyInsets,
     * where 1 selects the status-guard path and any other value selects the app-bar path.
     */
    public int kind;

    /**
     * Kind 25, with target set to the shared DefaultSettings instance rather than a new object.
     */
    public TaggedHolder() {
        final DefaultSettings settings = DefaultSettings.INSTANCE;
        this.kind = 25;
        this.target = settings;
    }

    /**
     * Only 12, 22 and 24 keep the given kind. Every other value falls through to initOptions,
     * which overwrites kind with 7, so new TaggedHolder(3) ends up with kind 7 and a fresh options
     * bundle.
     */
    public TaggedHolder(final int kind) {
        this.kind = kind;
        if (kind != 12) {
            if (kind != 22) {
                if (kind != 24) {
                    // every other kind holds a fresh options bundle
                    initOptions(MutableOptions.create());
                    return;
                }
                // The decoder stored here is what decodeParsed casts target to, so only kind-24
                // holders can run decode or decodeParsed.
                this.target = new RsDecoder(GaloisField.QR_FIELD, 19);
                return;
            }
            // Kind 22 leaves target null, so any role method that dereferences target fails on
            // such an instance.
            this.target = null;
            return;
        }
        // Kind 12 starts with an empty map as its target.
        this.target = new HashMap<>();
    }

    /**
     * Kind 10. On API 30 and up the Api30InsetsController is used and its view field is set to the
     * given view; older levels use BaseInsetsController built from the same view.
     */
    public TaggedHolder(final View view) {
        this.kind = 10;
        BaseInsetsController controller;
        if (Build.VERSION.SDK_INT >= 30) {
            final Api30InsetsController api30Controller = new Api30InsetsController(view);
            controller = api30Controller;
            api30Controller.view = view;
        }
        else {
            controller = new BaseInsetsController(view);
        }
        this.target = controller;
    }

    /**
     * Also kind 10, but it wraps an existing WindowInsetsController. The controller is built with
     * a null view, so only its controller field refers to anything.
     */
    public TaggedHolder(final WindowInsetsController windowInsetsController) {
        this.kind = 10;
        final Api30InsetsController controller = new Api30InsetsController(null);
        controller.controller = windowInsetsController;
        this.target = controller;
    }

    /**
     * The same path the int constructor takes for unrecognised kinds: kind becomes 7 and the given
     * options become the target.
     */
    public TaggedHolder(final MutableOptions options) {
        initOptions(options);
    }

    /**
     * Sets kind 7 and stores the options. It then requires the target class option to be either
     * unset or AnalysisUseCase, writes AnalysisUseCase as the target class, and adds a generated
     * target name only when none is set.
     */
    private void initOptions(final MutableOptions options) {
        this.kind = 7;
        this.target = options;
        Object targetClassOption = null;
        Object targetNameOption = null;
        try {
            // retrieveOption signals a missing option with IllegalArgumentException. The catch
            // swallows it, leaving the local null.
            targetClassOption = options.retrieveOption(TargetOptions.TARGET_CLASS);
        }
        catch (IllegalArgumentException ex) {
            // option not set
        }
        // An unset option leaves clazz null, which passes the check below.
        final Class clazz = (Class) targetClassOption;
        // Example: options already carrying a different use-case class make the constructor throw,
        // and this holder is never usable.
        if (clazz != null && !clazz.equals(AnalysisUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + clazz);
        }
        ((MutableOptions) this.target).insertOption(TargetOptions.TARGET_CLASS, AnalysisUseCase.class);
        // Reads back through the same target that was just written, so the name check sees the
        // class option already in place.
        final OptionsBundle bundle = (MutableOptions) this.target;
        try {
            targetNameOption = bundle.retrieveOption(TargetOptions.TARGET_NAME);
        }
        catch (IllegalArgumentException ex) {
            // option not set
        }
        // A name the caller set is kept; only a missing name is generated.
        if (targetNameOption == null) {
            // The generated name is the canonical class name, a hyphen, then a random UUID, so two
            // holders built from empty options get different names.
            final String s = AnalysisUseCase.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptions) this.target).insertOption(TargetOptions.TARGET_NAME, s);
        }
    }

    /**
     * Kind 17 with the toggle group as target.
     */
    public TaggedHolder(final MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(materialButtonToggleGroup, 17);
    }

    /**
     * Kind 23 with the adapter as target.
     */
    public TaggedHolder(final TreeTypeAdapter treeTypeAdapter) {
        this(treeTypeAdapter, 23);
    }

    /**
     * Kind 9 with the settings source as target.
     */
    public TaggedHolder(final SettingsSource source) {
        this.kind = 9;
        this.target = source;
    }

    /**
     * General form that the other one-argument constructors delegate to; it stores whatever object
     * and kind are given.
     */
    public TaggedHolder(final Object o, final int kind) {
        this.kind = kind;
        this.target = o;
    }

    /**
     * Kind 8. The target is a new ArrayList holding the same elements, so later adds or removes on
     * the caller's list do not reach this holder.
     */
    public TaggedHolder(final ArrayList list) {
        this.kind = 8;
        this.target = new ArrayList<>(list);
    }

    /**
     * Kind 15. Builds a float animator from 20 to 300 over 1000 ms with a decelerating
     * interpolator and attaches both listeners; nothing here starts it, and getAnimator hands it
     * out.
     */
    public TaggedHolder(final ValueAnimator.AnimatorUpdateListener updateListener, final android.animation.Animator.AnimatorListener stateListener) {
        this.kind = 15;
        final ValueAnimator animator = ValueAnimator.ofFloat(20.0f, 300.0f);
        this.target = animator;
        // The interpolator, duration and listeners are set through target after it is assigned;
        // the order among these calls does not matter because the animator is not running yet.
        animator.setInterpolator(new DecelerateInterpolator());
        ((ValueAnimator) this.target).setDuration(1000L);
        ((ValueAnimator) this.target).addUpdateListener(updateListener);
        ((ValueAnimator) this.target).addListener(stateListener);
    }

    /**
     * Builds a cache file name from a URL. Non-word characters are stripped, overlong names are
     * replaced by an MD5 hex digest, and the result is joined with the lottie_cache_ prefix and
     * the extension. With temp set, the extension is first combined with .temp, so temp and final
     * names differ.
     */
    public static String cacheFileName(final String url, final FileExtension fileExtension, final boolean temp) {
        String extension = fileExtension.extension;
        if (temp) {
            extension = Common.concat(".temp", extension);
        }
        String name = url.replaceAll("\\W+", "");
        // The length budget shrinks as the extension grows: an extension of 5 characters leaves
        // 237 for the name part.
        final int maxLength = 242 - extension.length();
        // Only names over budget are hashed. Shorter names stay readable, and distinct URLs that
        // strip to the same string map to the same file.
        if (name.length() > maxLength) {
            MessageDigest instance;
            try {
                // If MD5 is unavailable, the name is cut to the budget instead, which keeps the
                // length limit but not uniqueness.
                instance = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException ex) {
                name = name.substring(0, maxLength);
                return Joiner.join("lottie_cache_", name, extension);
            }
            // getBytes uses the platform default charset here; the input is already limited to
            // word characters.
            final byte[] digest = instance.digest(name.getBytes());
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; ++i) {
                // Each digest byte becomes two lowercase hex digits, so a 16-byte MD5 gives a
                // 32-character name, far under the budget.
                sb.append(String.format("%02x", digest[i]));
            }
            name = sb.toString();
        }
        return Joiner.join("lottie_cache_", name, extension);
    }

    /**
     * Returns a kind-5 holder wrapping the camera's dynamic range profiles when the API level and
     * the characteristics provide them, otherwise the shared DefaultProfiles instance.
     */
    public static TaggedHolder fromCharacteristics(final CaptureRequestSource captureRequestSource) {
        final int sdk = Build.VERSION.SDK_INT;
        TaggedHolder ranges = null;
        // REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES and DynamicRangeProfiles exist only from API
        // 33, so the lookup is gated on the level.
        if (sdk >= 33) {
            final DynamicRangeProfiles dynamicRangeProfiles = (DynamicRangeProfiles) captureRequestSource.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (dynamicRangeProfiles != null) {
                // Asserts the API-level precondition before the API 33 wrapper is built.
                PrefsUtil.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdk >= 33);
                ranges = new TaggedHolder(new ProfilesApi33(dynamicRangeProfiles), 5);
            }
        }
        // A null from the characteristics, or a lower API level, leaves ranges null and selects
        // the default.
        return ranges == null ? DefaultProfiles.INSTANCE : ranges;
    }

    /**
     * Menu close callback for a holder whose target is an ExposedActionMenuPresenter. A submenu
     * closes its root menu first, then the close is forwarded to the presenter's own callback.
     */
    @Override
    public final void onCloseMenu(final MenuBuilder menu, final boolean allMenus) {
        if (menu instanceof SubMenuBuilder) {
            // Passing false closes the root without its own close callbacks; the forwarding below
            // reports the close once.
            menu.getRootMenu().close(false);
        }
        // The presenter may have no callback; the null check makes forwarding optional.
        final MenuPresenter.Callback callback = ((ExposedActionMenuPresenter) this.target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenus);
        }
    }

    /**
     * Takes a marshalled ParcelableResult as bytes, decodes it, unbinds the remote worker's
     * service connection, and returns the result's a field.
     */
    @Override
    public final Object apply(final Object o) {
        // Unmarshalling happens first, so if the bytes cannot be read the cleanup below does not
        // run.
        final ParcelableResult parcelableResult = (ParcelableResult) ParcelConverters.unmarshall((byte[]) o, ParcelableResult.CREATOR);
        androidx.work.Logger.get().debug(RemoteListenableWorker.d, "Cleaning up");
        final SessionTracker tracker = ((RemoteListenableWorker) this.target).b;
        // The check, unbind and clear run under the tracker's lock, so two callers cannot both see
        // the same connection and unbind it twice.
        synchronized (tracker.lock) {
            final SessionConnection connection = tracker.connection;
            if (connection != null) {
                tracker.context.unbindService(connection);
                tracker.connection = null;
            }
        }
        // The caller gets the inner value, not the ParcelableResult wrapper.
        return parcelableResult.a;
    }

    /**
     * Adds system insets to the rail's relative padding on top, bottom and start, each only when
     * that side is enabled, then applies the padding and returns the insets unchanged.
     */
    @Override
    public final WindowInsetsCompat onApplyPaddingInsets(final View view, final WindowInsetsCompat insets, final ViewUtils.RelativePadding padding) {
        // Insets of type mask 7 are read once and reused for every side below.
        final Insets systemInsets = insets.getInsets(7);
        final NavigationRailView navigationRailView = (NavigationRailView) this.target;
        // The rail's per-side Boolean wins when set; null means follow the view's
        // fitsSystemWindows. The same rule repeats for fields i and j below.
        final Boolean padTop = navigationRailView.h;
        boolean b;
        if (padTop != null) {
            b = padTop;
        }
        else {
            b = ViewCompat.getFitsSystemWindows(navigationRailView);
        }
        // The inset is added to the padding passed in, not assigned, so the view's base padding is
        // kept.
        if (b) {
            padding.top += systemInsets.top;
        }
        final NavigationRailView navigationRailView2 = (NavigationRailView) this.target;
        final Boolean padBottom = navigationRailView2.i;
        boolean b2;
        if (padBottom != null) {
            b2 = padBottom;
        }
        else {
            b2 = ViewCompat.getFitsSystemWindows(navigationRailView2);
        }
        if (b2) {
            padding.bottom += systemInsets.bottom;
        }
        final NavigationRailView navigationRailView3 = (NavigationRailView) this.target;
        // Start uses field j; end padding is never changed by this method.
        final Boolean padStart = navigationRailView3.j;
        boolean b3;
        if (padStart != null) {
            b3 = padStart;
        }
        else {
            b3 = ViewCompat.getFitsSystemWindows(navigationRailView3);
        }
        if (b3) {
            // In right-to-left layout the start side is the right edge, so the right inset is used
            // there; otherwise the left. Example: with RTL and a right inset of 24, start grows by
            // 24.
            padding.start += ViewUtils.isLayoutRtl(view) ? systemInsets.right : systemInsets.left;
        }
        // Relative padding keeps start and end correct in both layout directions.
        ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom);
        // The insets are returned as received, so children still see them.
        return insets;
    }

    /**
     * Accessibility command that closes the given drawer if it is open and its lock mode is not 2.
     * It returns true only when a close was requested.
     */
    @Override
    public final boolean perform(final View view) {
        // Both checks must pass. A closed drawer, or a lock mode of 2, returns false and nothing
        // happens.
        if (((DrawerLayout) this.target).isDrawerOpen(view) && ((DrawerLayout) this.target).getDrawerLockMode(view) != 2) {
            ((DrawerLayout) this.target).closeDrawer(view, true);
            return true;
        }
        return false;
    }

    /**
     * Tests the quirk list for any entry whose class is clazz or a subclass of it. findQuirk, by
     * contrast, needs the exact class.
     */
    public final boolean containsQuirk(final Class clazz) {
        for (final Quirk quirk : (List<Quirk>) this.target) {
            // isAssignableFrom on the requested class makes subclasses count. Example: asking for
            // a base quirk type matches any stored subtype.
            if (clazz.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Insets listener whose behaviour depends on kind. Kind 1 routes through a DelegateImpl that
     * may change the top inset; any other kind hands the insets to the app bar.
     */
    @Override
    public final WindowInsetsCompat onApplyInsets(final View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 1: {
                final int top = insets.getSystemWindowInsetTop();
                // Returns the top inset the delegate wants children to see, possibly different
                // from the one received.
                final int newTop = ((DelegateImpl) this.target).updateStatusGuard(insets, null);
                // Insets are rebuilt only when the top changed; otherwise the original object is
                // passed on.
                if (top != newTop) {
                    final int left = insets.getSystemWindowInsetLeft();
                    final int right = insets.getSystemWindowInsetRight();
                    final int bottom = insets.getSystemWindowInsetBottom();
                    final int sdk = Build.VERSION.SDK_INT;
                    BuilderImpl20 builder;
                    // Picks the builder for the running API level, newest first. Each one starts
                    // from a copy of the incoming insets.
                    if (sdk >= 30) {
                        builder = new BuilderImpl30(insets);
                    }
                    else if (sdk >= 29) {
                        builder = new BuilderImpl29(insets);
                    }
                    else {
                        builder = new BuilderImpl20(insets);
                    }
                    // Only the top value is replaced; left, right and bottom keep their current
                    // values. Example: top 60 and new top 0 give insets (left, 0, right, bottom).
                    builder.setSystemWindowInsets(Insets.of(left, newTop, right, bottom));
                    insets = builder.build();
                }
                // The platform insets object can be null, and then the view's own handling is
                // skipped.
                final WindowInsets f = insets.toWindowInsets();
                if (f != null) {
                    final WindowInsets h = view.onApplyWindowInsets(f);
                    // The view's own onApplyWindowInsets runs, and its result replaces the insets
                    // only when it differs, to avoid a needless conversion.
                    if (!h.equals(f)) {
                        insets = WindowInsetsCompat.toWindowInsetsCompat(h, view);
                    }
                }
                return insets;
            }
            // Every kind other than 1 lands here, so target must be an AppBarLayout for those
            // kinds.
            default: {
                final AppBarLayout appBarLayout = (AppBarLayout) this.target;
                // Insets are stored only when the bar fits system windows (else null); redraw and
                // relayout happen only when the stored insets change. The stored insets are
                // private, so the bar's own step does this.
                return LayoutInsets.apply(appBarLayout, insets);
            }
        }
    }

    @Override
    public final void applyTypeface(final Typeface typeface) {
        final CollapsingTextHelper textHelper = (CollapsingTextHelper) this.target;
        // Recalculation happens only when the typeface actually changed (setExpandedTypeface does both).
        textHelper.setExpandedTypeface(typeface);
    }

    /**
     * Decodes a QR grid. The first attempt reads it as is. If that fails with a format or checksum
     * error, the same parser is reset to read the symbol mirrored and one more attempt runs; only
     * a mirrored success gets MirrorMetadata attached.
     */
    public final DecodeResult decode(final BitGrid bits, final Map hints) throws FormatError, ChecksumError {
        final BitMatrixParser parser = new BitMatrixParser(bits);
        FormatError formatError = null;
        ChecksumError checksumError = null;
        try {
            // Only FormatError and ChecksumError trigger the retry. Any other exception leaves
            // decode unhandled.
            return decodeParsed(parser, hints);
        }
        catch (FormatError e) {
            // Exactly one of these two locals is set before the retry, so the first attempt's
            // failure can be reported if the retry also fails.
            formatError = e;
        }
        catch (ChecksumError e) {
            checksumError = e;
        }
        try {
            // retry with the symbol read as mirrored
            parser.remask();
            // The stored version and format info are cleared after remask and before mirrored is
            // set, so the reads that follow fill them again for the mirrored symbol.
            parser.parsedVersion = null;
            parser.parsedFormatInfo = null;
            parser.mirrored = true;
            parser.readVersion();
            parser.readFormatInformation();
            parser.mirror();
            // The mirror step must come before decodeParsed, which reads the parser's bit matrix
            // directly.
            final DecodeResult result = decodeParsed(parser, hints);
            // Callers can tell a mirrored read apart by this extra metadata.
            result.other = new MirrorMetadata();
            return result;
        }
        catch (FormatError | ChecksumError e) {
            // The retry's own error is dropped, and the error from the unmirrored attempt is
            // thrown instead.
            if (formatError != null) {
                throw formatError;
            }
            throw checksumError;
        }
    }

    /**
     * Runs one decode pass. It removes the data mask, marks the modules that carry no data, reads
     * codewords in the zigzag order, splits them into blocks, corrects each block with the
     * Reed-Solomon decoder in target, and parses the joined data codewords into text and segments.
     */
    public final DecodeResult decodeParsed(final BitMatrixParser parser, final Map hints) throws FormatError, ChecksumError {
        final QrVersion version = parser.readVersion();
        final EcLevel ecLevel = parser.readFormatInformation().ecLevel;
        final FormatInfo formatInfo = parser.readFormatInformation();
        final QrVersion layoutVersion = parser.readVersion();
        // The mask id from the format info is used as an index into Common.values(8), and the
        // element found there is the mask passed to isMasked.
        final int dataMask = Common.values(8)[formatInfo.dataMask];
        // The grid is modified in place: unmasking flips its bits, so the parser's matrix stays
        // unmasked after this call.
        final BitGrid bits = (BitGrid) parser.bitMatrix;
        // Side length of the square grid; rows and columns both run from 0 to dimension - 1.
        final int dimension = bits.size;
        // remove the data mask
        for (int row = 0; row < dimension; ++row) {
            for (int col = 0; col < dimension; ++col) {
                // isMasked takes row then column, while flip and get on the grid take column then
                // row; swapping either pair would unmask the wrong modules.
                if (qrdecoder.DataMask.isMasked(dataMask, row, col)) {
                    bits.flip(col, row);
                }
            }
        }
        // mark the function patterns that hold no data
        final int extra = layoutVersion.number * 4;
        // Side length is 17 plus 4 per version, so version 1 is 21 and version 7 is 45.
        final int size = extra + 17;
        final BitGrid functionPattern = new BitGrid(size, size);
        // Top-left 9 by 9 block: the finder pattern with its separator and the format area.
        functionPattern.setRegion(0, 0, 9, 9);
        // Equals size minus 8; for version 1 that is 13, where the top-right and bottom-left
        // corner blocks begin.
        final int farCorner = extra + 9;
        // Top-right block 8 wide and 9 tall; the next line marks the mirrored bottom-left block, 9
        // wide and 8 tall.
        functionPattern.setRegion(farCorner, 0, 8, 9);
        functionPattern.setRegion(0, farCorner, 9, 8);
        // Every pair of alignment centers gets a 5 by 5 block around it, except the three pairs
        // that fall on finder corners. With two centers a and b, only the pair (b, b) is marked.
        final int[] centers = layoutVersion.alignmentCenters;
        final int length = centers.length;
        for (int x = 0; x < length; ++x) {
            final int top = centers[x] - 2;
            for (int y = 0; y < length; ++y) {
                // Skips (first, first), (first, last) and (last, first): the corner positions
                // already covered by finder blocks.
                if ((x != 0 || (y != 0 && y != length - 1)) && (x != length - 1 || y != 0)) {
                    // The block starts 2 modules before each center, so it covers center - 2
                    // through center + 2 in both directions.
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5);
                }
            }
        }
        // Vertical timing strip in column 6, from row 9 for extra rows. For version 1 that is rows
        // 9 to 12, stopping at the bottom-left block at 13.
        functionPattern.setRegion(6, 9, 1, extra);
        // Horizontal timing strip in row 6, the transpose of the strip above.
        functionPattern.setRegion(9, 6, extra, 1);
        // Only versions 7 and up carry the two version-information blocks.
        if (layoutVersion.number > 6) {
            // Equals size minus 11; for version 7 the 6 by 3 and 3 by 6 blocks start at 34, next
            // to the corner finder blocks.
            final int edge = extra + 6;
            functionPattern.setRegion(edge, 0, 3, 6);
            functionPattern.setRegion(0, edge, 6, 3);
        }
        // read codewords in two-column strips, alternating up and down
        final int totalCodewords = layoutVersion.totalCodewords;
        // Sized by the layout version's codeword count; the check below fails if the zigzag read
        // yields a different count.
        final byte[] raw = new byte[totalCodewords];
        final int last = dimension - 1;
        int resultOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        boolean readingUp = true;
        // Walks two-column strips from the right edge leftwards, alternating direction per strip,
        // and packs non-function modules into bytes most significant bit first.
        for (int col = last; col > 0; col -= 2) {
            // Column 6 holds the vertical timing pattern, so the walk shifts to column 5 and the
            // pairs that follow stay aligned.
            if (col == 6) {
                col--;
            }
            // Each strip visits every row, bottom to top when readingUp and top to bottom
            // otherwise.
            for (int count = 0; count < dimension; ++count) {
                int row;
                if (readingUp) {
                    row = last - count;
                }
                else {
                    row = count;
                }
                // Within a row the right column of the pair is read before the left.
                for (int c = 0; c < 2; ++c) {
                    final int x = col - c;
                    // Function-pattern modules are skipped without consuming a bit position, so
                    // data bits pack contiguously.
                    if (!functionPattern.get(x, row)) {
                        bitsRead++;
                        // Shift first, then set the low bit: the first bit read ends up as the
                        // byte's most significant bit.
                        currentByte <<= 1;
                        if (bits.get(x, row)) {
                            currentByte |= 1;
                        }
                        // A byte is stored every 8 data bits. Bits left over after the last full
                        // byte are never stored.
                        if (bitsRead == 8) {
                            raw[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }
        // A count that differs from the version's total means the grid was misread, which is
        // reported as a format error.
        if (resultOffset != totalCodewords) {
            throw FormatError.instance();
        }
        // The version read first and the one used for the layout must agree on the codeword total
        // before block splitting uses the first.
        if (totalCodewords != version.totalCodewords) {
            throw new IllegalArgumentException();
        }
        // split the codewords into blocks
        final NumberedValue blockGroups = version.blockGroups[ecLevel.ordinal()];
        // The entry for this error-correction level: its number is the count of correction
        // codewords per block, and its value lists the groups of blocks with their data sizes.
        final CodewordBlocks[] groups = (CodewordBlocks[]) blockGroups.value;
        // Total blocks across all groups, which sizes the array below.
        int blockCount = 0;
        for (final CodewordBlocks group : groups) {
            blockCount += group.getCount();
        }
        // Each block array holds its data codewords followed by number correction codewords.
        final DataBlock[] blocks = new DataBlock[blockCount];
        int filled = 0;
        for (final CodewordBlocks group : groups) {
            for (int i = 0; i < group.getCount(); ++i) {
                final int dataCount = group.dataCodewords;
                // The third constructor argument is passed as 2 for every block.
                blocks[filled] = new DataBlock(dataCount, new byte[blockGroups.number + dataCount], 2);
                filled++;
            }
        }
        // Groups are listed shorter blocks first, so block 0 always has the shorter length.
        final int shorterLength = blocks[0].codewords.length;
        int longerStart;
        // Scans back from the end to the last block of the shorter length; longerStart then points
        // just past it. When every block has the same length, it ends at blockCount and the
        // extra-byte step below does nothing.
        for (longerStart = blockCount - 1; longerStart >= 0 && blocks[longerStart].codewords.length != shorterLength; --longerStart) {}
        longerStart++;
        // Data codewords in a shorter block; longer blocks hold one more.
        final int shorterData = shorterLength - blockGroups.number;
        int rawOffset = 0;
        // Data codewords are interleaved: codeword 0 of every block, then codeword 1 of every
        // block, and so on. Example: with blocks of 15 and 16 data codewords, raw bytes 0 to 29
        // alternate between them.
        for (int i = 0; i < shorterData; ++i) {
            for (int j = 0; j < filled; ++j) {
                blocks[j].codewords[i] = raw[rawOffset];
                rawOffset++;
            }
        }
        // After the shared part, each longer block takes one more data byte. In the example above,
        // raw byte 30 becomes block 1's codeword 15.
        for (int j = longerStart; j < filled; ++j) {
            blocks[j].codewords[shorterData] = raw[rawOffset];
            rawOffset++;
        }
        final int maxLength = blocks[0].codewords.length;
        // Correction codewords are interleaved the same way. Longer blocks write one position
        // later, because their extra data byte occupies the slot at shorterData.
        for (int i = shorterData; i < maxLength; ++i) {
            for (int j = 0; j < filled; ++j) {
                // Example with 26 correction codewords: block 0 fills indices 15 to 40 and block 1
                // fills 16 to 41, using 52 more raw bytes for 83 in total.
                final int index = j < longerStart ? i : i + 1;
                blocks[j].codewords[index] = raw[rawOffset];
                rawOffset++;
            }
        }
        // error-correct each block and join the data codewords
        int totalData = 0;
        for (int i = 0; i < blockCount; ++i) {
            totalData += blocks[i].dataCount;
        }
        // Joined data from every block in block order; this is the byte stream the parser reads.
        final byte[] data = new byte[totalData];
        // Sum of corrections across blocks; it is reported in the result.
        int errorsCorrected = 0;
        int dataOffset = 0;
        for (int i = 0; i < blockCount; ++i) {
            final DataBlock block = blocks[i];
            final int dataCount = block.dataCount;
            final byte[] codewords = block.codewords;
            final int codewordCount = codewords.length;
            // Codewords are widened to 0 to 255, since the signed byte values would be negative
            // for 128 and up.
            final int[] ints = new int[codewordCount];
            for (int k = 0; k < codewordCount; ++k) {
                ints[k] = codewords[k] & 0xFF;
            }
            int corrected;
            try {
                // Corrects the block in place, given the number of correction codewords, and
                // returns how many errors it fixed.
                corrected = ((RsDecoder) this.target).decode(ints, codewords.length - dataCount);
            }
            catch (RsError e) {
                // An uncorrectable block makes the whole decode fail with a checksum error;
                // earlier blocks' work is discarded.
                throw ChecksumError.instance();
            }
            // Only the data part is copied back; the corrected correction codewords are not
            // needed.
            for (int k = 0; k < dataCount; ++k) {
                codewords[k] = (byte) ints[k];
            }
            errorsCorrected += corrected;
            // Appends this block's data after the previous blocks', keeping block order.
            for (int k = 0; k < dataCount; ++k) {
                data[dataOffset] = codewords[k];
                dataOffset++;
            }
        }
        // parse the bit stream segment by segment
        final BitReader reader = new BitReader(data);
        // Collects the decoded text from all segments in order.
        final StringBuilder result = new StringBuilder(50);
        // Filled by byte segments. It becomes null in the result when no segment adds to it.
        final ArrayList segments = new ArrayList<>(1);
        boolean fc1InEffect = false;
        boolean fnc1First = false;
        boolean fnc1Second = false;
        // Both stay -1 unless the 16-bit sequence-and-parity branch runs.
        int symbolSequence = -1;
        int parityData = -1;
        // The most recent ECI applies to the byte segments that follow it; before any ECI it is
        // null.
        CharsetEci eci = null;
        final Mode terminator = Mode.TERMINATOR;
        // Reads a mode, handles its segment, and repeats until the terminator mode.
        try {
            Mode mode;
            do {
                // Fewer than 4 bits left cannot hold a mode indicator, so the stream is treated as
                // ended.
                if (reader.available() < 4) {
                    mode = terminator;
                }
                else {
                    // Maps the 4-bit indicator to a mode. Values with no case, such as 6 or 15,
                    // throw and are reported below as a format error.
                    switch (reader.readBits(4)) {
                        case 0:
                            mode = terminator;
                            break;
                        case 1:
                            mode = Mode.NUMERIC;
                            break;
                        case 2:
                            mode = Mode.ALPHANUMERIC;
                            break;
                        case 3:
                            mode = Mode.STRUCTURED_APPEND;
                            break;
                        case 4:
                            mode = Mode.BYTE;
                            break;
                        case 5:
                            mode = Mode.FNC1_FIRST_POSITION;
                            break;
                        case 7:
                            mode = Mode.ECI;
                            break;
                        case 8:
                            mode = Mode.KANJI;
                            break;
                        case 9:
                            mode = Mode.FNC1_SECOND_POSITION;
                            break;
                        case 13:
                            mode = Mode.HANZI;
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }
                // Branches on the Mode ordinal, so reordering Mode's constants would change which
                // branch runs for each mode.
                switch (mode.ordinal()) {
                    case 0:
                        break;
                    // Needs 16 bits for two 8-bit values: a sequence byte and a parity byte.
                    case 3: {
                        if (reader.available() < 16) {
                            throw FormatError.instance();
                        }
                        symbolSequence = reader.readBits(8);
                        parityData = reader.readBits(8);
                        break;
                    }
                    // Reads an ECI number 1, 2 or 3 bytes long, depending on the first byte's
                    // leading bits.
                    case 5: {
                        final int firstByte = reader.readBits(8);
                        int eciValue;
                        // A leading 0 bit means the low 7 bits are the whole value, for example
                        // 0x1A gives 26.
                        if ((firstByte & 0x80) == 0) {
                            eciValue = firstByte & 0x7F;
                        }
                        else if ((firstByte & 0xC0) == 128) {
                            // Leading bits 10 mean 6 bits plus the next byte: 0x81 followed by
                            // 0x02 gives 258.
                            eciValue = (firstByte & 0x3F) << 8 | reader.readBits(8);
                        }
                        else {
                            // Only leading bits 110 remain valid; anything else is a format error.
                            if ((firstByte & 0xE0) != 192) {
                                throw FormatError.instance();
                            }
                            // 5 bits from the first byte, shifted above the next 16 bits.
                            eciValue = reader.readBits(16) | (firstByte & 0x1F) << 16;
                        }
                        // A value with no known charset stops decoding with a format error.
                        eci = CharsetEci.byValue(eciValue);
                        if (eci == null) {
                            throw FormatError.instance();
                        }
                        break;
                    }
                    // Sets the first-position flag; fc1InEffect also changes how later
                    // alphanumeric segments are decoded.
                    case 7:
                        fc1InEffect = true;
                        fnc1First = true;
                        break;
                    case 8:
                        fc1InEffect = true;
                        fnc1Second = true;
                        break;
                    // Reads a 4-bit subset and a character count; characters are decoded only for
                    // subset 1.
                    case 9: {
                        final int subset = reader.readBits(4);
                        final int count = reader.readBits(mode.countBits(version));
                        // For any other subset, only the subset and count are consumed before the
                        // loop moves to the next mode.
                        if (subset == 1) {
                            BitStreamParser.decodeHanzi(reader, result, count);
                        }
                        break;
                    }
                    // The width of the character-count field depends on the mode and the version,
                    // which countBits works out.
                    default: {
                        // Reads the count, then decodes exactly that many characters in the mode's
                        // format, appending to result.
                        final int count = reader.readBits(mode.countBits(version));
                        // Only four ordinals are decoded here; any other mode reaching this branch
                        // is a format error.
                        switch (mode.ordinal()) {
                            case 1:
                                BitStreamParser.decodeNumeric(reader, result, count);
                                break;
                            case 2:
                                BitStreamParser.decodeAlphanumeric(reader, result, count, fc1InEffect);
                                break;
                            case 4:
                                BitStreamParser.decodeByteSegment(reader, result, count, eci, segments, hints);
                                break;
                            case 6:
                                BitStreamParser.decodeKanji(reader, result, count);
                                break;
                            default:
                                throw FormatError.instance();
                        }
                        break;
                    }
                }
            } while (mode != terminator);
        }
        catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised while parsing, including one for an unknown mode
            // indicator, becomes a format error.
            throw FormatError.instance();
        }
        // Symbology id from 1 to 6: odd ids without ECI and even with ECI, and the first-position
        // flag wins over the second. Example: ECI present and no FNC1 gives 2.
        final int symbology = eci != null ? (fnc1First ? 4 : fnc1Second ? 6 : 2) : (fnc1First ? 3 : fnc1Second ? 5 : 1);
        // Carries the raw data bytes, the text, the segments, the level name, and the sequence and
        // parity values.
        final DecodeResult decoded = new DecodeResult(data, result.toString(), segments.isEmpty() ? null : segments, ecLevel.toString(), symbolSequence, parityData, symbology);
        decoded.errorsCorrected = errorsCorrected;
        return decoded;
    }

    /**
     * Enhances one simple type at position index in the flattened type tree, using qualifiers
     * looked up by index. It may swap mutable and read-only collection classes, set nullability,
     * and recurse into arguments. It returns the new type, or null if nothing changed, with the
     * subtree size so callers can advance the index.
     */
    public final EnhancementResult enhanceSimpleType(final SimpleType type, final QualifierLookup qualifiers, final int index, final TypePosition position, final boolean isRawBound, final boolean isSuperType) {
        // When both flags are set, arguments are left alone and add nothing to the running index.
        final boolean shouldEnhance = !(isSuperType && isRawBound);
        // An inflexible type with no arguments can gain nothing, so it counts as one node with no
        // change.
        if (position == TypePosition.INFLEXIBLE && type.getArguments().isEmpty()) {
            return new EnhancementResult(null, 1, false);
        }
        // Without a classifier there is nothing to swap or rebuild, so the result is again one
        // unchanged node.
        final Classifier classifier = type.getConstructor().getDescriptor();
        if (classifier == null) {
            return new EnhancementResult(null, 1, false);
        }
        // Qualifiers for this node; arguments look up their own by their own indices.
        final Qualifiers effective = (Qualifiers) qualifiers.invoke(index);
        // swap read-only and mutable collection classes where the qualifiers ask for it
        Classifier enhancedClassifier = null;
        // Collection swaps apply only to flexible bounds and only to class descriptors.
        if (position != TypePosition.INFLEXIBLE && classifier instanceof ClassDescriptor) {
            final ClassDescriptor classDescriptor = (ClassDescriptor) classifier;
            // Read-only is applied on the lower bound of a mutable collection: for example, a
            // mutable list class becomes its read-only counterpart there.
            if (effective.mutability == Mutability.READ_ONLY && position == TypePosition.FLEXIBLE_LOWER
                    && ClassMapping.MUTABLE_TO_READ_ONLY.containsKey(DescriptorNames.fqNameUnsafe(classDescriptor))) {
                // This map is the same one just checked with containsKey.
                final QualifiedName readOnlyName = (QualifiedName) ClassMapping.MUTABLE_TO_READ_ONLY.get(DescriptorNames.fqNameUnsafe(classDescriptor));
                if (readOnlyName == null) {
                    throw new IllegalArgumentException("Given class " + classDescriptor + " is not a mutable collection");
                }
                // The read-only class is looked up by name in the built-ins that own the original
                // class.
                enhancedClassifier = BuiltInsLookup.builtIns(classDescriptor).classByName(readOnlyName);
            }
            else if (effective.mutability == Mutability.MUTABLE && position == TypePosition.FLEXIBLE_UPPER
                    && ClassMapping.READ_ONLY_TO_MUTABLE.containsKey(DescriptorNames.fqNameUnsafe(classDescriptor))) {
                // The reverse swap: a read-only collection on the upper bound becomes mutable when
                // the qualifiers ask for it.
                enhancedClassifier = MutabilityMapper.toMutable(classDescriptor);
            }
        }
        // Stays null unless a flexible position has an explicit nullable or not-null qualifier;
        // null means keep the type's own nullability.
        Boolean nullable = null;
        if (position != TypePosition.INFLEXIBLE) {
            final Nullability nullability = effective.nullability;
            if (nullability == Nullability.NULLABLE) {
                nullable = Boolean.TRUE;
            }
            else if (nullability == Nullability.NOT_NULL) {
                nullable = Boolean.FALSE;
            }
        }
        TypeConstructor constructor;
        // Uses the swapped class's constructor when one was found, otherwise the original, so the
        // argument parameters below come from the class actually used.
        if (enhancedClassifier == null || (constructor = enhancedClassifier.getTypeConstructor()) == null) {
            constructor = type.getConstructor();
        }
        // Arguments are numbered in preorder after this node. For Map<String, List<Int>> at 0,
        // String is 1, List is 2 and Int is 3, and the subtree size is 4.
        int nextIndex = index + 1;
        // Arguments and parameters are walked together and stop at the shorter list.
        final Iterable arguments = (Iterable) type.getArguments();
        final Iterable parameters = (Iterable) constructor.getParameters();
        final Iterator argumentIterator = arguments.iterator();
        final Iterator parameterIterator = parameters.iterator();
        // Capacity is the smaller of the two sizes, matching the zip below.
        final ArrayList enhancedArguments = new ArrayList<>(Math.min(CollectionSizes.sizeOrDefault(arguments), CollectionSizes.sizeOrDefault(parameters)));
        // Each entry is a replacement projection, or null meaning keep the original argument.
        while (argumentIterator.hasNext() && parameterIterator.hasNext()) {
            final Object next = argumentIterator.next();
            final TypeParameter parameter = (TypeParameter) parameterIterator.next();
            final TypeProjection argument = (TypeProjection) next;
            NumberedValue enhanced;
            // This flag was fixed before the loop, so either every argument is enhanced or none
            // is.
            if (!shouldEnhance) {
                enhanced = new NumberedValue((Object) null, 0);
            }
            else if (!argument.isStar()) {
                // Recurses with the next index. The returned number is the argument's subtree
                // size, which advances nextIndex.
                enhanced = enhanceType(argument.getType().unwrap(), qualifiers, nextIndex, isSuperType);
            }
            else if (((Qualifiers) qualifiers.invoke(nextIndex)).nullability == Nullability.FORCE_FLEXIBILITY) {
                final UnwrappedType unwrapped = argument.getType().unwrap();
                // A star whose qualifiers force flexibility becomes a flexible type built from
                // q_2.O and q_2.p0 of the star's type, with nullability false and true. It counts
                // as one node.
                enhanced = new NumberedValue(TypeFactory.flexibleType(q_2.O(unwrapped).withNullability(false), q_2.p0(unwrapped).withNullability(true)), 1);
            }
            else {
                // A plain star stays unchanged and counts as one node.
                enhanced = new NumberedValue((Object) null, 1);
            }
            // Skips past the argument's whole subtree so the next argument gets its own index.
            nextIndex += enhanced.number;
            final KotlinType enhancedType = (KotlinType) enhanced.value;
            ArgumentProjection projection;
            // No new type for this argument. With an unchanged class, null keeps the original
            // argument.
            if (enhancedType == null) {
                // With a swapped class, a star becomes a star projection of the new parameter.
                if (enhancedClassifier == null || argument.isStar()) {
                    projection = enhancedClassifier != null ? TypeUtils.starProjection(parameter) : null;
                }
                else {
                    // A non-star argument keeps its type but is rebuilt against the swapped
                    // class's parameter.
                    projection = FontProviderResolver.createProjection(argument.getType(), argument.getProjectionKind(), parameter);
                }
            }
            else {
                // An enhanced argument keeps its original projection kind.
                projection = FontProviderResolver.createProjection(enhancedType, argument.getProjectionKind(), parameter);
            }
            enhancedArguments.add(projection);
        }
        // Covers this node and every argument subtree walked.
        final int subtreeSize = nextIndex - index;
        // With no class swap and no nullability change, a new type is built only if some argument
        // changed.
        if (enhancedClassifier == null && nullable == null) {
            boolean anyEnhanced = false;
            for (final Object projection : enhancedArguments) {
                if (projection != null) {
                    anyEnhanced = true;
                    break;
                }
            }
            // Nothing changed, so a null type is returned, while the subtree size still lets the
            // caller skip this node.
            if (!anyEnhanced) {
                return new EnhancementResult(null, subtreeSize, false);
            }
        }
        // Original annotations, plus a marker for a mutability change and a marker for a
        // nullability change, each only when that change happened.
        final Annotations[] annotationSets = new Annotations[3];
        annotationSets[0] = type.getAnnotations();
        annotationSets[1] = enhancedClassifier == null ? null : EnhancementAnnotations.ENHANCED_MUTABILITY;
        annotationSets[2] = nullable != null ? EnhancementAnnotations.ENHANCED_NULLABILITY : null;
        // The markers that were not added are dropped here before combining.
        final ArrayList presentSets = ArrayUtils.filterNotNull(annotationSets);
        final int setCount = presentSets.size();
        if (setCount == 0) {
            throw new IllegalStateException("At least one Annotations object expected");
        }
        // A single set is used as is; several are merged into one AnnotationsImpl.
        final TypeAttributes attributes = Checks.toAttributes(setCount != 1 ? new AnnotationsImpl(ListUtils.toList(presentSets), 1) : (Annotations) ListUtils.single(presentSets));
        final Iterable originalArguments = (Iterable) type.getArguments();
        final Iterator enhancedIterator = enhancedArguments.iterator();
        final Iterator originalIterator = originalArguments.iterator();
        final ArrayList finalArguments = new ArrayList<>(Math.min(CollectionSizes.sizeOrDefault(enhancedArguments), CollectionSizes.sizeOrDefault(originalArguments)));
        // Replaces each argument that has a non-null replacement and keeps the rest, zipped to the
        // shorter list.
        while (enhancedIterator.hasNext() && originalIterator.hasNext()) {
            final Object next = enhancedIterator.next();
            TypeProjection argument = (TypeProjection) originalIterator.next();
            final TypeProjection replacement = (TypeProjection) next;
            if (replacement != null) {
                argument = replacement;
            }
            finalArguments.add(argument);
        }
        // An explicit nullability wins; otherwise the original marked-nullable flag is kept.
        SimpleType enhancedType = TypeFactory.simpleType(attributes, constructor, finalArguments, nullable != null ? nullable.booleanValue() : type.isMarkedNullable());
        // The definitely-not-null qualifier wraps the result after it is built.
        if (effective.definitelyNotNull) {
            enhancedType = new NotNullParameterType(enhancedType);
        }
        // forWarnings is set only when this node's nullability changed and that qualifier is
        // marked for warnings.
        final boolean forWarnings = nullable != null && effective.isNullabilityQualifierForWarning;
        return new EnhancementResult(enhancedType, subtreeSize, forWarnings);
    }

    /**
     * Enhances any unwrapped type and returns the new type (or null) paired with its subtree size.
     * Flexible types have both bounds enhanced at the same index; simple types are enhanced in the
     * inflexible position.
     */
    public final NumberedValue enhanceType(final UnwrappedType type, final QualifierLookup qualifiers, final int index, final boolean isSuperType) {
        // Error types are never enhanced but still count as one node.
        if (TypeChecks.isErrorType(type)) {
            return new NumberedValue((Object) null, 1);
        }
        NumberedValue enhanced;
        // Both bounds share index, since they describe one position in the tree.
        if (type instanceof FlexibleType) {
            final boolean isRaw = type instanceof RawType;
            final FlexibleType flexibleType = (FlexibleType) type;
            // Raw-type status is passed to both bounds, and enhanceSimpleType combines it with
            // isSuperType to decide whether arguments are enhanced.
            final EnhancementResult lower = enhanceSimpleType(flexibleType.lowerBound, qualifiers, index, TypePosition.FLEXIBLE_LOWER, isRaw, isSuperType);
            final EnhancementResult upper = enhanceSimpleType(flexibleType.upperBound, qualifiers, index, TypePosition.FLEXIBLE_UPPER, isRaw, isSuperType);
            SimpleType lowerType = (SimpleType) lower.type;
            final SimpleType upperType = (SimpleType) upper.type;
            UnwrappedType result = null;
            // If neither bound changed, result stays null and the caller keeps the original type.
            if (lowerType != null || upperType != null) {
                // With no warning-only change, each missing bound falls back to the original and
                // the type is rebuilt, keeping a raw type raw.
                if (!lower.forWarnings && !upper.forWarnings) {
                    if (lowerType == null) {
                        lowerType = flexibleType.lowerBound;
                    }
                    final SimpleType upperBound = upperType != null ? upperType : flexibleType.upperBound;
                    if (isRaw) {
                        result = new RawType(lowerType, upperBound);
                    }
                    else {
                        result = TypeFactory.flexibleType(lowerType, upperBound);
                    }
                }
                else {
                    // With a warning-only change, the enhanced parts are attached to the original
                    // type instead of replacing it. If only the lower bound changed, that bound is
                    // attached alone.
                    UnwrappedType inner = lowerType;
                    if (upperType != null) {
                        if (lowerType == null) {
                            lowerType = upperType;
                        }
                        // If only the upper bound changed, it is used for both bounds.
                        inner = TypeFactory.flexibleType(lowerType, upperType);
                    }
                    result = EnhancementUtil.inheritEnhancement(type, inner);
                }
            }
            // Subtree size comes from the lower bound's walk.
            enhanced = new NumberedValue(result, lower.subtreeSize);
        }
        else {
            // Every unwrapped type here must be either flexible or simple.
            if (!(type instanceof SimpleType)) {
                throw new NoBranchError(0, 0);
            }
            final EnhancementResult result = enhanceSimpleType((SimpleType) type, qualifiers, index, TypePosition.INFLEXIBLE, false, isSuperType);
            // A warning-only change is attached to the original type; otherwise the new type, or
            // null, is returned directly.
            enhanced = new NumberedValue(result.forWarnings ? EnhancementUtil.inheritEnhancement(type, (SimpleType) result.type) : (SimpleType) result.type, result.subtreeSize);
        }
        return enhanced;
    }

    /**
     * Returns the first quirk whose class is exactly clazz, or null. Subclasses do not match,
     * unlike containsQuirk.
     */
    public final Quirk findQuirk(final Class clazz) {
        for (final Quirk quirk : (List<Quirk>) this.target) {
            if (quirk.getClass() == clazz) {
                return quirk;
            }
        }
        return null;
    }

    /**
     * Looks for a finished cache file for the URL, trying the JSON, ZIP and GZIP names in that
     * order; it returns null when none exists. Temp names are never checked.
     */
    public final File cachedFile(final String url) {
        final File file = new File(this.cacheDir(), cacheFileName(url, FileExtension.JSON, false));
        if (file.exists()) {
            return file;
        }
        final File file2 = new File(this.cacheDir(), cacheFileName(url, FileExtension.ZIP, false));
        if (file2.exists()) {
            return file2;
        }
        final File file3 = new File(this.cacheDir(), cacheFileName(url, FileExtension.GZIP, false));
        if (file3.exists()) {
            return file3;
        }
        return null;
    }

    /**
     * Builds the analysis config from the options bundle in target, which initOptions has pinned
     * to AnalysisUseCase.
     */
    @Override
    public final AnalysisConfig getUseCaseConfig() {
        return new AnalysisConfig(OptionsBundle.from((MutableOptions) this.target));
    }

    /**
     * Failure callback for a camera session configure step, with target as the camera. The type of
     * the failure picks one reaction: a closed surface notifies one session error listener, a
     * cancel only logs, and other failures may set an error state and log.
     */
    @Override
    public final void onFailure(final Throwable t) {
        // Finds the attached session config that owns the closed surface, then returns whether or
        // not one was found.
        if (t instanceof SurfaceClosedError) {
            final CameraImpl camera = (CameraImpl) this.target;
            final ManagedSurface surface = ((SurfaceClosedError) t).surface;
            SessionSetup session = null;
            // The first matching config wins.
            for (final SessionSetup candidate : (Collection<SessionSetup>) camera.attachState.getAttachedConfigs()) {
                if (candidate.getSurfaces().contains(surface)) {
                    session = candidate;
                    break;
                }
            }
            if (session != null) {
                final CameraImpl owner = (CameraImpl) this.target;
                final Executor executor = PrefsUtil.mainThreadExecutor();
                final List errorListeners = session.errorListeners;
                // Only the first registered error listener is notified, on the main thread; with
                // no listeners nothing is posted.
                if (!errorListeners.isEmpty()) {
                    final SessionErrorListener listener = (SessionErrorListener) errorListeners.get(0);
                    owner.debugLog("Posting surface closed", new Throwable());
                    // The runnable is built with type 8, the listener and the session, and runs on
                    // the main executor.
                    executor.execute(new DispatchRunnable(8, listener, session));
                }
            }
            return;
        }
        // A cancelled configure is logged and ignored; it does not change the camera state.
        if (t instanceof CancellationException) {
            ((CameraImpl) this.target).debugLog("Unable to configure camera cancelled", null);
            return;
        }
        // Only a camera in state 4 gets the error state update, carrying the failure as its cause.
        if (((CameraImpl) this.target).state == 4) {
            ((CameraImpl) this.target).updateState(4, new StateError(4, t), true);
        }
        // Access errors are logged at debug level; timeouts are logged as warnings with the camera
        // id. Other failures get no log here.
        if (t instanceof CameraAccessException) {
            ((CameraImpl) this.target).debugLog("Unable to configure camera due to " + t.getMessage(), null);
        }
        else if (t instanceof TimeoutException) {
            AppLogger.warn("Camera2CameraImpl", "Unable to configure camera " + ((CameraImpl) this.target).info.cameraId + ", timeout!");
        }
    }

    /**
     * On success, a camera in state 4 whose session mode is 2 moves to state 5; otherwise nothing
     * changes.
     */
    @Override
    public final void onSuccess(final Object o) {
        final CameraImpl camera = (CameraImpl) this.target;
        if (camera.sessionState.mode == 2 && camera.state == 4) {
            ((CameraImpl) this.target).moveToState(5);
        }
    }

    /**
     * Submenu-open callback for a presenter target. The root menu returns false. Any other menu
     * must be a SubMenuBuilder: its item id is recorded and the call is forwarded.
     */
    @Override
    public final boolean onOpenSubMenu(final MenuBuilder menu) {
        final ExposedActionMenuPresenter presenter = (ExposedActionMenuPresenter) this.target;
        // Opening the presenter's own menu is not a submenu, so it is refused without touching
        // state.
        if (menu == presenter.getMenu()) {
            return false;
        }
        // The id is recorded before forwarding, even if no callback exists.
        presenter.setOpenSubMenuId(((SubMenuBuilder) menu).getItem().getItemId());
        final MenuPresenter.Callback callback = presenter.getCallback();

        // Without a callback the open is reported as not handled.
        return callback != null ? callback.onOpenSubMenu(menu) : false;
    }

    /**
     * Returns the lottie_network_cache directory under the app cache dir, making sure a directory
     * can exist there. It runs on every cache lookup and write.
     */
    public final File cacheDir() {
        final CacheDirProvider provider = (CacheDirProvider) this.target;
        // The directory sits under the provider's context cache dir, which the system may clear.
        final File file = new File(provider.context.getCacheDir(), "lottie_network_cache");
        // A plain file with that name is removed first, or mkdirs could not create the directory.
        if (file.isFile()) {
            file.delete();
        }
        // Created on demand, so callers never need to create it themselves.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Copies the stream into a temp-named cache file for the URL and returns it. The temp name
     * never matches what cachedFile looks for.
     */
    public final File writeTempFile(final String url, final InputStream in, final FileExtension extension) throws IOException {
        // Passing true adds the .temp marker to the extension.
        final String name = cacheFileName(url, extension, true);
        final File file = new File(this.cacheDir(), name);
        // The outer finally closes the input stream even when opening or writing the file fails.
        try {
            final OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                // Flushes before closing so buffered bytes reach the file.
                out.flush();
            }
            finally {
                // The output is closed before the input.
                out.close();
            }
        }
        finally {
            // The caller's stream is always closed here, so callers must not reuse it.
            in.close();
        }
        return file;
    }

    /**
     * Returns the live options in target, so edits through it change what getUseCaseConfig builds
     * later.
     */
    @Override
    public final MutableConfig getMutableConfig() {
        return (MutableOptions) this.target;
    }

    /**
     * Returns the animator built by the kind-15 constructor; for other kinds the cast fails.
     */
    @Override
    public final ValueAnimator getAnimator() {
        return (ValueAnimator) this.target;
    }
}
