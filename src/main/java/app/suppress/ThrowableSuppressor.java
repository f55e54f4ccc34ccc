package app.suppress;

import kotlin.internal.PlatformImplementations;

/** Suppressor that uses the Throwable.addSuppressed() method. */
public class ThrowableSuppressor extends PlatformImplementations{
  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    // Adds exception to the suppressed list of cause; a null cause throws NullPointerException.
    cause.addSuppressed(exception);
  }
}
