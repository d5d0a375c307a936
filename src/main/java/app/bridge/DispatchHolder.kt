/*
 * Routes many unrelated Android, Firebase, WorkManager and type-enhancement callbacks through one
 * object that stores an integer type code and an untyped target, so each method works only when
 * target holds the kind of object that method casts it to. The constructors choose the pair, and
 * onMenuItemSelected, onMenuModeChange and toString branch on type. The largest path starts in
 * enhanceValueParameters, which calls enhanceDescriptor for a member's receiver, each value
 * parameter and its return type; enhanceDescriptor builds SignatureParts and calls enhanceType,
 * which merges the member's own annotations, defaults and overridden types into per-position
 * qualifiers and hands them to the CallbackHolder target. Breadcrumb recording needs
 * setAnalyticsReceiver to have stored a BreadcrumbHandler in target first.
 */
package app.bridge

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ActionMenuViewCallbacks
import androidx.work.multiprocess.RemoteListenableWorker
import androidx.work.multiprocess.parcelable.ParcelableWorkerParameters

import com.google.android.gms.internal.mlkit_vision_barcode.zzpi
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj
import com.google.android.gms.internal.mlkit_vision_barcode.zzpl
import com.google.android.gms.internal.mlkit_vision_barcode.zzqa
import com.google.android.gms.internal.mlkit_vision_barcode.zztm
import com.google.android.gms.internal.mlkit_vision_barcode.zztw
import com.google.android.gms.internal.mlkit_vision_barcode.zzua
import com.google.android.material.appbar.CollapsingToolbarLayout

import actionbar.ToolbarActionBar

import analytics.AnalyticsEventReceiver

import animation.AnimatorProvider

import annotations.Annotated
import annotations.AnnotatedImpl
import annotations.Annotations
import annotations.AnnotationsImpl
import annotations.EmptyAnnotations

import barcode.BarcodeModule

import breadcrumbs.BreadcrumbSource

import builtins.ClassMapping as JavaToKotlinClassMap

import callbacks.CallbackHolder

import checker.ClassicTypeSystem
import checker.TypeCheckerImpl

import com.google.android.material.internal.CollapsingTextHelper
import common.SignatureParts

import components.JavaResolverComponents

import concurrent.Completer
import concurrent.Resolver

import contexts.ContextUtils

import crashlytics.BreadcrumbHandler
import crashlytics.CrashlyticsController
import crashlytics.CrashlyticsCore
import crashlytics.LogRunnable

import deprecation.DeprecationKeys

import descriptorimpl.ValueParameterDescriptorImpl
import descriptorimpl.VariableDescriptorImpl

import descriptors.CallableDescriptor
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import descriptors.TypeParameter as TypeParameterDescriptor
import descriptors.ValueParameterDescriptor

import enhancement.FunctionNPredicate
import enhancement.Qualifiers as JavaTypeQualifiers
import enhancement.Mutability as MutabilityQualifier
import enhancement.NotNullParameterType as NotNullTypeParameter
import enhancement.Nullability as NullabilityQualifier
import enhancement.NullabilityQualifierWithMigrationStatus
import enhancement.PredefinedEnhancements
import enhancement.PredefinedFunctionEnhancementInfo
import enhancement.ReceiverTypeSelector
import enhancement.ReturnTypeSelector
import enhancement.TypeAndDefaultQualifiers
import enhancement.TypeEnhancementInfo

import fontcallbacks.ApplyFont

import androidx.core.provider.FontsContractCompat.FontInfo

import functions.UnaryFunction

import futures.FutureChain

import helpers.Functions

import inject.InstanceProvider

import javadescriptors.JavaCallableMemberDescriptor
import javadescriptors.JavaMethodDescriptor
import javadescriptors.JavaPropertyDescriptor


import lambdas.BoundLambda

import lazydescriptors.LazyJavaAnnotationDescriptor
import lazydescriptors.LazyJavaClassDescriptor

import loading.AnnotationPackages
import loading.AnnotationQualifierApplicabilityType
import loading.FunctionNDeprecationInfo
import loading.JavaDefaultQualifiers
import loading.JvmAnnotationNames
import loading.ReportLevel


import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback

import model.TypeVariance

import androidx.core.util.ObjectsCompat

import org.json.JSONException
import org.json.JSONObject

import parcel.ParcelConverters

import android.animation.ValueAnimator.AnimatorUpdateListener as SpinnerUpdateListener


import quirks.CaptureQuirk
import quirks.DeviceQuirk
import quirks.DeviceQuirks

import remote.ListenableWorkerInterface
import remote.ListenableWorkerProxy
import remote.RemoteCallback
import remote.RemoteDispatcher

import resolve.ResolverContext

import selectors.IndexedSelector

import shared.DescriptorHelpers
import shared.RolloutsState

import structure.JavaAnnotation

import tuples.DataPair

import typeface.StyleExtractor

import types.KotlinType
import types.TypeUtils

import shared.EnhancementUtil as EnhancementUtils

import androidx.core.util.Preconditions

import viewcompat.BuilderImpl20
import viewcompat.BuilderImpl29
import viewcompat.BuilderImpl30
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat as ViewCompatApi21
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.LayoutInsets

