/*
 * Orders JSON objects by the string value under a chosen key, using a Chinese-locale Collator.
 */
package com.drasafen.health.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

public class SortJsonList implements Comparator<JSONObject> {
    Collator cmp = Collator.getInstance(Locale.CHINA);

    private String key;

    @Override
    public int compare(JSONObject lhs, JSONObject rhs) {
        int result = 0;
        // With no key set, every pair compares equal and a stable sort keeps the order; a missing
        // member reads as the empty string through optString.
        if(key != null){
            if (cmp.compare(lhs.optString(key), rhs.optString(key)) > 0)
                result = 1;
            else if (cmp.compare(lhs.optString(key), rhs.optString(key)) < 0)
                result = -1;
         }
        return result;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
