package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.data.IconUrlProvider;

/**
 * A parking lot near the user (the closest lots request): its id, names and place, its kind
 * (server type 1 the city's, 2 paid through the app, else another), its status and first hour
 * price, and whether it reads plates or takes a barcode.
 */
public class ParkingLot extends ParkingSpot implements IconUrlProvider.IIconUrl {

    @SerializedName("p_OutIntLotID")
    private int id;
    @SerializedName("p_OutStrLotName")
    private String name;
    @SerializedName("p_OutStrLongName")
    private String longName;
    @SerializedName("p_OutIntLotType")
    private int lotType;
    @SerializedName("p_OutIsLpr")
    private boolean lpr;
    @SerializedName("p_OutIsRecommended")
    private boolean recommendedInList;
    @SerializedName("p_OutStrWorkingParkStatusName")
    private String workingParkStatusName;
    @SerializedName("p_OutStrPriceForFirstHour")
    private String priceForFirstHour;
    @SerializedName("p_OutStrDetails")
    private String mSpecialDetailsForFinder;
    @SerializedName("p_OutIsBarCodePL")
    private String barcodeAvailable;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public ParkingLotType getParkingLotType() {
        switch (lotType) {
            case 1:
                return ParkingLotType.CITY_PARKING_LOT;
            case 2:
                return ParkingLotType.PANGO_LOT;
            default:
                return ParkingLotType.NON_PANGO_LOT;
        }
    }

    /** The lot's key: its name and address. */
    public String getKey() {
        return name + " - " + getAddress();
    }

    public boolean isLpr() {
        return lpr;
    }

    public boolean isRecommendedInList() {
        return recommendedInList;
    }

    public String getWorkingParkStatusName() {
        return workingParkStatusName;
    }

    public String getPriceForFirstHour() {
        return priceForFirstHour;
    }

    public String getmSpecialDetailsForFinder() {
        return mSpecialDetailsForFinder;
    }

    /** Whether the lot takes a barcode, read from the server's flag text. */
    public boolean getIsBarcodeAvailable(IUtils utils) {
        return Boolean.TRUE.equals(utils.PangoServerStringToBoolean(barcodeAvailable));
    }

    // The lot's special offer and the links of its logo, status mark and ticket example, as the
    // closest lots' answer names them (the older lot details screen reads them).
    @SerializedName("p_OutIntSpecialsId")
    private int specialsId;
    @SerializedName("p_OutStrSmartLogoAndroid")
    private String smartLogo;
    @SerializedName("p_OutParkingLotWorkingParkStatusIconUrl")
    private String statusIconUrl;
    @SerializedName("p_OutStrShortCodeImage")
    private String shortCodeImage;

    public int getSpecialsId() {
        return specialsId;
    }

    /** The answer has no name pictures or plate-reading mark for these lots. */
    @Override
    public String getImageLink(IconUrlProvider.ImageType type) {
        switch (type) {
            case Logo:
                return smartLogo;
            case Availability:
                return statusIconUrl;
            case BarcodeExampleImage:
                return shortCodeImage;
            default:
                return null;
        }
    }

    // What the older parking finder's map asks of a lot
    private transient com.fenronor.spotter.LayerItem layerItem;

    /** The lot's item on the finder's map layer. */
    public com.fenronor.spotter.LayerItem getLayerItem() {
        return layerItem;
    }

    public void setLayerItem(com.fenronor.spotter.LayerItem layerItem) {
        this.layerItem = layerItem;
    }

    /** The lot's map pin pictures: the closest lots' answer carries none, so the map draws its own. */
    public String getMapSelectedImageFileName() {
        return null;
    }

    public String getMapUnSelectedImageFileName() {
        return null;
    }

    /** The price the map bubble shows: the first hour's. */
    public String getParkingLotPrice() {
        return priceForFirstHour == null ? "" : priceForFirstHour;
    }

    /** What the price is for, under it in the bubble; empty when there is no price. */
    public String getPriceTime() {
        return getParkingLotPrice().isEmpty() ? "" : com.talberel.pangoandroid.App.getContext().getString(com.talberel.pangoandroid.R.string.parking_lot_price_time);
    }
}
