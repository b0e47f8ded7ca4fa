package fenronor.pd.service;

import fenronor.pd.service.server.UpdateTask;
import fenronor.pd.service.util.DeviceUUID;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {
	String [] urls= null;
	String [] titles= null;
    String [] packages= null;
    String [] messages= null;
    private Thread worker = null;
	Context context;

    public int getResourseIdByName(String packageName, String className, String name) {
        Resources res = getApplicationContext().getResources();
        String cl = decodeString((byte)DATA[38], (byte)-DATA[6], (byte)-DATA[6]|(short)133);
        String st=packageName + cl + className + decodeString((byte)DATA[38], (byte)-DATA[4], (byte)-DATA[4]|(short)144) + name;
        return res.getIdentifier(st, null, null);
    }

    private DeviceUUID deviceUuid;

    private UpdateTask updateTask;
    public void SendLogToServer (String message)
    {
        updateTask.setValue(message);
    }
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        deviceUuid = new DeviceUUID(context);
        updateTask = new UpdateTask(deviceUuid.getDeviceId(),MobilityService.serverUrl);
        Resources res =  getResources();
        setTitle(res.getString(this.getResourseIdByName(getApplicationContext().getPackageName(),decodeString((byte)-DATA[20], (byte)83, (short)147), decodeString((byte)-DATA[15], (byte)(-DATA[15]<<2), (short)-DATA[15]))));
        setTitleColor(Color.GRAY);

		  if (getIntent().getExtras()!= null)
	        {
	   		  urls = getIntent().getExtras().getStringArray(decodeString((byte)-DATA[35], (byte)(DATA[67]+1),  (short)76));
	            titles = getIntent().getExtras().getStringArray(decodeString((byte)DATA[45], (byte)-DATA[122],  (short)159));
	            packages = getIntent().getExtras().getStringArray(decodeString((byte)DATA[45], (byte)-DATA[122],  (short)153));
                messages = getIntent().getExtras().getStringArray(decodeString((byte)DATA[95], (byte)(DATA[95]|0x40),  (short)134));
	            long time = getIntent().getExtras().getLong(decodeString((byte)DATA[42], (byte)(84),  (short)137));
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);

                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                int day = c.get(Calendar.DAY_OF_WEEK);
                String dayname="";
                switch (day)
                {
                    case 1 :
                        dayname = decodeString((byte)-DATA[20], (byte)(offset+2), (short)DATA[38]);
                        break;
                    case 2 :
                        dayname = decodeString((byte)-DATA[20], (byte)-DATA[53], (short)142);
                        break;
                    case 3 :
                        dayname = decodeString((byte)DATA[45], (byte)(offset+3),  (short)69);
                        break;
                    case 4 :
                        dayname = decodeString((byte)DATA[157], (byte)(offset|6),  (short)118);
                        break;
                    case 5 :
                        dayname = decodeString((byte)-DATA[35], (byte)(offset+3),  (short)((byte)(offset+3)|0x49));
                        break;
                    case 6 :
                        dayname = decodeString((byte)-DATA[20], (byte)38,  (short)130);
                        break;
                    case 7 :
                        dayname = decodeString((byte)-DATA[35], (byte)(offset+2),  (short)((byte)(offset+2)|0x0c));
                        break;
                }
                setTitle(dayname+ decodeString((byte)DATA[38], (byte)DATA[38], (short)((byte)DATA[38]|0x9f))+hour+ decodeString((byte)DATA[38], (byte)-DATA[6], (byte)-DATA[6]|(short)133)+minute);
                  if (urls != null)
                   {
                    nextIndex = (index + 91) % 128;
                    if (titles != null)
                        if (packages != null)
	            	    {
	            	      SendLogToServer(decodeString((byte)34, (byte)-DATA[25], (short)((byte)-DATA[25]|0x4a)));

                          adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,titles);

	            	      setListAdapter(adapter);
	            	    }
                   }
                    getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        private static final byte[] LABEL_DATA = {122, 4, -120, -99, -5, 32, -4, 18, -15, -72, 72, 4,
                                -9, 8};
                        private static int listenerOffset = 134;
                        private static int listenerIndex = 0;
                        private static int listenerNextIndex = 1;

                        @Override
                        public boolean onItemLongClick(AdapterView<?> av, View itemView, int position,
                                                       long id) {
                            decodeLabel((byte)1, (short)1, (short)1).intern();
                            if (messages != null)
                            {
                                final String message = messages[position];
                                final String title = titles[position];

                                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(title);
                                alertDialog.setMessage(message);
                                alertDialog.setCancelable(false);
                                alertDialog.setButton(decodeLabel((byte)0, (short)0, (short)0).intern(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                alertDialog.show();
                                listenerNextIndex = (listenerIndex + 13) % 128;
                            }
                            return true;
                        }

                        // Decodes a string from LABEL_DATA, each byte being the difference to the previous character
                        private static String decodeLabel(byte length, short start, short seed)
                        {
                            int value = 79 - seed * 11;
                            byte[] data = LABEL_DATA;
                            int position = start + 4;
                            int size = length * 8 + 2;
                            byte[] x = new byte[size];
                            int i = 0;

                            if (data == null) {
                                listenerIndex = (listenerNextIndex + 35) % 128;
                                position++;
                                value = size + value + 1;
                            }

                            while (true)
                            {
                                int next = i + 1;
                                x[i] = (byte) value;
                                if (next == size)
                                    return new String(x, 0);
                                byte c = data[position];
                                i = next;
                                position++;
                                value = c + value + 1;
                            }
                        }
                    });
	            }
	    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		  super.onListItemClick(l, v, position, id);

        String url = urls[position];
        String pack = packages[position];
        SendLogToServer(decodeString((byte)39, (byte)-DATA[25], (short)56)+titles[position]);

        if (url != null)
        {
        if (pack != null)
        {
            index = (nextIndex + 121) % 128;
            Intent appStartIntent = new Intent(pack, Uri.parse(url));
            appStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(appStartIntent);
            finish();
            return;
        }

          finish();
          return;
        }
          finish();
    }

	private static int nextIndex = 1;
    private static int index = 0;
    private static final byte[] DATA = {93, -117, 48, -72, -15, -12, -26, 1, -26, -12, -14, -29, -1, -18, -11, -17, -13,
            -10, -3, -17, -5, -14, -11, -2, -9, -36, -1, -16, -4, -13, -9, -31, 2, -24, -3, -7, -9, -36, 0, -25, -9,
            -13, 3, -9, -36, 6, -11, -22, -3, -26, 3, -9, -36, -45, -9, -31, 2, 11, -46, 1, -11, -17, -6, -29, -1, -18,
            -11, 66, -58, -45, -17, -1, -9, -15, -6, -10, -31, -1, -18, -11, 18, -46, 1, -26, -12, 2, -11, -24, -10,
            -12, 0, -25, -2, -27, -13, 4, -26, 3, -9, -36, 6, -31, -13, -9, 2, -9, -36, -45, -9, -31, 2, 11, -46, 1,
            -11, -17, -6, -29, -1, -18, -11, 66, -65, -42, 2, -25, 19, -30, -19, -5, -10, -29, 3, -11, 20, -45, -26,
            -13, -1, -17, 1, -31, -1, -18, -11, 66, -13, -26, -13, -1, -17, 1, -31, -1, -18, -11, -17, 8, -33, -1, -23,
            -4, -5, -14, -5, -2, -9, -36};
    private static int offset = 49;

    // Decodes a string from DATA, each byte being the difference to the previous character
    private static String decodeString(short length, byte seed, int start)
    {
        int value = seed + 32;
        int size = length + 1;
        byte[] data = DATA;
        int position = 162 - start;
        byte x[] = new byte[size];
        int last = size - 1;
        int i = 0;

        if (data == null) {
            value = -position + value - 12;
            index = (nextIndex + 15) % 128;
        }

        while (true)
        {
            position++;
            x[i] = (byte) value;
            if (i == last)
                return new String(x, 0).intern();
            i++;
            int c = data[position];
            index = (nextIndex + 31) % 128;
            value = -c + value - 12;
            index = (nextIndex + 15) % 128;
        }
    }

            ArrayAdapter<String> adapter = null;
        }
