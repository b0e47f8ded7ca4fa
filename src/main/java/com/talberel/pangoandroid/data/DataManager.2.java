package com.talberel.pangoandroid.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.greenrobot.event.EventBus;

public class DataManager {

    private static DataManager sInstance = null;

    private EventBus mBus;

   private String lotJson = "{'p_OutIntLotID':1398,'p_OutStrLotName':'בוסל','p_OutStrLotAddress':'בוסל הרצליה','p_OutDecLotLongitude':'34.842779','p_OutDecLotLatitude':'32.168804','p_OutParkingLotWorkingParkStatusName':'סגור','p_OutParkingLotWorkingParkStatusIconUrl':'','p_OutStrSmartLogoAndroid':'https://dev.parkingservice.example/Images/grey_Park.png','p_OutIsLpr':false,'p_OutIntShopRecomendationTypeId':1,'p_OutIntParkingLotTypeId':3,'p_OutIntParkingLotDistance':1981,'p_OutStrParkingLotPriceFirstHour':'תעריף עירוני','p_OutStrParkingLotPrice':'עירוני','p_OutStrTimeOfDayForPrice':'','p_OutIntSpecialsId':'0','p_OutStrLongName':'','p_OutStrDetails':'','p_OutStrDetailsSearchParking':'','p_OutIsBarCodePL':'0','p_OutStrShortCodeImage':null}";
    private String alternativeLotJson = "{'p_OutIntLotID':1398,'p_OutStrLotName':'בוסל','p_OutStrLotAddress':'בוסל הרצליה','p_OutDecLotLongitude':'34.842779','p_OutDecLotLatitude':'32.168804','p_OutParkingLotWorkingParkStatusName':'פתוח','p_OutParkingLotWorkingParkStatusIconUrl':'','p_OutStrSmartLogoAndroid':'https://dev.parkingservice.example/Images/grey_Park.png','p_OutIsLpr':false,'p_OutIntShopRecomendationTypeId':1,'p_OutIntParkingLotTypeId':3,'p_OutIntParkingLotDistance':1981,'p_OutStrParkingLotPriceFirstHour':'תעריף עירוני','p_OutStrParkingLotPrice':'עירוני','p_OutStrTimeOfDayForPrice':'','p_OutIntSpecialsId':'0','p_OutStrLongName':'','p_OutStrDetails':'','p_OutStrDetailsSearchParking':'','p_OutIsBarCodePL':'0','p_OutStrShortCodeImage':null}";

    private PangoUrlBuilder mUrlBuilder;

    private Context mContext;

    private boolean mIsStaticDataReady = false;


    public static DataManager getDataManager(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DataManager(Context context) {
        mContext = context;

        String appVersion = "0";
        int appVersionCode = 0;

        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appVersion = pInfo.versionName.replace(".d", "");
            appVersionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mUrlBuilder = PangoUrlBuilder.getInstance(mContext, getServerEnvironment());
        mUrlBuilder.setAppVersion(appVersion);
        mUrlBuilder.setAppVersionCode(appVersionCode);

        // Register for events

        mBus = EventBus.getDefault();
        mBus.register(this);
    }


    // PUBLIC PROPERTIES

    public boolean isStaticDataReady() {
        return mIsStaticDataReady;
    }
}
