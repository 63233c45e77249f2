/*
 * Bundles many unrelated callback implementations into one class. An integer kind is fixed at
 * construction, and one stored delegate is cast to whatever type the called method needs. Each
 * interface method reads that delegate, converts its arguments and forwards to it: WebView
 * boundary objects are passed through the b.f adapter, task results become follow-up tasks, and
 * event bundles go to analytics or logging objects. Methods that serve several roles, namely then,
 * g and h, branch on the kind before casting. A caller must therefore pair the kind with a
 * matching delegate, or the first call fails with ClassCastException.
 */
package androidx.webkit.internal

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.datastore.core.i1
import androidx.datastore.core.q1
import androidx.datastore.core.r1
import androidx.datastore.core.w0

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper
import com.google.android.gms.ads.internal.client.hsdp.IHsdpPrewarmServiceCallback
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.client.zzfb
import com.google.android.gms.ads.internal.overlay.zzz
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nonagon.signalgeneration.zzbc
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.p0
import com.google.android.gms.internal.ads.zzatw
import com.google.android.gms.internal.ads.zzaub
import com.google.android.gms.internal.ads.zzbjg
import com.google.android.gms.internal.ads.zzbmh
import com.google.android.gms.internal.ads.zzbmz
import com.google.android.gms.internal.ads.zzcgj
import com.google.android.gms.internal.ads.zzcgo
import com.google.android.gms.internal.ads.zzdml
import com.google.android.gms.internal.ads.zzgsv
import com.google.android.gms.internal.ads.zzgsw
import com.google.android.gms.internal.ads.zzhcv
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.firebase_auth_api.zzair
import com.google.android.gms.internal.firebase_auth_api.zzaix
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.measurement.internal.b2
import com.google.android.gms.measurement.internal.d0
import com.google.android.gms.measurement.internal.e2
import com.google.android.gms.measurement.internal.f0
import com.google.android.gms.measurement.internal.k1
import com.google.android.gms.measurement.internal.l4
import com.google.android.gms.measurement.internal.m1
import com.google.android.gms.measurement.internal.t1
import com.google.android.gms.measurement.internal.t2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.assetpacks.w
import com.google.android.play.core.assetpacks.w1
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.b0
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.database.core.Path
import com.google.firebase.database.core.Repo
import com.google.firebase.database.core.l0
import com.google.firebase.database.core.n0
import com.google.firebase.database.core.t0
import com.google.firebase.database.core.view.QuerySpec
import com.google.firebase.database.snapshot.Node

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.HashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.ThrowHelper

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of many small callbacks. [a_3] selects the behaviour of the
 * methods that serve several purposes and [b_2] holds the wrapped target.
 */
