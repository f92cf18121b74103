package util;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.tasks.ClickHandler;
import app.util.RefreshTilesKt;
import app.tasks.DialogShowListener;
import app.util.Strings;
import coroutines.CoroutineBuilders;
import kotlin.jvm.internal.Ref.ObjectRef;

// Merged statics of the first commit's Room code: SQL execution and the schema rows Room reads while validating;
// and the landmark's details dialog.
public final class Comparisons {
    private Comparisons() {
    }

    /**
     * Runs on the underlying connection of connection.
     */
    public static void execSql(V0.a_2 connection, String sql) {
        SQLite.execSQL(connection.connection, sql);
    }

    // One row of PRAGMA foreign_key_list: L id, M seq, N from column, O to column.
    public static final class ForeignKeyField {
        public final int L;
        public final int M;
        public final String N;
        public final String O;

        public ForeignKeyField(int id, int seq, String from, String to) {
            L = id;
            M = seq;
            N = from;
            O = to;
        }
    }

    /**
     * One entry per row in the statement's order. A composite key gives several rows with the same
     * id and rising seq.
     */
    public static List<ForeignKeyField> readForeignKeyFieldMappings(V0.c_2 stmt) {
        int id = SQLiteStatementUtil.getColumnIndex(stmt.statement, "id");
        int seq = SQLiteStatementUtil.getColumnIndex(stmt.statement, "seq");
        int from = SQLiteStatementUtil.getColumnIndex(stmt.statement, "from");
        int to = SQLiteStatementUtil.getColumnIndex(stmt.statement, "to");
        List<ForeignKeyField> fields = new ArrayList<>();
        while (stmt.X()) {
            // id and seq are narrowed from long to int.
            fields.add(new ForeignKeyField((int) stmt.getLong(id), (int) stmt.getLong(seq), stmt.o(from), stmt.o(to)));
        }
        return fields;
    }

    public static TableInfo.Index readIndex(V0.a_2 connection, String name, boolean unique) {
        // The statement is closed on every exit, including the early null return.
        try (V0.c_2 stmt = connection.g0("PRAGMA index_xinfo(`" + name + "`)")) {
            int seqno = SQLiteStatementUtil.getColumnIndex(stmt.statement, "seqno");
            int cid = SQLiteStatementUtil.getColumnIndex(stmt.statement, "cid");
            int column = SQLiteStatementUtil.getColumnIndex(stmt.statement, "name");
            int desc = SQLiteStatementUtil.getColumnIndex(stmt.statement, "desc");
            // Any missing column makes the index unreadable, and null is returned.
            if (seqno == -1 || cid == -1 || column == -1 || desc == -1) {
                return null;
            }
            // Both maps are keyed by seqno, so columns come out in index order whatever the row
            // order, and the two lists stay aligned.
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (stmt.X()) {
                // Columns of the table only, not the rowid
                if ((int) stmt.getLong(cid) < 0) {
                    continue;
                }
                int position = (int) stmt.getLong(seqno);
                columns.put(position, stmt.o(column));
                // A nonzero desc gives DESC; 0 gives ASC.
                orders.put(position, stmt.getLong(desc) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        }
    }

    // The visits and comments of node nodeId, with the form that adds a comment or a visit (date, up to 3 photos).
    public static void openDetails(AppCompatActivity host, int nodeId, DialogInterface.OnDismissListener onClose) {
        float density = host.getResources().getDisplayMetrics().density;
        // Truncated, not rounded: 12 dp at density 2.625 is 31.5, which becomes 31.
        int pad = (int) (12 * density);
        LinearLayout form = new LinearLayout(host);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        EditText text = new EditText(host);
        text.setHint(Strings.pick("Komentar", "Comment"));
        CheckBox visited = new CheckBox(host);
        visited.setText(Strings.pick("Obiskal sem (obisk na datum)", "I visited (visit on the date)"));
        // Held in a shared ref so the date picker can replace the date and the show listener reads
        // the current one.
        ObjectRef date = new ObjectRef();
        // The date in the device's default time zone.
        date.element = LocalDate.now();
        Button dateButton = new Button(host);
        dateButton.setText(date.element.toString());
        dateButton.setOnClickListener(new ClickHandler(host, date, dateButton, 0));
        // The same list is handed to the photo button handler and to the show listener.
        ArrayList<File> photos = new ArrayList<>();
        Button photoButton = new Button(host);
        photoButton.setText(Strings.pick("+ Fotografije (max 3)", "+ Photos (max 3)"));
        photoButton.setOnClickListener(new ClickHandler(host, photos, photoButton, 1));
        LinearLayout entries = new LinearLayout(host);
        entries.setOrientation(LinearLayout.VERTICAL);
        form.addView(text);
        form.addView(visited);
        form.addView(dateButton);
        form.addView(photoButton);
        form.addView(entries);
        ScrollView scroll = new ScrollView(host);
        scroll.addView(form);
        // Send has no listener here. The show listener gets the dialog and all inputs, and an
        // AlertDialog's buttons exist only once it is shown.
        AlertDialog dialog = new AlertDialog.Builder(host)
                .setTitle(Strings.pick("Obiski in komentarji", "Visits and comments"))
                .setView(scroll)
                .setPositiveButton(Strings.pick("Pošlji", "Send"), null)
                .setNegativeButton(Strings.pick("Zapri", "Close"), null)
                .create();
        // onClose runs on every dismissal: Send, Close, back or outside tap.
        dialog.setOnDismissListener(onClose);
        dialog.setOnShowListener(new DialogShowListener(dialog, text, visited, photos, host, photoButton, nodeId, date, entries));
        dialog.show();
        // The entries are loaded right after show, in the host's lifecycle scope, so they are
        // cancelled with the host.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(host), null, null,
                (scope, cont) -> RefreshTilesKt.refreshTiles(host, entries, nodeId, (kotlin.coroutines.Continuation) cont), 3);
    }
}
