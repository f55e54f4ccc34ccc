package app.util2;

import com.google.gson.reflect.TypeToken;

public class JsonUtility {
    public static String toJson(Object object) {
        // Each call builds a new converter, so no converter state carries over between calls.
        return new g4.f_2().p(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return new g4.f_2().h(json, typeToken.getType());
    }
}