import java.lang.reflect.Field
import java.util.BitSet

class DispatchHolder(target: Any?, type: Int) : ActionMenuViewCallbacks, MenuCallback, Resolver, StyleExtractor, RemoteDispatcher,
    AnimatorProvider, OnApplyWindowInsetsListener, ApplyFont, InstanceProvider,
    BreadcrumbSource, AnalyticsEventReceiver, zztw {

    /**
     * Selects behavior in onMenuItemSelected, onMenuModeChange and toString; values reaching it
     * through the single-argument constructor are narrowed by resolvedType.
     */
    @JvmField
    var type: Int = type

    /**
     * Shared, untyped state that each interface method casts to its own expected class; a mismatch
     * surfaces as a ClassCastException at the call, not at construction.
     */
    @JvmField
    var target: Any? = target

    /**
     * Delegates with type 25, so the holder starts with an empty BitSet as target.
     */
    constructor() : this(25)

    /**
     * Derives both fields from one code: for example, 10 yields a builder chosen by SDK level with
     * type 10, while 7 yields the DeviceQuirk from DeviceQuirks (or null) with type 6.
     */
    constructor(type: Int) : this(initialTarget(type), resolvedType(type))

    /**
     * Takes the CaptureQuirk value from the given holder, or null when that quirk is absent, and
     * fixes the type at 5.
     */
    constructor(quirks: CallbackHolder) : this(
        (quirks.get(CaptureQuirk::class.java) as CaptureQuirk?)?.value,
        5
    )

    /**
     * Keeps the holder itself as target with type 26, the target that enhanceType later casts back
     * to CallbackHolder.
     */
    constructor(holder: CallbackHolder, marker: Int) : this(holder as Any?, 26)

    /**
     * Builds the animator that getAnimator returns, sweeping 0 to 360 under type 15.
     */
    constructor(listener: SpinnerUpdateListener) : this(ValueAnimator.ofFloat(0f, 360f), 15) {
        val animator = target as ValueAnimator
        animator.interpolator = LinearInterpolator()
        animator.duration = 2000
        animator.addUpdateListener(listener)
        // A repeat count of -1 makes the animation run until it is cancelled, each cycle lasting
        // 2000 ms at constant speed.
        animator.repeatCount = -1
        animator.repeatMode = 1
    }

    override fun onTypefaceChanged(typeface: Typeface) {
        // Recalculate only when the collapsed typeface actually changed, to avoid needless
        // relayout.
        // (setCollapsedTypeface does both steps.)
        (target as CollapsingTextHelper).setCollapsedTypeface(typeface)
    }

    /**
     * The target must be a FutureChain; the returned string is a description of that chain, not
     * the completer.
     */
    override fun setResult(newCompleter: Completer): Any {
        // Allows exactly one completer per chain: a second call finds a non-null completer and
        // throws IllegalStateException with this message.
        Preconditions.checkState((target as FutureChain).completer == null, "The result can only set once!")
        with(target as FutureChain) { this.completer = newCompleter }
        return "FutureChain[" + (target as FutureChain) + "]"
    }

    /**
     * Reads the weight of a FontInfo as the start index; any other argument type throws
     * ClassCastException.
     */
    override fun getStartIndex(font: Any): Int {
        return (font as FontInfo).weight
    }

    /**
     * Reports the italic flag of a FontInfo as the flag value.
     */
    override fun isFlagged(font: Any): Boolean {
        return (font as FontInfo).isItalic
    }

    companion object {
        /**
         * Serializes an Analytics event into JSON shaped like {"name": event, "parameters":
         * {...}}; for example a bundle holding item=a with event "buy" yields name "buy" and
         * parameters {"item":"a"}.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(bundle: Bundle?, event: String?): String {
            val eventJson = JSONObject()
            val paramsJson = JSONObject()

            // A null bundle throws NullPointerException here; an empty bundle gives an empty
            // parameters object.
            for (key in bundle!!.keySet()) {
                paramsJson.put(key, bundle[key])
            }

            eventJson.put("name", event)
            eventJson.put("parameters", paramsJson)
            return eventJson.toString()
        }

        // Value held by the single-argument constructor; types without their own value hold a device quirk.
        private fun initialTarget(type: Int): Any? = when (type) {
            // Picks the most specific builder the running SDK supports: 30 and above, then 29,
            // with the oldest implementation as the fallback.
            10 -> when {
                Build.VERSION.SDK_INT >= 30 -> {
                    BuilderImpl30()
                }
                Build.VERSION.SDK_INT >= 29 -> BuilderImpl29()
                else -> BuilderImpl20()
            }
            25 -> BitSet()
            // These two codes keep a null target.
            21, 22 -> null
            else -> DeviceQuirks.quirks.get(DeviceQuirk::class.java) as DeviceQuirk?
        }

        // Types other than these are stored as type 6.
        private fun resolvedType(type: Int): Int = when (type) {
            // Only the four codes with their own target survive; every other code collapses to 6,
            // matching the DeviceQuirk target chosen above.
            10, 21, 22, 25 -> type
            else -> 6
        }
    }

    /**
     * Does nothing while target is null; otherwise target must be a BreadcrumbHandler, so
     * setAnalyticsReceiver has to run before events arrive.
     */
    override fun recordBreadcrumb(bundle: Bundle, eventName: String) {
        (target as BreadcrumbHandler?)?.let {
            try {
                val eventJson: String = buildEventJson(bundle, eventName)
                // Prepend an identifier to the serialized Analytics event.
                val breadcrumb = "\$A\$:$eventJson"
                val core: CrashlyticsCore = it.core
                // Timestamps the breadcrumb as milliseconds elapsed since the Crashlytics core
                // started, not as wall-clock time.
                val timestamp: Long = System.currentTimeMillis() - core.startTime
                val controller: CrashlyticsController = core.controller
                val logRunnable = LogRunnable(controller, timestamp, breadcrumb)
                // Logging runs on the controller's background worker, so this call returns before
                // the breadcrumb is written.
                controller.backgroundWorker.submit(logRunnable)
            } catch (e: JSONException) {
                // Serialization failures are only logged; the event is dropped and no exception
                // leaves this method.
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    /** Registers the handler that receives Analytics events as breadcrumbs.  */
    override fun setAnalyticsReceiver(breadcrumbHandler: BreadcrumbHandler?) {

        // Replaces whatever the constructor stored, so after this call the other target-based
        // methods of this holder see the handler or null.
        target = breadcrumbHandler

        // Level 3 is the debug level checked before calling Log.d.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    /**
     * Sends the marshalled worker parameters to the remote worker as a one-way transaction.
     */
    override fun startRemoteWork(
        service: IInterface,
        callback: RemoteCallback
    ) {
        // The service must be a ListenableWorkerInterface backed by a ListenableWorkerProxy, whose
        // remote binder receives the transaction.
        val workerImpl = service as ListenableWorkerInterface
        // Wraps the worker parameters held by the target worker and marshals them into the byte
        // array written to the parcel.
        val parameters = ParcelConverters.marshall(
            ParcelableWorkerParameters((target as RemoteListenableWorker).a)
        )
        val proxy = workerImpl as ListenableWorkerProxy
        // The write order (token, parameter bytes, callback binder) is the layout the receiving
        // side reads back, so reordering these calls breaks the call.
        val parcel = Parcel.obtain()
        try {
            parcel.writeInterfaceToken("androidx.work.multiprocess.IListenableWorkerImpl")
            parcel.writeByteArray(parameters)
            parcel.writeStrongInterface(callback)
            // Passes no reply parcel, so any result comes back through the callback, not through
            // this method.
            proxy.remote.transact(2, parcel, null, 1)
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            parcel.recycle()
        }
    }

    /**
     * Requires target to hold the rollout assignments list; a null target throws
     * IllegalStateException naming rolloutAssignments as the missing property.
     */
    fun buildRolloutsState(): RolloutsState {
        val missing = if ((target as List<*>?) == null) " rolloutAssignments" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return RolloutsState(target as List<*>)
    }

    /**
     * Computes nullability and mutability qualifiers for each indexed position of type, combining
     * its annotations and defaults with the same positions in overriddenTypes, then asks the
     * CallbackHolder target to rebuild the type from them. Predefined info and the super-type flag
     * from parts are passed along to that rebuild.
     */
    fun enhanceType(
        parts: SignatureParts,
        type: KotlinType,
        overriddenTypes: List<KotlinType>,
        predefined: TypeEnhancementInfo?,
        ignoreNullability: Boolean
    ): KotlinType? {
        val holder = target as CallbackHolder
        // Flattens the type into indexed positions, position 0 being the head type; supertypes are
        // flattened the same way so that equal indices refer to matching positions.
        val indexedThis = parts.toIndexed(type)
        val indexedFromSupertypes = overriddenTypes.map { parts.toIndexed(it) }
        val containerContext = parts.containerContext
        // Only the head type is enhanced when a covariant type is not equal to every overridden type.
        val treatedSize = if (parts.isCovariant && overriddenTypes.any {
                !(((containerContext as ResolverContext).components as JavaResolverComponents)
                    .kotlinTypeChecker as TypeCheckerImpl).equalTypes(type, it)
            }) 1 else indexedThis.size
        val computedQualifiers = arrayOfNulls<JavaTypeQualifiers>(treatedSize)
        for (index in 0 until treatedSize) {
            val typeAndDefaults = indexedThis[index] as TypeAndDefaultQualifiers
            val argumentType = typeAndDefaults.type
            val typeSystem = ClassicTypeSystem.INSTANCE
            val typeContainer = parts.typeContainer
            val typeParameterForArgument = typeAndDefaults.typeParameterForArgument
            // Derives the qualifiers the position itself declares, from its annotations first and
            // from defaults and type-parameter bounds when annotations say nothing about
            // nullability.
            val headQualifiers: JavaTypeQualifiers = run head@{
                // A position with no type of its own whose type parameter has IN variance gets no
                // qualifiers at all.
                if (argumentType == null) {
                    val variance: TypeVariance? = if (typeParameterForArgument != null) {
                        if (typeParameterForArgument !is TypeParameterDescriptor) {
                            val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                                .append(typeParameterForArgument).append(", ")
                            val message = builder.append(
                                typeParameterForArgument::class
                            ).toString()
                            throw IllegalArgumentException(message)
                        }
                        com.google.gson.internal.q_2.p(typeParameterForArgument.variance)
                    } else {
                        null
                    }
                    if (variance == TypeVariance.IN) {
                        return@head JavaTypeQualifiers.NONE
                    }
                }
                // Position 0 has no type parameter for its argument, so only the head picks up
                // annotations from the declaration that holds the type.
                val isHeadTypeConstructor = typeParameterForArgument == null
                var containerAnnotations: Iterable<Any?> = emptyList()
                val ownType = typeAndDefaults.type
                var annotations: Iterable<Any?> =
                    if (ownType != null) (ownType as KotlinType).annotations else containerAnnotations
                val typeParameterForType = if (ownType != null) {
                    typeSystem.typeConstructor(ownType)?.let { ContextUtils.getTypeParameterClassifier(it) }
                } else {
                    null
                }
                // Inside type-parameter bounds, even non-head positions use the container
                // applicability when looking up defaults.
                val isTypeParameterBound =
                    parts.containerApplicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS
                if (isHeadTypeConstructor) {
                    val container = typeContainer as Annotated?
                    if (container != null) {
                        val ownAnnotations = container.annotations
                        if (ownAnnotations != null) {
                            containerAnnotations = ownAnnotations
                        }
                    }
                    // Container annotations are placed before the type's own, so their qualifiers
                    // are seen first by the loops below.
                    annotations = containerAnnotations + annotations
                }

                val fqNameResolver = parts.qualifierResolver()
                var mutability: MutabilityQualifier? = null
                // Scans annotations for read-only or mutable markers, ignoring every unrelated
                // annotation.
                for (annotation in annotations) {
                    val fqName = fqNameResolver.resolveFqName(annotation)
                    val found = if (JvmAnnotationNames.READ_ONLY_ANNOTATIONS.contains(fqName)) {
                        MutabilityQualifier.READ_ONLY
                    } else if (JvmAnnotationNames.MUTABLE_ANNOTATIONS.contains(fqName)) {
                        MutabilityQualifier.MUTABLE
                    } else {
                        continue
                    }
                    if (mutability == null || mutability == found) {
                        mutability = found
                    } else {
                        // Conflicting mutability annotations cancel each other out.
                        mutability = null
                        break
                    }
                }

                val resolver = parts.qualifierResolver()
                val forceWarning = BoundLambda(14, parts, typeAndDefaults)
                var fromAnnotations: NullabilityQualifierWithMigrationStatus? = null
                // Merges nullability found on the annotations: an equal or missing result changes
                // nothing, a warning-only result never overrides an error-level one, an
                // error-level result replaces a warning-only one, and two different results at the
                // same level cancel to null and stop the scan.
                for (annotation in annotations) {
                    var found = resolver.extractNullability(annotation, forceWarning.invoke(annotation) as Boolean)
                    if (found == null) {
                        // Falls back to an annotation that is itself annotated as a type
                        // qualifier, using its own report level or the global JSR-305 level.
                        val qualifierAnnotation = resolver.resolveTypeQualifierAnnotation(annotation)
                        found = if (qualifierAnnotation != null) {
                            var reportLevel = resolver.resolveJsr305CustomState(annotation)
                            if (reportLevel == null) {
                                reportLevel = resolver.javaTypeEnhancementState.jsr305.globalLevel
                            }
                            // IGNORE discards the qualifier; WARN keeps it but marks it as
                            // warning-only.
                            if (reportLevel != ReportLevel.IGNORE) {
                                resolver.extractNullability(
                                    qualifierAnnotation,
                                    forceWarning.invoke(qualifierAnnotation) as Boolean
                                )?.copy(isForWarningOnly = reportLevel == ReportLevel.WARN)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    val current = fromAnnotations
                    if (current != null) {
                        if (found == null || found == current) {
                            continue
                        }
                        val currentForWarning = current.isForWarningOnly
                        val foundForWarning = found.isForWarningOnly
                        if (foundForWarning && !currentForWarning) {
                            continue
                        }
                        if (foundForWarning || !currentForWarning) {
                            fromAnnotations = null
                            break
                        }
                    }
                    fromAnnotations = found
                }
                // Annotation-derived nullability wins outright; definitely-not-null is set only
                // for NOT_NULL on a type that is itself a type parameter.
                if (fromAnnotations != null) {
                    val nullability = fromAnnotations.qualifier
                    return@head JavaTypeQualifiers(
                        nullability,
                        mutability,
                        nullability == NullabilityQualifier.NOT_NULL && typeParameterForType != null,
                        fromAnnotations.isForWarningOnly
                    )
                }

                // Defaults are keyed by applicability, so ordinary type arguments use TYPE_USE
                // defaults while heads and bounds use the container's applicability.
                val applicability = if (!isHeadTypeConstructor && !isTypeParameterBound) {
                    AnnotationQualifierApplicabilityType.TYPE_USE
                } else {
                    parts.containerApplicabilityType as AnnotationQualifierApplicabilityType
                }
                val defaultQualifiersByType = typeAndDefaults.defaultQualifiers
                val defaults = if (defaultQualifiersByType != null) {
                    defaultQualifiersByType.qualifiersByType.get(applicability) as JavaDefaultQualifiers?
                } else {
                    null
                }
                // A type parameter whose bounds carry nullability is treated as NOT_NULL with that
                // bound's migration status, taking precedence over defaults.
                val boundsNullability = if (typeParameterForType != null) {
                    SignatureParts.boundsNullability(typeParameterForType)
                } else {
                    null
                }
                var resultNullability: NullabilityQualifierWithMigrationStatus? = if (boundsNullability != null) {
                    boundsNullability.copy(qualifier = NullabilityQualifier.NOT_NULL)
                } else if (defaults != null) {
                    defaults.nullabilityQualifier
                } else {
                    null
                }
                // Definitely-not-null holds for a NOT_NULL bound, or for a type parameter whose
                // applicable defaults say so.
                val definitelyNotNull = boundsNullability?.qualifier == NullabilityQualifier.NOT_NULL ||
                        typeParameterForType != null && defaults != null && defaults.definitelyNotNull
                var argumentNullability: NullabilityQualifierWithMigrationStatus? = null
                if (typeParameterForArgument != null) {
                    argumentNullability = SignatureParts.boundsNullability(typeParameterForArgument)
                    // A nullable bound on the argument's type parameter becomes FORCE_FLEXIBILITY
                    // instead of NULLABLE.
                    if (argumentNullability != null && argumentNullability.qualifier == NullabilityQualifier.NULLABLE) {
                        argumentNullability = argumentNullability.copy(qualifier = NullabilityQualifier.FORCE_FLEXIBILITY)
                    }
                }
                // Merges the argument's bound nullability: it fills an empty result, is ignored if
                // warning-only against an error-level result, replaces a warning-only result when
                // error-level itself, and otherwise wins only when it comes later in
                // NullabilityQualifier's enum order.
                if (argumentNullability != null) {
                    val current = resultNullability
                    if (current != null) {
                        val currentForWarning = current.isForWarningOnly
                        val argumentForWarning = argumentNullability.isForWarningOnly
                        if (!argumentForWarning || currentForWarning) {
                            if (argumentForWarning || !currentForWarning) {
                                val argumentQualifier = argumentNullability.qualifier
                                val currentQualifier = current.qualifier
                                if (argumentQualifier >= currentQualifier && argumentQualifier > currentQualifier) {
                                    resultNullability = argumentNullability
                                }
                            } else {
                                resultNullability = argumentNullability
                            }
                        }
                    } else {
                        resultNullability = argumentNullability
                    }
                }
                JavaTypeQualifiers(
                    resultNullability?.qualifier,
                    mutability,
                    definitelyNotNull,
                    resultNullability != null && resultNullability.isForWarningOnly
                )
            }

            // Reads the qualifiers each overridden type carries at the same index, skipping
            // supertypes that are shorter or have no type there.
            val superQualifiers = indexedFromSupertypes.mapNotNull { indexed ->
                val fromSuper = (indexed as List<*>).getOrNull(index) as TypeAndDefaultQualifiers?
                val superType = fromSuper?.type
                if (superType != null) {
                    val nullability = SignatureParts.nullabilityQualifier(superType)
                    // When the super type has no nullability of its own, its enhancement is
                    // consulted; nullability found that way is marked warning-only because it
                    // differs from the unenhanced value.
                    val enhancedNullability = if (nullability == null) {
                        val enhancement = EnhancementUtils.getEnhancement(superType as KotlinType)
                        if (enhancement != null) SignatureParts.nullabilityQualifier(enhancement) else null
                    } else {
                        nullability
                    }
                    // A read-only collection class on the lower bound marks READ_ONLY; a mutable
                    // class on the upper bound marks MUTABLE.
                    val mutability = if (JavaToKotlinClassMap.READ_ONLY_TO_MUTABLE.containsKey(
                            SignatureParts.fqNameUnsafe(typeSystem.lowerBoundIfFlexible(superType))
                        )
                    ) {
                        MutabilityQualifier.READ_ONLY
                    } else if (JavaToKotlinClassMap.MUTABLE_TO_READ_ONLY.containsKey(
                            SignatureParts.fqNameUnsafe(typeSystem.upperBoundIfFlexible(superType))
                        )
                    ) {
                        MutabilityQualifier.MUTABLE
                    } else {
                        null
                    }
                    val definitelyNotNull = typeSystem.isDefinitelyNotNullType(superType) ||
                            (superType as KotlinType).unwrap() is NotNullTypeParameter
                    JavaTypeQualifiers(enhancedNullability, mutability, definitelyNotNull, enhancedNullability != nullability)
                } else {
                    null
                }
            }

            // Covariance only influences the head position, index 0.
            val isCovariantHead = index == 0 && parts.isCovariant
            // The head of a vararg parameter is noted so NULLABLE can be dropped from it below.
            val isVarargParameter = index == 0 && (typeContainer as Annotated?).let {
                it is ValueParameterDescriptor && (it as ValueParameterDescriptorImpl).varargElementType != null
            }
            // Only error-level nullabilities from supertypes take part in the first selection.
            val superNullabilities = superQualifiers.mapNotNull {
                if (it.isNullabilityQualifierForWarning) null else it.nullability
            }.toSet()
            val ownNullability = headQualifiers.nullability
            val ownNullabilityForErrors = if (headQualifiers.isNullabilityQualifierForWarning) null else ownNullability
            // If the position's own error-level qualifier is FORCE_FLEXIBILITY, that value is kept
            // and the supertypes are not consulted.
            var nullabilityForErrors: NullabilityQualifier? = NullabilityQualifier.FORCE_FLEXIBILITY
            if (ownNullabilityForErrors != nullabilityForErrors) {
                nullabilityForErrors = com.google.gson.internal.q_2.d0(
                    superNullabilities,
                    NullabilityQualifier.NOT_NULL,
                    NullabilityQualifier.NULLABLE,
                    ownNullabilityForErrors,
                    isCovariantHead
                ) as NullabilityQualifier?
            }
            // When the error-level pass yields null, a second pass also counts warning-only
            // qualifiers from both the position and its supertypes.
            val nullability: NullabilityQualifier? = if (nullabilityForErrors == null) {
                val allSuperNullabilities = superQualifiers.mapNotNull { it.nullability }.toSet()
                var selected: NullabilityQualifier? = NullabilityQualifier.FORCE_FLEXIBILITY
                if (ownNullability != selected) {
                    selected = com.google.gson.internal.q_2.d0(
                        allSuperNullabilities,
                        NullabilityQualifier.NOT_NULL,
                        NullabilityQualifier.NULLABLE,
                        ownNullability,
                        isCovariantHead
                    ) as NullabilityQualifier?
                }
                selected
            } else {
                nullabilityForErrors
            }
            // Mutability is chosen from supertype and own mutability in one pass, with no error or
            // warning split.
            val mutability = com.google.gson.internal.q_2.d0(
                superQualifiers.mapNotNull { it.mutability }.toSet(),
                MutabilityQualifier.MUTABLE,
                MutabilityQualifier.READ_ONLY,
                headQualifiers.mutability,
                isCovariantHead
            ) as MutabilityQualifier?
            val finalNullability = if (nullability != null && !ignoreNullability &&
                (!isVarargParameter || nullability != NullabilityQualifier.NULLABLE)
            ) {
                nullability
            } else {
                null
            }
            // A final nullability exists only when one was chosen, ignoreNullability is false, and
            // it is not NULLABLE on a vararg head; definitely-not-null additionally needs NOT_NULL
            // and the flag on the own or some super qualifier.
            val definitelyNotNull = finalNullability == NullabilityQualifier.NOT_NULL &&
                    (headQualifiers.definitelyNotNull || superQualifiers.any { it.definitelyNotNull })
            // The qualifier is warning-only when the chosen value came from the second pass and
            // differs from the error-level result.
            val forWarning = finalNullability != null && nullabilityForErrors != nullability
            computedQualifiers[index] = JavaTypeQualifiers(finalNullability, mutability, definitelyNotNull, forWarning)
        }
        // Bundles predefined enhancement info with the computed slots; positions beyond
        // treatedSize keep null entries.
        val qualifiers = BoundLambda(13, predefined, computedQualifiers)
        val superTypesEnhancement = parts.isSuperTypesEnhancement
        // Rebuilds the unwrapped type starting at index 0 and returns whatever type the holder's
        // enhance result carries, possibly null.
        return holder.enhance(type.unwrap(), qualifiers, 0, superTypesEnhancement).type as KotlinType?
    }

    /**
     * Applies the same selector to the member and to each of its overridden descriptors, so the
     * compared types all describe the same slot such as a receiver, a parameter or the return.
     */
    fun enhanceDescriptor(
        member: CallableMemberDescriptor,
        typeContainer: Annotated?,
        isCovariant: Boolean,
        context: ResolverContext,
        applicability: AnnotationQualifierApplicabilityType,
        predefined: TypeEnhancementInfo?,
        ignoreNullability: Boolean,
        typeSelector: UnaryFunction
    ): KotlinType? {
        // The container, covariance, context and applicability here drive which annotations and
        // defaults enhanceType reads.
        val parts = SignatureParts(typeContainer, isCovariant, context, applicability)
        val type = typeSelector.invoke(member) as KotlinType
        val overridden = member.overriddenDescriptors
        val overriddenTypes = overridden.map { typeSelector.invoke(it) as KotlinType }
        return enhanceType(parts, type, overriddenTypes, predefined, ignoreNullability)
    }

    /**
     * Returns a list of the same size and order as collection, each entry either the original
     * descriptor or an enhanced copy with new receiver, parameter and return types.
     */
    fun enhanceValueParameters(
        context: ResolverContext,
        collection: Collection<CallableMemberDescriptor>
    ): ArrayList<CallableMemberDescriptor> {
        val list = ArrayList<CallableMemberDescriptor>(collection.size)
        for (descriptor in collection) {
            val result = run enhance@{
                // Only Java members are enhanced; any other descriptor is passed through
                // unchanged.
                if (descriptor !is JavaCallableMemberDescriptor) {
                    return@enhance descriptor
                }
                // A member of kind 2 whose original overrides exactly one descriptor is also kept
                // as is.
                if (descriptor.kind == 2 && descriptor.original.overriddenDescriptors.size == 1) {
                    return@enhance descriptor
                }
                val containingClass = DescriptorHelpers.getContainingClass(descriptor)
                // Annotations resolved from the containing class's module annotations are appended
                // to the member's own, so they can supply default qualifiers.
                val annotations: Annotations = if (containingClass == null) {
                    descriptor.annotations
                } else {
                    val lazyClass = containingClass as? LazyJavaClassDescriptor
                    val moduleAnnotations = lazyClass?.moduleAnnotations?.value as List<*>?
                    if (moduleAnnotations != null && moduleAnnotations.isNotEmpty()) {
                        val resolved = moduleAnnotations.map {
                            LazyJavaAnnotationDescriptor(context, it as JavaAnnotation, true)
                        }
                        val combined = descriptor.annotations + resolved
                        // An empty combined list maps to the shared EmptyAnnotations instance.
                        if (combined.isEmpty()) EmptyAnnotations.INSTANCE else AnnotationsImpl(combined, 0)
                    } else {
                        descriptor.annotations
                    }
                }
                // Default qualifiers for everything in this member are computed once from these
                // annotations.
                val memberContext = ContextUtils.copyWithNewDefaultTypeQualifiers(context, annotations)
                val getter = if (descriptor is JavaPropertyDescriptor) descriptor.getter else null
                // A property with a non-default getter reads its parameters and return annotations
                // from that getter.
                val annotationOwner: CallableDescriptor =
                    if (getter != null && !getter.isDefault) getter else descriptor

                // The receiver is enhanced only when the member has an extension receiver, using
                // the annotations of the original value parameter it came from when one is
                // recorded.
                var receiverType: KotlinType? = if (descriptor.extensionReceiverParameter != null) {
                    val function = annotationOwner as? FunctionDescriptor
                    val originalParameter = function?.getUserData(
                        JavaMethodDescriptor.ORIGINAL_VALUE_PARAMETER_FOR_EXTENSION_RECEIVER
                    ) as ValueParameterDescriptor?
                    enhanceDescriptor(
                        descriptor,
                        originalParameter,
                        false,
                        if (originalParameter != null) {
                            ContextUtils.copyWithNewDefaultTypeQualifiers(
                                memberContext,
                                (originalParameter as AnnotatedImpl).annotations
                            )
                        } else {
                            memberContext
                        },
                        AnnotationQualifierApplicabilityType.VALUE_PARAMETER,
                        null,
                        false,
                        ReceiverTypeSelector.INSTANCE
                    )
                } else {
                    null
                }

                val method = descriptor as? JavaMethodDescriptor
                // Looks up hand-written enhancement info by the member's JVM signature in its
                // containing class; no signature means no predefined info.
                val predefinedInfo = if (method != null) {
                    val container = method.containingDeclaration
                    val signature = DescriptorHelpers.signature(
                        container as ClassDescriptor,
                        Functions.computeJvmDescriptor(method, 3)
                    )
                    if (signature != null) {
                        PredefinedEnhancements.BY_SIGNATURE.get(signature) as PredefinedFunctionEnhancementInfo?
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (predefinedInfo != null) {
                    predefinedInfo.parametersInfo.size
                    descriptor.valueParameters.size
                }

                val enhancementState = (context.components as JavaResolverComponents).javaTypeEnhancementState
                // Erased value parameters skip nullability enhancement, and only when JSpecify
                // annotations are reported at STRICT level.
                val erasedParameters = if (enhancementState.reportLevelForAnnotation.invoke(
                        AnnotationPackages.JSPECIFY_PACKAGE
                    ) == ReportLevel.STRICT
                ) {
                    descriptor is FunctionDescriptor &&
                            descriptor.getUserData(JavaMethodDescriptor.HAS_ERASED_VALUE_PARAMETERS) == true
                } else {
                    false
                }

                // Produces one entry per value parameter, each null when enhancement changed
                // nothing, using the predefined info at that parameter's index.
                val valueParameterTypes = annotationOwner.valueParameters.map { parameter ->
                    val parameterInfo = predefinedInfo?.parametersInfo?.getOrNull(
                        (parameter as ValueParameterDescriptorImpl).index
                    ) as TypeEnhancementInfo?
                    val selector = IndexedSelector(parameter, 23)
                    enhanceDescriptor(
                        descriptor,
                        parameter,
                        false,
                        if (parameter != null) {
                            ContextUtils.copyWithNewDefaultTypeQualifiers(
                                memberContext,
                                (parameter as AnnotatedImpl).annotations
                            )
                        } else {
                            memberContext
                        },
                        AnnotationQualifierApplicabilityType.VALUE_PARAMETER,
                        parameterInfo,
                        erasedParameters,
                        selector
                    )
                }

                val property = descriptor as? PropertyDescriptor
                // The return type is covariant; Java fields use FIELD applicability, everything
                // else METHOD_RETURN_TYPE.
                var returnType: KotlinType? = enhanceDescriptor(
                    descriptor,
                    annotationOwner,
                    true,
                    memberContext,
                    if (property != null && DescriptorHelpers.isJavaField(property)) {
                        AnnotationQualifierApplicabilityType.FIELD
                    } else {
                        AnnotationQualifierApplicabilityType.METHOD_RETURN_TYPE
                    },
                    predefinedInfo?.returnTypeInfo,
                    false,
                    ReturnTypeSelector.INSTANCE
                )

                // Signatures that mention FunctionN types are marked with deprecation user data.
                val declaredReturnType = descriptor.returnType!!
                val predicate = FunctionNPredicate.INSTANCE
                // The deprecation marker is added if the declared return type, the receiver type
                // or any value parameter type contains a type matched by the FunctionN predicate.
                val additionalUserData = if (TypeUtils.contains(declaredReturnType, predicate, null) ||
                    descriptor.extensionReceiverParameter?.type?.let { TypeUtils.contains(it, predicate, null) } == true ||
                    descriptor.valueParameters.any {
                        TypeUtils.contains((it as VariableDescriptorImpl).type, predicate, null)
                    }
                ) {
                    DataPair(DeprecationKeys.DEPRECATED_FUNCTION_KEY, FunctionNDeprecationInfo())
                } else {
                    null
                }

                // When no part changed and no user data is needed, the original descriptor is kept
                // rather than copied.
                if (receiverType == null && returnType == null && valueParameterTypes.all { it == null } &&
                    additionalUserData == null
                ) {
                    return@enhance descriptor
                }
                // Null results mean unchanged, so each missing piece is filled from the
                // descriptor's declared types before building the copy.
                if (receiverType == null) {
                    receiverType = descriptor.extensionReceiverParameter?.type
                }
                val parameterTypes = valueParameterTypes.mapIndexed { parameterIndex, parameterType ->
                    parameterType ?: (descriptor.valueParameters[parameterIndex] as VariableDescriptorImpl).type
                }
                if (returnType == null) {
                    returnType = descriptor.returnType!!
                }
                // Builds the enhanced copy from the completed receiver, parameter list, return
                // type and optional deprecation data.
                descriptor.enhance(receiverType, parameterTypes, returnType, additionalUserData) as CallableMemberDescriptor
            }
            list.add(result)
        }
        return list
    }

    /**
     * Type 2 holders never handle item selection here; all others must hold an ActionMenuView.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {

        return when (type) {
            2 -> {
                false
            }
            else -> {
                // Forward to the menu view's item click listener (the owning toolbar's, which
                // passes it on to the toolbar's own listener).
                ActionMenuViewCallbacks.onMenuItemClick(target as ActionMenuView, item)
            }
        }
    }

    /**
     * Type 2 holders must hold a ToolbarActionBar and report the panel to its window callback;
     * other types must hold an ActionMenuView.
     */
    override fun onMenuModeChange(panelMenu: MenuBuilder) {
        when (type) {
            2 -> {
                val actionBar = (target as ToolbarActionBar)
                val callback: Window.Callback = actionBar.windowCallback
                // An open overflow menu is reported as closed; otherwise the panel is reported
                // open only when the callback agrees to prepare it.
                if (actionBar.decorToolbar.isOverflowMenuShowing()) {
                    callback.onPanelClosed(
                        108,
                        panelMenu
                    )
                } else if (callback
                        .onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL,
                            null,
                            panelMenu
                        )
                ) {
                    callback.onMenuOpened(
                        108,
                        panelMenu
                    )
                }
            }
            else -> {
                // forward menu changes to the registered menu builder callback
                ActionMenuViewCallbacks.onMenuModeChange(target as ActionMenuView, panelMenu)
            }
        }

    }

    /**
     * Valid for holders built from an update listener, which hold the repeating animator; other
     * targets throw ClassCastException.
     */
    override fun getAnimator(): ValueAnimator {
        return target as ValueAnimator
    }

    fun synchronizeBlock() {
        synchronized(target as Any) {

        }
    }

    /**
     * Delegates to the provider held in target and turns a null result into NullPointerException.
     */
    override fun provide(): Any {
        return (target as InstanceProvider).provide()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun zza(): zztm {
        val zzpl = zzpl()
        // The resource type depends on whether BarcodeModule reports a bundled model.
        val resourceType = if (BarcodeModule.isBundled()) zzpi.TYPE_THICK else zzpi.TYPE_THIN

        zzpl.zze(resourceType)
        val builder = zzqa()
        // The target must be a zzpj, which is placed into the builder whose result is attached
        // before zzua.zzf runs.
        builder.zzb((target as zzpj))
        zzpl.zzh(builder.zzc())
        return zzua.zzf(zzpl)
    }

    /**
     * Type 23 holders describe themselves with their Field's text; others use the default object
     * text.
     */
    override fun toString(): String {
        return when (type) {
            23 -> {
                (target as Field).toString()
            }
            else -> {
                super.toString()
            }
        }

    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CollapsingToolbarLayout
        // Insets are kept only when the layout fits system windows; otherwise null is stored.
        val newInsets: WindowInsetsCompat? = if (ViewCompatApi21.getFitsSystemWindows(layout)) insets else null
        // Relayout is requested only when the stored insets actually change, so repeated identical
        // insets cause no extra layout.
        if (!ObjectsCompat.equals(LayoutInsets.get(layout), newInsets)) {
            LayoutInsets.set(layout, newInsets)
            layout.requestLayout()
        }
        // System window insets are always reported as consumed, whether or not they were stored.
        return insets.consumeSystemWindowInsets()

    }
}
