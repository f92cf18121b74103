/*
 * Binds TableRow entries from items into item_sektor rows of a marker and sector list. d()
 * inflates a row and gathers its child views into a binding, and c() fills them for each position:
 * title, name, a description cut to 350 characters unless its id is in expandedIds, status texts,
 * icons, an optional remote image and a rounded background whose stroke reflects preservation
 * state and pending sends. Clicks on the full-description link, the row and the image button go to
 * ActionClickListener instances that receive this adapter and the row's item.
 */
package app.tasks;

import coil.ImageLoader;
import coil.Coil;
import coil.util.CoilUtils;
import kotlin.Pair;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.fort.FortRepository;
import si.pelravia.mejniki.R;

/**
 * RecyclerView adapter for the marker and sector list: expandable descriptions, full-description
 * link, image, status icons and a row background driven by MarkerColor.
 */
public final class SectorListAdapter extends M0.J_2 {

    /**
     * The three handlers are only stored here; the row listeners created in c() receive the
     * adapter itself, not a handler.
     */
    public final ActivityEventHandler onMarkerClick;
    public final ActivityEventHandler onNoteClick;
    public final ActivityEventHandler onBookmarkClick;

    /**
     * Rows are read straight from this list by position, and a() reports its size.
     */
    public final ArrayList<TableRow> items = new ArrayList<>();

    public SectorListAdapter(ActivityEventHandler onMarkerClick,
                             ActivityEventHandler onNoteClick,
                             ActivityEventHandler onBookmarkClick) {
        this.onMarkerClick = onMarkerClick;
        this.onNoteClick = onNoteClick;
        this.onBookmarkClick = onBookmarkClick;
    }

    /**
     * Ids of rows whose description is shown in full. The set lives on the adapter rather than on
     * the view, so the state follows the item when views are recycled.
     */
    public final LinkedHashSet expandedIds = new LinkedHashSet<>();

    @Override public final int a() { return items.size(); }

