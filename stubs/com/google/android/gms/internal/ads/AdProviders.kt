// Stands in for Google Mobile Ads' internal dagger providers and value types (not served under these names).
package com.google.android.gms.internal.ads

import android.content.Context
import com.google.android.gms.common.util.Clock
import com.google.android.gms.common.util.DefaultClock

interface sy1 { fun zzb(): Any? }
interface az1<T> { fun zzb(): T }
interface r81<T>
interface o80
interface l_2
interface zp0
interface pk1
interface es0
interface za1
interface kb1
interface nw0
interface ch0
interface ng0
interface xk0
interface s71
interface f81
interface uw
interface vw
interface yw
interface zzcgz

/** The three ad option values a component is built with. */
class AdOptions(@JvmField val a: yw, @JvmField val b: vw, @JvmField val c: uw)

class r80(private val context: Context) : az1<Context> { fun a() = context; override fun zzb() = a() }
class x80(private val info: zzcgz) : az1<zzcgz> { fun a() = info; override fun zzb() = a() }
class se0(private val runner: s71) : az1<s71> { fun a() = runner; override fun zzb() = a() }
class hg0(private val signals: f81) : az1<f81> { fun a() = signals; override fun zzb() = a() }
class go0(@JvmField val a: AdOptions) : az1<uw> { override fun zzb() = a.c }
class ho0(@JvmField val a: AdOptions) : az1<vw> { override fun zzb() = a.b }
class ko0(@JvmField val a: AdOptions) : az1<yw> { override fun zzb() = a.a }

class e40 { companion object { @JvmField var a: pk1? = null } }
class fa0 { companion object { @JvmStatic fun e(): Clock = DefaultClock.getInstance() } }
class p70(val kind: Int)
class bw(val kind: Int)
class vj0(@JvmField val i: Any?)

class eo0(val config: uw, val options: vw, val extras: yw, val source: ch0, val monitor: ng0, val reporter: xk0,
          val context: Context, val runner: s71, val info: zzcgz, val signals: f81)

class xp0(val context: Context, val executor: java.util.concurrent.Executor, val client: l_2, val info: zzcgz, val clock: Clock,
          val p: p70, val monitor: nw0, val reporter: kb1, val tracker: es0, val listener: za1)
