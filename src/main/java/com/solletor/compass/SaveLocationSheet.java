/*
 * Shows a bottom sheet with three fixed choices for saving a location: search, coordinates or
 * current location. Tapping a row looks up the CompassFragment, opens the matching dialog with
 * false as its first argument, and dismisses the sheet. While the sheet is set up the navigation
 * bar turns white, light-styled on API 26 and up, and onDismiss restores the theme's dark primary
 * colour on the same devices.
 */
package com.solletor.compass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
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

public class SaveLocationSheet extends BottomSheetDialogFragment {
    private ArrayList<String> options;
    private Activity activity;
    private View view;

    /**
     * setupDialog is restricted library API, hence the lint suppression. The activity and root
     * view are kept in fields because onDismiss needs them to restore the navigation bar.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        activity = getActivity();
        view = View.inflate(getContext(), R.layout.activity_option_chooser, null);
        dialog.setContentView(view);
        TextView list_name = dialog.findViewById(R.id.list_name);
        list_name.setText(getString(R.string.save_location));

        // This order fixes the row positions that the click handler tests: 0 is search, 1 is
        // coordinates and 2 is current location.
        options = new ArrayList<>();
        options.add(getString(R.string.search));
        options.add(getString(R.string.coordinates));
        options.add(getString(R.string.current_location));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        SaveOptionAdapter mAdapter = new SaveOptionAdapter();

        // Creating views with recycler view
        RecyclerView mRecyclerView = dialog.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        // The anonymous subclass only delegates to the default divider offsets.
        mRecyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(),
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // On API 26 and up the bar gets the light style and then white. Below 26, only devices
        // whose manufacturer string matches the checked value reach the white colour; all others
        // return with the bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        else if (!Build.MANUFACTURER.equals("samsung"))
            return;

        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Repeats the device checks from setupDialog so the colour is restored only where it was
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().setNavigationBarColor(ThemeUtils.getPrimaryDarkColor(activity));
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.MANUFACTURER.equals("samsung")) {
            activity.getWindow().setNavigationBarColor(ThemeUtils.getPrimaryDarkColor(activity));
        }
    }

    class SaveOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SaveLocationSheet.SaveOptionHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final SaveLocationSheet.SaveOptionHolder optionHolder = (SaveLocationSheet.SaveOptionHolder) holder;
            final String nameHolder = options.get(position);
            optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assumes the host activity holds a CompassFragment under compass_fragment;
                    // the navigation sheet opens the same dialogs with true instead of false.
                    CompassFragment compassFragment = (CompassFragment) SaveLocationSheet.this.getActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.compass_fragment);
                    // Positions follow the options list order. Every branch then dismisses the
                    // sheet through dismiss().
                    if (position == 0)
                        //Search
                        compassFragment.showSearchDialog(false);
                    else if (position == 1)
                        //Coordinates
                        compassFragment.showEnterCoordinatesDialog(false);
                    else
                        //Current location
                        compassFragment.showSaveLocationDialog(false, 0, 0, null);
                    SaveLocationSheet.this.dismiss();
                }
            });

            // The view is visible (not for deletion)
            optionHolder.itemView.setBackgroundColor(Color.WHITE);
            // The white background is replaced at once by the theme's selectableItemBackground,
            // resolved through references to a drawable resource id, so rows show touch feedback.
            TypedValue typedValue = new TypedValue();
            SaveLocationSheet.this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            optionHolder.itemView.setBackgroundResource(typedValue.resourceId);
            optionHolder.titleView.setVisibility(View.VISIBLE);
            optionHolder.titleView.setText(nameHolder);
            // row_view also has an undo button used by deletable lists; here it is always hidden
            // and its listener cleared, since these rows cannot be removed.
            optionHolder.undoButton.setVisibility(View.GONE);
            optionHolder.undoButton.setOnClickListener(null);
        }


    }

    /**
     * Looks up the title and undo views once per inflated row so binding does not search for them
     * again.
     */
    static class SaveOptionHolder extends  RecyclerView.ViewHolder {
        private final TextView titleView;
        private final Button undoButton;

        SaveOptionHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_view, parent, false));

            titleView = itemView.findViewById(R.id.title_text_view);
            undoButton = itemView.findViewById(R.id.undo_button);
        }
    }
}
