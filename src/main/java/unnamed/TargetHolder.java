/*
 * Shares one ValueStore process-wide through an atomic reference: setTarget replaces it, and
 * getTarget returns the latest, or null before the first set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a shared {@link ValueStore} instance.
 */
final public class TargetHolder {
  final public static AtomicReference<ValueStore> target = new AtomicReference<>();
  final public static AtomicBoolean initialized = new AtomicBoolean();

  public static void setTarget(ValueStore targets) {
    target.set(targets);
  }

  public static ValueStore getTarget() {
    return target.get();
  }
}
