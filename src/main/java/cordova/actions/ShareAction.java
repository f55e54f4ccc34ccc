/*
 * Shares text, a photo URI, or both through the host activity, and logs a warning instead when
 * neither is given.
 */
package cordova.actions;

import app.util2.DebugLogger;

import app.action.ValueAction;

public class ShareAction extends ValueAction
{

  /**
   * Performs the action.
   *
   */
  @Override
  protected void execute()
  {
    // A null argument becomes a Java null here rather than the string optString would give for it.
    final String text = !getArgs().isNull(0) ? getArgs().optString(0) : null;
    final String photoUri = !getArgs().isNull(1) ? getArgs().optString(1) : null;

    // A single non-empty value is enough; the other may still be null or empty when passed to
    // share.
    if ((text != null && !text.isEmpty())
        || (photoUri != null && !photoUri.isEmpty()))
    {

      DebugLogger.logDebug(
          "ShareAction",
          String.format("About to call activity.share with text: %s, photoUri: %s", text, photoUri)
      );

      getHostActivity().share(text, photoUri);
    }
    else
    {
      DebugLogger.logWarning("ShareAction", "ShareAction called with empty text and photo uri. Exiting.");
    }
  }
}
