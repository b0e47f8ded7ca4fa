/*
 * Describes a place within a situation by its semantic name, semantic type and nearby text,
 * converting it to and from JSON. The private key helpers are shared by fromJson and toJson so
 * both sides use identical key names, and toString gives a short one-line summary.
 */
package com.lorvivel.resources.situation;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubPlace {

    private String semanticName, semanticType, nearby;

    /**
     * Null input gives an instance with all fields null; otherwise missing keys become empty
     * strings through optString.
     */
    public static SubPlace fromJson(JSONObject json){

        SubPlace subPlace = new SubPlace();
        if(json == null){
            return subPlace;
        }

        JSONObject dataJson = null;

        try {
            // Reparsing the argument's text builds a new JSONObject, so the reads below never
            // touch the caller's object.
            dataJson = new JSONObject(json.toString());

            subPlace.semanticName   =   dataJson.optString(getSemanticNameString());
            subPlace.semanticType   =   dataJson.optString(getSemanticTypeString());
            subPlace.nearby             =   dataJson.optString(getNearbyString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return subPlace;
    }

    public JSONObject toJson(){
        JSONObject returnedJson = new JSONObject();
        
        try {
            returnedJson.put(getSemanticNameString(), semanticName);
            returnedJson.put(getSemanticTypeString(), semanticType);
            returnedJson.put(getNearbyString(), nearby);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnedJson;
    }

    @Override
    public String toString() {

        final String equals = ": ";
        final String spaces = "     ";

        StringBuilder sb = new StringBuilder();

        // Only the semantic type and, when non-empty, the nearby text are shown; semanticName
        // never appears. For type "cafe" and nearby "park" the result is cafe, five spaces, then
        // nearby: park.
        sb.append(getSemanticType());

        if (!TextUtils.isEmpty(nearby)) {
            sb.append(spaces + getNearbyString());
            sb.append(equals).append(getNearby());
        }

        return sb.toString();
    }

    private static String getNearbyString(){
        return ("nearby");
    }

    private static String getSemanticNameString(){
        return ("semanticName");
    }

    private static String getSemanticTypeString(){
        return ("semanticType");
    }

    public String getNearby() {
        return nearby;
    }

    public String getSemanticName() {
        return semanticName;
    }

    public String getSemanticType() {
        return semanticType;
    }

}
