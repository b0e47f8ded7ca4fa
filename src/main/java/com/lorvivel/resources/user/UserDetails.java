/*
 * Parses a response body into a status, a timestamp and a nested user profile (name, email,
 * lorvivelId, image URL), and turns the profile back into JSON. fromJson passes the raw body to
 * the BaseResponseData constructor, reads the body's text as a JSON object, and hands the data
 * object to UserDetailsData.fromJson. Serialisation covers only the nested profile, not status or
 * timestamp.
 */
package com.lorvivel.resources.user;

import android.text.TextUtils;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetails extends BaseResponseData {

    private String status;
    private long timestamp;
    private UserDetailsData data;

    /**
     * Any object whose toString is JSON text is accepted; if the text is not a valid JSON object
     * the catch leaves status null, timestamp 0 and data null.
     */
    public static UserDetails fromJson(Object body){

        UserDetails userDetails = new UserDetails(body);
        if(body == null){
            return userDetails;
        }

        JSONObject bodyJson = null;
        try {
            bodyJson = new JSONObject(body.toString());

            userDetails.status =     bodyJson.has("status") ? bodyJson.getString("status") : "";
            userDetails.timestamp =  bodyJson.has("timestamp") ? bodyJson.getLong("timestamp") : 0L;
            // getJSONObject throws when data is absent or not an object, so data stays null while
            // status and timestamp are already set.
            userDetails.data =       UserDetailsData.fromJson(bodyJson.getJSONObject("data"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userDetails;
    }

    public UserDetails(Object body) {
        super(body);
    }

    public UserDetailsData getData() {
        return data;
    }

    public JSONObject toJson(){
        // Delegates entirely to the nested profile, so status and timestamp are not included.
        return data.toJson();
    }

    public static class UserDetailsData{

        private String name, email, lorvivelId, imageUrl;

        public static UserDetailsData fromJson(JSONObject json){

            UserDetailsData userDetailsData = new UserDetailsData();
            if(json == null){
                return userDetailsData;
            }

            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(json.toString());

                // Absent keys become empty strings rather than null.
                userDetailsData.name =       dataJson.has("name") ? dataJson.getString("name") : "";
                userDetailsData.email =      dataJson.has("email") ? dataJson.getString("email") : "";
                userDetailsData.lorvivelId =    dataJson.has("lorvivelId") ? dataJson.getString("lorvivelId") : "";
                userDetailsData.imageUrl =   dataJson.has("imageUrl") ? dataJson.getString("imageUrl") : "";

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return userDetailsData;
        }

        public JSONObject toJson(){

            JSONObject returnedJson = new JSONObject();

            try {

                // Empty name and email are left out, while lorvivelId and imageUrl are always
                // written; e.g. source JSON without them serialises both as empty strings.
                if(!TextUtils.isEmpty(name)) {
                    returnedJson.put("name", name);
                }

                if(!TextUtils.isEmpty(email)) {
                    returnedJson.put("email", email);
                }

                returnedJson.put("lorvivelId", lorvivelId);
                returnedJson.put("imageUrl", imageUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return returnedJson;
        }

        public String getEmail() {
            return email;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getLorvivelId() {
            return lorvivelId;
        }
    }

}
