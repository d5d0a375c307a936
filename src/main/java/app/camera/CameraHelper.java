/*
 * A multi-purpose helper whose behaviour depends on the int type and on two untyped slots, source
 * and target, which each constructor fills with the objects one group of methods later casts back.
 * The groups cover the following: a camera device with a handler holder for building capture
 * sessions, a camera registry with LiveData for publishing camera state, a position range with a
 * slot array for nearest-slot lookup and a text dump, a database with an insertion adapter for
 * preference reads and writes, a completer with a function for future callbacks, and an extended
 * FAB with a fallback size for layout dimensions. A method called on an instance built for another
 * role fails with a ClassCastException.
 */
package app.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridSlotItem;

import bytes.ByteBuilder;
import bytes.ByteOptions;
import bytes.ByteSequence;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import checks.Checks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import compat.CameraAccessFailure;
import compat.HandlerHolder;
import compat.SessionCallbackWrapper;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import database.Database;
import androidx.room.EntityInsertionAdapter;
import database.SqlQuery;

import fab.FabSize;

import fontrequests.FontResult;
import fontrequests.ResultTask;

import androidx.arch.core.util.Function;

import futures.FutureCallback;

import inject.InstanceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import json.JsonEscapes;

import logging.AppLogger;

import modules.ComponentDependency;
import modules.ContextComponent;
import modules.ContextProvider;

import params.OutputConfig;
import params.SessionConfig;
import params.SessionConfigImpl;

import permissions.Permission;
import permissions.PermissionFragment;
import permissions.PermissionRequester;

import ranges.PositionRange;

import registry.CameraEntry;
import registry.CameraRegistry;
import registry.InternalState;

import remote.RemoteCall;
import remote.RemoteCallback;
import remote.RemoteService;

import requests.PermissionRequests;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import androidx.room.util.DBUtil;

import status.CameraState;
import status.StateError;

import tasks.CallbackTask;

public class CameraHelper implements FutureCallback, RemoteCall, FabSize, InstanceProvider, Continuation, com.google.gson.internal.ObjectConstructor, Func1 {

    /**
     * Only the int constructor, the database constructor, onFailure, onSuccess and toString branch
     * on this value; the other methods assume the slots already hold the objects they cast to.
     */
    public final int type;
    /**
     * What source and target hold is decided by the constructor used, so they stay Object and
     * every reader casts them.
     */
    public Object source;
    public Object target;

    /**
     * Type 12 gets an empty HashMap as target, and type 16 gets two AtomicIntegers starting at
     * zero; any other type leaves both slots null.
     */
    public CameraHelper(int type) {
        this.type = type;
        switch (this.type) {
            case 12:
                this.target = new HashMap();
                break;
            case 16:
                this.source = new AtomicInteger();
                this.target = new AtomicInteger();
                break;
            default:
                break;
        }
    }

