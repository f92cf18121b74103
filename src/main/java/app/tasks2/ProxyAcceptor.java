package app.tasks2;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Result;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallerInitializer;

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
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks.ActivityEventHandler;
import app.tasks.AreaClickListener;
import app.tasks.MapController;
import app.fort.LocalTileServer;
import app.fort.ListRegionsCallback;
import app.fort.MapPoint;
import app.fort.OfflineArea;
import app.fort.PointGroup;
import app.util.Strings;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$invalidate$1;
import org.maplibre.android.offline.OfflineRegion$setObserver$1;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

import si.pelravia.mejniki.ui.MainActivity;

public final class ProxyAcceptor implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ProxyAcceptor(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
            X_2 deferrable = (X_2) first;
            String stack = (String) second;
            deferrable.getClass();
            try {
                deferrable.e.get();
                deferrable.e("Surface terminated", X_2.n.decrementAndGet(), X_2.m.get());
                return;
            } catch (Exception error) {
                v2.j_2.c("DeferrableSurface", "Unexpected surface termination for " + deferrable + "\nStack Trace:\n" + stack);
                synchronized (deferrable.a) {
                    Object[] values = new Object[3];
                    Boolean closed = deferrable.c;
                    int useCount = deferrable.b;
                    values[0] = deferrable;
                    values[1] = closed;
                    values[2] = useCount;
                    String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", values);
                    throw new IllegalArgumentException(message, error);
                }
            }
        }
            case 1: {
            ((androidx.lifecycle.F_2) ((G_2) first).M).h((k0) second);
            return;
        }
            case 2: {
            k0 wrapper = (k0) first;
            if (wrapper.a.get()) {
                l0_2 source = (l0_2) second;
                source.getClass();
                B_2 value = source.a;
                wrapper.b.n(value);
            }
            return;
        }
            case 3: {
            ((U.i) first).a(null);
            ((U.l_2) second).cancel(true);
            return;
        }
            case 4: {
            ((I.h) first).k.add((I.a_2) second);
            return;
        }
            case 5: {
            I.h owner = (I.h) first;
            C.e_2 config = owner.c;
            I.r_2 request = (I.r_2) second;
            Surface surface = request.q(config, new E.e_2(owner, request, 1));
            owner.a.g(surface);
            owner.h.put(request, surface);
            return;
        }
            case 6: {
            I.h owner = (I.h) first;
            owner.i_2++;
            I.j_2 source = owner.a;
            K.i.d(source.a, true);
            K.i.c(source.c);
            int textureId = source.m;
            SurfaceTexture texture = new SurfaceTexture(textureId);
            y.Y_2 input = (y.Y_2) second;
            Size size = input.b;
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            I.e_2 listener = new I.e_2(owner, input, 0);
            C.e_2 config = owner.c;
            input.b(config, listener);
            input.a(surface, config, new I.f_2(owner, input, texture, surface));
            texture.setOnFrameAvailableListener(owner, owner.d);
            return;
        }
            case 7: {
            I.r_2 request = (I.r_2) first;
            request.getClass();
            ((o0.a_2) ((AtomicReference) second).get()).a(new y.h(request));
            return;
        }
            case 8: {
            J.e_2 owner = (J.e_2) first;
            owner.e++;
            y.Y_2 input = (y.Y_2) second;
            J.c_2 source = owner.a;
            K.i.d(source.a, true);
            K.i.c(source.c);
            boolean flag = input.e;
            int textureId = flag ? source.n : source.o;
            SurfaceTexture texture = new SurfaceTexture(textureId);
            Size size = input.b;
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            J.d_2 listener = new J.d_2(owner, texture, surface);
            input.a(surface, owner.c, listener);
            if (flag) {
                owner.i_2 = texture;
            } else {
                owner.j = texture;
                texture.setOnFrameAvailableListener(owner, owner.d);
            }
            return;
        }
            case 9: {
            J.e_2 owner = (J.e_2) first;
            C.e_2 config = owner.c;
            I.r_2 request = (I.r_2) second;
            Surface surface = request.q(config, new E.e_2(owner, request, 2));
            owner.a.g(surface);
            owner.h.put(request, surface);
            return;
        }
            case 10: {
            ((ProfileInstallerInitializer) first).getClass();
            Handler handler;
            if (Build.VERSION.SDK_INT >= 28) {
                handler = K0.j_2.a(Looper.getMainLooper());
            } else {
                Looper mainLooper = Looper.getMainLooper();
                handler = new Handler(mainLooper);
            }
            int delay = new Random().nextInt(Math.max(1000, 1));
            Context context = (Context) second;
            handler.postDelayed(new K0.g_2(context, 0), ((long) delay) + 5000);
            return;
        }
            case 11: {
            ((J2.h) first).D((K2.e_2) second);
            return;
        }
            case 12: {
            ((O.j_2) ((w0_2) first).M).W.j((y.Y_2) second);
            return;
        }
            case 13: {
            O.v_2 holder = (O.v_2) first;
            y.Y_2 current = holder.h;
            if (current != null && current == (y.Y_2) second) {
                holder.h = null;
                holder.g = null;
            }
            Y_2 pending = holder.l;
            if (pending != null) {
                pending.c();
                holder.l = null;
            }
            return;
        }
            case 14: {
            androidx.fragment.app.O_2 fragment = (androidx.fragment.app.O_2) first;
            a.B_2 callback = (a.B_2) second;
            int staticValue = a.n_2.d0;
            a.h observer = new a.h(callback, fragment);
            fragment.L_3.a(observer);
            return;
        }
            case 15: {
            Runnable runnable = (Runnable) first;
            androidx.room.L_2 closeable = (androidx.room.L_2) second;
            try {
                runnable.run();
            } finally {
                closeable.a();
            }
            return;
        }
            case 16: {
            Runnable runnable = (Runnable) second;
            androidx.room.L_2 closeable = (androidx.room.L_2) first;
            closeable.getClass();
            try {
                runnable.run();
            } finally {
                closeable.a();
            }
            return;
        }
            case 17: {
            ((g0.b_2) first).h((Typeface) second);
            return;
        }
            case 18: {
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
                if (accepted instanceof Result.Failure) {
                    accepted = null;
                }
                Socket clientSocket = (Socket) accepted;
                if (clientSocket == null) {
                    break;
                }
                LocalTileServer server = (LocalTileServer) second;
                ProxyAcceptor handler = new ProxyAcceptor(server, clientSocket, 19);
                new Thread(handler).start();
            }
            return;
        }
            case 19: {
            Socket socket = (Socket) second;
            LocalTileServer server = (LocalTileServer) first;
            String token = server.token;
            readDone: {
                noPath: {
                    forbidden: {
                        badPath: {
                            try {
                                InputStream inputStream = socket.getInputStream();
                                z2.j_2.d(inputStream, "getInputStream(...)");
                                Charset charset = H2.a_2.a;
                                InputStreamReader reader = new InputStreamReader(inputStream, charset);
                                String requestLine = new BufferedReader(reader, 8192).readLine();
                                if (requestLine == null) {
                                    break readDone;
                                }
                                String target = (String) l2.j_2.B0(H2.k_2.W0(requestLine, new String[]{" "}), 1);
                                if (target == null) {
                                    break noPath;
                                }
                                String path = H2.k_2.Z0(H2.k_2.R0(target, "/"), '?');
                                if (!H2.t_2.B0(path, token + "/", false)) {
                                    OutputStream outputStream = socket.getOutputStream();
                                    BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                    stream.flush();
                                    LocalTileServer.writeResponse(stream, 403, "text/plain", 0);
                                    break forbidden;
                                }
                                String relative = H2.k_2.R0(path, token + "/");
                                List parts = H2.k_2.V0(relative, new char[]{'/'}, 0, 6);
                                // Reject empty segments and parent-directory references
                                if (!parts.isEmpty()) {
                                    for (String part : (List<String>) parts) {
                                    if (!z2.j_2.a(part, "..") && part.length() != 0) {
                                    continue;
                                    }
                                    OutputStream outputStream = socket.getOutputStream();
                                    BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                    stream.flush();
                                    LocalTileServer.writeResponse(stream, 400, "text/plain", 0);
                                    break badPath;
                                    }
                                }
                                String resourcePath = "karte/" + relative;
                                byte[] bytes = y.c_2.Y(server.context, resourcePath);
                                OutputStream outputStream = socket.getOutputStream();
                                BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                                if (bytes == null) {
                                    LocalTileServer.writeResponse(stream, 404, "text/plain", 0);
                                } else {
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
            int horizontalPadding = (int) (16 * density);
            int verticalPadding = (int) (8 * density);
            layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            List list = (List) second;
            if (list.isEmpty()) {
                TextView emptyView = new TextView(activity);
                emptyView.setText(Strings.localized("Ni prenesenih obmo\u010dij. Uporabi gumb za prenos na karti.", "No downloaded areas. Use the download button on the map."));
                int emptyPadding = (int) (12 * density);
                emptyView.setPadding(0, emptyPadding, 0, emptyPadding);
                layout.addView(emptyView);
            }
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
                info.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                String areaName = area.name;
                G2.j_2 transform = new G2.j_2(12);
                String layers = l2.j_2.E0(area.layers, ", ", null, null, transform, 30);
                values[0] = area.size / 1048576.0;
                String sizeText = String.format("%.1f", Arrays.copyOf(values, 1));
                Locale locale = Locale.getDefault();
                DateFormat format = new SimpleDateFormat("d.M.yyyy", locale);
                long time = area.time;
                String dateText = format.format(new Date(time));
                info.setText(areaName + "\n" + layers + "\n" + area.zoomMin + "\u2013" + area.zoomMax + " \u00b7 " + sizeText + " MB \u00b7 " + dateText);
                info.setTextSize(13.0f);
                Button locateButton = new Button(activity);
                locateButton.setText("\u25ce");
                locateButton.setMinWidth(0);
                locateButton.setMinimumWidth(0);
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
            dialogRef.element = builder.j();
            return;
        }
            case 21: {
            String[] compassDirections = MainActivity.compassDirections;
            AlertDialog dialog = (AlertDialog) ((ObjectRef) first).element;
            if (dialog != null) {
                dialog.dismiss();
            }
            MainActivity activity = (MainActivity) second;
            activity.getClass();
            ActivityEventHandler handler = new ActivityEventHandler(activity, 0);
            OfflineManager.Companion companion = OfflineManager.Companion;
            Context applicationContext = activity.getApplicationContext();
            z2.j_2.d(applicationContext, "getApplicationContext(...)");
            companion.getInstance(applicationContext).listOfflineRegions(new ListRegionsCallback(handler));
            return;
        }
            case 22: {
            MapController controller = ((MainActivity) first).karta;
            if (controller == null) {
                z2.j_2.j("karta");
                throw null;
            }
            ArrayList list = l2.l_2.r0(((PointGroup) second).points);
            if (!list.isEmpty()) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MapPoint point : (ArrayList<MapPoint>) list) {
                    double lat = point.latitude;
                    double lng = point.longitude;
                    builder.include(new LatLng(lat, lng));
                }
                if (list.size() == 1) {
                    controller.centerOn(((MapPoint) list.get(0)).longitude, ((MapPoint) list.get(0)).latitude, 16.0);
                } else {
                    MapLibreMap map = controller.map;
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 120));
                    }
                }
            }
            return;
        }
            case 23: {
            WebView webView = (WebView) ((A0.x_2) first).d;
            if (webView != null) {
                webView.evaluateJavascript("window.nastaviPodlage && window.nastaviPodlage(" + ((String) second) + ")", null);
            }
            return;
        }
            case 24: {
            String s = (String) second;
            OfflineManager.b((OfflineManager.MergeOfflineRegionsCallback) first, s);
            return;
        }
            case 25: {
            OfflineManager$getOfflineRegion$1.b((OfflineManager) first, (OfflineManager.GetOfflineRegionCallback) second);
            return;
        }
            case 26: {
            OfflineRegion$delete$1.a((OfflineRegion) first, (OfflineRegion.OfflineRegionDeleteCallback) second);
            return;
        }
            case 27: {
            OfflineRegion$invalidate$1.b((OfflineRegion) first, (OfflineRegion.OfflineRegionInvalidateCallback) second);
            return;
        }
            case 28: {
            OfflineRegion$setObserver$1.b((OfflineRegion.OfflineRegionObserver) first, (OfflineRegionError) second);
            return;
        }
            default: {
            OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) first, (OfflineRegionStatus) second);
            return;
        }
        }
    }
}
