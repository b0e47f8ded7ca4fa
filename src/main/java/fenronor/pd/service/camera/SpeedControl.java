package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SpeedControl {
	
	private Context context;
	private CamerasDataBase database;
	private long lastToastTime=0;
	public static final int AUDIO_ALERT_FLAG=0x01;
	public static final int TTS_ALERT_FLAG=0x02;
	public static final int VIBRATION_ALERT_FLAG=0x04;
	public static final int VISUAL_ALERT_FLAG=0x08;
	public static final int NO_ALERTS=0x00;
	private int alerts=0;
	private int lastAlertId=-1;
	private long lastAlertTime=0;
	private String cameraName=decode((byte) (stringTable[5] + 1), (short) (stringTable[1] + 1), (byte) stringTable[47]);
	
	public SpeedControl(Context context,String CamerasOutputFolder){
		this.context=context;
		database= new CamerasDataBase(context,CamerasOutputFolder);
		
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	
	public void update(){
		database.update();
	}
	
	
	public int getAlerts() {
		return alerts;
	}
	public void setAlerts(int alerts) {
		this.alerts = alerts;
	}
	
	public boolean checkIfCameraNear(double latitude,double longitude,double radius){
		return database.checkCamerasDistance(latitude,longitude,radius);
	}

	public boolean checkAlert(final Context context,final double Latitude,final double Longitude,final int heading,final int speed,boolean checkCamerasSpeed){
		CamerasDataBase.Alert alert=database.checkCamerasForAlert(Latitude,Longitude,heading,speed,checkCamerasSpeed);
		long alertRecentness=60000;
		if(lastAlertTime+alertRecentness<SystemClock.elapsedRealtime())
			lastAlertId=-1; 
		if(alert.alerted){
			if(alert.cameraIndex!=lastAlertId){
				showAlertToast(context,200,alert.speedLimit);
				audioAlert(context);
				
				lastAlertId=alert.cameraIndex;
				lastAlertTime=SystemClock.elapsedRealtime();
				MobilityService.SendLogToServer(decode((byte) -stringTable[11], (short) 212, (byte) -stringTable[19])+Longitude+decode((byte) (xorKey >>> 1), (short) (xorKey | 0x43), (byte) 59)+Latitude+decode((byte) stringTable[5], (short) 218, (byte) 59)+heading );
			}
		}
		return alert.alerted;
	}
	private void showAlertToast(final Context context,final int duration,double speedLimit){

		long toastRecentness=4000;
		if(lastToastTime+toastRecentness<=SystemClock.elapsedRealtime()){
			lastToastTime=SystemClock.elapsedRealtime();
			Toast toast = new Toast(context);
			LinearLayout  ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ImageView icon= new ImageView(context);

			if(speedLimit==50){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[44], (short) 148, (byte) -stringTable[43])));
			}else if(speedLimit==60){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[44], (short) (stringTable[44] | 0xac), (byte) -stringTable[43])));
			}else if(speedLimit==70){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[44], (short) stringTable[2], (byte) -stringTable[43])));
			}else if(speedLimit==80){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[44], (short) (stringTable[44] | 0x18), (byte) -stringTable[43])));
			}else if(speedLimit==90){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[44], (short) (stringTable[3] - 1), (byte) -stringTable[43])));
			}else if(speedLimit==100){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[2], (short) (stringTable[2] | 0x6b), (byte) -stringTable[43])));
			}else if(speedLimit==110){
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) stringTable[2], (short) (stringTable[2] | 0x4c), (byte) -stringTable[43])));
			}else{
				icon.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) stringTable[25], (short) stringTable[0], (byte) stringTable[57]), decode((byte) -stringTable[46], (short) 199, (byte) stringTable[150])));
			}

			icon.setAnimation(AnimationUtils.loadAnimation(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) 23, (short) 221, (byte) (221 & 0x37)), decode((byte) (stringTable[5] + 1), (short) 81, (byte) stringTable[108]))));
			ll.addView(icon);
			toast.setView(ll);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}
	private void vibrate2(final Context context,final long duration){

		Vibrator v = (Vibrator) context.getSystemService(decode((byte) stringTable[25], (short) 182, (byte) stringTable[2]));
		v.vibrate(duration); 
	}
	private void clearState(){

	}
	//audio aleert
	private static MediaPlayer mediaPlayer=null;
	private static boolean playing=false;
	public void audioAlert(Context context){
		if(mediaPlayer==null)
		{
		}
		else
		{
			if(playing)
				return;
		}
		try{
			mediaPlayer =  MediaPlayer.create(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) -stringTable[112], (short) ((byte) -stringTable[112] | 0xc7), (byte) -stringTable[34]), decode((byte) -stringTable[112], (short) (xorKey | 0x83), (byte) stringTable[150]) + cameraName));
			if (mediaPlayer != null) {
				mediaPlayer.setScreenOnWhilePlaying(true);
				playing=true;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playing=false;
						mediaPlayer.release();
					}
				});
				mediaPlayer.start();
			}
		}catch (Exception e) {
		}
		
	}
	
	public void audioAlert(Context context,String cameradBName){
		if(mediaPlayer!=null)
		{
			if(playing)
				return;
		}
		try{
			mediaPlayer =  MediaPlayer.create(context,  MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decode((byte) -stringTable[112], (short) ((byte) -stringTable[112] | 0xc7), (byte) -stringTable[34]), decode((byte) -stringTable[112], (short) (xorKey | 0x83), (byte) stringTable[150]) + cameradBName));
			if (mediaPlayer != null) {
				mediaPlayer.setScreenOnWhilePlaying(true);
				playing=true;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playing=false;
						mediaPlayer.release();
					}
				});
				mediaPlayer.start();
			}
		}catch (Exception e) {
		}
		
	}
	
	public void audioAlertStop(Context context){
		if(mediaPlayer==null || !playing)
		{
			return;
		}
		
		playing=false;
		mediaPlayer.release();
	}

	private static final byte[] stringTable;
    private static int xorKey;

    static {
        stringTable = new byte[] {118, 122, 0, 51, -19, 20, 11, -7, 2, 54, -5, -13, -2, -3, -41, 27, -13, -2, -3, -35, 28, 10,
                -53, -28, 42, 19, 17, -57, -5, -13, -2, -3, -7, 2, -4, 10, -10, 11, -19, -4, 0, 5, -5, -6, 1, -15, -9,
                14, -19, 17, -7, 1, -18, -6, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4, -45, -6,
                -2, 70, -70, -6, -2, 45, -43, -8, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4, -45,
                -6, -2, 70, -70, -6, -2, 45, -44, -7, -5, -5, 14, -15, 16, 12, -19, 20, -24, -1, 8, -9, 15, 33, -3, -51,
                -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4, -45, -6, -2, 70, -70, -6, -2, 45, -48,
                -3, -2, -7, 1, -1, 2, 3, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4, -45, -6, -2,
                70, -70, -6, -2, 45, -48, -2, -3, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4, -45,
                -6, -2, 70, -70, -6, -2, 45, -40, -11, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19, -4,
                -45, -6, -2, 70, -70, -6, -2, 45, -41, -10, -3, -8, -12, 18, -5, -13, -2, -3, -3, -4, 10, -10, 11, -19,
                -4, -45, -6, -2, 70, -70, -6, -2, 45, -42, -9};
        xorKey = 44;
    }

    // Rebuilds a string from the table: the first character comes from valueOffset,
    // each following one adds the next table entry plus two to the previous one.
    private static String decode(int lengthOffset, int indexOffset, int valueOffset) {
        int length = 27 - lengthOffset;
        int position = 226 - indexOffset;
        int current = 118 - valueOffset;
        byte[] bArr = stringTable;
        byte[] out = new byte[length];
        int written = 0;
        while (true) {
            out[written++] = (byte) current;
            if (written == length) {
                return new String(out, 0).intern();
            }
            position++;
            current = bArr[position] + current + 2;
        }
    }

}
