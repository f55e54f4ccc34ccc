package cordova.actions;

import android.content.Intent;
import android.provider.ContactsContract;

import org.apache.cordova.CordovaArgs;

import app.action.ValueAction;

public class InsertContactAction extends ValueAction
{
  /**
   * This method will perform any tasks that need to happen when the command is executed on the
   * native side.
   *
   */
  @Override
  public void execute()
  {
    final CordovaArgs arguments = getArgs();

    final Intent insertContactIntent = new Intent(Intent.ACTION_INSERT);
    insertContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

    // The name is set only when both parts are given, joined by one space.
    if (!arguments.isNull(0) && !arguments.isNull(1))
    {
      insertContactIntent.putExtra(
          ContactsContract.Intents.Insert.NAME,
          String.format("%s %s", arguments.optString(0), arguments.optString(1))
      );
    }

    if (!arguments.isNull(2))
    {
      insertContactIntent.putExtra(
          ContactsContract.Intents.Insert.PHONE, arguments.optString(2));
    }

    if (!arguments.isNull(3))
    {
      insertContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, arguments.optString(3));
    }

    String contactPostal = "";
    // Arguments 4 to 9 are joined in order, each followed by a space; "x" and "y" give "x y ".
    for (int i = 4; i <= 9; i++)
    {
      // Append address fields that are not null.
      if (!arguments.isNull(i))
      {
        contactPostal += arguments.optString(i) + " ";
      }
    }

    // Only add postal if it is not empty.
    if (!contactPostal.isEmpty())
    {
      // trim drops the trailing space. If every given part is an empty string, an empty postal
      // value is still put.
      insertContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, contactPostal.trim());
    }

    // Argument 10 is the company.
    if (!arguments.isNull(10))
    {
      insertContactIntent.putExtra(
          ContactsContract.Intents.Insert.COMPANY, arguments.optString(10));
    }

    getActivity().startActivity(insertContactIntent);
  }

}
