/*
 * Coroutine body that writes one block of a node to the server. With no existing block JSON it
 * sends a POST to the node's "bloki" path; otherwise it sends a PUT to the block's own path. Both
 * requests send vrsta, podtip, the azimuti array, azimut as the first azimuth, and coordinates in
 * x_3857/y_3857. podtip and the moved flag are Ref holders read only when the body runs. Any
 * throwable is rethrown through sneakyThrow.
 */
package app.tasks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class FortNodeSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Existing block or null. The null check chooses between creating and updating.
    */
   public final JSONObject $x;
   /**
    * Node id, used only in the POST path.
    */
   public final int label;
   public final String $vrsta;
   public final Ref.ObjectRef $podtip;
   public final double $wx;
   public final double $wy;
   public final ArrayList $azi;
   /**
    * Moved flag. It decides whether a PUT includes coordinates; a POST always sends them.
    */
   public final Ref.BooleanRef $y;

   public FortNodeSaveTask(JSONObject block, int nodeId, String vrsta, Ref.ObjectRef podtip, double wx, double wy, ArrayList azi, Ref.BooleanRef moved, Continuation continuation) {
      super(2, continuation);
      this.$x = block;
      this.label = nodeId;
      this.$vrsta = vrsta;
      this.$podtip = podtip;
      this.$wx = wx;
      this.$wy = wy;
      this.$azi = azi;
      this.$y = moved;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      ArrayList azi = this.$azi;
      Ref.BooleanRef moved = this.$y;
      Ref.ObjectRef podtip = this.$podtip;
      double wx = this.$wx;
      double wy = this.$wy;
      return new FortNodeSaveTask(this.$x, this.label, this.$vrsta, podtip, wx, wy, azi, moved, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      FortNodeSaveTask task = (FortNodeSaveTask)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         ResultKt.throwOnFailure(result);
         ArrayList azi = this.$azi;
         Ref.ObjectRef podtipRef = this.$podtip;
         double wy = this.$wy;
         double wx = this.$wx;
         String vrsta = this.$vrsta;
         JSONObject block = this.$x;
         if (block == null) {
            FortApi api = FortApi.instance;
            String podtip = (String)podtipRef.element;
            JSONObject body = new JSONObject().put("vrsta", vrsta).put("x_3857", wx).put("y_3857", wy)
                  .put("azimuti", new JSONArray(azi));
            // A blank podtip such as "  " is left out of a new block entirely.
            if (podtip != null && !StringsKt.isBlank(podtip)) {
               body.put("podtip", podtip);
            }

            if (!azi.isEmpty()) {
               // The first azimuth is sent separately, and the cast requires the list to hold
               // Numbers.
               body.put("azimut", ((Number)azi.get(0)).doubleValue());
            }

            api.send("POST", "/api/fort/vozlisca/" + this.label + "/bloki", body.toString(), "{}");
         } else {
            FortApi api = FortApi.instance;
            // getInt throws JSONException when "id" is missing; the catch below rethrows it.
            int id = block.getInt("id");
            String podtip = (String)podtipRef.element;
            Ref.BooleanRef moved = this.$y;
            Double newY = null;
            Double newX;
            // newX and newY are both set exactly when moved is true, so the check further down is
            // effectively that flag.
            if (moved.element) {
               newX = new Double(wx);
            } else {
               newX = null;
            }

            if (moved.element) {
               newY = new Double(wy);
            }

            // Unlike the POST, the update always sends podtip, as "" when null, and sends azimut
            // as JSON null when there are no azimuths.
            JSONObject body = new JSONObject().put("vrsta", vrsta).put("podtip", podtip == null ? "" : podtip)
                  .put("azimuti", new JSONArray(azi))
                  .put("azimut", !azi.isEmpty() ? azi.get(0) : JSONObject.NULL);
            if (newX != null && newY != null) {
               body.put("x_3857", newX.doubleValue()).put("y_3857", newY.doubleValue());
            }

            api.send("PUT", "/api/fort/bloki/" + id, body.toString(), "{}");
         }

         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked JSON exceptions unchanged
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as it is. The return type
      // exists only so the caller can write throw.
      throw (T)thrown;
   }
}
