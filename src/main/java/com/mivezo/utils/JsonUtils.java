/*
 * Turns a JSON string into a BasicUrlsEntity whose GingerEndpointsEntity holds four string lists
 * read from the ginger_endpoints object under the keys ws, wss, http and https. parseBasicJson
 * parses the text and asks getBasicJson for each list. getBasicJson gives back an empty list when
 * the key is empty, the lookup throws or the array is missing, so parsing valid JSON never leaves
 * a list null.
 */
package com.mivezo.utils;

import android.text.TextUtils;

import com.alleza.entity.BasicUrlsEntity;
import com.alleza.entity.GingerEndpointsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * 解析json字符串
     */
    public static BasicUrlsEntity parseBasicJson(String json) {
        BasicUrlsEntity mBasicUrlsEntity = new BasicUrlsEntity();
        try {
            JSONObject jsonParser = new JSONObject(json);
            JSONObject gingerEndpoints = jsonParser.optJSONObject("ginger_endpoints");
            GingerEndpointsEntity mGingerEndpointsEntity = new GingerEndpointsEntity();

            mGingerEndpointsEntity.setWs(getBasicJson(gingerEndpoints, "ws"));
            mGingerEndpointsEntity.setWss(getBasicJson(gingerEndpoints, "wss"));
            mGingerEndpointsEntity.setHttp(getBasicJson(gingerEndpoints, "http"));
            mGingerEndpointsEntity.setHttps(getBasicJson(gingerEndpoints, "https"));

            mBasicUrlsEntity.setGingerEndpoints(mGingerEndpointsEntity);
            return mBasicUrlsEntity;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the text is not valid JSON; callers then get null rather than an
        // entity with empty lists.
        return null;
    }

    /**
     * 获取JsonArray
     */
    private static ArrayList<String> getBasicJson(JSONObject jsonObject, String method) {

        if (TextUtils.isEmpty(method))
            return new ArrayList<>();

        JSONArray mWsStringJson = null;
        try {
            // If ginger_endpoints was absent, jsonObject is null and the NullPointerException from
            // this call is caught below, giving an empty list.
            mWsStringJson = jsonObject.optJSONArray(method);
        } catch (Exception e) {
            return new ArrayList<>();
        }
        if (mWsStringJson == null)
            return new ArrayList<>();
        ArrayList<String> mWsArrays = new ArrayList<>();
        for (int i = 0; i < mWsStringJson.length(); i++)
            try {
                // An element that getString rejects is logged and skipped, so the list can be
                // shorter than the array.
                mWsArrays.add(mWsStringJson.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return mWsArrays;

    }


}
