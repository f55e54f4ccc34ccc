/*
 * Starts a share that waits for a result and, when it returns, sends the parsed value back to the
 * caller.
 */
package cordova.actions;

import android.app.Activity;
import android.content.Intent;

import results.ActivityResultData;
import results.ActivityResultParser;

import app.action.ValueAction;

public class ShareResultAction extends ValueAction
{

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled share ends here silently, so the caller gets no result in that case.
    if (resultCode == Activity.RESULT_CANCELED) return;

    final ActivityResultData shareResultData =
        ActivityResultParser.parse(requestCode, resultCode, data);

    // A null from the parser also means no result is sent.
    if (shareResultData != null)
    {
      sendResult(shareResultData.getValue());
    }
  }

  @Override
  protected void execute()
  {
    getHostActivity().startForResult();
  }
}
