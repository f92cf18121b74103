/*
 * Immutable progress value made of a faza label and the trenutno and skupaj counts, compared and
 * hashed by all three fields.
 */
package app.fort;

public final class DownloadProgress {
    public final String faza;
    public final int trenutno;
    public final int skupaj;

    public DownloadProgress(String faza, int trenutno, int skupaj) {
        // faza is passed to z2.j_2.e under its own name before it is stored, and the two counts
        // are stored without any range check.
        z2.j_2.e(faza, "faza");
        this.faza = faza;
        this.trenutno = trenutno;
        this.skupaj = skupaj;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress napredek = (DownloadProgress) obj;
        if (!z2.j_2.a(this.faza, napredek.faza)) {
            return false;
        }
        if (this.trenutno != napredek.trenutno) {
            return false;
        }
        return this.skupaj == napredek.skupaj;
    }

    public final int hashCode() {
        // Example: with a faza hash h, trenutno 2 and skupaj 5, the result is (h * 31 + 2) * 31 +
        // 5.
        int result = this.faza.hashCode() * 31;
        result = (Integer.hashCode(this.trenutno) + result) * 31;
        return Integer.hashCode(this.skupaj) + result;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Napredek(faza=");
        sb.append(this.faza);
        sb.append(", trenutno=");
        sb.append(this.trenutno);
        sb.append(", skupaj=");
        return A.e_2.n(sb, this.skupaj, ")");
    }
}
