/*
 * Groups unrelated Android, VPN, database, text-editing and Kotlin-reflection helpers behind one
 * class that implements many callback interfaces, many of whose overrides do nothing or return a
 * fixed value. The VPN callbacks reach the running service only through the soft reference in
 * V2RayServiceManager.serviceControl. Each of them first checks that the reference and its target
 * still exist, and falls back to -1, or to true in protect, when either is gone. Hidden View
 * members are looked up by reflection on first use and cached in companion fields, each paired
 * with a fetched flag so that a failed lookup is not repeated. getWrappedDatabase keeps its
 * wrapper in the holder it is given, and initLifecycleFragment adds its tagged fragment only when
 * the activity has none yet.
 */
package app.util

import android.animation.ValueAnimator
import android.app.Activity
import android.app.FragmentManager
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ReportActivityCallbacks
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.LifecycleOwner
import androidx.preference.EditTextPreference
import androidx.preference.Preference

import b0.CameraControlOps

import com.belvetec.ang.R

import com.google.android.gms.ads.rewarded.RewardItem
import com.belvetec.ang.service.ServiceControl
import com.belvetec.ang.service.V2RayServiceManager

import ff.b0_2
import ff.c1_2
import ff.i1_2
import ff.w0_2
import ff.w_2
import ff.x0_2

import gf.h_2

import if_.a1_2
import if_.b1_2

import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import libv2ray.V2RayVPNServiceSupportsSet

import nf.l0_2

import of.m_2

import qg.d0_2
import qg.e0_2

import ug.e1_2
import ug.o1_2
import ug.r1_2

import v1.ZoomRange

import wf.c0_2
import wf.f0_2
import wf.j0_2
import wf.s_2
import wf.u_2
import wf.v_2

/**
 * The VPN-facing overrides (protect, setup, shutdown) depend on shared static state in
 * V2RayServiceManager. Everything reflective or cached lives in the companion object, so all
 * instances share it whatever constructor built them.
 */
