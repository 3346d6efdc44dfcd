/*
 * Turns any object into a JSON string with one Gson instance, created on first use.
 */
package support;

import com.google.gson.Gson;

public class CreateGson {
    private static Gson gson;

    private CreateGson(){

    }

    public static String toJson(Object objectList){
        if(gson == null){
            gson = new Gson();
        }

        return gson.toJson(objectList);
    }

}
