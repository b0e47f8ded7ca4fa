/*
 * Drives a recycler view of the user's cars. Owned cars come first; then, only when temporary cars
 * exist, a title row is followed by the temporary cars. Each list is kept twice, as a displayed
 * copy and a full copy. setCars fills both, and the filter rebuilds the displayed copies from the
 * full ones by matching the plate number, formatted number, nickname or resident-permit city name.
 * getItemViewType maps each position onto the lists, and onBindViewHolder relies on it to index
 * ownedCars or tempCars. Row and avatar taps are reported to the IOnCarSelectionAction callback.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for row actions; onCarSelected receives the tapped car and a position derived from
     * its row.
     */
    public interface IOnCarSelectionAction {
        void onCarSelected(Car car, int position);

        void onEditCar(Car car);

        void onParkingInfoRequested();
    }

    /**
     * Displayed owned cars, bound to rows 0 through size - 1.
     */
    private List<Car> ownedCars = new ArrayList<>();
    /**
     * Full owned list, used as the search source; filtering never changes it.
     */
    private List<Car> allOwnedCars = new ArrayList<>();
    /**
     * Displayed temp cars, bound to the rows after the title row.
     */
    private List<Car> tempCars = new ArrayList<>();
    /**
     * Full temp list, used as the search source; filtering never changes it.
     */
    private List<Car> allTempCars = new ArrayList<>();

    private IOnCarSelectionAction selectionAction;
    /**
     * A car with the default avatar "0" whose number equals this one gets the arrow drawable in
     * bind.
     */
    private String selectedNumber;
    /**
     * Keyed by resident-permit city id, so a query can match a car's city name.
     */
    private final Map<Integer, City> cities;

    private final Context context;
    private IUtils utils;
    private final StringsProvider stringsProvider;

    public CarsAdapter(Context context, IOnCarSelectionAction selectionAction, String selectedNumber, StringsProvider stringsProvider, Map<Integer, City> cities, IUtils utils) {
        this.selectionAction = selectionAction;
        this.selectedNumber = selectedNumber;
        this.context = context;
        this.utils = utils;
        this.stringsProvider = stringsProvider;
        this.cities = cities;
    }

    /**
     * Replaces the displayed and full copies together, so a later empty query restores exactly
     * these cars. The caller's lists are copied, not kept.
     */
    public void setCars(List<Car> ownedCars, List<Car> tempCars) {
        this.ownedCars.clear();
        this.allOwnedCars.clear();
        this.tempCars.clear();
        this.allTempCars.clear();

        this.ownedCars.addAll(ownedCars);
        this.allOwnedCars.addAll(ownedCars);
        this.tempCars.addAll(tempCars);
        this.allTempCars.addAll(tempCars);
        notifyDataSetChanged();
    }

    /**
     * Type 0 marks owned rows, 1 the single title row right after them, and 2 the temp rows. For
     * example, with 3 owned cars, positions 0 to 2 are type 0, position 3 is type 1 and positions
     * from 4 on are type 2. With no temp cars getItemCount stops at the owned size, so type 1
     * never appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < ownedCars.size()) {
            return 0;
        } else if (position == ownedCars.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Matching lowercases both sides with Locale.US, so it ignores case, and a car matches if any
     * of its non-empty fields contains the query.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList resultList = new ArrayList<Car>();

                if (!TextUtils.isEmpty(constraint)) {
                    for (Car car : allOwnedCars) {
                        String number = car.getNumber().toLowerCase(Locale.US);
                        String numberFormatted = car.getNumberFormatted().toLowerCase(Locale.US);
                        // Only a resident-permit city id above 0 is looked up in cities; otherwise
                        // the city field is empty and cannot match.
                        String resident = car.getResidentPermitCityId() > 0 ? cities.get(car.getResidentPermitCityId()).getCityName().toLowerCase(Locale.US) : "";
                        String nickName = TextUtils.isEmpty(car.getNickname()) ? "" : car.getNickname().toLowerCase(Locale.US);
                        String query = constraint.toString().toLowerCase(Locale.US);
                        if ((!TextUtils.isEmpty(number) && number.contains(query))
                                || (!TextUtils.isEmpty(numberFormatted) && numberFormatted.contains(query))
                                || (!TextUtils.isEmpty(nickName) && nickName.contains(query))
                                || (!TextUtils.isEmpty(resident) && resident.contains(query))) {
                            resultList.add(car);
                        }
                    }
                    for (Car car : allTempCars) {
                        String number = car.getNumber().toLowerCase(Locale.US);
                        String numberFormatted = car.getNumberFormatted().toLowerCase(Locale.US);
                        String resident = car.getResidentPermitCityId() > 0 ? cities.get(car.getResidentPermitCityId()).getCityName().toLowerCase(Locale.US) : "";
                        String nickName = TextUtils.isEmpty(car.getNickname()) ? "" : car.getNickname().toLowerCase(Locale.US);
                        String query = constraint.toString().toLowerCase(Locale.US);
                        if ((!TextUtils.isEmpty(number) && number.contains(query))
                                || (!TextUtils.isEmpty(numberFormatted) && numberFormatted.contains(query))
                                || (!TextUtils.isEmpty(nickName) && nickName.contains(query))
                                || (!TextUtils.isEmpty(resident) && resident.contains(query))) {
                            resultList.add(car);
                        }
                    }
                    // Owned matches are added before temp matches, but publishResults splits them
                    // again by ownership type, so this order does not decide row order.
                    results.values = resultList;
                    results.count = resultList.size();
                } else {
                    // An empty or null query returns every car; temp cars come first here, but the
                    // split in publishResults puts each car back in its own list.
                    resultList.addAll(allTempCars);
                    resultList.addAll(allOwnedCars);
                    results.values = resultList;
                    results.count = resultList.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The lists are cleared first, so with zero results they stay empty, and the
                // view is still refreshed so that it shows no rows.
                ownedCars.clear();
                tempCars.clear();
                if (results.count > 0) {
                    List<Car> filtered = (ArrayList<Car>) results.values;
                    for (Car car : filtered) {
                        // Cars of any other ownership type are dropped from the display.
                        if (car.getCarType() == Car.CarOwnershipType.OWNED) {
                            ownedCars.add(car);
                        } else if (car.getCarType() == Car.CarOwnershipType.TEMP) {
                            tempCars.add(car);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the title row, which is present only when temp cars exist. For example, 3
        // owned and 2 temp cars give 6 rows, while 3 owned and none give 3.
        if (tempCars.size() > 0)
            return ownedCars.size() + tempCars.size() + 1;
        else return ownedCars.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ((CarsViewHolder) viewHolder).bind(ownedCars.get(position));
                break;
            case 1:
                ((TempCarsTitleViewHolder) viewHolder).bindTitle();
                break;
            // Temp rows are offset by the owned count plus the title row; with 3 owned cars,
            // position 4 binds tempCars index 0.
            case 2:
                ((CarsViewHolder) viewHolder).bind(tempCars.get(position - (ownedCars.size() + 1)));
                break;
            // getItemViewType returns only 0, 1 or 2, so this branch repeats the owned case.
            default:
                ((CarsViewHolder) viewHolder).bind(ownedCars.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 2 share one layout and holder class; only type 1 gets the title layout.
        if (viewType == 0) {
            View carView = inflater.inflate(R.layout.adapter_car_item, parent, false);
            return new CarsViewHolder(carView);
        } else if (viewType == 1) {
            View titleView = inflater.inflate(R.layout.adapter_temp_car_title_item, parent, false);
            return new TempCarsTitleViewHolder(titleView);
        } else if (viewType == 2) {
            View carView = inflater.inflate(R.layout.adapter_car_item, parent, false);
            return new CarsViewHolder(carView);
        }
        // won't happen
        View carView = inflater.inflate(R.layout.adapter_car_item, parent, false);
        return new CarsViewHolder(carView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder class serves both owned and temp rows; its click handler branches on getItemViewType() compared
     * with 0 and 2.
     */
    public class CarsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nicknameView;
        private TextView numberView;
        private TextView residentView;
        private TextView parkingStatusView;
        private ImageView avatarView;
        private ImageView parkingIconView;
        private ConstraintLayout containerLayout;

        CarsViewHolder(View carView) {
            super(carView);

            containerLayout = carView.findViewById(R.id.cars_container);
            // Whole-row taps go to onClick; the avatar's listener is set in bind instead.
            containerLayout.setOnClickListener(this);
            avatarView = carView.findViewById(R.id.car_avatar_image_view);
            parkingIconView = carView.findViewById(R.id.parking_image);
            numberView = carView.findViewById(R.id.number_text_view);
            nicknameView = carView.findViewById(R.id.nickname_text_view);
            residentView = carView.findViewById(R.id.resident_text_view);
            parkingStatusView = carView.findViewById(R.id.parking_status_text_view);
        }

        /**
         * Besides filling the views, bind builds the row's accessibility description by appending
         * labels, the nickname, the number, the resident and the parking status with no
         * separators.
         */
        void bind(Car car) {
            numberView.setText(car.getNumberFormatted());
            avatarView.setContentDescription(stringsProvider.getString("Accessibility_CarSelection_Edit") + " " + car.getNumberFormatted());
            // With debug settings on, the avatar gets no click listener from this line.
            if (!PSettings.debugEnabled)
                avatarView.setOnClickListener(this::onClick);

            String carDescription = "";
            carDescription += stringsProvider.getString("Accessibility_CarSelection_Select") + "..";

            // Avatar id "0" selects a built-in drawable: the debug avatar first, then the arrow
            // for the selected number, then blue or gray depending on whether getItemViewType() is 0 or 2. Any
            // other id goes through utils.getSmallAvatar, with getItemViewType() == 2 as the flag.
            if (TextUtils.equals(car.getAvatarId(), "0")) {
                if (PSettings.debugEnabled)
                    avatarView.setBackground(ContextCompat.getDrawable(context, R.drawable.avatar0));
                else if (TextUtils.equals(selectedNumber, car.getNumber()))
                    avatarView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_car_avatar_arrow));
                else {
                    if (getItemViewType() == 0)
                        avatarView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_car_avatar_blue));
                    else if (getItemViewType() == 2)
                        avatarView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_car_avatar_gray));
                }

            } else {
                avatarView.setBackground(ContextCompat.getDrawable(context, utils.getSmallAvatar(car.getAvatarId(), getItemViewType() == 2)));
            }

            // An empty nickname hides the field, and a nickname of a single space shows the
            // default-nickname string instead of the space.
            if (TextUtils.isEmpty(car.getNickname())) {
                nicknameView.setVisibility(View.GONE);
            } else if (TextUtils.equals(car.getNumber(), car.getNumber()) && TextUtils.equals(car.getNickname(), " ")) {
                String newCarDefault = stringsProvider.getString("EditVehicleScreen_DefaultNickname");
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText(newCarDefault);
                carDescription += stringsProvider.getString("EditVehicleScreen_DefaultNickname");
            } else {
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText(car.getNickname());
                carDescription += car.getNickname();
                // For a named car, the avatar description also includes the nickname and replaces
                // the one set at the top of bind.
                avatarView.setContentDescription(stringsProvider.getString("Accessibility_CarSelection_Edit") + " " + car.getNickname() + " " + car.getNumberFormatted());
            }

            carDescription += car.getNumberFormatted();

            if (!TextUtils.isEmpty(car.getResident())) {
                residentView.setText(car.getResident());
                residentView.setVisibility(View.VISIBLE);
                carDescription += car.getResident();
            } else {
                // The resident and parking views are reset on every bind because holders are
                // recycled and would otherwise keep a previous car's values.
                residentView.setText("");
                residentView.setVisibility(View.GONE);
            }

            if (car.isParking()) {
                parkingStatusView.setVisibility(View.VISIBLE);
                parkingIconView.setVisibility(View.VISIBLE);
                // Reserved parking takes the ordered label rather than the active-parking label;
                // whichever label is set is then read back for the description.
                if (car.isReservedParking()) {
                    parkingStatusView.setText(stringsProvider.getString("cars_parking_ordered"));
                } else {
                    parkingStatusView.setText(stringsProvider.getString("ParkingScreen_ActiveParking"));
                }

                carDescription += parkingStatusView.getText().toString();
            } else {
                parkingStatusView.setVisibility(View.GONE);
                parkingIconView.setVisibility(View.GONE);
            }
            containerLayout.setContentDescription(carDescription);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Temp rows index tempCars after subtracting the owned count plus the title row, but
            // report getAdapterPosition() - 1 as the position; with 3 owned cars and getAdapterPosition() at 4, tempCars index 0 is
            // selected and 3 is passed.
            if (id == R.id.cars_container) {
                if (getItemViewType() == 0) {
                    selectionAction.onCarSelected(ownedCars.get(getAdapterPosition()), getAdapterPosition());
                } else if (getItemViewType() == 2) {
                    selectionAction.onCarSelected(tempCars.get(getAdapterPosition() - (ownedCars.size() + 1)), getAdapterPosition() - 1);
                }
            } else if (id == R.id.car_avatar_image_view) {
                if (getItemViewType() == 0) {
                    if (ownedCars.get(getAdapterPosition()).isParking())
                        selectionAction.onParkingInfoRequested();
                    else
                        selectionAction.onEditCar(ownedCars.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Holds the single header row placed between the owned and temp cars.
     */
    public class TempCarsTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        TempCarsTitleViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title_text_view);
        }

        void bindTitle() {
            titleView.setText(stringsProvider.getString("CarSelection_Temp_Car_List_Title"));
        }
    }
}
