/*
 * Converts objects to and from JSON with a new Gson for each call; fromJson keeps the token's full
 * generic type.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtility {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }
}