    /**
     * Inflates item_sektor and looks up its eleven child views one by one; missingId is set before
     * each lookup, so the exception names the first view that is absent. Only when all are found
     * are they copied into a binding and wrapped in an ImageViewHolder, and the root must be a
     * LinearLayout.
     */
    @Override
    public final M0.l0_2 d(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sektor, parent, false);
        int missingId = 2131296369;
        TextView fullDescription = (TextView) a3.d_2.r(view, 2131296369);
        if (fullDescription != null) {
            missingId = 2131296380;
            ImageButton menuButton = (ImageButton) a3.d_2.r(view, 2131296380);
            if (menuButton != null) {
                missingId = 2131296613;
                ImageView sectorImage = (ImageView) a3.d_2.r(view, 2131296613);
                if (sectorImage != null) {
                    missingId = 2131296935;
                    TextView pendingText = (TextView) a3.d_2.r(view, 2131296935);
                    if (pendingText != null) {
                        missingId = 2131296936;
                        TextView approvalText = (TextView) a3.d_2.r(view, 2131296936);
                        if (approvalText != null) {
                            missingId = 2131296964;
                            TextView nameText = (TextView) a3.d_2.r(view, 2131296964);
                            if (nameText != null) {
                                missingId = 2131296970;
                                TextView descriptionText = (TextView) a3.d_2.r(view, 2131296970);
                                if (descriptionText != null) {
                                    missingId = 2131296974;
                                    TextView iconsText = (TextView) a3.d_2.r(view, 2131296974);
                                    if (iconsText != null) {
                                        missingId = 2131296981;
                                        TextView sectorText = (TextView) a3.d_2.r(view, 2131296981);
                                        if (sectorText != null) {
                                            missingId = 2131296989;
                                            TextView firstLineText = (TextView) a3.d_2.r(view, 2131296989);
                                            if (firstLineText != null) {
                                                missingId = 2131296991;
                                                TextView showMoreText = (TextView) a3.d_2.r(view, 2131296991);
                                                if (showMoreText != null) {
                                                    LinearLayout root = (LinearLayout) view;
                                                    U1.j_2 binding = new U1.j_2(0);
                                                    binding.a = root;
                                                    binding.b = fullDescription;
                                                    binding.c = menuButton;
                                                    binding.d = sectorImage;
                                                    binding.e = pendingText;
                                                    binding.f = approvalText;
                                                    binding.g = nameText;
                                                    binding.h = descriptionText;
                                                    binding.i = iconsText;
                                                    binding.j = sectorText;
                                                    binding.k = firstLineText;
                                                    binding.l = showMoreText;
                                                    return new ImageViewHolder(binding);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Fills a recycled row for items.get(position) in fixed steps: marker colour, texts,
     * description, image, status texts, icons, background and click listeners.
     */
    @Override
    public final void c(M0.l0_2 holder, int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        TableRow item = items.get(position);
        U1.j_2 b = h.binding;
        Context ctx = ((LinearLayout) b.a).getContext();
        // Display density converts the dp values below into pixels, for the 8 dp corner radius and
        // the stroke width.
        float dp = ctx.getResources().getDisplayMetrics().density;

        // --- Marker color ---
        MarkerColor markerColor = PreservationStatuses.unavailableKeys.contains(item.preservation)
                ? MarkerColor.RDECA
                : item.preservation.equals("ni_najden")
                ? MarkerColor.SIVA
                : MarkerColor.NIC;

        // --- First line ---
        String firstLine = H2.k_2.M0(item.label)
                ? (item.isGroup ? a3.d_2.Y("Sektor", "Sector") : a3.d_2.Y("Mejnik", "Marker"))
                : item.label;
        ((TextView) b.k).setText(firstLine);
        ((TextView) b.g).setText(item.name);

        // --- Description (expandable) ---
        // descriptions longer than LIMIT chars are cut until expanded
        final int LIMIT = 350;
        // Descriptions over 350 characters are cut unless expanded: one of 351 characters shows
        // the helper result plus an ellipsis, while one of exactly 350 is shown whole and its
        // show-more text stays hidden.
        String desc = item.description;
        boolean isLong = desc.length() > LIMIT;
        // The show-more click removes the id if it is present and adds it otherwise, then rebinds
        // only this row at its current adapter position, which flips both the cut and the button
        // label.
        boolean isExpanded = expandedIds.contains(item.id);
        String shown = isLong && !isExpanded
                ? H2.k_2.e1(H2.k_2.c1(LIMIT, desc)).toString() + "…" : desc;
        ((TextView) b.h).setText(shown);
        ((TextView) b.h).setVisibility(H2.k_2.M0(desc) ? View.GONE : View.VISIBLE);

        ((TextView) b.l).setVisibility(isLong ? View.VISIBLE : View.GONE);
        ((TextView) b.l).setText(isExpanded
                ? a3.d_2.Y("Prikaži manj", "Show less")
                : a3.d_2.Y("Prikaži več", "Show more"));
        ((TextView) b.l).setOnClickListener(v -> { if (!expandedIds.remove(item.id)) expandedIds.add(item.id); notifyItemChanged(h.getAdapterPosition()); });

        // --- Full description link (groups only) ---
        ((TextView) b.b).setVisibility(item.isGroup ? View.VISIBLE : View.GONE);
        ((TextView) b.b).setText(a3.d_2.Y("Dolgi opis", "Full description"));
        ((TextView) b.b).setOnClickListener(new ActionClickListener(this, item, 0));

        // --- Description colour ---
        ((TextView) b.h).setTextColor(f0.b_2.a(
                ctx, markerColor == MarkerColor.RDECA ? R.color.fort_red : R.color.fort_green));

        // Sector text is INVISIBLE (not GONE) for single markers, so it keeps its space
        ((TextView) b.j).setVisibility(item.isGroup ? View.VISIBLE : View.INVISIBLE);

        // --- Sector image ---
        ImageView sektorImageView = (ImageView) b.d;
        // A row with a URL builds a request for it and enqueues it on Coil's image loader; a row
        // without one disposes any request still bound to the view and clears its drawable, so a
        // recycled view does not keep another item's picture.
        if (item.imageUrl != null) {
            ImageLoader loader = Coil.imageLoader(sektorImageView.getContext());
            t1.i request = new t1.i(sektorImageView.getContext());
            request.c = item.imageUrl;
            request.d(sektorImageView);
            request.b();
            request.c();
            loader.enqueue(request.a());
        } else {
            CoilUtils.dispose(sektorImageView);
            sektorImageView.setImageDrawable(null);
        }
        ((TextView) b.e).setVisibility(item.pendingCount > 0 ? View.VISIBLE : View.GONE);
        ((TextView) b.e).setText(item.isGroup
                ? a3.d_2.Y("⟳ " + item.pendingCount + " čaka", "⟳ " + item.pendingCount + " waiting")
                : a3.d_2.Y("⟳ čaka na pošiljanje", "⟳ waiting to be sent"));
        ((TextView) b.f).setVisibility(item.awaitingApproval ? View.VISIBLE : View.GONE);
        // Groups get only the bookmark icon, and only when markedBelow is set. Single markers get
        // one icon for each visit state found in their tags, in FortRepository.visitStates order
        // rather than tag order; states other than the three listed add nothing.
        StringBuilder icons = new StringBuilder();
        if (item.isGroup) {
            if (item.markedBelow) icons.append("🔖");
        } else {
            for (String znacka : (List<String>) FortRepository.visitStates) {
                if (item.tags.contains(znacka)) icons.append(switch (znacka) {
                    case "moram_obiskati" -> "📌";
                    case "obiskal" -> "✓";
                    case "priljubljeno" -> "⭐";
                    default -> "";
                });
            }
        }
        // The edit mark is appended for groups and single markers alike, after the other icons.
        if (item.editedByMe) icons.append(" ✎");
        String iconsStr = icons.toString();
        ((TextView) b.i).setText(iconsStr);
        ((TextView) b.i).setVisibility(H2.k_2.M0(iconsStr) ? View.GONE : View.VISIBLE);

        // --- Row background ---
        Pair bgStyle = markerColor == MarkerColor.RDECA
                ? new Pair(R.color.fort_red, 2)
                : markerColor == MarkerColor.SIVA
                ? new Pair(R.color.fort_green, 2)
                : item.pendingCount > 0
                ? new Pair(R.color.fort_gold, 2)
                : new Pair(R.color.grey_border, 1);

        // Colour and width come from the marker state: preservation in unavailableKeys gives RDECA
        // and a red width-2 stroke, ni_najden gives SIVA and a green width-2 stroke with 0.8
        // alpha, otherwise a pending count above zero gives gold width 2 and anything else grey
        // width 1. RDECA also turns the description red instead of green.
        int strokeColor = ((Number) bgStyle.getFirst()).intValue();
        int strokeWidth = ((Number) bgStyle.getSecond()).intValue();

        GradientDrawable greyBg = new GradientDrawable();
        greyBg.setColor(f0.b_2.a(ctx, R.color.grey_bg));
        greyBg.setCornerRadius(8 * dp);
        // The stroke is at least one pixel: width 2 at density 2.75 gives 5 px, while width 1 at
        // density 0.75 truncates to 0 and is raised to 1.
        greyBg.setStroke(Math.max(1, (int)(strokeWidth * dp)),
                f0.b_2.a(ctx, strokeColor));
        ((LinearLayout) b.a).setBackground(greyBg);
        ((LinearLayout) b.a).setAlpha(markerColor == MarkerColor.SIVA ? 0.8f : 1.0f);

        ((LinearLayout) b.a).setOnClickListener(new ActionClickListener(this, item, 1));

        // --- Bookmark button visible only for single markers ---
        ((ImageButton) b.c).setVisibility(item.isGroup ? View.GONE : View.VISIBLE);
        ((ImageButton) b.c).setOnClickListener(new ActionClickListener(this, item, 2));
    }
}
