// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: where the last auth page
// put its views.
package com.mob.secverify;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.mob.secverify.datatype.LandUiSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UiLocationHelper {

    private static final UiLocationHelper INSTANCE = new UiLocationHelper();
    private HashMap<String, List<Integer>> viewLocations;

    public static UiLocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each view of the last page shown as x, y, width and height in dp; null until a page was shown.
     */
    public HashMap<String, List<Integer>> getViewLocations() {
        return viewLocations;
    }

    /**
     * Lays the page out from its settings: the logo, centred across the screen, at its offset.
     */
    void layOut(LandUiSettings settings) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = (int) (metrics.widthPixels / metrics.density);
        int width = settings.get("logoWidth", 80);
        HashMap<String, List<Integer>> locations = new HashMap<>();
        locations.put("logo", Arrays.asList((screenWidth - width) / 2, settings.get("logoOffsetY", 0),
                width, settings.get("logoHeight", 80)));
        viewLocations = locations;
    }
}
