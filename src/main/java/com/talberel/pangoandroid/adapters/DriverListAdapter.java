/*
 * Lists drivers in a RecyclerView, with a fixed header row at position 0 followed by one row per
 * driver and the main driver, matched by phone number, moved first. setDrivers reorders and copies
 * the input, and getItemViewType marks the header as type 0 and drivers as type 1.
 * onCreateViewHolder and onBindViewHolder branch on that type, subtracting one from the position
 * to index drivers. In selectable mode, driver rows take clicks and report the Driver through
 * OnDriverListAction; isPrivate only switches the header text.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Driver;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.views.PTextView;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnDriverListAction listener;
    private List<Driver> drivers = new ArrayList<>();
    private String mainDriverPhone;
    /**
     * selectable controls both the click listener and which avatar drawables are used; isPrivate
     * chooses between two header strings.
     */
    private boolean selectable,isPrivate;
    private Context context;
    private StringsProvider stringsProvider;


    public DriverListAdapter(Context context, OnDriverListAction listener, boolean selectable, String mainDriverPhone, StringsProvider stringsProvider, boolean isPrivate) {
        this.context = context;
        this.mainDriverPhone = mainDriverPhone;
        this.selectable = selectable;
        this.stringsProvider = stringsProvider;
        this.listener = listener;
        this.isPrivate = isPrivate;
    }


    // Moves the main driver to the top of the list
    public void setDrivers(List<Driver> drivers) {
        // The adapter's list is cleared before the loop and refilled only after the main driver is
        // moved. The caller's list is reordered in place, so [A, M, B] becomes [M, A, B].
        this.drivers.clear();
        for (int i = 0; i < drivers.size(); i++) {
            Driver driver = drivers.get(i);
            if (TextUtils.equals(driver.getPhoneNumber(), mainDriverPhone)) {
                drivers.remove(i);
                drivers.add(0, driver);
                break;
            }
        }
        this.drivers.addAll(drivers);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 is always the header, so the driver index is position minus one: position 3
        // binds drivers.get(2).
        if (getItemViewType(position) == 0) {
            HeaderDriverViewHolder viewHolder = (HeaderDriverViewHolder) holder;
            viewHolder.bind();
        } else {
            DriverViewHolder driverViewHolder = (DriverViewHolder) holder;
            driverViewHolder.bind(drivers.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_driver, parent, false);
            return new HeaderDriverViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver, parent, false);
            return new DriverViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty driver list still shows the header by itself.
        return drivers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class HeaderDriverViewHolder extends RecyclerView.ViewHolder {

        private PTextView headerText;

        public HeaderDriverViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.txt_header);
        }

        void bind() {
            if (isPrivate) {
                headerText.setText(stringsProvider.getServerString("EditDriverScreen_Private_DriverListFirstCell"));
            }else{
                headerText.setText(stringsProvider.getServerString("EditDriverScreen_CarDetailsFirstCell"));
            }
        }
    }

    class DriverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avatarImage;
        private TextView nameText, phoneText, mainDriverLabel;

        DriverViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.img_driver_avatar);
            nameText = view.findViewById(R.id.txt_driver_name);
            phoneText = view.findViewById(R.id.txt_driver_phone);
            mainDriverLabel = view.findViewById(R.id.txt_main_Driver_label);
            // The listener is attached once, when the row is created, so onClick runs only when
            // the adapter is selectable.
            if (selectable) view.setOnClickListener(this);
        }

        void bind(Driver driver) {

            // Gender 0 gets the undefined-avatar drawable, while 1, 2 and any other value share
            // the regular drawable; each uses its select variant when selectable.
            if (driver.getGender() == 1 || driver.getGender() == 2) {
                if (selectable) {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver_select));
                } else {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver));
                }
            } else if (driver.getGender() == 0) {
                if (selectable) {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver_select_undefined));
                } else {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver_undefined));
                }
            } else {
                if (selectable) {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver_select));
                } else {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_driver));
                }
            }
            // The name is hidden only when both parts are non-null and blank after trimming. If
            // either part is null the row still shows, with null replaced by empty text, so first
            // name "A" and a null last name give "A ".
            if ((driver.getFirstName() != null && TextUtils.isEmpty(driver.getFirstName().trim())) && (driver.getLastName() != null && TextUtils.isEmpty(driver.getLastName().trim()))) {
                nameText.setVisibility(View.GONE);
            } else {
                nameText.setText(String.format("%s %s", (driver.getFirstName() == null) ? "" : driver.getFirstName(), (driver.getLastName() == null) ? "" : driver.getLastName()));
                nameText.setVisibility(View.VISIBLE);
            }
            phoneText.setText(driver.getPhoneNumber());

            // The label is set or hidden on every bind because rows are recycled between drivers.
            if (TextUtils.equals(mainDriverPhone, driver.getPhoneNumber())) {
                mainDriverLabel.setVisibility(View.VISIBLE);
                mainDriverLabel.setText(stringsProvider.getServerString("EditDriverScreen_mainDriverTitle"));
            } else {
                mainDriverLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Subtracts one to skip the header row, matching the offset used in onBindViewHolder.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onDriverSelected(drivers.get(position - 1));
        }
    }

    /**
     * Receives the Driver from a tapped row; only selectable adapters call it.
     */
    public interface OnDriverListAction {
        void onDriverSelected(Driver driver);
    }

}
