/*
 * Holds a per-instance token built from a random UUID, plus a port and server socket for one
 * OriginalnaKartaActivity, and writes HTTP response headers. writeResponse sends only the status
 * line and headers, so the caller must write a body of exactly contentLength bytes afterwards.
 */
package app.fort;

import kotlin.text.Charsets;
import java.io.BufferedOutputStream;
import java.net.ServerSocket;
import java.util.UUID;

import si.pelravia.mejniki.ui.OriginalnaKartaActivity;

public final class LocalTileServer {
    public final String token;
    public int port;
    public ServerSocket socket;
    public final OriginalnaKartaActivity activity;

    public LocalTileServer(OriginalnaKartaActivity aktivnost) {
        this.activity = aktivnost;
        String string = UUID.randomUUID().toString();
        z2.j_2.d(string, "toString(...)");
        this.token = H2.t_2.z0(string, "-", "");
    }

    /**
     * The reason phrase follows the status: 200 gives OK, 400 gives Bad Request and 403 gives
     * Forbidden. Any other code, for example 500, is sent as Not Found. The header block ends with
     * an empty line and announces Connection: close.
     */
    public static void writeResponse(BufferedOutputStream out,
            int status, String contentType, int contentLength) {
        String reason;
        if (status != 200) {
            if (status != 400) {
                if (status != 403) {
                    reason = "Not Found";
                } else {
                    reason = "Forbidden";
                }
            } else {
                reason = "Bad Request";
            }
        } else {
            reason = "OK";
        }
        StringBuilder sb = new StringBuilder("HTTP/1.1 ");
        sb.append(status);
        sb.append(" ");
        sb.append(reason);
        sb.append("\r\nContent-Type: ");
        sb.append(contentType);
        sb.append("\r\nContent-Length: ");
        sb.append(contentLength);
        sb.append("\r\nConnection: close\r\n\r\n");
        byte[] bytes = sb.toString().getBytes(Charsets.UTF_8);
        z2.j_2.d(bytes, "getBytes(...)");
        try {
            out.write(bytes);
        } catch (Throwable thrown) {
            // Any failure from write, including IOException, leaves this method unchecked; the
            // leading throw marks this line as ending the method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
