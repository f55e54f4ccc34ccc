/*
 * Opens the device's calendar insert screen with fields filled from the action's arguments. Index
 * 0 holds the title, 1 the description, 2 the location, 3 and 4 the begin and end times as
 * date-time strings, and 5 the all-day flag. Each field is set only when its argument is present
 * and not null.
 */
package cordova.actions;

import android.content.Intent;
import android.provider.CalendarContract;

import org.apache.cordova.CordovaArgs;

import org.joda.time.DateTimeZone;

import org.joda.time.DateTime;

import app.action.ValueAction;

public class InsertEventAction extends ValueAction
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

    final Intent insertEventIntent = new Intent(Intent.ACTION_INSERT);
    // This is the MIME type of a single calendar event item, which routes ACTION_INSERT to a
    // calendar editor.
    insertEventIntent.setType("vnd.android.cursor.item/event");

    if (!arguments.isNull(0))
    {
      insertEventIntent.putExtra(CalendarContract.Events.TITLE, arguments.optString(0));
    }

    if (!arguments.isNull(1))
    {
      insertEventIntent.putExtra(CalendarContract.Events.DESCRIPTION, arguments.optString(1));
    }

    if (!arguments.isNull(2))
    {
      insertEventIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, arguments.optString(2));
    }

    if (!arguments.isNull(3))
    {
      // Joda-Time parses the string in the device's default time zone, unless the string carries
      // its own offset. The result is then converted to epoch milliseconds, the unit the
      // begin-time extra expects. A string it cannot parse throws out of execute before anything
      // is launched.
      final DateTime beginDate = new DateTime(arguments.optString(3), DateTimeZone.getDefault());
      insertEventIntent.putExtra(
          CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginDate.toGregorianCalendar().getTimeInMillis());
    }

    if (!arguments.isNull(4))
    {
      final DateTime endDate = new DateTime(arguments.optString(4), DateTimeZone.getDefault());
      insertEventIntent.putExtra(
          CalendarContract.EXTRA_EVENT_END_TIME, endDate.toGregorianCalendar().getTimeInMillis());
    }

    if (!arguments.isNull(5))
    {
      // optBoolean gives false for a value that is not a boolean.
      insertEventIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, arguments.optBoolean(5));
    }

    getActivity().startActivity(insertEventIntent);
  }

}
