/*
 * Runs one of several unrelated tasks, chosen by kind, with first and second holding that kind's
 * inputs. Kind 18 loops accepting clients on a server socket and starts a new thread running kind
 * 19 for each one. Kind 19 answers a single request line with a file from under "karte/", gated by
 * the server's token prefix. Kind 20 builds a dialog listing offline map areas and stores it in a
 * shared ObjectRef; kind 21 reads that ref to dismiss the dialog before querying offline regions
 * again. Kind 22 fits the map camera to a point group, kind 23 hands a value to a web view script,
 * and any other kind does nothing.
 */
package app.tasks2;

import kotlin.text.Charsets;
import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Result;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.tasks.ActivityEventHandler;
import app.tasks.AreaClickListener;
import app.tasks.MapController;
import app.fort.LocalTileServer;
import app.fort.ListRegionsCallback;
import app.fort.MapPoint;
import app.fort.OfflineArea;
import app.fort.PointGroup;
import app.util.Strings;
import app.web.DnevnikBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.offline.OfflineManager;

import si.pelravia.mejniki.ui.MainActivity;

/**
 * Its meaning depends entirely on kind, so first and second must have the types that kind's case
 * casts them to, or run throws ClassCastException.
 */
public final class ProxyAcceptor implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, second, kind, so kind 19 is built as (server, clientSocket,
     * 19), with the server first.
     */
    public ProxyAcceptor(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
            // The loop exits only when the socket is closed or accept yields no client, so a
            // closed socket stops it on the next pass or through the failure of a blocked accept.
            while (true) {
                ServerSocket serverSocket = (ServerSocket) first;
                if (serverSocket.isClosed()) {
                    return;
                }
                Object accepted;
                try {
                    accepted = serverSocket.accept();
                } catch (Throwable error) {
                    accepted = B.p_2.n(error);
                }
                // An accept failure is turned into a null client here, which ends the loop rather
                // than retrying.
                if (accepted instanceof Result.Failure) {
                    accepted = null;
                }
                Socket clientSocket = (Socket) accepted;
                if (clientSocket == null) {
                    break;
                }
                LocalTileServer server = (LocalTileServer) second;
                // Each client gets its own thread, so a slow request never blocks the accept loop.
                ProxyAcceptor handler = new ProxyAcceptor(server, clientSocket, 19);
                new Thread(handler).start();
            }
            return;
        }
            case 19: {
            Socket socket = (Socket) second;
            LocalTileServer server = (LocalTileServer) first;
            String token = server.token;
            // Each labelled break lands just after its block, where the socket is handed to
            // y.c_2.t with null and the method returns, so every early exit runs that call exactly
            // once.
            readDone: {
                noPath: {
                    forbidden: {
                        badPath: {
                            try {
                                InputStream inputStream = socket.getInputStream();
                                z2.j_2.d(inputStream, "getInputStream(...)");
                                Charset charset = Charsets.UTF_8;
                                InputStreamReader reader = new InputStreamReader(inputStream, charset);
                                // Only the first line of the request is read; later lines and any
                                // body are ignored.
                                String requestLine = new BufferedReader(reader, 8192).readLine();
                                if (requestLine == null) {
                                    break readDone;
                                }
                                // The second space-separated piece of a request line such as "GET
                                // /abc/x/1.jpg HTTP/1.1" is the target.
                                String target = (String) l2.j_2.B0(H2.k_2.W0(requestLine, new String[]{" "}), 1);
                                // A null target ends the request with no response written.
                                if (target == null) {
                                    break noPath;
                                }
                                String path = H2.k_2.Z0(H2.k_2.R0(target, "/"), '?');
                                // Only paths that begin with the token plus a slash go on;
                                // everything else gets an empty 403 reply.
                                if (!H2.t_2.B0(path, token + "/", false)) {
                                    OutputStream outputStream = socket.getOutputStream();
                                    BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                    LocalTileServer.writeResponse(stream, 403, "text/plain", 0);
                                    stream.flush();
                                    break forbidden;
                                }
                                // With token "abc", path "abc/12/3_4.jpg" leaves relative
                                // "12/3_4.jpg", which is then split on '/'.
                                String relative = H2.k_2.R0(path, token + "/");
                                List parts = H2.k_2.V0(relative, new char[]{'/'}, 0, 6);
                                // Reject empty segments and parent-directory references
                                if (!parts.isEmpty()) {
                                    for (String part : (List<String>) parts) {
                                    // Any ".." segment or empty segment (for example from "a//b"
                                    // or a trailing slash) falls through to the 400 reply below.
                                    if (!z2.j_2.a(part, "..") && part.length() != 0) {
                                    continue;
                                    }
                                    OutputStream outputStream = socket.getOutputStream();
                                    BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                    LocalTileServer.writeResponse(stream, 400, "text/plain", 0);
                                    stream.flush();
                                    break badPath;
                                    }
                                }
                                // Every served file sits under "karte/", so the segment check
                                // above keeps requests from climbing out of that folder.
                                String resourcePath = "karte/" + relative;
                                byte[] bytes = y.c_2.Y(server.activity, resourcePath);
                                OutputStream outputStream = socket.getOutputStream();
                                BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                // A null byte array means the file was not found and yields 404
                                // with a zero length.
                                if (bytes == null) {
                                    LocalTileServer.writeResponse(stream, 404, "text/plain", 0);
                                } else {
                                    // Names ending in ".dzi" are sent as XML and all others as
                                    // JPEG; the last argument is the body length written before
                                    // the bytes.
                                    LocalTileServer.writeResponse(stream, 200, H2.t_2.v0(relative, ".dzi", false) ? "application/xml" : "image/jpeg", bytes.length);
                                    stream.write(bytes);
                                }
                                stream.flush();
                            } catch (Throwable error) {
                                try {
                                    B.p_2.n(error);
                                } catch (Throwable closeError) {
                                    try {
                                        throw closeError;
                                    } finally {
                                        y.c_2.t(socket, closeError);
                                    }
                                }
                            }
                            y.c_2.t(socket, null);
                            return;
                        }
                        y.c_2.t(socket, null);
                        return;
                    }
                    y.c_2.t(socket, null);
                    return;
                }
                y.c_2.t(socket, null);
                return;
            }
            y.c_2.t(socket, null);
            return;
        }
            case 20: {
            String[] compassDirections = MainActivity.compassDirections;
            MainActivity activity = (MainActivity) first;
            float density = activity.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding is given in density-independent units, so at density 2.0 the 16 and 8 become
            // 32 and 16 pixels.
            int horizontalPadding = (int) (16 * density);
            int verticalPadding = (int) (8 * density);
            layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            List list = (List) second;
            // With no areas, only this message is added and the loop below adds no rows.
            if (list.isEmpty()) {
                TextView emptyView = new TextView(activity);
                emptyView.setText(Strings.localized("Ni prenesenih obmo\u010dij. Uporabi gumb za prenos na karti.", "No downloaded areas. Use the download button on the map."));
                int emptyPadding = (int) (12 * density);
                emptyView.setPadding(0, emptyPadding, 0, emptyPadding);
                layout.addView(emptyView);
            }
            // The listeners for each row share this ref before any dialog exists; it is filled
            // only at the end, once the dialog is built.
            ObjectRef dialogRef = new ObjectRef();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object[] values = new Object[1];
                OfflineArea area = (OfflineArea) iterator.next();
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, verticalPadding, 0, verticalPadding);
                TextView info = new TextView(activity);
                // Width 0 with weight 1 and wrap-content height lets the text take whatever width
                // the two buttons leave.
                info.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                String areaName = area.ime;
                Function1 transform = layer -> Strings.baseMapLabel((String) layer);
                String layers = CollectionsKt.joinToString(area.podlage, ", ", "", "", -1, "...", transform);
                // Bytes are converted to mebibytes, so 5242880 becomes 5.0 and is shown as "5.0"
                // with the default locale's decimal separator.
                values[0] = area.velikost / 1048576.0;
                String sizeText = String.format("%.1f", Arrays.copyOf(values, 1));
                Locale locale = Locale.getDefault();
                // Dates use day.month.year in the device's default locale, without leading zeros.
                DateFormat format = new SimpleDateFormat("d.M.yyyy", locale);
                long time = area.cas;
                String dateText = format.format(new Date(time));
                info.setText(areaName + "\n" + layers + "\n" + area.zoomMin + "\u2013" + area.zoomMax + " \u00b7 " + sizeText + " MB \u00b7 " + dateText);
                info.setTextSize(13.0f);
                Button locateButton = new Button(activity);
                locateButton.setText("\u25ce");
                locateButton.setMinWidth(0);
                locateButton.setMinimumWidth(0);
                // Both buttons get an AreaClickListener for the same area and dialog ref, built
                // through different argument orders.
                locateButton.setOnClickListener(new AreaClickListener(dialogRef, activity, area));
                Button deleteButton = new Button(activity);
                deleteButton.setText(Strings.localized("Izbri\u0161i", "Delete"));
                deleteButton.setOnClickListener(new AreaClickListener(activity, area, dialogRef));
                row.addView(info);
                row.addView(locateButton);
                row.addView(deleteButton);
                layout.addView(row);
            }
            F1.e_2 builder = new F1.e_2(activity);
            String title = Strings.localized("Obmo\u010dja brez povezave", "Offline areas");
            g.d_2 params = (g.d_2) builder.M;
            params.d = title;
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(layout);
            params.r = scroll;
            builder.i(Strings.localized("Zapri", "Close"), null);
            // The value stored here is what kind 21 later casts to AlertDialog and dismisses.
            dialogRef.element = builder.j();
            return;
        }
            case 21: {
            String[] compassDirections = MainActivity.compassDirections;
            AlertDialog dialog = (AlertDialog) ((ObjectRef) first).element;
            // The ref is still empty if no dialog was stored, so the dismiss is skipped.
            if (dialog != null) {
                dialog.dismiss();
            }
            MainActivity activity = (MainActivity) second;
            // A null activity throws here before any listing work starts.
            activity.getClass();
            ActivityEventHandler handler = new ActivityEventHandler(activity, 0);
            OfflineManager.Companion companion = OfflineManager.Companion;
            Context applicationContext = activity.getApplicationContext();
            z2.j_2.d(applicationContext, "getApplicationContext(...)");
            // The query uses the application context, and its result is passed through
            // handler::invoke to an ActivityEventHandler bound to this activity.
            companion.getInstance(applicationContext).listOfflineRegions(new ListRegionsCallback(handler::invoke));
            return;
        }
            case 22: {
            MapController controller = ((MainActivity) first).map;
            // A missing map controller leads to a NullPointerException from throw null if the call
            // before it returns.
            if (controller == null) {
                z2.j_2.j("karta");
                throw null;
            }
            ArrayList list = l2.l_2.r0(((PointGroup) second).points);
            // An empty point group leaves the camera where it is.
            if (!list.isEmpty()) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MapPoint point : (ArrayList<MapPoint>) list) {
                    double lat = point.latitude;
                    double lng = point.longitude;
                    builder.include(new LatLng(lat, lng));
                }
                // A single point has bounds of zero size, so the camera instead centres on it at
                // zoom 16; note that longitude is passed before latitude.
                if (list.size() == 1) {
                    controller.animateToLocation(((MapPoint) list.get(0)).longitude, ((MapPoint) list.get(0)).latitude, 16.0);
                } else {
                    MapLibreMap map = controller.map;
                    if (map != null) {
                        // For two or more points the camera fits their bounds with 120 pixels of
                        // padding, and nothing happens while the map itself is still null.
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 120));
                    }
                }
            }
            return;
        }
            case 23: {
            WebView webView = ((DnevnikBinding) first).webView;
            if (webView != null) {
                // The string in second is spliced in as JavaScript source, so it must already be a
                // valid expression, such as a quoted string or an array literal. The window check
                // skips the call when the page does not define the function, and the script's
                // result is ignored.
                webView.evaluateJavascript("window.nastaviPodlage && window.nastaviPodlage(" + ((String) second) + ")", null);
            }
            return;
        }
        }
    }
}
