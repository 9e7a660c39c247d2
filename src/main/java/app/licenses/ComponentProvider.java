/*
 * Builds one of three objects from ten stored providers, chosen by the integer given to the
 * constructor: 0 yields a ScheduledAdComponent, 1 an eo0, and any other value an xp0. The
 * constructor only stores the providers and the selector. All the work happens in zzb(), which on
 * each call pulls values from the providers or reads fields off the provider objects directly.
 * Each branch reads the same field as a different type, so callers must pass providers in the
 * order and with the runtime types that the chosen branch casts them to, or zzb() throws a
 * ClassCastException.
 */
package app.licenses;

import android.content.Context;

import com.google.android.gms.internal.ads.az1;
import com.google.android.gms.internal.ads.ch0;
import com.google.android.gms.internal.ads.e40;
import com.google.android.gms.internal.ads.eo0;
import com.google.android.gms.internal.ads.es0;
import com.google.android.gms.internal.ads.f81;
import com.google.android.gms.internal.ads.fa0;
import com.google.android.gms.internal.ads.go0;
import com.google.android.gms.internal.ads.hg0;
import com.google.android.gms.internal.ads.ho0;
import com.google.android.gms.internal.ads.kb1;
import com.google.android.gms.internal.ads.ko0;
import com.google.android.gms.internal.ads.l_2;
import com.google.android.gms.internal.ads.ng0;
import com.google.android.gms.internal.ads.nw0;
import com.google.android.gms.internal.ads.o80;
import com.google.android.gms.internal.ads.p70;
import com.google.android.gms.internal.ads.pk1;
import com.google.android.gms.internal.ads.r80;
import com.google.android.gms.internal.ads.r81;
import com.google.android.gms.internal.ads.s71;
import com.google.android.gms.internal.ads.se0;
import com.google.android.gms.internal.ads.sy1;
import com.google.android.gms.internal.ads.uw;
import com.google.android.gms.internal.ads.vw;
import com.google.android.gms.internal.ads.x80;
import com.google.android.gms.internal.ads.xk0;
import com.google.android.gms.internal.ads.xp0;
import com.google.android.gms.internal.ads.yw;
import com.google.android.gms.internal.ads.za1;
import com.google.android.gms.internal.ads.zp0;
import com.google.android.gms.internal.ads.zzcgz;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentProvider implements sy1 {

    // Selects which object zzb() builds from the providers.
    public final int value;
    /**
     * The field names and generic types fit only some branches. zzb() casts each provider to a
     * different concrete type depending on value, so what a field really holds is set by the
     * caller's choice of value, not by its declaration.
     */
    public final az1<o80> configProvider;
    public final az1<Context> contextProvider;
    public final az1<l_2> clientProvider;
    public final az1<r81<zp0>> loaderProvider;
    public final az1<pk1> executorProvider;
    public final az1<ScheduledExecutorService> schedulerProvider;
    public final az1<es0> monitorProvider;
    public final az1<za1> trackerProvider;
    public final az1<kb1> reporterProvider;
    public final az1<zzcgz> infoProvider;

    /**
     * Because the parameters are raw, the field assignments are unchecked and nothing here
     * verifies the provider types. A mismatch only shows up as a ClassCastException when zzb()
     * casts or uses a value.
     */
    public ComponentProvider(az1 configProvider, az1 contextProvider, az1 clientProvider, az1 loaderProvider, az1 executorProvider, az1 schedulerProvider, az1 monitorProvider, az1 trackerProvider, az1 reporterProvider, az1 infoProvider, int value) {
        this.value = value;
        // Every case stores the same ten references, so value changes nothing here. The fields are
        // final, and Java requires each one to be assigned on every path, so each branch repeats
        // all ten assignments. Value 0 and any unlisted value take the default branch.
        switch (value) {
            case 1: {
                this.configProvider = configProvider;
                this.contextProvider = contextProvider;
                this.clientProvider = clientProvider;
                this.loaderProvider = loaderProvider;
                this.executorProvider = executorProvider;
                this.schedulerProvider = schedulerProvider;
                this.monitorProvider = monitorProvider;
                this.trackerProvider = trackerProvider;
                this.reporterProvider = reporterProvider;
                this.infoProvider = infoProvider;
                break;
            }
            default: {
                this.configProvider = configProvider;
                this.contextProvider = contextProvider;
                this.clientProvider = clientProvider;
                this.loaderProvider = loaderProvider;
                this.executorProvider = executorProvider;
                this.schedulerProvider = schedulerProvider;
                this.monitorProvider = monitorProvider;
                this.trackerProvider = trackerProvider;
                this.reporterProvider = reporterProvider;
                this.infoProvider = infoProvider;
                break;
            }
            case 2: {
                this.configProvider = configProvider;
                this.contextProvider = contextProvider;
                this.clientProvider = clientProvider;
                this.loaderProvider = loaderProvider;
                this.executorProvider = executorProvider;
                this.schedulerProvider = schedulerProvider;
                this.monitorProvider = monitorProvider;
                this.trackerProvider = trackerProvider;
                this.reporterProvider = reporterProvider;
                this.infoProvider = infoProvider;
                break;
            }
        }
    }

    /**
     * Value 0 and value 1 have their own cases, and every other value, including 2, falls through
     * to the return after the switch. Each call builds a new object, so a caller that needs one
     * shared instance has to keep the result itself.
     */
    @Override
    public final Object zzb() {
        switch (this.value) {
            case 0: {
                // e40.a takes the fifth argument position, and requireNonNull turns a null there
                // into a NullPointerException with the fixed message instead of passing null on.
                // contextProvider and infoProvider are not called through zzb(); they are cast to
                // r80 and x80 and read through a().
                return new ScheduledAdComponent(this.configProvider.zzb(), ((r80) this.contextProvider).a(), this.clientProvider.zzb(), this.loaderProvider.zzb(), Objects.requireNonNull(e40.a, "Cannot return null from a non-@Nullable @Provides method"), this.schedulerProvider.zzb(), this.monitorProvider.zzb(), this.trackerProvider.zzb(), this.reporterProvider.zzb(), ((x80) this.infoProvider).a());
            }
            case 1: {
                // The first three values are read straight from fields of the provider objects, so
                // these providers must be go0, ho0 and ko0 instances. The cast through Object
                // always compiles and only fails at run time.
                uw config = ((go0) (Object) this.configProvider).a.c;
                vw options = ((ho0) (Object) this.contextProvider).a.b;
                yw extras = ((ko0) (Object) this.clientProvider).a.a;
                // From here the remaining providers are used by position and no longer match their
                // field names: executorProvider supplies the ng0, schedulerProvider the xk0 and
                // monitorProvider the Context. The last three are cast to se0, x80 and hg0 and
                // read through a().
                ch0 source = (ch0) this.loaderProvider.zzb();
                ng0 monitor = (ng0) this.executorProvider.zzb();
                xk0 reporter = (xk0) this.schedulerProvider.zzb();
                Context context = (Context) this.monitorProvider.zzb();
                s71 runner = ((se0) (Object) this.trackerProvider).a();
                zzcgz info = ((x80) (Object) this.reporterProvider).a();
                f81 signals = ((hg0) (Object) this.infoProvider).a();
                return new eo0(config, options, extras, source, monitor, reporter, context, runner, info, signals);
            }
        }
        // Any value other than 0 or 1 ends here. fa0.e() and a new p70(0) fill the fifth and sixth
        // argument positions. The Executor comes from contextProvider's zzb(), and the last four
        // providers must return nw0, kb1, es0 and za1 for the casts to succeed.
        return new xp0(((r80) (Object) this.configProvider).a(), (Executor) this.contextProvider.zzb(), this.clientProvider.zzb(), ((x80) (Object) this.loaderProvider).a(), fa0.e(), new p70(0), (nw0) this.monitorProvider.zzb(), (kb1) this.trackerProvider.zzb(), (es0) this.reporterProvider.zzb(), (za1) this.infoProvider.zzb());
    }
}
