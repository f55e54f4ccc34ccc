package cordova.actions;

import app.action.ValueAction;
import app.ui2.CommerceTransactionFragment;
import edu.cmich.membership.R;

/**
 * Opens the payment screen from a module page; the page receives the CommerceTransactionResult
 * JSON once the payment is answered. Argument 0, optional: the amount to pre-fill.
 */
public class CommerceTransactionAction extends ValueAction
{

  @Override
  protected void execute()
  {
    final String amount = !getArgs().isNull(0) ? getArgs().optString(0) : null;

    CommerceTransactionFragment fragment = CommerceTransactionFragment.newInstance(amount);
    fragment.setResultListener(new CommerceTransactionFragment.ResultListener()
    {
      @Override
      public void onResult(String resultJson)
      {
        sendResult(resultJson);
      }
    });

    getHostActivity().getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, fragment, CommerceTransactionFragment.TAG)
        .addToBackStack(null)
        .commit();
  }
}