    /**
     * Null device, config or state callback throws NullPointerException, while a null output list
     * or executor throws IllegalArgumentException. Physical camera ids are not applied: each
     * non-empty one only logs a warning, and empty or null ids are skipped silently.
     */
    public static void verifySessionConfiguration(CameraDevice cameraDevice, SessionConfig sessionConfig) {
        Objects.requireNonNull(cameraDevice);
        Objects.requireNonNull(sessionConfig);
        SessionConfigImpl impl = sessionConfig.impl;
        Objects.requireNonNull(impl.getStateCallback());
        List<OutputConfig> outputConfigs = impl.getOutputConfigurations();
        if (outputConfigs == null) {
            throw new IllegalArgumentException("Invalid output configurations");
        }
        if (impl.getExecutor() == null) {
            throw new IllegalArgumentException("Invalid executor");
        }
        String id = cameraDevice.getId();
        for (OutputConfig outputConfig : outputConfigs) {
            String physicalCameraId = outputConfig.impl.getPhysicalCameraId();
            if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                AppLogger.warn("CameraDeviceCompat", "Camera " + id + ": Camera doesn't support physicalCameraId " + physicalCameraId + ". Ignoring.");
            }
        }
    }

    /**
     * Turns an absolute position into a slot index by subtracting the range start; with start 10,
     * position 13 gives 3. There is no bounds check, so a position below start gives a negative
     * index.
     */
    public final int offsetFromBase(int position) {
        return position - ((PositionRange) this.source).start;
    }

    /**
     * Type 3 role, used by createCaptureSession: the device is in source and the handler holder in
     * target.
     */
    public CameraHelper(CameraDevice cameraDevice, HandlerHolder handlerHolder) {
        this.type = 3;
        Objects.requireNonNull(cameraDevice);
        this.source = cameraDevice;
        this.target = handlerHolder;
    }

    public CameraHelper(TextView textView) {
        this.type = 1;
        Objects.requireNonNull(textView);
        this.source = textView;
    }

    /**
     * Type 2 role: postValue delivers on the main thread later, so getValue can still return null
     * right after construction, which updateCameraState treats as different from any new state.
     */
    public CameraHelper(CameraRegistry cameraRegistry) {
        this.type = 2;
        this.source = cameraRegistry;
        MutableLiveData states = new MutableLiveData();
        this.target = states;
        states.postValue(new CameraState(5, null));
    }

    /**
     * Slots cover the range inclusively: start 10 and end 14 give 5 slots, all initially null.
     */
    public CameraHelper(PositionRange range) {
        this.type = 19;
        this.source = new PositionRange(range);
        this.target = new GridSlotItem[(range.end - range.start) + 1];
    }

    /**
     * Fills source from the first argument and target from the second.
     */
    public CameraHelper(Object newInstanceCreator, Object typeToken, int type) {
        this.type = type;
        this.source = newInstanceCreator;
        this.target = typeToken;
    }

    /**
     * Unlike the constructor above, this one takes target before source.
     */
    public CameraHelper(int type, Object target, Object source) {
        this.type = type;
        this.target = target;
        this.source = source;
    }

    /**
     * Type 8 pairs the database with a set backed by an IdentityHashMap, so members are compared
     * by reference rather than equals. Every other type builds the insertion adapter that
     * insertEntity uses as target.
     */
    public CameraHelper(Database database, int type) {
        this.type = type;
        switch (this.type) {
            case 8:
                Checks.requireParameter(database, "database");
                this.source = database;
                Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
                Checks.requireValue(newSetFromMap, "newSetFromMap(IdentityHashMap())");
                this.target = newSetFromMap;
                break;
            default:
                this.source = database;
                this.target = new EntityAdapter(this, database, 1);
                break;
        }
    }

    /**
     * Each argument is written to the shared builder as a quoted string with JSON escapes, then
     * read back as its own byte sequence. The result is a type 10 helper holding a clone of the
     * arguments as source and the options built from the sequences as target.
     */
    public static CameraHelper toJsonArray(String... args) {
        try {
            if (false) {
                throw (IOException) null;
            }
            ByteSequence[] byteSequences = new ByteSequence[args.length];
            ByteBuilder builder = new ByteBuilder();
            // A null argument throws NullPointerException at str.length().
            for (int index = 0; index < args.length; index++) {
                String str = args[index];
                String[] replacements = JsonEscapes.REPLACEMENT_CHARS;
                builder.writeByte(34);
                int length = str.length();
                // Marks where the pending run of unescaped characters starts, so plain text is
                // copied in whole ranges rather than char by char.
                int written = 0;
                for (int position = 0; position < length; position++) {
                    char charAt = str.charAt(position);
                    // Characters below 128 are looked up in the replacement table, and a null
                    // entry means the character is kept as is. For example, if only position 1 has
                    // a replacement, the loop copies range 0 to 1, writes the replacement and sets
                    // written to 2; the tail copy below then writes the rest.
                    if (charAt < 128) {
                        String replacement = replacements[charAt];
                        if (replacement == null) {
                            continue;
                        }
                        if (written < position) {
                            builder.writeRange(written, position, str);
                        }
                        builder.writeString(replacement);
                        written = position + 1;
                    } else if (charAt == 8232) {
                        if (written < position) {
                            builder.writeRange(written, position, str);
                        }
                        builder.writeString("\\u2028");
                        written = position + 1;
                    } else if (charAt == 8233) {
                        if (written < position) {
                            builder.writeRange(written, position, str);
                        }
                        builder.writeString("\\u2029");
                        written = position + 1;
                    }
                }
                // Flushes whatever run follows the last escape; if nothing was escaped, this
                // copies the whole string.
                if (written < length) {
                    builder.writeRange(written, length, str);
                }
                builder.writeByte(34);
                // drop the leading quote before reading the bytes back
                builder.readByte();
                byteSequences[index] = builder.readBytes(builder.size);
            }
            return new CameraHelper((String[]) args.clone(), ByteOptions.of(byteSequences), 10);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects each output configuration's surface, keeping list order; the list is presized to
     * avoid regrowth.
     */
    public static ArrayList getSurfaceIds(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((OutputConfig) it.next()).impl.getSurface());
        }
        return arrayList;
    }

    @Override
    public final int getMaxWidth() {
        return ((ExtendedFloatingActionButton) this.target).getMaxWidth();
    }

    /**
     * Allocates the Class held in source through Gson's UnsafeAllocator, which bypasses
     * constructors, so fields keep their default values. Any failure is rethrown with a message
     * naming the class.
     */
    @Override
    public final Object construct() {
        try {
            return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance((Class) this.source);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + this.source + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }

    /**
     * Validation runs first, then input configurations and session type 1 are rejected before any
     * framework call. The surfaces, the wrapped executor and state callback, and the holder's
     * handler are then passed to the platform call. CameraAccessException is rethrown as
     * CameraAccessFailure, so callers handle only the compat type.
     */
    public void createCaptureSession(SessionConfig sessionConfig) throws CameraAccessFailure {
        verifySessionConfiguration((CameraDevice) this.source, sessionConfig);
        SessionConfigImpl impl = sessionConfig.impl;
        if (impl.getInputConfiguration() != null) {
            throw new IllegalArgumentException("Reprocessing sessions not supported until API 23");
        } else if (impl.getSessionType() == 1) {
            throw new IllegalArgumentException("High speed capture sessions not supported until API 23");
        } else {
            SessionCallbackWrapper callback = new SessionCallbackWrapper(impl.getExecutor(), impl.getStateCallback());
            ArrayList surfaces = getSurfaceIds(impl.getOutputConfigurations());
            HandlerHolder handlerHolder = (HandlerHolder) this.target;
            CameraDevice cameraDevice = (CameraDevice) this.source;
            Handler handler = handlerHolder.handler;
            try {
                cameraDevice.createCaptureSession(surfaces, callback, handler);
            } catch (CameraAccessException e) {
                throw new CameraAccessFailure(e);
            }
        }
    }

    @Override
    public final void dispatchCall(IInterface target, RemoteCallback resultHandler) {
        ((RemoteService) target).request((String) this.source, resultHandler);
    }

    /**
     * The argument is ignored. For each permission it builds one observable: an immediate
     * Permission when the permission is already granted, or when the SDK is below 23, and an
     * immediate denied Permission when the permission is revoked by policy. Otherwise it returns
     * the fragment's pending subject for that permission, creating and registering one when none
     * exists.
     */
    @Override
    public final Object call(Object obj) {
        PermissionRequester requester = (PermissionRequester) this.target;
        String[] permissions = (String[]) this.source;
        Objects.requireNonNull(requester);
        ArrayList observables = new ArrayList(permissions.length);
        ArrayList unrequested = new ArrayList();
        for (String s : permissions) {
            Object observable;
            Object permission;
            PermissionFragment fragment = requester.fragment;
            Objects.requireNonNull(fragment);
            // Short-circuit evaluation keeps checkSelfPermission from being called below SDK 23.
            if (Build.VERSION.SDK_INT < 23 || fragment.getActivity().checkSelfPermission(s) == PackageManager.PERMISSION_GRANTED) {
                permission = new Permission(s, true, false);
                observable = Observable.just(permission);
            } else {
                if (Build.VERSION.SDK_INT >= 23 && fragment.getActivity().getPackageManager().isPermissionRevokedByPolicy(s, fragment.getActivity().getPackageName())) {
                    permission = new Permission(s, false, false);
                    observable = Observable.just(permission);
                } else {
                    HashMap subjects = fragment.subjects;
                    PublishSubject publishSubject = (PublishSubject) subjects.get(s);
                    // Only newly created subjects are queued for a request, so a permission
                    // already pending, or repeated in the input, shares one subject and is asked
                    // for once.
                    if (publishSubject == null) {
                        unrequested.add(s);
                        publishSubject = PublishSubject.create();
                        subjects.put(s, publishSubject);
                    }
                    observable = publishSubject;
                }
            }
            observables.add(observable);
        }
        // The system request is made only when at least one permission needs it.
        if (!unrequested.isEmpty()) {
            String[] tempPermissions = (String[]) unrequested.toArray(new String[unrequested.size()]);
            PermissionRequests.request(requester.fragment, tempPermissions);
        }
        // concat subscribes to the observables in input order, so results come out in the order
        // the permissions were given, and a pending subject holds back later ones until it
        // completes.
        return Observable.concat(Observable.from(observables));
    }

    /**
     * Returns the item at the exact slot, or else searches outward up to distance 4, checking the
     * lower slot before the higher one at each step. For example, with offset 5 and slots 5 and 4
     * empty, slot 6 is returned if set. It returns null when nothing is found, and throws if the
     * position itself lies outside the range.
     */
    public final GridSlotItem findNearestItem(int position) {
        GridSlotItem[] items = (GridSlotItem[]) this.target;
        GridSlotItem item = items[offsetFromBase(position)];
        if (item != null) {
            return item;
        }
        for (int distance = 1; distance < 5; distance++) {
            if (offsetFromBase(position) - distance >= 0) {
                item = ((GridSlotItem[]) this.target)[offsetFromBase(position) - distance];
            }
            if (item != null) {
                return item;
            }
            if (offsetFromBase(position) + distance < ((GridSlotItem[]) this.target).length) {
                item = ((GridSlotItem[]) this.target)[offsetFromBase(position) + distance];
            }
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final int getMaxHeight() {
        return ((ExtendedFloatingActionButton) this.target).getMaxHeight();
    }

    /**
     * Height -1 is MATCH_PARENT: the result is the parent's height minus its vertical padding and
     * the button's vertical margins, so a parent 200 tall with padding 8 and 8 and margins 4 and 4
     * gives 176. The source size is used instead when the parent is not a View or wraps its
     * content.
     */
    @Override
    public final int getHeight() {
        Object button = this.target;
        if (((ExtendedFloatingActionButton) button).getLayoutParams().height == -1) {
            if (!(((ExtendedFloatingActionButton) this.target).getParent() instanceof View)) {
                return ((FabSize) this.source).getHeight();
            }
            View view = (View) ((ExtendedFloatingActionButton) this.target).getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return ((FabSize) this.source).getHeight();
            }
            int verticalPadding = view.getPaddingTop();
            verticalPadding += view.getPaddingBottom();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            int verticalMargin;
            if (((ExtendedFloatingActionButton) this.target).getLayoutParams() instanceof ViewGroup.MarginLayoutParams && (marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ExtendedFloatingActionButton) this.target).getLayoutParams()) != null) {
                verticalMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                verticalMargin = 0;
            }
            return view.getHeight() - verticalMargin - verticalPadding;
        } else if (((ExtendedFloatingActionButton) button).getLayoutParams().height != 0 && ((ExtendedFloatingActionButton) button).getLayoutParams().height != -2) {
            return ((ExtendedFloatingActionButton) button).getLayoutParams().height;
        } else {
            return ((FabSize) this.source).getHeight();
        }
     }

    /**
     * Width always fills the parent, and a height of 0 is turned into WRAP_CONTENT so the result
     * never asks for a zero height.
     */
    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        int height;
        if (((ExtendedFloatingActionButton) this.target).getLayoutParams().height == 0) {
            height = -2;
        } else {
            height = ((ExtendedFloatingActionButton) this.target).getLayoutParams().height;
        }
        return new ViewGroup.LayoutParams(-1, height);
    }

    /**
     * Unlike getHeight, the button's own width setting is not checked: the parent's width minus
     * horizontal padding and margins is used, except when the parent is not a View or wraps its
     * width. For example, width 300, padding 10 and 10 and margins 5 and 5 give 270.
     */
    @Override
    public final int getWidth() {
        if (!(((ExtendedFloatingActionButton) this.target).getParent() instanceof View)) {
            return ((FabSize) this.source).getWidth();
        } else {
            View view = (View) ((ExtendedFloatingActionButton) this.target).getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.width == -2) {
                return ((FabSize) this.source).getWidth();
            } else {
                int paddingLeft = view.getPaddingLeft();
                int paddingLeftRight = view.getPaddingRight() + paddingLeft;
                int width;
                if (((ExtendedFloatingActionButton) this.target).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) ((ExtendedFloatingActionButton) this.target).getLayoutParams();
                    if (marginLayout != null) {
                        width = marginLayout.leftMargin + marginLayout.rightMargin;
                        return view.getWidth() - width - paddingLeftRight;
                    }
                }
                width = 0;
                return view.getWidth() - width - paddingLeftRight;
            }
        }
    }

    /**
     * Only the first row is read, and the result is null when there is no row or the column is
     * NULL. The cursor and the pooled query are released in finally even if reading throws.
     */
    public final Long getLongPreference(String key) {
        Long value = null;
        SqlQuery query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, key);
        Database database = (Database) this.source;
        database.assertAccessAllowed();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = Long.valueOf(cursor.getLong(0));
                }
            }
            return value;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
     * finally rolls the insert back on failure.
     */
    public final void insertEntity(Preference preference) {
        Database database = (Database) this.source;
        database.assertAccessAllowed();
        Database transactionDatabase = (Database) this.source;
        transactionDatabase.beginTransaction();
        try {
            ((EntityInsertionAdapter) this.target).insert(preference);
            ((Database) this.source).setTransactionSuccessful();
        } finally {
            ((Database) this.source).endTransaction();
        }

    }

    /**
     * Status 0 posts a success task carrying the value; any other status posts a failure task
     * carrying that status. Both go through the handler, so the callback runs on the handler's
     * thread and not on the caller's.
     */
    public final void dispatchEvent(FontResult requestMessage) {
        int status = requestMessage.status;
        if (status == 0) {
            FontRequestCallback callback = (FontRequestCallback) this.source;
            ((Handler) this.target).post(new ResultTask(this, callback, requestMessage.value, 0));
        } else {
            FontRequestCallback failureCallback = (FontRequestCallback) this.source;
            ((Handler) this.target).post(new CallbackTask(this, failureCallback, status, 6, 0));
        }
    }

    /**
     * Maps the internal state's ordinal to a public CameraState code, so the mapping depends on
     * the enum's declaration order, and an ordinal above 7 throws.
     */
    public final void updateCameraState(InternalState internalCameraState, StateError cameraError) {
        CameraState cameraState;
        switch (internalCameraState.ordinal()) {
            // Ordinal 0 inspects the registry under its lock: code 2 if any camera is CLOSING and
            // code 1 otherwise, with the error dropped.
            case 0:
                CameraRegistry cameraRegistry = (CameraRegistry) this.source;
                Object lock = cameraRegistry.lock;
                synchronized (lock) {
                    Iterator it = cameraRegistry.cameras.entrySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (((CameraEntry) ((Map.Entry) it.next()).getValue()).state == InternalState.CLOSING) {
                                cameraState = new CameraState(2, null);
                                break;
                            }
                        } else {
                            cameraState = new CameraState(1, null);
                            break;
                        }
                    }
                }
                break;
            case 1:
                cameraState = new CameraState(2, cameraError);
                break;
            case 2:
            case 3:
                cameraState = new CameraState(3, cameraError);
                break;
            case 4:
            case 6:
                cameraState = new CameraState(4, cameraError);
                break;
            case 5:
            case 7:
                cameraState = new CameraState(5, cameraError);
                break;
            default:
                throw new IllegalStateException("Unknown internal camera state: " + internalCameraState);
        }
        AppLogger.debug("CameraStateMachine", "New public camera state " + cameraState + " from " + internalCameraState + " and " + cameraError);
        // Publishes only when the new state differs from the current value by equals, so repeated
        // identical states produce no extra LiveData updates.
        if (!Objects.equals((CameraState) ((MutableLiveData) this.target).getValue(), cameraState)) {
            AppLogger.debug("CameraStateMachine", "Publishing new public camera state " + cameraState);
            ((MutableLiveData) this.target).postValue(cameraState);
        }
    }

    /**
     * Type 4 ignores failures; every other type completes the completer exceptionally.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        switch (this.type) {
            case 4:
                break;
            default:
                ((Completer) this.source).setException(throwable);
                break;
        }
    }

    /**
     * Type 4 runs the Runnable and discards the result, which must be a Void, since any other
     * value fails the cast. Other types pass the result through the function and complete with its
     * output; if the function throws, the completer fails rather than the exception reaching the
     * caller.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.type) {
            case 4:
                Void ignored = (Void) result;
                ((Runnable) this.source).run();
                return;
            default:
                try {
                    ((Completer) this.source).set(((Function) this.target).apply(result));
                    break;
                } catch (Throwable throwable) {
                    ((Completer) this.source).setException(throwable);
                    break;
                }
            }
    }

    /**
     * The task is ignored, and the Callable in source decides the result; any exception it throws
     * propagates, so the continuation fails.
     */
    @Override
    public final Object then(Task task) throws Exception {
        return ((Callable<?>) this.source).call();
    }

    /**
     * The module's context is checked before the target provider is asked for its dependency, so a
     * null context throws without building that dependency.
     */
    @Override
    public final Object provide() {
        Context context = (Context) ((ContextProvider) ((InstanceProvider) this.source)).module.context;
        if (context != null) {
            Object dependency = ((InstanceProvider) this.target).provide();
            return new ContextComponent(context, (ComponentDependency) dependency);
        } else {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * Type 19 prints one line per slot, holding the index padded to width 3 and, for a set slot,
     * the item's f and e fields, or blanks when empty. Other types use Object's toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 19:
                Formatter formatter = new Formatter();

                String result;
                try {
                    GridSlotItem[] items = (GridSlotItem[]) this.target;
                    int length = items.length;

                    for (int index = 0; index < length; ++index) {
                        GridSlotItem item = items[index];
                        Object[] formatArgs;
                        if (item == null) {
                            formatArgs = new Object[]{index};
                            formatter.format("%3d:    |   %n", formatArgs);
                        } else {
                            formatArgs = new Object[]{index, item.f, item.e};
                            formatter.format("%3d: %3d|%3d%n", formatArgs);
                        }
                    }

                    result = formatter.toString();
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        try {
                            formatter.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                    }
                }

                formatter.close();
                return result;

            default:
                return super.toString();
        }
    }
}
