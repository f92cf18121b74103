/*
 * Cancel listener that hands Boolean.FALSE to the captured object. The mode field chooses which
 * CancelHandlers constant goes with that value.
 */
package app.tasks;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
   /**
    * Mode 0 pairs the value with ON_DIALOG_CANCEL, and any other mode pairs it with
    * ON_PROMPT_CANCEL.
    */
   public final int mode;
   public final J2.h continuation;

   public DialogCancelListener(J2.h continuation, int mode) {
      this.mode = mode;
      this.continuation = continuation;
   }

   // a cancelled dialog resumes the waiting coroutine with false
   @Override
   public void onCancel(DialogInterface dialog) {
      switch(this.mode) {
      case 0: {
         J2.h continuation = this.continuation;
         // B is called only when w() returns true.
         if (continuation.w()) {
            continuation.B(Boolean.FALSE, CancelHandlers.ON_DIALOG_CANCEL);
         }
         break;
      }
      default: {
         J2.h continuation = this.continuation;
         if (continuation.w()) {
            continuation.B(Boolean.FALSE, CancelHandlers.ON_PROMPT_CANCEL);
         }
      }
      }

   }
}
