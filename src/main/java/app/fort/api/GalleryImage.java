/*
 * Value record for a gallery picture holding a url, a required naslov and an int vid. Equality,
 * hashing and text cover all three fields in that order.
 */
package app.fort.api;

import kotlin.jvm.internal.Intrinsics;
import util.Format;

public final class GalleryImage {
    public final String url;
    public final String naslov;
    public final int vid;

    public GalleryImage(String urlSlike, String naslov, int vid) {
        // Only naslov is null-checked; url and vid are stored as given.
        Intrinsics.checkNotNullParameter(naslov, "naslov");
        url = urlSlike;
        this.naslov = naslov;
        this.vid = vid;
    }

    @Override
    public final boolean equals(Object other) {
   if (this == other) {
    return true;
   }
   if (!(other instanceof GalleryImage)) {
    return false;
   }
   GalleryImage galleryImage = (GalleryImage) other;
   if (!Intrinsics.areEqual(url, galleryImage.url)) {
    return false;
   }
   if (!Intrinsics.areEqual(naslov, galleryImage.naslov)) {
    return false;
   }
   return vid == galleryImage.vid;
    }

    @Override
    public final int hashCode() {
   // url's hash times 31 seeds the chain, naslov is folded in by Format.hashWith, and vid is added
   // last. So vid 7 versus 8, with the other fields equal, shifts the hash by exactly one. url
   // must be non-null here.
   return Integer.hashCode(vid) + Format.hashWith(naslov, url.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
   StringBuilder stringBuilder = new StringBuilder();
   stringBuilder.append("GalSlika(url=");
   stringBuilder.append(url);
   stringBuilder.append(", naslov=");
   stringBuilder.append(naslov);
   stringBuilder.append(", vid=");
   return Format.finishInt(stringBuilder, vid, ")");
    }
}
