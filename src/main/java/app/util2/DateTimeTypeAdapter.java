/*
 * Lets Gson read and write Joda DateTime values as JSON strings. deserialize parses the element's
 * string form, and serialize writes DateTime.toString, which Joda gives in ISO 8601 form that the
 * same parser accepts.
 */
package app.util2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

import java.lang.reflect.Type;

public class DateTimeTypeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
	@Override
	public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return new DateTime(json.getAsString());
	}

	@Override
	public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}

}