class AppHelper() : CameraControlOps, ZoomRange, Preference.SummaryProvider<Preference>, y2.NestedScrollViewListener, a2.CorruptDataHandler, androidx.arch.core.util.Function<Any?, Any?>, listeners.RewardListener,

    m4.Notifiable, V2RayVPNServiceSupportsSet, b6.KeyedValueSink, x0_2, m_2, androidx.sqlite.db.SupportSQLiteOpenHelper.Factory {

    constructor(mode: Int) : this()

    constructor(value: Any?) : this()

    constructor(values: IntArray?, animator: ValueAnimator?) : this()

    constructor(first: Int, second: Int) : this()

    override fun a(view: NestedScrollView?) {}
    fun setUpdateEnabled(z: Boolean) {}
    fun setFullscreenEnabled(z: Boolean) {}
    fun setAutoplayEnabled(z: Boolean) {}
    fun setMuted(z: Boolean) {}

    /**
     * Lays out a view at the given edges by calling View.setFrame through reflection. The Method
     * is resolved on the first call only. If it cannot be found, this call and all later ones
     * return without changing the view.
     */
    fun setViewFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (!setFrameMethodFetched) {
            // View.setFrame() is hidden, so it is looked up by reflection.
            try {
                setFrameMethod = View::class.java.getDeclaredMethod(
                    "setFrame", Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setFrameMethod?.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            // The flag is set outside the try so that a missing method is remembered as null and
            // getDeclaredMethod is not retried on every layout.
            setFrameMethodFetched = true
        }
        if (setFrameMethod != null) {
            try {
                // The arguments box to Integer and reflection unboxes them to the int parameters
                // resolved above, so the order left, top, right, bottom must match setFrame's
                // signature.
                setFrameMethod?.invoke(view, left, top, right, bottom)
            } catch (ignored: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                // InvocationTargetException only wraps what setFrame itself threw, so its cause is
                // rethrown inside a RuntimeException. An IllegalAccessException is swallowed,
                // which leaves the view unchanged.
                throw RuntimeException(e.cause)
            }
        }


    }

    fun updateCardPadding(originalRadiusPix: Float, ca: CardView) {
        // The card's own (package-private) delegate pads its background and sets the shadow
        // padding: zero without compat padding, else rounded up and applied to opposite sides.
        ca.maxCardElevation = originalRadiusPix
    }

    /**
     * Writes bits into the view's private mViewFlags, using the same fetch-once caching as
     * setViewFrame. When the field cannot be found or read, the call leaves the view untouched.
     */
    fun setViewFlagsBits(view: View?, bits: Int) {
        if (!viewFlagsFieldFetched) {
            // mViewFlags is marked as hidden, but we can get access to it with reflection to set it.
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField?.isAccessible = true
            } catch (ignored: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val viewFlagsField = viewFlagsField
        if (viewFlagsField != null) {
            try {
                var existingBits = viewFlagsField.getInt(view)
                // Clears the visibility bits before the new ones are applied.
                existingBits = existingBits and 0xc.inv()
                // Only the 0xc bits are cleared before OR-ing, so bits outside that mask are
                // added, never removed. For example, existing 0xd becomes 0x1 after masking, and
                // with bits 0x8 the stored value is 0x9.
                viewFlagsField.setInt(view, bits or existingBits)
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    fun getScale(widthCur: Float, heightCur: Float): Float {
        return 1f
    }

    /**
     * Returns the very array it was given, so the caller's filters stay in place unchanged.
     */
    fun passInputFilters(originalFilters: Array<InputFilter>?): Array<InputFilter>? = originalFilters

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // PackageManager throws NameNotFoundException when no package has this name, and this
        // method lets it propagate to the caller.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun release() {
    }

    fun isActive(): Boolean {
        return false
    }

    fun isDisabled(): Boolean {
        return false
    }

    fun reset() {
    }

    fun passTransformation(mTransformationMethod: TransformationMethod?): TransformationMethod? {
        return mTransformationMethod
    }

    override fun onEmitStatus(p0: Long, p1: String?): Long {
        return 0
    }

    override fun onFail(var1: Any?) {
    }

    /**
     * Hands the socket descriptor to the running service so its traffic can bypass the VPN. When
     * no service is registered or the soft reference has been cleared, it returns true without
     * doing anything. The Long descriptor is narrowed with toInt before it is passed on.
     */
    override fun protect(socket_fd: Long): Boolean {
        val serviceControl = V2RayServiceManager.serviceControl
        if (serviceControl != null) {
            val control = serviceControl.get()
            if (control != null) {
                return control.vpnProtect(socket_fd.toInt())
            }
        }
        return true
    }


    override fun prepare(): Long {
        return 0L
    }

    /**
     * Starts the service behind the soft reference. It returns 0 only when startService completes,
     * and -1 when no service is registered, the reference was cleared, or any step throws.
     */
    override fun setup(s: String): Long {

        val v2RayPoint: SoftReference<ServiceControl> =
            V2RayServiceManager.serviceControl ?: return -1
        var state: ServiceControl?
        state = v2RayPoint.get()
        if (state == null) {
            return -1
        }
        try {
            state.startService()
            // lastQueryTime and the speed notification are only touched after startService has
            // returned normally. A failed start therefore leaves both unchanged and only logs the
            // exception.
            V2RayServiceManager.lastQueryTime = System.currentTimeMillis()
            V2RayServiceManager.startSpeedNotification()
            return 0L
        } catch (e: Exception) {
            Log.d("com.example.app", e.toString())
            return -1L
        }

    }

    /**
     * Returns 0 only when a live service stops without throwing. A missing reference, a cleared
     * reference and a thrown exception all return -1, and only the exception is logged.
     */
    override fun shutdown(): Long {
        val serviceControl = V2RayServiceManager.serviceControl
        val control = serviceControl?.get()
        if (control != null) {
            try {
                control.stopService()
                return 0L
            } catch (e: Exception) {
                Log.d("com.example.app", e.toString())
                return -1L
            }
        }
        return -1L
    }

    override fun apply(p0: Any?): Any? {
        return null
    }

    override fun b(p: Any?) {

    }

    override fun c(p: Any?) {

    }

    override fun d(p: Float): Boolean {
        error("not implemented")
    }

    override fun getSensorRect(): Rect {
        return Rect()
    }

    override fun f(): Any {
        error("not implemented")
    }

    override fun setFlashMode(p: Int) {

    }

    /**
     * The cast assumes this provider is attached only to EditTextPreference instances, since any
     * other preference fails with ClassCastException. Both null and empty text show the
     * R.string.not_set string instead of a blank summary.
     */
    override fun provideSummary(p0: Preference): CharSequence? {
        val preference = p0 as EditTextPreference
        val text: String? = preference.text
        return if (TextUtils.isEmpty(text)) preference.context.getString(R.string.not_set) else preference.text
    }

    override fun i(p: Float): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun enableTorch(p: Boolean): com.google.common.util.concurrent.ListenableFuture<*> {
        // Returns a future that is already complete with a null value, so callers never wait on
        // it.
        return futures.FutureHelper.immediate(null)
    }

    override fun k(): Any? {
        return null
    }

    override fun l() {

    }

    override fun m(): Float {
        return 1f
    }

    override fun n(): Float {
        return 0f
    }

    override fun create(config: androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration): androidx.sqlite.db.SupportSQLiteOpenHelper {
        // Each call builds a new framework factory and returns whatever that factory creates for
        // the given configuration.
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(config)
    }

    override fun onAdDismissed() {
    }

    override fun onLoad() {
    }

    override fun onUserEarnedReward(p0: RewardItem) {

    }

    override fun handleCorruption(p: a2.CorruptDataException): Any? {
        // Rethrows the corruption exception unchanged, so no replacement data is ever produced
        // here.
        throw p
    }

    override fun v() {
    }

    override fun y(p: Int, value: Any?) {
    }

    companion object {

        @JvmField
        var cachedInstance: AppHelper? = null

        @JvmField
        var defaultInstance: AppHelper? = null

        @JvmField
        var fallbackInstance: AppHelper? = null

        /**
         * The Method stays null both before the first lookup and after a failed one.
         * setFrameMethodFetched is what tells those two cases apart.
         */
        @JvmField
        var setFrameMethod: Method? = null

        @JvmField
        var setFrameMethodFetched = false

        /**
         * Pairs with viewFlagsFieldFetched in the same way that setFrameMethod pairs with
         * setFrameMethodFetched.
         */
        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFieldFetched = false

        /**
         * Builds an abstract invoke descriptor for functionClass. Its leading IN_VARIANCE type
         * parameters become the value parameters, and the last type parameter supplies the return
         * type. For type parameters P1 (in), P2 (in) and R (invariant), the result has parameters
         * "p1" at index 0 and "p2" at index 1, and its return type comes from R.
         */
        @JvmStatic
        fun createInvokeDescriptor(functionClass: df.c_2, isSuspend: Boolean): df.f_2 {
            val descriptor = df.f_2(functionClass, null, 1, isSuspend)
            val thisReceiver = functionClass.x0()
            val emptyList = emptyList<Any?>()
            val typeParameters = functionClass.k
            // Leading contravariant type parameters become the value parameters.
            val parameterTypeParameters = ArrayList<Any?>()
            for (typeParameter in typeParameters as Iterable<*>) {
                // The scan stops at the first parameter that is not IN_VARIANCE. An in-parameter
                // that appears after an invariant one is never turned into a value parameter.
                if ((typeParameter as c1_2).D() != r1_2.IN_VARIANCE) {
                    break
                }
                parameterTypeParameters.add(typeParameter)
            }
            val indexed = parameterTypeParameters.withIndex()
            val valueParameters = ArrayList<Any?>(parameterTypeParameters.size)
            @Suppress("UNCHECKED_CAST")
            for (indexedValue in indexed) {
                val index = indexedValue.index
                val typeParameter = indexedValue.value as c1_2
                val typeName = typeParameter.getName().e()
                // A type parameter named "T" becomes "instance" and one named "E" becomes
                // "receiver". Any other name is lower-cased with Locale.ROOT so the result does
                // not depend on the device language, and "P1" becomes "p1".
                val parameterName = if (typeName == "T") {
                    "instance"
                } else if (typeName == "E") {
                    "receiver"
                } else {
                    typeName.lowercase(Locale.ROOT)
                }
                valueParameters.add(
                    a1_2(
                        descriptor, null, index, h_2.a, dg.f_2.h(parameterName), typeParameter.m(),
                        false, false, false, null, w0_2.a
                    )
                )
            }
            // last() throws NoSuchElementException when functionClass has no type parameters, so a
            // class without them cannot be passed here.
            descriptor.K0(
                null, thisReceiver, emptyList, emptyList, valueParameters,
                (typeParameters.last() as c1_2).m(), b0_2.ABSTRACT, ff.r_2.e
            )
            descriptor.x = true
            return descriptor
        }

        /**
         * Sends a GET request and connects before returning, so connection failures surface here
         * as IOException. The cast fails with ClassCastException for URLs whose connection is not
         * HTTP, and the open connection is handed to the returned result.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openHttpConnection(urlString: String): com.airbnb.lottie.network.DefaultLottieFetchResult {
            val url = URL(urlString)
            val httpConnection = url.openConnection() as HttpURLConnection

            httpConnection.requestMethod = "GET"
            httpConnection.connect()

            return com.airbnb.lottie.network.DefaultLottieFetchResult(httpConnection)

        }

        /**
         * Checks whether pattern is str wrapped in one balanced pair of outer parentheses, with
         * spaces inside allowed. For example, "( foo )" matches "foo". "(a)(b)" fails because the
         * count returns to zero before the last character, and "((a)" fails because it ends
         * unbalanced. Exact equality always matches, even when the pattern has no parentheses.
         */
        @JvmStatic
        fun matchesSignaturePattern(pattern: String, str: String?): Boolean {
            if (pattern == str) return true
            if (pattern.isEmpty()) return false

            var bracketCount = 0
            for ((i, current) in pattern.withIndex()) {
                if (i == 0 && current != '(') {
                    return false
                } else if (current != ')' && current != '(') {
                    continue
                } else if (current == '(') {
                    bracketCount += 1
                } else if (--bracketCount == 0 && i != pattern.length - 1) {
                    return false
                }
            }

            return if (bracketCount == 0)
                // A balanced pattern has at least two characters, "(" and ")", so substring(1,
                // length - 1) is always in range. A null str never matches at this point.
                pattern.substring(1, pattern.length - 1).trim() == str
            else false
        }

        @JvmStatic
        fun toMemberSignature(signature: cg.f_2): f0_2 = when (signature) {
            is cg.e_2 -> f0_2(signature.c() + signature.b())
            is cg.d_2 -> f0_2(signature.c() + '#' + signature.b())
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // The path holds one open segment from the start point to the end point and is never
            // closed.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        /**
         * Tries the candidate lookups in a fixed order and returns the first that applies. The
         * field cases come first, then a companion-object property, then the container's own
         * source. Field lookups that do not apply fall through to the later checks instead of
         * returning null.
         */
        @JvmStatic
        fun resolveContainerClass(
            container: qg.f0_2,
            field: Boolean,
            property: Boolean,
            isConst: Boolean?,
            useNameResolverWhenJVMClassNameIsJavaLangObject: Boolean,
            kotlinClassFinder: wf.y_2,
            jvmMetadataVersion: cg.g_2
        ): c0_2? {
            val interfaceKind = yf.j_2.INTERFACE
            val containerSource = container.c
            if (field) {
                // isConst is required only when field is true. A null value there throws
                // IllegalStateException with the container in the message.
                checkNotNull(isConst) {
                    "isConst should not be null for property (container=$container)"
                }
                if (container is d0_2 && container.g == interfaceKind) {
                    val name = container.f.d(dg.f_2.h("DefaultImpls"))
                    return com.google.gson.internal.q_2.z(kotlinClassFinder, name, jvmMetadataVersion)
                }

                if (isConst && container is e0_2) {
                    val facadeClassName: lg.b_2? =
                        (containerSource as? s_2)?.c

                    if (facadeClassName != null) {
                        // The facade name uses '/' separators and is converted to dotted form
                        // before lookup, so "a/b/C" becomes "a.b.C".
                        val name = dg.b_2.j(
                            dg.c_2(
                                facadeClassName.e().replace(
                                    '/',
                                    '.',
                                    false
                                )
                            )
                        )
                        return com.google.gson.internal.q_2.z(kotlinClassFinder, name, jvmMetadataVersion)
                    }

                }
            }

            if (property && container is d0_2 && container.g == yf.j_2.COMPANION_OBJECT) {
                val outerClass = container.e
                if (outerClass != null) {
                    val outerKind = outerClass.g
                    // CLASS and ENUM_CLASS outers always qualify. INTERFACE and ANNOTATION_CLASS
                    // outers qualify only when useNameResolverWhenJVMClassNameIsJavaLangObject is
                    // true.
                    if (outerKind == yf.j_2.CLASS ||
                        outerKind == yf.j_2.ENUM_CLASS ||
                        useNameResolverWhenJVMClassNameIsJavaLangObject && (outerKind == interfaceKind || outerKind == yf.j_2.ANNOTATION_CLASS)
                    ) {
                        val outerKotlinClass =
                            outerClass.c as? wf.e0_2
                        // Returns null here when the outer's source is not a wf.e0_2, without
                        // trying the container-source fallback below.
                        return outerKotlinClass?.b
                    }
                }
            }
            if (container is e0_2 && containerSource is s_2) {
                return containerSource.d
                    ?: com.google.gson.internal.q_2.z(kotlinClassFinder, containerSource.c(), jvmMetadataVersion)
            }
            return null
        }

        @JvmStatic
        fun buildTriggerName(tableName: String, triggerType: String): String {
            // Builds a backtick-quoted SQL identifier. For example, table "user" with type
            // "INSERT" gives `room_table_modification_trigger_user_INSERT`, so one table gets a
            // separate trigger name for each type.
            return "`" + "room_table_modification_trigger_" + tableName + "_" + triggerType + '`'
        }

        @JvmStatic
        fun getWrappedDatabase(refHolder: a4.DatabaseRefHolder, sqLiteDatabase: SQLiteDatabase): g3.WrappedSQLiteDatabase {
            // The holder keeps its wrapper between calls. A new wrapper is made only when none
            // exists or the stored one wraps a different SQLiteDatabase, so repeated calls with
            // the same database get the same wrapper.
            var database = refHolder.database
            if (database == null || database.delegate != sqLiteDatabase) {
                database = g3.WrappedSQLiteDatabase(sqLiteDatabase)
                refHolder.database = database
            }
            return database
        }

        /**
         * Deletes only around a collapsed cursor and returns true only when something was deleted.
         * It returns false for a null connection or editable, negative counts, a missing selection
         * or a non-empty selection. It also returns false when no h2.EmojiSpanMarker span overlaps the
         * computed range, and in that case the text is left unchanged.
         */
        @JvmStatic
        fun deleteSurroundingCodePoints(
            ic: InputConnection?, editable: Editable?, before: Int, after: Int, composing: Boolean
        ): Boolean {
            if (ic == null || editable == null || before < 0 || after < 0) {
                return false
            }
            var start: Int = Selection.getSelectionStart(editable)
            var end: Int = Selection.getSelectionEnd(editable)
            if (start == -1 || end == -1 || start != end) {
                return false
            }

            // With composing, offsets move by whole code points and abort with -1 on broken
            // surrogates. Otherwise they move by chars and are clamped to the text. For "ab😀c"
            // with the cursor at 4 and before = 1, the composing path gives start 2 and the other
            // path gives start 3.
            if (composing) {
                start = getOffsetForDeleteSurroundingCodePoints(
                    editable, start, -before /* backward */)
                end = getOffsetForDeleteSurroundingCodePoints(
                    editable, end, after /* forward */)
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                start = max(start - before, 0)
                end = min(end + after, editable.length)
            }
            // Only spans of this marker type count. Plain text near the cursor is never deleted by
            // this method, however wide the computed range is.
            val compositionSpans: Array<h2.EmojiSpanMarker>? = editable.getSpans(
                start, end, h2.EmojiSpanMarker::class.java)
            if (compositionSpans != null && compositionSpans.isNotEmpty()) {
                var deleted = false
                // widen the range so that it covers every span it touches
                for (cs in compositionSpans) {
                    val spanStart: Int = editable.getSpanStart(cs)
                    val spanEnd: Int = editable.getSpanEnd(cs)
                    start = min(spanStart, start)
                    end = max(spanEnd, end)
                }
                // The span edges may lie outside the text, so the widened range is clamped back to
                // 0..length before delete is called.
                start = max(start, 0)
                end = min(end, editable.length)
                // Wrapping the delete in a batch edit makes the input method receive one combined
                // update instead of separate changes.
                ic.beginBatchEdit()
                editable.delete(start, end)
                ic.endBatchEdit()
                deleted = true
                return deleted
            }
            return false
        }

        /**
         * Moves [pos] by [numCodePoints] code points (backward when negative).
         * Returns -1 when the position is out of range or an unpaired surrogate is met.
         */
        private fun getOffsetForDeleteSurroundingCodePoints(
            text: CharSequence, pos: Int, numCodePoints: Int): Int {
            val length: Int = text.length
            if (pos < 0 || length < pos) {
                return -1
            }
            var i: Int = pos
            var waitingForPair = false
            // A count of zero takes the backward branch, whose loop does not run, so pos is
            // returned unchanged.
            if (numCodePoints > 0) {
                var remaining = numCodePoints
                while (remaining > 0) {
                    if (i >= length) {
                        // reached the end of the text before processing all the requested
                        // code points, so the end of the text is returned unless a pair is open.
                        return if (waitingForPair) -1 else length
                    }
                    val ch = text[i]
                    if (waitingForPair) {
                        if (!Character.isLowSurrogate(ch)) {
                            return -1
                        }
                        remaining--
                        i++
                        waitingForPair = false
                    } else if (!Character.isSurrogate(ch)) {
                        remaining--
                        i++
                    } else if (Character.isLowSurrogate(ch)) {
                        return -1
                    } else {
                        // A high surrogate is consumed, but the count is decreased only once its
                        // low surrogate follows. A surrogate pair therefore counts as one code
                        // point.
                        i++
                        waitingForPair = true
                    }
                }
                return i
            } else {
                var remaining = -numCodePoints
                while (remaining > 0) {
                    // pos is an offset between characters, so the index is moved back first to
                    // read the character that lies just before it.
                    i--
                    if (i < 0) {
                        return if (waitingForPair) -1 else 0
                    }
                    val ch = text[i]
                    if (waitingForPair) {
                        if (!Character.isHighSurrogate(ch)) {
                            return -1
                        }
                        remaining--
                        waitingForPair = false
                    } else if (!Character.isSurrogate(ch)) {
                        remaining--
                    } else if (Character.isHighSurrogate(ch)) {
                        return -1
                    } else {
                        // Going backward, a low surrogate opens the pair and the following step
                        // must find its high surrogate. For "a😀" with pos 3 and a count of -1,
                        // this returns 1.
                        waitingForPair = true
                    }
                }
                return i
            }
        }

        @JvmStatic
        fun initLifecycleFragment(activity: Activity) {
            // On API 29 and above, activity callbacks are registered as well as adding the
            // fragment. Each call registers a new callbacks object, while the fragment is added
            // only once per activity.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(ReportActivityCallbacks())
            }
            val manager: FragmentManager = activity.getFragmentManager()
            if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                manager.beginTransaction()
                    .add(ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit()
                // Runs the commit at once so that the fragment is attached when this method
                // returns, rather than on a later frame.
                manager.executePendingTransactions()
            }
        }

        /**
         * Maps the setter's value parameter type with mode bh.d_2.h. When either forceBoxing case
         * holds, the type first goes through o1_2.h(..., true) before mapping.
         */
        @JvmStatic
        fun resolveSetterType(setterDescriptor: w_2, valueParameter: i1_2): wf.w_2 {
            val isRemove = (setterDescriptor as if_.p_2).getName().e() == "remove"
            val mode = bh.d_2.h
            val forceBoxing = run {
                // The first case needs a method named "remove" with exactly one parameter whose
                // mapped type is lg.c_2.INT. It also needs an overridden declaration whose mapped
                // parameter is a u_2 named java/lang/Object, with the container check passing.
                if (isRemove && setterDescriptor.Q().size == 1 &&
                    kg.d_2.k(setterDescriptor).j_4() !is pf.c_2 && !cf.l_2.z(setterDescriptor)
                ) {
                    val parameterType = (setterDescriptor.a_7().Q().single() as b1_2).getType()
                    val mappedType =
                        com.google.gson.internal.q_2.P(parameterType, j0_2.k, mode) as wf.w_2
                    if ((mappedType as? v_2)?.i == lg.c_2.INT) {
                        val overridden = nf.h_2.a(setterDescriptor)
                        if (overridden != null) {
                            val overriddenType = (overridden.a_7().Q().single() as b1_2).getType()
                            val mappedOverriddenType =
                                com.google.gson.internal.q_2.P(overriddenType, j0_2.k, mode) as wf.w_2
                            val container = overridden.j_4()
                            if (kg.d_2.h(container) == cf.p_2.J.i() && mappedOverriddenType is u_2
                                && mappedOverriddenType.i == "java/lang/Object"
                            ) {
                                // return@run leaves only the run block, setting forceBoxing to
                                // true. resolveSetterType itself continues with the mapping below.
                                return@run true
                            }
                        }
                    }
                }
                // The second case needs a single parameter whose class gives the same kg.d_2.g
                // result as the owning class, and a non-null cf.l_2.t for the owner.
                if (setterDescriptor.Q().size == 1) {
                    val owner = setterDescriptor.j_4() as? ff.f_2
                    if (owner != null) {
                        val parameterClass =
                            (setterDescriptor.Q().single() as b1_2).getType().A0().a() as? ff.f_2
                        if (parameterClass != null && cf.l_2.t(owner) != null &&
                            kg.d_2.g(owner) == kg.d_2.g(parameterClass)
                        ) {
                            return@run true
                        }
                    }
                }
                false
            }
            val setterType = (valueParameter as b1_2).getType()
            val type = if (forceBoxing) o1_2.h(setterType, true) else setterType
            return com.google.gson.internal.q_2.P(type, j0_2.k, mode) as wf.w_2
        }

        @JvmStatic
        fun parseVersion(versionArrayString: String?): r3.Version? {
            if (versionArrayString.isNullOrBlank()) return null
            val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(versionArrayString)
            if(!matcher.matches()) return null

            // The groups match only digits, but toInt throws NumberFormatException for values
            // beyond Int range, such as "99999999999.0.0".
            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val patch = matcher.group(3)?.toInt() ?: return null
            // A version without a suffix gets an empty preRelease string rather than null.
            val preRelease = matcher.group(4) ?: ""

            return r3.Version(major, minor, patch, preRelease)
        }

        @JvmStatic
        fun startSpecification(value: Any, verificationMode: Int): r3.SpecificationCheck {
            return r3.SpecificationCheck(value, verificationMode, r3.SpecificationLogger.INSTANCE)
        }

        /**
         * Always throws IllegalArgumentException. index picks the parameter name, and any index
         * outside 1..6 reports "method". Indices 5 and 6 name reportSignatureErrors, and all
         * others name resolvePropagatedSignature.
         */
        @JvmStatic
        fun reportNullArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            args[0] = when (index) {
                1 -> "owner"
                2 -> "returnType"
                3 -> "valueParameters"
                4 -> "typeParameters"
                5 -> "descriptor"
                6 -> "signatureErrors"
                else -> "method"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$1"
            if (index != 5 && index != 6) {
                args[2] = "resolvePropagatedSignature"
            } else {
                args[2] = "reportSignatureErrors"
            }
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun createMethodSignature(
            helper: AppHelper,
            owner: String,
            name: String,
            parameters: String,
            returnType: String
        ): l0_2 {
            return l0_2(owner, dg.f_2.h(name), parameters, returnType)
        }

        /**
         * Runs the migrations through [api], then runs every collected clean-up action.
         * The first clean-up failure is rethrown with later ones added as suppressed.
         */
        @JvmStatic
        suspend fun runMigrations(helper: AppHelper, migrations: List<*>, api: a2.DataUpdater) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            // The runner collects clean-up actions into cleanUps while updateData runs. If
            // updateData throws, that exception propagates and none of the collected clean-ups
            // run.
            api.updateData(a2.MigrationRunner(migrations, cleanUps, null))
            var failure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    val first = failure
                    if (first == null) {
                        failure = e
                    } else {
                        // Every clean-up runs even after one fails. With three clean-ups where the
                        // first and third throw, the first exception is thrown with the third
                        // attached as suppressed.
                        first.addSuppressed(e)
                    }
                }
            }
            val error = failure
            if (error != null) {
                throw error
            }
        }

        @JvmStatic
        fun bindArgs(statement: androidx.sqlite.db.SupportSQLiteProgram, args: Array<Any?>?) {
            if (args == null) {
                return
            }
            var index = 0
            for (arg in args) {
                // SQLite parameters are 1-based, so the index is increased before the first bind.
                index++
                when (arg) {
                    // Float is widened to double, and Int, Short, Byte and Boolean all bind as
                    // long, with Boolean as 1 or 0. For ["a", 2, null], this binds string "a" at
                    // 1, long 2 at 2 and null at 3.
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(index, arg.toDouble())
                    is Double -> statement.bindDouble(index, arg)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index" +
                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }

        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so (-1, -2, 5) throws IndexOutOfBoundsException and
            // (3, 2, 5) throws IllegalArgumentException. Equal indexes pass as an empty range.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun computeProjection(
            parameter: c1_2,
            typeAttr: ug.c_2,
            typeParameterUpperBoundEraser: e1_2,
            erasedUpperBound: ug.b0_2
        ): ug.l0_2 {
            // A typeAttr that is not sf.a_2 always gives the erased upper bound with OUT_VARIANCE.
            return if (typeAttr is sf.a_2) {
                val effectiveAttr =
                    if (typeAttr.c) typeAttr else sf.a_2.B(typeAttr, sf.b_2.INFLEXIBLE, false, null, null, 61)

                when (effectiveAttr.b.ordinal) {
                    0, 1
                    -> if (!parameter.D().b)
                        ug.l0_2(kg.d_2.e(parameter).n(), r1_2.INVARIANT)
                    else {
                        val parameterTypes = erasedUpperBound.A0().getParameters()
                        if (parameterTypes.isEmpty()) {
                            o1_2.l(
                                parameter,
                                effectiveAttr
                            )
                        } else ug.l0_2(erasedUpperBound, r1_2.OUT_VARIANCE)
                    }

                    2
                    -> ug.l0_2(erasedUpperBound, r1_2.INVARIANT)

                    else -> throw NoWhenBranchMatchedException()
                }
            } else ug.l0_2(erasedUpperBound, r1_2.OUT_VARIANCE)
        }

        @JvmStatic
        fun resolveModality(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): b0_2 =
            when {
                isSealed -> b0_2.SEALED
                isAbstract -> b0_2.ABSTRACT
                isOpen -> b0_2.OPEN
                else -> b0_2.FINAL
            }

        @JvmStatic
        fun loadKotlinClass(klass: Class<*>): kf.d_2? {

            val metadataLocale = xf.f_2()
            metadataLocale.a = null
            metadataLocale.b = null
            metadataLocale.c = 0
            metadataLocale.d = null
            metadataLocale.e = null
            metadataLocale.f = null
            metadataLocale.g = null
            metadataLocale.h = null
            metadataLocale.i = null

            // Every field is cleared first, then jc.d_2.J0 fills the holder from klass. Without
            // both kind (h) and classId (a), no header is built and null is returned.
            jc.d_2.J0(klass, metadataLocale)
            val currentVersion = cg.g_2.g
            var klassHeader: wa.d_2? = null
            val kind = metadataLocale.h
            val classId = metadataLocale.a
            if (kind != null && classId != null) {
                val isLocal = (metadataLocale.c and 0x8) != 0
                val metadataGenerationVersion = cg.g_2(classId, isLocal)
                // When b(currentVersion) is false, e moves to g and e is cleared. The kind check
                // below is then skipped, so a header is still built.
                if (!metadataGenerationVersion.b(currentVersion)) {
                    metadataLocale.g = metadataLocale.e
                    metadataLocale.e = null
                } else if ((kind == xf.a_2.CLASS || kind == xf.a_2.FILE_FACADE || kind == xf.a_2.MULTIFILE_CLASS_PART)
                    && metadataLocale.e == null
                ) {
                    // When the version check passes but e is missing for a CLASS, FILE_FACADE or
                    // MULTIFILE_CLASS_PART kind, the class is rejected with null.
                    return null
                }
                val i = metadataLocale.i
                // bytes is passed to the header only when i was filled in, and stays null
                // otherwise.
                val bytes = if (i != null) {
                    cg.a_2.b(i)
                } else null
                klassHeader = wa.d_2(
                    kind,
                    metadataGenerationVersion,
                    metadataLocale.e,
                    metadataLocale.g,
                    metadataLocale.f,
                    metadataLocale.b,
                    metadataLocale.c,
                    metadataLocale.d,
                    bytes
                )
            }
            return klassHeader?.let { kf.d_2(klass, it) }
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // This is a silent no-op unless the activity is a LifecycleOwner and its lifecycle is a LifecycleRegistry.
            if (activity !is LifecycleOwner) {
                return
            }
            val lifecycle: androidx.lifecycle.Lifecycle? = activity.getLifecycle()
            if (lifecycle is LifecycleRegistry) {
                lifecycle.handleLifecycleEvent(event)

            }
        }

        /**
         * Applies only when the sub descriptor is a pf.f_2 and the super descriptor a w_2, and
         * returns false for any other pair.
         */
        @JvmStatic
        fun hasParameterMismatch(superDescriptor: ff.b_2, subDescriptor: ff.b_2): Boolean {

            if (subDescriptor is pf.f_2 && superDescriptor is w_2) {
                subDescriptor.Q().size
                superDescriptor.Q().size
                val subParameters = subDescriptor.n0_3().Q()
                val superParameters = superDescriptor.a_7().Q()

                @Suppress("UNCHECKED_CAST")
                for (pair in subParameters.zip(superParameters)) {
                    val subParameter = pair.first as i1_2
                    val superParameter = pair.second as i1_2
                    val isSubPrimitive = resolveSetterType(subDescriptor as w_2, subParameter) is v_2
                    // A mismatch means exactly one of the two parameters at the same position
                    // resolves to v_2. The method returns true at the first such position.
                    if (isSubPrimitive != (resolveSetterType(superDescriptor, superParameter) is v_2)) {
                        return true
                    }
                }
            }

            return false
        }


    }
}
