/*
 * Small deferred action on a HierarchyBlock, chosen by kind: kinds 0 and 1 both refresh the
 * block's name, and any other kind puts the light border back on its name input. Each branch does
 * nothing while the block's updating flag is true, and every branch returns Unit.
 */
package app.tasks;

import kotlin.Unit;
import si.pelravia.mejniki.R;
import y2.a_2;

public final class ViewUpdateTask implements a_2 {
    public final int kind;
    public final HierarchyBlock owner;

    public ViewUpdateTask(HierarchyBlock hierarchyBlock, int kind) {
        this.kind = kind;
        this.owner = hierarchyBlock;
    }

    @Override // y2.a_2
    public final Object b() {
        // Any value other than 0 or 1, negatives included, falls through to the border branch.
        switch (this.kind) {
            case 0:
                HierarchyBlock hierarchyBlock = this.owner;
                if (!hierarchyBlock.updating) {
                    hierarchyBlock.updateName();
                }
                return Unit.INSTANCE;
            case 1:
                HierarchyBlock hierarchyBlock2 = this.owner;
                if (!hierarchyBlock2.updating) {
                    hierarchyBlock2.updateName();
                }
                return Unit.INSTANCE;
            default:
                HierarchyBlock hierarchyBlock3 = this.owner;
                if (!hierarchyBlock3.updating) {
                    hierarchyBlock3.nameInput.setBackgroundResource(R.drawable.border_light);
                }
                return Unit.INSTANCE;
        }
    }
}
