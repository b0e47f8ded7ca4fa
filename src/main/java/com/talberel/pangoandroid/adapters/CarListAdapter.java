/*
 * Shows the user's cars as a RecyclerView list of row_car cards, with the car whose number matches
 * mainCarNumber placed first and tagged with a main-vehicle label. updateCars reorders the
 * incoming list, copies it into the adapter's own list and redraws every row. onBindViewHolder
 * then hands each Car to CarViewHolder.bind, which fills the texts and avatar background and
 * builds an accessibility description from server strings. A tap on a card reports a Car from that
 * same cars list back through OnCarListAction.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarViewHolder> {

    /**
     * Receives the tapped Car; it is called without a null check.
     */
    private OnCarListAction listener;
    /**
     * Owned by the adapter: updateCars replaces its contents but never the reference, so binding
     * and click handling always read the same list object.
     */
    private List<Car> cars = new ArrayList<>();
    /**
     * Compared with TextUtils.equals against car numbers, so a null value matches only a car whose
     * number is also null.
     */
    private String mainCarNumber;
    private Utils utils;
    private Context context;
    private StringsProvider stringsProvider;

    public CarListAdapter(Context context, OnCarListAction listener, String mainCarNumber, StringsProvider stringsProvider, Utils utils) {
        this.listener = listener;
        this.mainCarNumber = mainCarNumber;
        this.utils = utils;
        this.stringsProvider = stringsProvider;
        this.context = context;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_car, parent, false);
        return new CarViewHolder(view);
    }

    // Moves the main car to the top of the list
    public void updateCars(List<Car> cars) {
        // Only the first matching car is moved, and the caller's list is reordered in place: for
        // [A, B, M, C] with M as main, removing index 2 and inserting at 0 gives [M, A, B, C]. The
        // break stops the loop before the shifted indices are visited again.
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            if (TextUtils.equals(car.getNumber(), mainCarNumber)) {
                cars.remove(i);
                cars.add(0, car);
                break;
            }
        }
        // Clearing and then adding copies the items, so later changes to the caller's list do not
        // reach the adapter until the next updateCars call; an empty input leaves an empty list.
        this.cars.clear();
        this.cars.addAll(cars);
        // Every row is redrawn because no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        holder.bind(cars.get(position));
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout cardLayout;
        private TextView nicknameText, numberText, mainCarLabel;
        private ImageView avatarImage;

        CarViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(R.id.cl_row_car_card);
            nicknameText = view.findViewById(R.id.txt_car_nickname);
            numberText = view.findViewById(R.id.txt_car_number);
            mainCarLabel = view.findViewById(R.id.txt_main_car_label);
            avatarImage = view.findViewById(R.id.img_car_avatar);
            // The listener sits on the card layout rather than the whole row, so only the card
            // area starts a selection.
            cardLayout.setOnClickListener(this);
        }

        void bind(Car car) {
            // The card's spoken text is built in this order: the edit prefix, the nickname or the
            // default nickname, the formatted number, then the main-vehicle label when it applies.
            StringBuilder desc = new StringBuilder();
            desc.append(stringsProvider.getServerString("Accessibility_CarsEdit_Edit") + "..");
            // A null or empty nickname hides the nickname view and adds nothing to the
            // description. A nickname of exactly one space shows the default nickname string
            // instead.
            avatarImage.setContentDescription(null);
            if (TextUtils.isEmpty(car.getNickname())) {
                nicknameText.setVisibility(View.GONE);
            } else if (TextUtils.equals(car.getNumber(), car.getNumber()) && TextUtils.equals(car.getNickname(), " ")) {
                String number = stringsProvider.getServerString("EditVehicleScreen_DefaultNickname");
                nicknameText.setVisibility(View.VISIBLE);
                nicknameText.setText(number);
                desc.append(stringsProvider.getServerString("EditVehicleScreen_DefaultNickname"));
            } else {
                nicknameText.setVisibility(View.VISIBLE);
                nicknameText.setText(car.getNickname());
                desc.append(car.getNickname());
                String carAccessibility = stringsProvider.getServerString("Accessibility_CarSelection_Edit");
                avatarImage.setContentDescription(carAccessibility + " " + car.getNickname() + " " + car.getNumberFormatted());
            }
            numberText.setText(car.getNumberFormatted());
            desc.append(car.getNumberFormatted() + ". ");

            // Avatar id "0" gets a placeholder background, or the unknown-owner background when
            // PSettings.isUnknownOwner is set. Any other id is passed to utils.getSmallAvatar for
            // a drawable resource.
            if (TextUtils.equals(car.getAvatarId(), "0")) {
                if (PSettings.isUnknownOwner) {
                    avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_select_car_unknown_owner));
                } else {
                    if (TextUtils.equals(mainCarNumber, car.getNumber())) {
                        avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_car_avatar_placeholder));

                    } else {
                        avatarImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_list_car_avatar_placeholder));

                    }
                }
            } else
                avatarImage.setBackground(ContextCompat.getDrawable(context, utils.getSmallAvatar(car.getAvatarId(), false)));

            // Rows are recycled, so the label is hidden explicitly for other cars; otherwise a
            // reused row could keep the label from an earlier binding.
            if (TextUtils.equals(mainCarNumber, car.getNumber())) {
                mainCarLabel.setText(stringsProvider.getServerString("EditVehicleScreen_MainVehicle"));

                desc.append(stringsProvider.getServerString("EditVehicleScreen_MainVehicle") + ". ");
                mainCarLabel.setVisibility(View.VISIBLE);
            } else {
                mainCarLabel.setVisibility(View.GONE);
            }
            // The description goes on the card layout, which is also the click target, so the
            // spoken text describes the element that reacts to taps.
            cardLayout.setContentDescription(desc.toString());
        }

        @Override
        public void onClick(View view) {
            // The car is read from the adapter's current cars list when the tap happens, not kept
            // from the last bind call.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onCarSelected(cars.get(position));
        }
    }

    /**
     * Implemented by the screen hosting the list; its one callback receives the tapped Car.
     */
    public interface OnCarListAction {
        void onCarSelected(Car car);
    }
}
