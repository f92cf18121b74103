/*
 * Reads the app's journal file "dnevnik.jsonl" from internal storage and returns its entries as a
 * list of LogEntry in file order. Each line is parsed as its own JSON object. Bad lines are
 * dropped one by one, and a missing file or any failure reading the file gives an empty list, so
 * the caller never sees an exception from parsing. The read holds the Journal instance's monitor,
 * so it cannot interleave with other code that synchronizes on that same object.
 */
package app.tasks;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import files.FileText;
import kotlin.jvm.functions.Function2;
import app.fort.Journal;
import app.fort.LogEntry;
import app.fort.LogLevel;
import results.ResultSupport;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.DnevnikActivity;
import text.WrappedList;

public final class DiaryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final DnevnikActivity activity;

   public DiaryLoader(DnevnikActivity activity, Continuation completion) {
      super(2, completion);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DiaryLoader(this.activity, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DiaryLoader)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultSupport.throwOnFailure(result);
      Journal journal = Journal.INSTANCE;
      Context context = this.activity;
      List entries;
      // Only code that also synchronizes on Journal.INSTANCE is excluded while the file is read.
      synchronized(journal) {
         Intrinsics.checkNotNullParameter(context, "ctx");
         Object loaded;
         try {
            // The application context's files directory is used, so the path does not depend on
            // which activity is passed in.
            File filesDir = context.getApplicationContext().getFilesDir();
            File file = new File(filesDir, "dnevnik.jsonl");
            // A missing file becomes null and then an empty iteration below, giving an empty list
            // without an error.
            if (!file.exists()) {
               file = null;
            }

            Iterable lines;
            if (file != null) {
               lines = FileText.readLines(file);
            } else {
               lines = null;
            }

            Iterable allLines = lines == null ? EmptyList.INSTANCE : lines;
            ArrayList parsed = new ArrayList<>();
            for (String line : (Iterable<String>)allLines) {
               Object parsedEntry;
               try {
                  JSONObject json = new JSONObject(line);
                  // A line needs "t" and "s" as longs, "v" as a LogLevel constant name and "b" as
                  // text; a missing key or an unknown level name throws and is caught just below.
                  long time = json.getLong("t");
                  long sequence = json.getLong("s");
                  String level = json.getString("v");
                  Intrinsics.checkNotNullExpressionValue(level, "getString(...)");
                  LogLevel logLevel = LogLevel.valueOf(level);
                  String body = json.getString("b");
                  Intrinsics.checkNotNullExpressionValue(body, "getString(...)");
                  parsedEntry = new LogEntry(time, sequence, logLevel, body);
               } catch (Throwable error) {
                  // The error is kept as a Result failure, which the next step turns into null so
                  // the line is skipped.
                  parsedEntry = ResultSupport.createFailure(error);
               }

               // lines that cannot be parsed are skipped
               if (parsedEntry instanceof Failure) {
                  parsedEntry = null;
               }

               LogEntry entry = (LogEntry)parsedEntry;
               if (entry != null) {
                  parsed.add(entry);
               }
            }

            loaded = new WrappedList(parsed);
         } catch (Throwable error) {
            loaded = ResultSupport.createFailure(error);
         }

         List empty = EmptyList.INSTANCE;
         entries = (List)(loaded instanceof Failure ? empty : loaded);
      }

      return entries;
   }
}
