package U1;

// View binding of layout/item_sektor (a row of the marker and sector list, SectorListAdapter). The int is R8's
// id of the merged binding class. a = root LinearLayout, b = full-description link, c = bookmark ImageButton,
// d = sector image, e = pending badge, f = awaiting-approval badge, g = name, h = description, i = status icons,
// j = sector, k = first line, l = "show more".
public final class j_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    /**
     * Every field is typed Object, so readers cast it to the view class named above.
     */
    public j_2(int kind) {
    }
}
