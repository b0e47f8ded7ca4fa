/*
 * Fills a list widget with one row per car, showing its formatted number, a car-wash type icon and
 * a type text taken from server strings. getView reuses recycled rows through a ViewHolder stored
 * in each row's tag. It then sets every field from the Car at the requested position.
 */
package com.talberel.pangoandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.util.ArrayList;
import java.util.List;

public class CarWashRegAdapter extends BaseAdapter {

    private ArrayList<Car> cars;
    private String typeText;
    private int mirrored;
    private StringsProvider stringsProvider;

    /** mirrored is the layout direction of the app's language: 0 (left to right) mirrors the row arrow. */
    public CarWashRegAdapter(StringsProvider stringsProvider, int mirrored) {
        this.stringsProvider = stringsProvider;
        this.mirrored = mirrored;
        this.cars = new ArrayList<>();
    }

    public void setCars(List<Car> cars) {
        this.cars = new ArrayList<>(cars);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once and cached in the tag.
        if (view == null) {

            holder = new ViewHolder();

            view = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.row_car_wash_reg, viewGroup, false);

            holder.numberLabel = view.findViewById(R.id.area);

            holder.typeLabel = view.findViewById(R.id.typeText);

            holder.typeIcon = (ImageView) view.findViewById(R.id.carWashRegImg);

            holder.arrowIcon = (ImageView) view.findViewById(R.id.rowArrowImg);

            view.setTag(holder);

        }
        else {

            holder = (ViewHolder) view.getTag();

        }

        Car car = cars.get(pos);

        holder.numberLabel.setText(car.getNumberFormatted());

        // The icon is hidden first so a recycled row never shows the previous car's icon; only
        // PRIVATE and COMMERCIAL make it visible again.
        holder.typeIcon.setVisibility(View.INVISIBLE);

        // set car wash icon according to the type
        Car.CarWashType carWashType = car.getCarWashType();
        // typeText is a field rather than a local, so it is cleared first; a car with no wash
        // type shows an empty label.
        typeText = "";
        if (carWashType != null) {
            switch (carWashType) {
                case NOT_REGISTERED:
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                    typeText = stringsProvider.getServerString("CarWashScreen_SelectTypeOfVehicle");
                    break;

                case PRIVATE:
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.carwash_car);
                    typeText = stringsProvider.getServerString("CarWashScreen_TypePrivate");
                    break;

                case COMMERCIAL:
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.carwash_truck);
                    typeText = stringsProvider.getServerString("CarWashScreen_TypeCommercial");
                    break;
            }
        }

        holder.typeLabel.setText(typeText);

        // Only a mirrored value of 0 flips the arrow around its vertical axis. Other values leave
        // the arrow's rotation as it already is.
        if (mirrored == 0)
            holder.arrowIcon.setRotationY(180);  // mirror

        return view;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int pos) {
        return cars.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id, so ids follow list order and shift when items move.
        return pos;
    }

    /**
     * Declared static so it holds no reference to the adapter; each row's tag holds one instance.
     */
    private static class ViewHolder {
        private TextView numberLabel;
        private TextView typeLabel;
        private ImageView typeIcon;
        private ImageView arrowIcon;
    }
}
