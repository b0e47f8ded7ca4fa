/*
 * Turns a REST result holding an XML lot list into ParkingStation entities. The inherited
 * parseXMLResponse step yields a ParkingStationListResponse. Each tblStations row is then copied
 * field by field into a new ParkingStation and appended in row order. If the XML step yields null,
 * the method returns null rather than an empty list, so callers must tell "parse failed" apart
 * from "no stations".
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.ParkingStationListResponse;

import java.util.ArrayList;
import java.util.List;

public class ParkingStationsParser extends BaseParser {

    public static List<ParkingStation> parseParkingStations(RestResult restResult) {

        // The list is created up front so every row can be appended to it. It is replaced by null
        // only when the XML could not be parsed.
        List<ParkingStation> data = new ArrayList<ParkingStation>();

        Object result = parseXMLResponse(restResult, ParkingStationListResponse.class);

        if (result == null) {
            PangoLogger.e("Unable to parse the LotListResponse.class");
            data = null;
        } else {
            ParkingStationListResponse resp = (ParkingStationListResponse) result;
            ArrayList<ParkingStationListResponse.tblStations> lots = resp.getTblStations();
            for (ParkingStationListResponse.tblStations lot : lots) {
                ParkingStation parkingStation = new ParkingStation();
                parkingStation.setIdString(lot.getP_OutIntLotID());
                // Latitude and longitude share one try, so a bad latitude such as "abc" also skips
                // the longitude and leaves both unset on the entity. A null coordinate string
                // makes parseDouble throw NullPointerException, which is caught here too. The
                // failure is only logged, and the rest of the row is still copied.
                try {
                    parkingStation.setLatitude(Double.parseDouble(lot.getP_OutDecLotLatitude()));
                    parkingStation.setLongitude(Double.parseDouble(lot.getP_OutDecLotLongitude()));
                } catch (Exception ex) {
                    PangoLogger.e(ex.getMessage());
                }
                parkingStation.setName(lot.getP_OutStrLotName());
                parkingStation.setPhoneNumber(lot.getP_OutStrLotPhoneNumber());
                parkingStation.setAddress(lot.getP_OutStrLotAddress());
                parkingStation.setHoursTariffs(lot.getP_OutStrLotHoursTariffs());
                parkingStation.setIsLotFull(lot.getP_OutIsLotFull());
                parkingStation.setAvailableSpots(lot.getP_OutLotAvailableSpots());
                parkingStation.setSmartLogoAndroid(lot.getP_OutStrSmartLogoAndroid());

                parkingStation.setIsLpr(lot.getP_OutIsLpr());
                parkingStation.setLprLogoAndroid(lot.getP_OutStrLprLogoAndroid());

                parkingStation.setDiscountPercent(lot.getDiscountPercentage());
                parkingStation.setSpecialsId(lot.getSpecialId());
                parkingStation.setShortNameText(lot.getP_OutStrShortName());
                parkingStation.setLongNameText(lot.getP_OutStrLongName());
                parkingStation.setSpecialDetails(lot.getP_OutStrDetails());
                // The server sends the barcode flag as a string, so Utils turns it into a boolean.
                // The example image name is turned into a URL by Utils.getServerUrl.
                parkingStation.setIsBarcodeAvailable(new Utils().PangoServerStringToBoolean(lot.getP_OutIsBarCodePL()));
                parkingStation.setBarcodeExampleImage(new Utils().getServerUrl(lot.getP_OutStrShortCodeImage()));
                parkingStation.setAvailabilityText(lot.getAvailabilityText());
                parkingStation.setAvailabilityImage(lot.getAvailabilityImage());
                parkingStation.setLongNameImageFileName(lot.getLongNameImage());
                parkingStation.setShortNameImageFileName(lot.getShortNameImage());
                // The key joins name and address, so "Central" and "Main St 5" give "Central -
                // Main St 5". Through string concatenation, a null part shows up as the text
                // "null".
                parkingStation.setKey(lot.getP_OutStrLotName() + " - " + lot.getP_OutStrLotAddress());

                data.add(parkingStation);
            }
        }


        return data;
    }

}