class k : WebMessageListenerBoundaryInterface,
    androidx.webkit.b,

    r,
    zzgsw,
    zzatw,
    zzbmh,
    zzhcv<Any?>,
    RemoteCall<Any, Any>,
    OnSuccessListener<Any?>,
    zzr,
    com.google.android.play.core.assetpacks.internal.h<Any>,
    Continuation<Any?, Any?>,
    AnalyticsEventLogger,

    com.google.firebase.database.core.utilities.e<Any?, Any?>,
    l0 {
    /**
     * Selects the branch in the first constructor and in g, h and then. Those switches test 7, 18,
     * 27 and 23, and any other kind falls to their else branch; other constructors also assign 9,
     * 16 and 22.
     */
    @JvmField
    val a_3: Int

    /**
     * Single delegate slot shared by every role; each method casts it to its own expected type, so
     * its runtime type must match a_3. Only the constructors assign it in this file.
     */
    @JvmField
    var b_2: Any? = null

    /**
     * Builds its own delegate. Kind 7 gets a Handler on the main looper; any other kind gets a
     * state flow that starts at r1.b, which d reads and f updates.
     */
    constructor(kind: Int) {
        this.a_3 = kind
        when (kind) {
            7 -> {
                val handler: Handler
                val myLooper = Looper.getMainLooper()
                // From API 28 the handler comes from the d.b helper. Older releases reach the
                // non-public Handler(Looper, Callback, boolean) constructor by reflection and pass
                // true as its third argument.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = androidx.arch.core.executor.d.b(myLooper)
                } else {
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType,
                        ).newInstance(myLooper, null, true)
                    } catch (ex: IllegalAccessException) {
                        // A missing or inaccessible constructor is not fatal: each of these three
                        // failures logs a warning and falls back to a plain main-looper Handler,
                        // so construction still succeeds.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex)
                        Handler(myLooper)
                    } catch (ex2: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex2)
                        Handler(myLooper)
                    } catch (ex3: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex3)
                        Handler(myLooper)
                    } catch (ex4: InvocationTargetException) {
                        // An exception thrown inside the reflected constructor is not swallowed. A
                        // RuntimeException or Error cause is rethrown unchanged; any other cause
                        // is handed to ThrowHelper.throwRuntime.
                        val cause = ex4.cause
                        if (cause is RuntimeException) throw cause
                        if (cause is Error) throw cause
                        ThrowHelper.throwRuntime(cause)
                        throw NullPointerException()
                    }
                }
                b_2 = handler
            }

            else -> {
                // r1.b is one of the states that f always lets a new value replace, so the first f
                // call on a fresh instance stores its argument.
                b_2 = MutableStateFlow<q1<*>>(r1.b)
            }
        }
    }

    /**
     * Stores the caller's delegate as given, so the caller must match kind with the type that the
     * invoked methods cast b_2 to.
     */
    constructor(delegate: Any?, kind: Int) {
        this.a_3 = kind
        this.b_2 = delegate
    }

    /**
     * The wrapper argument is not kept; only the callback is stored, under kind 9.
     */
    constructor(wrapper: HsdpDeepLinkServiceWrapper?, callback: IHsdpPrewarmServiceCallback?) {
        this.a_3 = 9
        this.b_2 = callback
    }

    /**
     * Both fields are set before the listener wraps this instance and is handed to api.a.zzf, so
     * any callback through that listener already sees kind 22 and the k1 delegate.
     */
    constructor(api: com.google.android.gms.measurement.api.a, delegate: k1?) {
        this.a_3 = 22
        this.b_2 = delegate
        val b1 = com.google.firebase.analytics.connector.internal.b(
            this,
            1,
        )
        api.a.zzf(b1)
    }

    /**
     * Sets only the kind; the flag is not kept and b_2 stays null. Only getSupportedFeatures and
     * the empty a(QuerySpec) never read b_2, so only they work on such an instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.a_3 = kind
    }

    companion object {
        @JvmStatic
        fun k(s: String?): k {
            // Only a single-character string is converted by e2.e. Null, "" or "ab" all give
            // UNINITIALIZED, and the level is then wrapped with kind 16.
            val level: b2 = if (!TextUtils.isEmpty(s) && s!!.length <= 1) e2.e(s[0]) else b2.UNINITIALIZED
            return k(level, 16)
        }
    }

    override fun a(): Any {
        // Reads a value from the wrapped provider, which must be a w, and wraps it in a new w1 on
        // every call; nothing is cached.
        val collect = (this.b_2 as com.google.android.play.core.assetpacks.internal.h<*>).a()
        return w1(collect as w)
    }

    @Throws(RemoteException::class)
    override fun accept(receiver: Any, second: Any) {
        // Writes the stored w object into a parcel that zaa returns, then hands the parcel to zad
        // with 1. The source is resolved with null only after zad returns; a RemoteException from
        // zad propagates and leaves the source unresolved.
        val `object`: TaskCompletionSource<Any?> = second as TaskCompletionSource<Any?>
        val client = receiver as com.google.android.gms.common.internal.service.r
        val api = com.google.android.gms.common.internal.service.q.a
        val service: zaa = client.getService() as com.google.android.gms.common.internal.service.l
        val data = this.b_2 as com.google.android.gms.common.internal.w
        val obtainAndWriteInterfaceToken: Parcel = service.zaa()
        zac.zab(obtainAndWriteInterfaceToken, data)
        service.zad(1, obtainAndWriteInterfaceToken)
        `object`.setResult(null)
    }

    override fun b(): kotlin.Array<kotlin.String> {
        // Asks the wrapped factory directly, unlike getSupportedFeatures below, which reports this
        // class's own fixed list.
        return (this.b_2 as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Queues a q object built from this instance, spec and second on the repo; data and first are
     * not used.
     */
    override fun c(spec: QuerySpec?, data: n0?, first: t0?, second: t0?) {
        (this.b_2 as Repo).q(com.google.firebase.database.core.q(this, spec, second))
    }

    /**
     * The factory's raw result and the target interface class go to b.f, and the return value is
     * cast to that interface. getProfileStore, getStatics and getWebkitToCompatConverter repeat
     * the same pattern.
     */
    override fun createWebView(webview: WebView?): WebViewProviderBoundaryInterface? {
        val componentProvider =
            (this.b_2 as WebViewProviderFactoryBoundaryInterface).createWebView(webview)
        val componentAdapter = WebViewProviderBoundaryInterface::class.java
        val java = org.chromium.support_lib_boundary.util.b.f(componentAdapter, componentProvider)
        return java as WebViewProviderBoundaryInterface?
    }

    fun d(): q1<*> {
        val collect = this.b_2 as MutableStateFlow<*>
        // Returns the flow's current value without suspending; a later f call can replace it right
        // after this read.
        val value = collect.value as q1<*>
        return value
    }

    @Throws(JSONException::class)
    fun e(e: JSONObject): com.google.firebase.crashlytics.internal.settings.a {
        // getInt throws JSONException when settings_version is missing, before any fallback
        // applies. Version 3 selects d0(17); any other version logs an error and selects d0(16).
        val i = e.getInt("settings_version")
        val collect: d0
        collect = if (i != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.",
                null
            )
            d0(16)
        } else {
            d0(17)
        }
        val delegate: d0 = this.b_2 as d0
        // A selector whose a is 16 returns d0.k(delegate); every other selector parses the JSON
        // below.
        when (collect.a) {
            16 -> return d0.k(delegate)
            else -> {
                e.optInt("settings_version", 0)
                // Missing optional fields take defaults: cache_duration 3600, upload rate 10.0,
                // backoff base 1.2 and backoff step 60.
                val optInt2 = e.optInt("cache_duration", 3600)
                val optDouble = e.optDouble("on_demand_upload_rate_per_minute", 10.0)
                val optDouble2 = e.optDouble("on_demand_backoff_base", 1.2)
                val optInt3 = e.optInt("on_demand_backoff_step_duration_seconds", 60)
                val sessionData: androidx.work.o
                if (e.has("session")) {
                    // Without a session object an empty JSONObject is read, so the same default of
                    // 8 applies.
                    sessionData = androidx.work.o(e.getJSONObject("session").optInt("max_custom_exception_events", 8))
                } else {
                    sessionData = androidx.work.o(JSONObject().optInt("max_custom_exception_events", 8))
                }
                // Unlike session, features is required: getJSONObject throws JSONException when it
                // is absent. Missing flags inside it default to true, false and false.
                val jSONObject2: JSONObject = e.getJSONObject("features")
                val features = com.google.android.gms.games.internal.l(jSONObject2.optBoolean("collect_reports", true), jSONObject2.optBoolean("collect_anrs", false), jSONObject2.optBoolean("collect_build_ids", false))
                val j: Long
                // An explicit expires_at is used as given. Otherwise expiry is now plus
                // cache_duration times 1000; with the default 3600 that is now + 3600000.
                if (e.has("expires_at")) {
                    j = e.optLong("expires_at")
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    j = optInt2.toLong() * 1000 + currentTimeMillis
                }
                return com.google.firebase.crashlytics.internal.settings.a(j, sessionData, features, optDouble, optDouble2, optInt3)
            }
        }
    }

    // Replaces the cached state unless it is final or holds data at least as new.
    fun f(q2: q1<*>) {
        // The loop retries compareAndSet until no other writer changed the flow between the read
        // and the write. An i1 state or r1.b is always overwritten with q2. A d state stays when
        // q2.a is not larger; for example, stored 5 and incoming 5 keeps the stored one. A w0
        // state always stays. Any other state goes to throwNoWhenBranchMatched.
        val delegate = this.b_2 as MutableStateFlow<Any?>
        var current: Any?
        var next: q1<*>
        do {
            current = delegate.value
            next = current as q1<*>
            if (next !is i1<*> && next != r1.b) {
                if (next !is androidx.datastore.core.d<*>) {
                    if (next is w0<*>) {
                        // In a do-while, continue jumps to the condition with next still equal to
                        // current. compareAndSet then either confirms the unchanged state and ends
                        // the loop, or fails because another writer raced, and the loop reads
                        // again.
                        continue
                    }
                    com.google.firebase.functions.FunctionsThrowHelper.throwNoWhenBranchMatched()
                    return
                }
                if (q2.a <= next.a) {
                    continue
                }
            }
            next = q2
        } while (!delegate.compareAndSet(current, next))
    }

    fun g(str: String?, str2: String?, bundle: Bundle?) {
        when (this.a_3) {
            // Kind 18 only accepts an empty name: it logs an _err event with origin auto at the
            // current time. A non-empty name goes to throwIllegalState.
            18 -> {
                val target = this.b_2 as t2
                if (TextUtils.isEmpty(str)) {
                    target.m("auto", "_err", bundle, true, true, System.currentTimeMillis())
                    return
                }
                ThrowHelper.throwIllegalState("Unexpected call on client side")
                return
            }

            else -> {
                // Every other kind treats b_2 as l4. An empty name logs "AppId not known" with
                // str2 when the runtime l is present and otherwise does nothing. A non-empty name
                // queues an e task that carries this instance and all three arguments on b().
                val service = this.b_2 as l4
                if (TextUtils.isEmpty(str)) {
                    val runtime = service.l
                    if (runtime != null) {
                        val monitor = runtime.f
                        t1.l(monitor)
                        monitor.f.b("AppId not known when logging event", str2)
                        return
                    }
                    return
                }
                service.b().q(androidx.appcompat.view.menu.e(this, str, str2, bundle, 18))
                return
            }
        }
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface? {
        val componentProvider =
            (this.b_2 as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        val componentAdapter = ProfileStoreBoundaryInterface::class.java
        val java = org.chromium.support_lib_boundary.util.b.f(componentAdapter, componentProvider)
        return java as ProfileStoreBoundaryInterface?
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        val componentProvider =
            (this.b_2 as WebViewProviderFactoryBoundaryInterface).getStatics()
        val componentAdapter = StaticsBoundaryInterface::class.java
        val java = org.chromium.support_lib_boundary.util.b.f(componentAdapter, componentProvider)
        return java as StaticsBoundaryInterface?
    }

    override fun getSupportedFeatures(): kotlin.Array<kotlin.String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        val componentProvider =
            (this.b_2 as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        val componentAdapter = WebkitToCompatConverterBoundaryInterface::class.java
        val java = org.chromium.support_lib_boundary.util.b.f(componentAdapter, componentProvider)
        return java as WebkitToCompatConverterBoundaryInterface?
    }

    override fun h(path: Path, obj1: Any?, obj2: Any?): Any? {
        when (this.a_3) {
            // Kind 27 collects every visited node into the map, keyed by path.v() with n(true) as
            // the value. A repeated key overwrites the earlier entry, and null is returned.
            27 -> {
                val map = this.b_2 as HashMap<Any?, Any?>
                val key = path.v()
                val node = obj1 as Node
                val value = node.n(true)
                map.put(key, value)
                return null
            }
            else -> {
                // Other kinds read obj1 as a Boolean. True returns obj2 unchanged; false asks the
                // wrapped visitor, passing null in place of obj1.
                if (!(obj1 as Boolean)) {
                    val obj12 = this.b_2 as com.google.firebase.database.core.utilities.e<Any?, Any?>
                    return obj12.h(path, null, obj2)
                }
                return obj2
            }
        }
    }

    override fun i(bundle: Bundle) {
        val connector = this.b_2 as com.google.firebase.analytics.connector.b
        // Forwarding happens only when a.c lacks clx and a.b_2 lacks _ae. The bundle is changed in
        // place: _r = 1 is added, so the caller also sees that key, and it is logged as _ae under
        // origin clx.
        if (!com.google.firebase.analytics.connector.internal.a.c.contains("clx")
            && !com.google.firebase.analytics.connector.internal.a.b_2.contains("_ae")
        ) {
            val keys = com.google.firebase.analytics.connector.internal.a.d_2
            val count = keys.d
            var index = 0
            // Events carrying any of these keys are not forwarded.
            while (index < count) {
                if (bundle.containsKey(keys.get(index) as String?)) {
                    return
                }
                index += 1
            }
            bundle.putLong("_r", 1L)
            connector.a_3.a.zzi("clx", "_ae", bundle)
        }
    }

    /**
     * Does nothing when s.f() is true. A non-empty bundle becomes a URI whose path is the origin
     * and whose query lists each key with its getString value; for example, origin app with {k: v}
     * gives "app?k=v". That string and the current time are stored in e.w and e.x, which m and l
     * read later.
     */
    fun j(bundle: Bundle, str: String) {
        val s = this.b_2 as t1
        val f = s.g
        val e = s.e
        t1.l(f)
        f.h()
        if (s.f()) {
            return
        }
        var uuid: String?
        if (bundle.isEmpty()) {
            uuid = null
        } else {
            // An empty str is replaced by auto, so the URI path is never empty.
            val origin = if (str.isEmpty()) "auto" else str
            val builder = Uri.Builder()
            builder.path(origin)
            val keySet: MutableSet<String?> = bundle.keySet()
            val it = keySet.iterator()
            while (it.hasNext()) {
                val next = it.next()
                builder.appendQueryParameter(next, bundle.getString(next))
            }
            uuid = builder.build().toString()
        }
        // An empty bundle leaves uuid null, so nothing is written and the earlier timestamp stays
        // in place.
        if (!TextUtils.isEmpty(uuid)) {
            t1.j(e)
            val stored = e.w
            stored.e(uuid)
            val timestamp = e.x
            timestamp.b(System.currentTimeMillis())
        }
    }

    /**
     * True only when m finds a timestamp and more than the f0.j0 interval has passed since it. For
     * example, stored 1000, now 5000 and interval 3000 gives 4000 > 3000, so true; a difference
     * equal to the interval gives false.
     */
    fun l(): Boolean {
        if (m()) {
            val s = this.b_2 as t1
            val currentTimeMillis = System.currentTimeMillis()
            val e = s.e
            t1.j(e)
            val config = s.d
            val timestamp = e.x
            val lastTime = timestamp.a()
            if (currentTimeMillis - lastTime > config.o(null, f0.j0)) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * A stored time of 0 or below counts as never recorded. Within this file only j writes e.x, so
     * m turns true once j stores a non-empty bundle.
     */
    fun m(): Boolean {
        val s = this.b_2 as t1
        val e = s.e
        t1.j(e)
        val timestamp = e.x
        val lastTime = timestamp.a()
        if (lastTime > 0L) {
            return true
        }
        return false
    }

    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        // Converts the raw boundary message into compat types before the stored listener sees it.
        // Each port is wrapped in a new f(6) holder.
        val instance = org.chromium.support_lib_boundary.util.b.f(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val ports = instance.getPorts()
        val portWrappers = arrayOfNulls<androidx.work.impl.utils.f>(ports.size)
        for (index in ports.indices) {
            val portWrapper = androidx.work.impl.utils.f(6)
            portWrapper.b = org.chromium.support_lib_boundary.util.b.f(
                WebMessagePortBoundaryInterface::class.java,
                ports[index]
            ) as WebMessagePortBoundaryInterface
            portWrappers[index] = portWrapper
        }

        val webMessageCompat: androidx.webkit.d?
        if (o.d.b()) {
            val payload = org.chromium.support_lib_boundary.util.b.f(
                WebMessagePayloadBoundaryInterface::class.java,
                instance.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            when (payload.getType()) {
                0 -> {
                    val stringContent = payload.getAsString()
                    webMessageCompat = androidx.webkit.d(stringContent)
                }

                1 -> {
                    val byteArray = payload.getAsArrayBuffer()
                    webMessageCompat = androidx.webkit.d(byteArray)
                }

                else -> webMessageCompat = null
            }
        } else {
            val msg = instance.getData()
            webMessageCompat = androidx.webkit.d(msg)
        }
        if (webMessageCompat != null) {
            val proxy: IsomorphicObjectBoundaryInterface = org.chromium.support_lib_boundary.util.b.f(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // The reply proxy receives the f(proxy, 0) factory, and whatever it returns is cast to
            // g and passed to the listener as the reply handle.
            val orCreatePeer = proxy.getOrCreatePeer(androidx.webkit.internal.f(proxy, 0)) as g
            (this.b_2 as androidx.webkit.f).onPostMessage(view, webMessageCompat, sourceOrigin, isMainFrame, orCreatePeer)
        }
    }

    /**
     * Applies the result's four shortcut lists in order: remove, add, disable, enable. A null or
     * empty list makes no ShortcutManager call.
     */
    override fun onSuccess(result: Any?) {
        val cc = result as com.google.android.gms.games.internal.v2.appshortcuts.c
        val removed = cc.a
        val delegate: ShortcutManager = this.b_2 as ShortcutManager
        if (removed != null && !removed.isEmpty()) {
            delegate.removeDynamicShortcuts(removed as List<kotlin.String>)
        }
        val added = cc.b
        if (added != null && !added.isEmpty()) {
            delegate.addDynamicShortcuts(added as List<ShortcutInfo>)
        }
        val disabled = cc.c
        if (disabled != null && !disabled.isEmpty()) {
            delegate.disableShortcuts(disabled as List<kotlin.String>)
        }
        val enabled = cc.d
        if (enabled != null && !enabled.isEmpty()) {
            delegate.enableShortcuts(enabled as List<kotlin.String>)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (this.a_3) {
            // Kind 23 never fails the chain. A successful token string goes to delegate.O; a
            // failed task is logged and replaced by O("NO_RECAPTCHA").
            23 -> {
                val delegate = this.b_2 as org.chromium.support_lib_boundary.util.b
                return if (task.isSuccessful()) {
                    val s = task.getResult() as String?
                    val task_result = delegate.O(s)
                    task_result
                } else {
                    val e = task.getException()
                    p0.i(e)
                    Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + e?.message + "\n\n Failing open with a fake token.")
                    val fake_fail_open_task = delegate.O("NO_RECAPTCHA")
                    fake_fail_open_task
                }
            }
            else -> {
                // A failed task becomes a failed task with the same exception. e!! throws
                // NullPointerException if the task carries no exception.
                if (!task.isSuccessful()) {
                    val e = task.getException()
                    p0.i(e)
                    return Tasks.forException<Any?>(e!!)
                }
                val `object` = task.getResult() as zzair
                // Any result other than zzaix goes to throwIllegalArgument with the actual class
                // name.
                if (`object` !is zzaix) {
                    ThrowHelper.throwIllegalArgument(
                        androidx.privacysandbox.ads.adservices.java.internal.a.v(
                            "Response should be an instance of StartTotpMfaEnrollmentResponse but was ",
                            `object`.javaClass.name,
                            "."
                        )
                    )
                    return null
                }
                val sharedSecretKey = `object`.zzf()
                p0.f(sharedSecretKey)
                val hashAlgorithm = `object`.zze()
                p0.f(hashAlgorithm)
                val codeLength = `object`.zzc()
                val codeIntervalSeconds = `object`.zzb()
                val enrollmentCompletionDeadline = `object`.zzd()
                val sessionInfo = `object`.zza()
                p0.f(sessionInfo)
                val firebaseAuth = this.b_2 as FirebaseAuth
                val totpMfaEnrollmentInfo = b0(sharedSecretKey, hashAlgorithm, codeLength, codeIntervalSeconds, enrollmentCompletionDeadline, sessionInfo, firebaseAuth)
                // These checks run only after b0 is built. An exception thrown here from inside
                // then fails the returned task instead of producing a result.
                p0.g(sessionInfo, "sessionInfo cannot be empty.")
                p0.j(firebaseAuth, "firebaseAuth cannot be null.")
                p0.g(sharedSecretKey, "sharedSecretKey cannot be empty. This is required to generate QR code URL.")
                p0.g(hashAlgorithm, "hashAlgorithm cannot be empty.")
                return Tasks.forResult(totpMfaEnrollmentInfo)
            }
        }
    }

    override fun zza(level: Int, str2: String?, list: List<Any?>, bundle: Boolean, bundle2: Boolean) {
        val owner: androidx.core.app.o = this.b_2 as m1
        // owner.a_3 is cast to the t1 runtime, whose f supplies the channels.
        val logger = (owner.a_3 as t1).f
        t1.l(logger)
        // The channel comes from level minus 1: 0 uses m, 1 uses g, h or f, 3 uses n, 4 uses j, k
        // or i, and anything else, including 2, uses l. For 1 and 4, a true bundle picks the
        // first; otherwise bundle2 false picks the second and true the third. Level 5 with false
        // and true therefore uses i.
        val target: com.google.android.gms.measurement.internal.u0 = when (level - 1) {
            0 -> logger.m
            1 -> if (bundle) logger.g else if (!bundle2) logger.h else logger.f
            3 -> logger.n
            4 -> if (bundle) logger.j else if (!bundle2) logger.k else logger.i
            else -> logger.l
        }
        // One to three list items go to the b, c or d overload. Zero items, or four or more, call
        // a with str2 alone.
        when (list.size) {
            1 -> target.b(str2, list[0])
            2 -> target.c(str2, list[0], list[1])
            3 -> target.d(str2, list[0], list[1], list[2])
            else -> target.a(str2)
        }
    }

    /**
     * Casts the value to zzbc before forwarding; null passes through, and any other type throws
     * ClassCastException.
     */
    override fun zzb(o2: Any?) {
        (this.b_2 as zzdml).zza(o2 as zzbc?)
    }

    override fun zza(throwable: Throwable) {
        // Only the message, which may be null, reaches the delegate; the throwable's type and
        // stack trace are dropped.
        val exception: zzdml = this.b_2 as zzdml
        exception.zzb(throwable.message)
    }

    /**
     * Does nothing for any spec.
     */
    override fun a(spec: QuerySpec?) {

    }

    override fun zza(bytes: zzaub?) {
        (this.b_2 as zzcgo).zzd(bytes)
    }

    /**
     * A non-empty zzb() is copied to overlay.a only when flag zznh reads false. For code 8157 that
     * value is then cleared straight away with b and e.
     */
    override fun zza(status: zzgsv) {
        val overlay: zzz = this.b_2 as zzz
        if (!TextUtils.isEmpty(status.zzb())) {
            val flag = zzbjg.zznh
            if (!(zzba.zzc().zzd(flag) as Boolean)) {
                overlay.a = status.zzb()
            }
        }
        // Each event code queues a provider.n task on the zzf executor with its event name. 8160
        // to 8162 share one event and put the numeric code under "error"; unknown codes do
        // nothing.
        when (status.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                zzcgj.zzf.execute(androidx.core.provider.n(overlay, "onLMDOverlayOpened", map, 7, false))
                return
            }

            8153 -> {
                val map2 = HashMap<String, String>()
                zzcgj.zzf.execute(androidx.core.provider.n(overlay, "onLMDOverlayClicked", map2, 7, false))
                return
            }

            8155 -> {
                val map3 = HashMap<String, String>()
                zzcgj.zzf.execute(androidx.core.provider.n(overlay, "onLMDOverlayClose", map3, 7, false))
                return
            }

            8157 -> {
                overlay.a = null
                overlay.b = null
                overlay.e = false
                return
            }

            8160, 8161, 8162 -> {
                val map5 = HashMap<String, String>()
                map5.put("error", status.zza().toString())
                zzcgj.zzf.execute(androidx.core.provider.n(overlay, "onLMDOverlayFailedToOpen", map5, 7, false))
                return
            }

            else -> return
        }
    }

    override fun zza(content: MediaContent?) {
        // Calls nothing when the view has no delegate. A zzfb passes its zzc() value, and null
        // clears the delegate's content. Any other MediaContent only logs a hint, and a
        // RemoteException from the delegate is logged, not thrown.
        val delegate: zzbmz? = (this.b_2 as NativeAdView).b
        if (delegate == null) {
            return
        }
        try {
            if (content is zzfb) {
                delegate.zzdE(content.zzc())
                return
            }
            if (content == null) {
                delegate.zzdE(null)
                return
            }
            zzo.zzd("Use MediaContent provided by NativeAd.getMediaContent")
        } catch (e: RemoteException) {
            zzo.zzg("Unable to call setMediaContent on delegate", e)
        }
    }
}
