/*
 * Collects string items into one of two JSON arrays, chosen by whether the current offset is even
 * or odd. setKeyAndIv then writes key, iv and the longer array as "ts" into the JSON object that
 * toJsonString serializes. Items must be added before setKeyAndIv, because that call picks the
 * array.
 */
package app.net.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CryptoPayload {
    private JSONObject params = new JSONObject();

    private int offset, count;
    private JSONArray singleArray = new JSONArray();
    private JSONArray doubleArray = new JSONArray();

    public int getOffset() {
        return offset;
    }

    /**
     * Length of the longer array; on a tie both lengths match, so either array gives the same
     * number.
     */
    public int getSize() {
        JSONArray array = singleArray.length() > doubleArray.length() ? singleArray : doubleArray;
        return array.length();
    }

    public int getCount() {
        return count;
    }

    public String toJsonString() {
        return params.toString();
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Offset 0 or 2 sends the item to singleArray, and 1 or 3 sends it to doubleArray, so calling
     * setOffset between additions can split items across both arrays.
     */
    public void addItem(String item) {
        (getOffset() % 2 == 0 ? singleArray : doubleArray).put(item);
    }


    /**
     * A null or empty key or iv is skipped, and errors are printed and ignored. With 3 items in
     * singleArray and 1 in doubleArray, "ts" gets singleArray; on a tie it gets doubleArray.
     */
    public void setKeyAndIv(String key, String iv) {
        try {
            if (!TextUtils.isEmpty(key)) {
                params.put("key", key);
            }

            if (!TextUtils.isEmpty(iv)) {
                params.put("iv", iv);
            }

            (singleArray.length() > doubleArray.length() ? params : params).put("ts", (singleArray.length() > doubleArray.length() ? singleArray : doubleArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPrefix() {
        return params.optString("prefix");
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPrefix(String prefix) {
        try {
            params.put("prefix", prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
