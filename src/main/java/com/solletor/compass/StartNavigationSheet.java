/*
 * Shows a bottom sheet for picking a navigation target: Search and Coordinates rows followed by
 * the saved places loaded from PlaceStorage. Tapping a row hands the choice to the CompassFragment
 * and dismisses the sheet. Swiping a saved place left turns its row red with an undo button and
 * schedules its removal 3 seconds later. Removal deletes the place from the history, saves the
 * file, drops the row and animates the list shorter. Removals still waiting are applied at once on
 * dismiss.
 */
package com.solletor.compass;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartNavigationSheet extends BottomSheetDialogFragment {
    /**
     * Row labels: 0 is Search, 1 is Coordinates, then place names in history order, so row n
     * corresponds to history entry n - 2.
     */
    private ArrayList<String> options;
    private Activity activity;
    private View view;
    private RecyclerView recyclerView;
    /**
     * The list's measured height at the first removal; every later collapse target is computed
     * from this same base.
     */
    private int collapsedHeight;
    private ValueAnimator animator;
    /**
     * Counts the rows removed since setup; the collapse target subtracts one row height for each
     * removal.
     */
    private int removedCount = 0;
    private StartOptionAdapter adapter;
    private PlaceHistory history;
    private PlaceStorage storage;
    /**
     * Set in onDismiss so delayed removals that fire afterwards do nothing, because
     * flushPendingRemovals has already applied them.
     */
    private boolean dismissed = false;

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        activity = getActivity();
        view = View.inflate(getContext(), R.layout.activity_option_chooser, null);
        dialog.setContentView(view);
        TextView list_name = dialog.findViewById(R.id.list_name);
        list_name.setText(getString(R.string.start_navigation));

        options = new ArrayList<>();
        options.add(getString(R.string.search));
        options.add(getString(R.string.coordinates));

        // A fresh storage reads the file each time the sheet is set up. history is the storage's
        // own object, so calling removePlace on it and then storage.save persists the change.
        storage = new PlaceStorage(getContext());
        storage.load();
        history = storage.getHistory();

        for (Place place : history.getPlaces()) {
            options.add(place.getName());
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        adapter = new StartOptionAdapter();

        // Creating views with recycler view
        recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(),
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // Both need recyclerView, so they must run after it is assigned.
        attachSwipeToDelete();
        addAnimationBackground();

        // Same navigation-bar handling as the save sheet: light style and white on API 26 and up,
        // white on matching manufacturers below that, and no change elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        else if (!Build.MANUFACTURER.equals("samsung"))
            return;

        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().setNavigationBarColor(ThemeUtils.getPrimaryDarkColor(activity));
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.MANUFACTURER.equals("samsung")) {
            activity.getWindow().setNavigationBarColor(ThemeUtils.getPrimaryDarkColor(activity));
        }

        // Any removal still waiting for its timer is applied now; when that timer's runnable fires
        // later, it sees dismissed and skips.
        dismissed = true;
        adapter.flushPendingRemovals(); // Apply pending removals
    }


    class StartOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Created on the thread that builds the adapter, so the delayed removals run on that
         * thread's looper.
         */
        private final Handler handler = new Handler();
        /**
         * Both collections are keyed by place name rather than position, so their entries stay
         * valid while earlier removals shift the rows.
         */
        final HashMap<String, Runnable> pendingRunnables = new HashMap<>();
        final List<String> pendingRemovals = new ArrayList<>();


        @Override
        public int getItemCount() {
            return options.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StartOptionHolder(parent);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final StartOptionHolder optionHolder = (StartOptionHolder) holder;
            final String nameHolder = options.get(position);
            // The captured position stays correct because every removal calls
            // notifyDataSetChanged, which rebinds all rows with their new positions.
            optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompassFragment compassFragment = (CompassFragment) StartNavigationSheet.this.getActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.compass_fragment);

                    // Position 0 opens search and 1 opens coordinates. A saved place passes
                    // position - 1 to setTarget, so the first place, at row 2, passes 1. Only the
                    // last two cases refresh the options menu.
                    if (position == 0)
                        compassFragment.showSearchDialog(true);
                    else {
                        if (position == 1)
                            compassFragment.showEnterCoordinatesDialog(true);
                        else
                            compassFragment.setTarget((position - 1), 0, 0);
                        StartNavigationSheet.this.getActivity().invalidateOptionsMenu();
                    }
                    StartNavigationSheet.this.dismiss();
                }
            });

            // A pending row hides its title and shows only the undo button on red.
            if (pendingRemovals.contains(nameHolder)) {
                // The view is pending deletion

                optionHolder.itemView.setBackgroundColor(Color.RED);
                optionHolder.titleView.setVisibility(View.GONE);
                optionHolder.undoButton.setVisibility(View.VISIBLE);
                optionHolder.undoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Undo cancels the scheduled removal, clears both records for the name,
                        // and rebinds the row at its current index, which restores its normal
                        // look.
                        Runnable pendingRemovalRunnable = pendingRunnables.get(nameHolder);
                        pendingRunnables.remove(nameHolder);

                        if (pendingRemovalRunnable != null)
                            handler.removeCallbacks(pendingRemovalRunnable);

                        pendingRemovals.remove(nameHolder);
                        notifyItemChanged(getOuter().options.indexOf(nameHolder));
                    }
                });
            } else {
                // The view is visible (not for deletion)
                optionHolder.itemView.setBackgroundColor(Color.WHITE);
                TypedValue typedValue = new TypedValue();
                StartNavigationSheet.this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                optionHolder.itemView.setBackgroundResource(typedValue.resourceId);
                optionHolder.titleView.setVisibility(View.VISIBLE);
                optionHolder.titleView.setText(nameHolder);
                optionHolder.undoButton.setVisibility(View.GONE);
                optionHolder.undoButton.setOnClickListener(null);
            }
        }

        /**
         * removeItem drops each name from pendingRemovals, so index 0 always holds the next one,
         * and the count is fixed first because the list shrinks. With pending [B, D], the first
         * pass removes B and the second removes D.
         */
        void flushPendingRemovals() {
            int initialSize = pendingRemovals.size();
            for (int i = 0; i < initialSize; i++)
                removeItem(options.indexOf(pendingRemovals.get(0)));
        }

        /**
         * A name that is already pending is ignored, so a second swipe cannot schedule a second
         * removal. The runnable looks up the name's index when it runs, because other removals may
         * have shifted the rows by then.
         */
        void markPendingRemoval(final int position) {
            final String nameHolder = options.get(position);
            if (!pendingRemovals.contains(nameHolder)) {
                pendingRemovals.add(nameHolder);
                notifyItemChanged(position);

                Runnable pendingRemovalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed)
                            removeItem(getOuter().options.indexOf(nameHolder));
                    }
                };
                handler.postDelayed(pendingRemovalRunnable, 3000);
                pendingRunnables.put(nameHolder, pendingRemovalRunnable);
            }
        }

        /**
         * Maps the row to the history by subtracting the two fixed rows, so row 3 removes history
         * entry 1, and the file is saved after every single removal.
         */
        void removeItem(int position) {
            String nameHolder = options.get(position);

            pendingRemovals.remove(nameHolder);

            if (options.contains(nameHolder)) {
                history.removePlace(position - 2); // Ignoring first 2 items (search and coordinates)
                storage.save();
                options.remove(position);  // Removing item
                // The full notifyDataSetChanged after notifyItemRemoved rebinds every row,
                // refreshing positions captured in click listeners.
                notifyItemRemoved(position); // Telling the recyclerview it was removed
                adapter.notifyDataSetChanged();
                removedCount++;
                // Each removal retargets the collapse animation to the new total.
                animateCollapse();
            }
        }

        /**
         * Consulted by getSwipeDirs so a row already waiting for removal cannot be swiped again.
         */
        boolean isPendingRemoval(int position) {
            String nameHolder = options.get(position);
            return pendingRemovals.contains(nameHolder);
        }

        /**
         * Gives the runnables and listeners created inside the adapter an explicit path to the
         * sheet's options list.
         */
        final StartNavigationSheet getOuter() {
            return StartNavigationSheet.this;
        }
    }


    static class StartOptionHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final Button undoButton;

        StartOptionHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_view, parent, false));

            titleView = itemView.findViewById(R.id.title_text_view);
            undoButton = itemView.findViewById(R.id.undo_button);
        }
    }

    /**
     * The first removal records the current height as the base; later removals cancel the running
     * animation and retarget from that base. One row counts as the first child's measured height
     * plus its bottom divider. For example, a base of 600 with 100 px rows and 1 px dividers gives
     * 398 after two removals.
     */
    private void animateCollapse() {
        if (removedCount == 1) {
            collapsedHeight = recyclerView.getMeasuredHeight();
        } else {
            if (animator != null)
                animator.cancel();
        }

        // Shrink the list by the height of all removed rows
        int newHeight = collapsedHeight - (removedCount * (recyclerView.getLayoutManager().getBottomDecorationHeight(recyclerView.getChildAt(0)) + recyclerView.getChildAt(0).getMeasuredHeight()));

        // Starts from the current height, so a retarget during an animation continues from where
        // the list is.
        animator = ValueAnimator.ofInt(recyclerView.getMeasuredHeight(), newHeight);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Writing the height into the layout params on each frame makes the list lay out
                // again at the animated size.
                layoutParams.height = val;
                recyclerView.setLayoutParams(layoutParams);
            }
        });

        animator.setStartDelay(300);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Only left swipes are enabled and moves are refused; a finished swipe marks the row pending
     * instead of removing it.
     */
    private void attachSwipeToDelete() {
        androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(0,
                androidx.recyclerview.widget.ItemTouchHelper.LEFT) {
            boolean initialized;
            Drawable background;
            Drawable deleteIcon;
            int iconMargin;

            // The drawables and margin are built on the first draw and reused for every later
            // frame.
            private void initDrawables(){
                background = new ColorDrawable(Color.RED);
                deleteIcon = ContextCompat.getDrawable(StartNavigationSheet.this.getContext(), R.drawable.ic_delete_white_36dp);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                iconMargin = (int)StartNavigationSheet.this.getContext().getResources().getDimension(R.dimen.address_marginSideways);
                initialized = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int swipedPosition = viewHolder.getAdapterPosition();
                StartNavigationSheet.StartOptionAdapter adapter = (StartNavigationSheet.StartOptionAdapter)recyclerView.getAdapter();
                // The adapter rebinds the row in its red undo state; the actual removal waits for
                // the timer or for dismissal.
                adapter.markPendingRemoval(swipedPosition);
            }

            @Override
            public int getSwipeDirs(RecyclerView parent, RecyclerView.ViewHolder viewHolder) {
                int swipedPosition = viewHolder.getAdapterPosition();
                StartNavigationSheet.StartOptionAdapter adapter = (StartNavigationSheet.StartOptionAdapter)parent.getAdapter();
                // The Search and Coordinates rows, and rows already pending, return 0, which
                // disables swiping for them.
                if (adapter.isPendingRemoval(swipedPosition) || swipedPosition == 0 || swipedPosition == 1)
                    return 0;
                return super.getSwipeDirs(parent, viewHolder);
            }


            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                int itemHeight = itemView.getBottom() - itemView.getTop();

                int swipedPosition = viewHolder.getAdapterPosition();
                if (swipedPosition == RecyclerView.NO_POSITION)
                    return; // -1 means the item no longer has a position

                if(!initialized)
                    initDrawables();
                // dX is negative for a left swipe, so the red area runs from the row's right edge
                // back by the swipe distance. For example, right 1080 and dX -300 give a red area
                // from 780 to 1080.
                background.setBounds(itemView.getRight() + (int)dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                int deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom;
                int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                int intrinsicHeight = deleteIcon.getIntrinsicWidth();

                // The icon sits iconMargin in from the right edge and is centred vertically: a 144
                // px row with a 96 px icon gives a top offset of 24.
                deleteIconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
                deleteIconRight = itemView.getRight() - iconMargin;
                deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                deleteIconBottom = deleteIconTop + intrinsicHeight;

                deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
                deleteIcon.draw(c);
                // The default implementation applies dX as the row's translation.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void addAnimationBackground(){
        // While the item animator reports isRunning() true, red is painted between the last child with
        // negative translationY and the first child with positive translationY.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            boolean initialized;
            Drawable background;

            private void initBackground(){
                background = new ColorDrawable(Color.RED);
                initialized = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if(!initialized)
                    initBackground();

                int top = 0;
                int bottom = 0;

                // Painted only while an item animation runs, such as rows sliding after a removal;
                // otherwise nothing is drawn.
                if(parent.getItemAnimator().isRunning()) {
                    int width = parent.getWidth();

                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    int left = 0;
                    int right = width;

                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if(child.getTranslationY() < 0.0f ) {
                            lastViewComingDown = child;
                        }
                        else if(child.getTranslationY() > 0.f) {
                            if(firstViewComingUp == null){
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // When both rows exist, the red fills the space between their drawn edges.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // With only a lower row moving, the red spans from its laid-out top to its
                        // translated top; a top of 300 with translationY 80 gives red from 300 to
                        // 380.
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    background.setBounds(left, top, right, bottom);

                    background.draw(c);
                }
                super.onDraw(c, parent, state);
            }
        });
    }
}
