/*
 * Shows one map in a full-screen OpenSeadragon viewer inside a WebView, chosen by the "list"
 * intent extra. In onCreate the activity first decides whether the map's DZI file is in local
 * storage. If it is, a loopback ServerSocket is opened and handed to a LocalTileServer, and accept
 * work runs on a ProxyAcceptor thread. The page then loads the viewer script from app assets and
 * tiles from that local port. If not, a login cookie is set and both the script and the tiles come
 * from the network. onDestroy closes the socket that onCreate stored in localServer.
 */
package si.pelravia.mejniki.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import kotlin.text.StringsKt;

import a3.Comparisons;
import app.util.Strings;

import app.fort.LocalTileServer;

import app.tasks.Analytics;

import util.Format;
import app.tasks2.ProxyAcceptor;

import kotlin.ResultKt;

import util.StringFormat;

import text.StringReplaceKt;

/** Originalna karta sektorja v OpenSeadragonu. */
public final class OriginalnaKartaActivity extends AppCompatActivity {

    /**
     * Set only on the offline path, so onDestroy uses null to tell that no server socket was
     * opened.
     */
    public LocalTileServer localServer;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every Context this activity uses goes through Comparisons.wrapLocale before the
        // superclass stores it.
        super.attachBaseContext(Comparisons.wrapLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the window is never shown without it;
        // Android then blocks screenshots and display on non-secure screens.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        int list = getIntent().getIntExtra("list", -1);
        String title = getIntent().getStringExtra("naslov");
        if (title == null) title = "";
        // A missing extra gives -1, so both an absent and a non-positive map id close the activity
        // before any WebView or socket exists.
        if (list <= 0) { finish(); return; }

        // Karta je na voljo offline, če je njen DZI v lokalni zalogi.
        String relPath = "karte/" + list + ".dzi";
        // Analytics must be initialised before isOfflineEnabled, offlineMode and token are read
        // below.
        Analytics.init(this);
        boolean offline;
        if (Analytics.isOfflineEnabled()) {
            File offlineDir = new File(getApplicationContext().getFilesDir(), "offline");
            offlineDir.mkdirs();
            // For list 7 this checks files/offline/karte/7.dzi; mkdirs makes sure the offline
            // folder exists.
            offline = new File(offlineDir, relPath).exists();
        } else {
            offline = false;
        }
        // An absent local copy only blocks the map while offlineMode is on; otherwise the code
        // falls through to the online branch.
        if (!offline && Analytics.offlineMode) {
            Toast.makeText(this, Strings.pick(
                    "Ta karta ni prenesena — v načinu brez povezave ni na voljo.",
                    "This map is not downloaded — not available in offline mode."), Toast.LENGTH_LONG).show();
            finish(); return;
        }

        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // File access lets the offline page load its script from the android_asset base URL.
        webView.getSettings().setAllowFileAccess(true);

        String baseUrl;
        String tileSources;
        String openSeaDragon;
        if (offline) {
            // Offline: DZI + ploščice iz lokalne zaloge prek strežnika na 127.0.0.1,
            // OpenSeadragon iz assetov aplikacije.
            LocalTileServer server = new LocalTileServer(this);
            localServer = server;
            ServerSocket socket;
            try {
                socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                // rethrow passes the IOException on unchanged, so a failed bind ends onCreate.
                throw rethrow(e);
            }
            server.socket = socket;
            // The chosen port is read back and stored so it can be put into the tile URL below.
            server.port = socket.getLocalPort();
            // Sprejemanje povezav teče v ločeni niti.
            new Thread(new ProxyAcceptor(socket, server, 18)).start();
            baseUrl = "file:///android_asset/web/";
            // The tile URL carries both the port and server.token, so requests must match this
            // server instance.
            tileSources = Format.concat(new StringBuilder("http://127.0.0.1:").append(server.port)
                    .append("/").append(server.token).append("/"), list, ".dzi");
            // A relative name, resolved against the asset base URL.
            openSeaDragon = "openseadragon.min.js";
        } else {
            // Žeton prijavljenega uporabnika za strežnik kart.
            String jwt = Analytics.token();
            // Without a token, no cookie is set and the page loads anonymously.
            if (jwt != null)
                CookieManager.getInstance().setCookie("https://portal.example",
                        "user_token=" + jwt);
            // This base URL is the origin the cookie was set for.
            baseUrl = "https://portal.example";
            tileSources = StringFormat.format(list, "https://portal.example/api/karte/", ".dzi");
            openSeaDragon = "https://cdn.jsdelivr.net/npm/openseadragon@4/build/openseadragon/openseadragon.min.js";
        }

        // Ampersands are replaced first, so the entities added later are not escaped twice: A<"B"
        // becomes A&lt;&quot;B&quot;.
        String safeTitle = StringReplaceKt.replace(StringReplaceKt.replace(StringReplaceKt.replace(
                StringReplaceKt.replace(title, "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;");

        // Pregledovalnik čez ves zaslon, naslov karte na vrhu.
        String html = "\n" +
            "            <!DOCTYPE html><html><head><meta charset=\"utf-8\">\n" +
            "            <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
            "            <style>html,body,#v{margin:0;padding:0;width:100%;height:100%;background:#000;\n" +
            "              -webkit-user-select:none;user-select:none}\n" +
            "              #tit{position:fixed;top:0;left:0;right:0;padding:.5rem .8rem;color:#fff;\n" +
            "              font:12px monospace;background:rgba(20,18,16,.75);z-index:10}</style>\n" +
            "            <script src=\"" + openSeaDragon + "\"></script>\n" +
            "            </head><body oncontextmenu=\"return false\">\n" +
            "              <div id=\"tit\">" + safeTitle +
                            (offline ? Strings.pick(" · 📴 offline", " · 📴 offline") : "") + "</div>\n" +
            "              <div id=\"v\"></div>\n" +
            "              <script>\n" +
            "                OpenSeadragon({\n" +
            "                  id: 'v',\n" +
            "                  showNavigationControl: false,\n" +
            "                  tileSources: '" + tileSources + "',\n" +
            "                  showNavigator: false,\n" +
            // Brez vrtenja s prsti.
            "                  gestureSettingsTouch: { pinchRotate: false },\n" +
            "                });\n" +
            "              </script>\n" +
            "            </body></html>\n" +
            "        ";
        // trimIndent drops the blank first and last lines and the shared leading spaces before the
        // page is loaded.
        webView.loadDataWithBaseURL(baseUrl, StringsKt.trimIndent(html), "text/html", "utf-8", null);
    }

    @Override
    public final void onDestroy() {
        // Only a socket that was actually opened is closed, which also stops the accepting
        // thread's socket.
        LocalTileServer server = this.localServer;
        if (server != null) {
            try {
                ServerSocket socket = server.socket;
                if (socket != null) socket.close();
            } catch (Throwable e) {
                // A failure while closing is captured and dropped, so super.onDestroy always runs.
                ResultKt.createFailure(e);
            }
        }
        super.onDestroy();
    }

    // Preverjeno izjemo vrže naprej brez ovijanja.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared or wrapped.
        // The RuntimeException return type only lets callers write throw rethrow(e); the method
        // never returns.
        throw (T) thrown;
    }
}
