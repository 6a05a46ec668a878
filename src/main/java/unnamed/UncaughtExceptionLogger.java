/*
 * Passes a thread's uncaught throwable, together with this handler's name, to log.g.b. log is read
 * from field f of the owner's b field, and zzic.l is called on it first. The method is
 * synchronized, so throwables from several threads arrive one at a time.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
  public final String name;
  public final zzhz owner;

  public UncaughtExceptionLogger(zzhz owner, String name) {
    this.owner = owner;
    this.name = name;
  }

  @Override
  public final synchronized void uncaughtException(Thread thread, Throwable th) {
    zzgu log = ((zzic) this.owner.b).f;
    zzic.l(log);
    log.g.b(th, this.name);
  }
}
