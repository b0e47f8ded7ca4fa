/*
 * First-person and second-person forms of one display text, converted to and from a JSON object
 * with the keys firstPerson and secondPerson.
 */
package com.lorvivel.sdk.object;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayTextVariations {

    public String firstPerson;
    public String secondPerson;

    public DisplayTextVariations(String firstPerson, String secondPerson) {
        this.firstPerson = firstPerson;
        this.secondPerson = secondPerson;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("firstPerson", firstPerson);
            json.put("secondPerson", secondPerson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static DisplayTextVariations fromJson(JSONObject jsonObject){
        // Null input gives null rather than an object with empty texts.
        if(jsonObject == null){
            return null;
        }
        try{
            // The has() checks turn a missing key into an empty string, so {"firstPerson":"I"}
            // yields an empty secondPerson. If getString still throws, the exception is printed
            // and null is returned instead of a partial object.
            return new DisplayTextVariations(jsonObject.has("firstPerson") ? jsonObject.getString("firstPerson") : "",
                    jsonObject.has("secondPerson") ? jsonObject.getString("secondPerson") : "");
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return null;
    }
}
