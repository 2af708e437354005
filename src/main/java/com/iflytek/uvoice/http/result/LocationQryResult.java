/*
 * Result type of LocationRequest: a list of HomeData that starts out empty, plus index access to
 * it.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.uvoice.model.HomeData;

import java.util.ArrayList;

public class LocationQryResult extends BaseResponse {
    public ArrayList<HomeData> locations = new ArrayList<>();

    public int locationSize() {
        // A list set to null reads as size 0, so loops bounded by this never touch get.
        return locations != null ? locations.size() : 0;
    }

    public HomeData get(int index) {
        return locations.get(index);
    }
}
