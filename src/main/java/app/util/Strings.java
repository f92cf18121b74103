package app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.tasks.Languages;

// The app's texts in two languages (Slovenian for "sl", English for every other language), and the merged helpers
// that the decompiled code reaches through the same name: a child view by id, the photo viewer.
public final class Strings {
    private Strings() {
    }

    public static String pick(String sl, String en) {
        return "sl".equals(Languages.currentLanguage) ? sl : en;
    }

    public static String localized(String sl, String en) {
        return pick(sl, en);
    }

    public static String nameFor(String sl, String en) {
        return pick(sl, en);
    }

    public static View findChildViewById(View root, int id) {
        return a3.d_2.r(root, id);
    }

    // The photo viewer (SlikaActivity) with its pages' addresses, their captions and the page to start on.
    public static void openGallery(Context context, List<String> urls, List<String> captions, int start) {
        context.startActivity(new Intent().setClassName(context, "si.pelravia.mejniki.ui.SlikaActivity")
                .putStringArrayListExtra("urls", new ArrayList<>(urls))
                .putStringArrayListExtra("naslovi", new ArrayList<>(captions))
                .putExtra("zacetni", start));
    }

    public static void openImages(Context context, List<String> urls, List<String> captions, int start) {
        openGallery(context, urls, captions, start);
    }

    public static void openImageViewer(Context context, List<String> urls, List<String> captions, int start) {
        openGallery(context, urls, captions, start);
    }

    public static void openImage(Context context, String url, String caption) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ArrayList<String> captions = new ArrayList<>();
        captions.add(caption);
        openGallery(context, urls, captions, 0);
    }

    public static void openPhoto(Context context, String url, String caption) {
        openImage(context, url, caption);
    }

    // The name of a base map (MapController's keys) as the map's menus show it.
    public static String baseMapLabel(String id) {
        switch (id) {
            case "osm":
                return "OpenStreetMap";
            case "otm":
                return "OpenTopoMap";
            case "gurs-dof":
                return pick("Ortofoto (GURS)", "Orthophoto (GURS)");
            case "gurs-topo":
                return pick("Topografska karta DTK50 (GURS)", "Topographic map DTK50 (GURS)");
            case "gurs-lidar":
                return pick("Lidar, senčenje (GURS)", "Lidar hillshade (GURS)");
            case "svf":
                return pick("Lidar SVF, Slovenija", "Lidar SVF, Slovenia");
            case "svf-hr":
                return pick("Lidar SVF, Hrvaška", "Lidar SVF, Croatia");
            case "svf-fvg":
                return pick("Lidar SVF, Furlanija - Julijska krajina", "Lidar SVF, Friuli Venezia Giulia");
            case "svf-fr":
                return pick("Lidar, senčenje, Francija", "Lidar hillshade, France");
            case "svf-bz":
                return pick("Lidar SVF, Južna Tirolska", "Lidar SVF, South Tyrol");
            default:
                return id;
        }
    }
}
