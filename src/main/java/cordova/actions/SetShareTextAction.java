package cordova.actions;

import app.util2.DebugLogger;

import app.ui2.WebViewRegistry;

import app.action.ValueAction;

public class SetShareTextAction extends ValueAction
{

  /**
   * Performs the action.
   *
   */
  @Override
  protected void execute()
  {
    // A missing argument becomes an empty string, and that empty text is still set.
    final String text = getArgs().optString(0);

    DebugLogger.logDebug(
        "SetShareTextAction",
        "In setModuleShareText, about to set it on the view model: " + text
    );

    // Update the share text on the view model
    WebViewRegistry.setShareText(getWebView(), text);
  }
}
