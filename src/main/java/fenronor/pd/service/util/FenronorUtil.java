/*
 * Singleton that holds the device id and app version and reports crashes across restarts. The
 * constructor keeps the previous default uncaught-exception handler and installs its own. That
 * handler writes the stack trace to private shared preferences, then hands the crash on to the
 * previous handler. On the next process start, the first create call reads and removes the stored
 * trace and, if it is non-empty, uploads it with device and build details through ServerClient on
 * an AsyncTask. The static getters read the instance, so create must run first.
 */
package fenronor.pd.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class FenronorUtil
{
	/**
	 * The handler that was the default before this class took over; the crash handler forwards to
	 * it so normal crash handling still happens.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	// singleton
	private FenronorUtil(final Context context, final String version)
	{
		this.context = context;
		deviceUuid = new DeviceUUID(context);
		deviceId = deviceUuid.getDeviceId();
		this.version = version;
		// crash report
		// store the default one
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// and assign the crash handler as default
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	public static FenronorUtil create(final Context context, final String version)
	{
		// Only the first call builds the instance; later calls return it and ignore their
		// arguments.
		if (instance == null)
		{
			instance = new FenronorUtil(context, version);
			// Runs once per process, right after the crash handler is installed.
			instance.sendPendingLog();
		}
		return instance;
	}

	// A stacktrace stored in shared preferences by the crash handler
	// is uploaded on the next start and then removed
	private void sendPendingLog()
	{
		final SharedPreferences prefs = context.getSharedPreferences(decode(5, (short) 1, (byte) 13).intern(), Context.MODE_PRIVATE);
		final String error = prefs.getString(decode(34, (short) 2, (byte) 13).intern(), "");
		final SharedPreferences.Editor editor = prefs.edit();
		// The key is removed before the upload starts, so each stored trace is sent at most once,
		// whatever the upload outcome.
		editor.remove(decode(34, (short) 2, (byte) 13).intern());
		editor.commit();
		// The empty default means no crash was recorded, so nothing is uploaded.
		if (error.length() > 0)
			new ReportUploadTask().execute(error);
	}

	// package name joined with the app's version name
	private String buildAppTag()
	{
		String applicationPackage = context.getPackageName();
		final String versionName = "";
		// The tag is built first with an empty version, so it is still formed when no package info
		// is found.
		String appTag = applicationPackage + decode(30, (short) 2, (byte) 0).intern() + versionName;
		final PackageManager pManager = context.getPackageManager();
		if (pManager != null)
		{
			PackageInfo pInfo = null;
			try
			{
				// Flags 0 asks for the basic PackageInfo only; a missing package leaves pInfo
				// null.
				pInfo = pManager.getPackageInfo(applicationPackage, 0);
			}
			catch (final PackageManager.NameNotFoundException e)
			{
			}

			if (pInfo != null)
			{
				appTag = applicationPackage + decode(30, (short) 2, (byte) 0).intern() + pInfo.versionName;
			}
		}
		return appTag;
	}

	public static String getDeviceId()
	{
		// Throws NullPointerException if create has not been called, since instance is still null.
		return instance.deviceId;
	}

	public static String getVersion()
	{
		return instance.version;
	}

	// get stacktrace in String format
	public static String getStackTrace(Throwable t)
	{
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		// Walks the cause chain, printing each throwable into one buffer; a null argument yields
		// an empty string.
		while (t != null)
		{
			t.printStackTrace(printWriter);
			t = t.getCause();
		}
		final String error = result.toString();
		printWriter.close();
		return error;
	}

	private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler()
	{
		private final byte[] encodedStrings = new byte[] {
			42, -2, 123, 68, 7, -25, 10, -19, -43, 43, -29, -6, 3, -4, -19, -2, -9, 4,
			-25, -2, -2, -16, 1, -2, 3, -20, -7, -27, 11, -23
		};

		@Override
		public void uncaughtException(final Thread thread, final Throwable e)
		{
			// commit writes synchronously, so the trace is stored before the forwarded handler
			// takes the process down.
			final SharedPreferences.Editor editor = context.getSharedPreferences(decode(1, (byte) 0, (short) 12).intern(),
					Context.MODE_PRIVATE).edit();
			editor.putString(decode(0, (byte) 0, (short) -1).intern(), getStackTrace(e));
			editor.commit();
			defaultHandler.uncaughtException(thread, e);
		}

		// each character is the previous one plus the next delta plus 8
		private String decode(int first, byte length, short start)
		{
			// The output holds 14 - length * 2 bytes and its first byte is 99 - first * 29; offset
			// starts at start + 4 and is advanced before each read, so the first delta used is at
			// start + 5.
			int processIndex = 99 - first * 29;
			int offset = start + 4;
			byte[] results = new byte[14 - length * 2];
			int encodeIndex = 0;
			while (true)
			{
				results[encodeIndex++] = (byte) processIndex;
				if (encodeIndex == results.length)
				{
					break;
				}
				offset++;
				processIndex = encodedStrings[offset] + processIndex + 8;
			}
			return new String(results, 0);
		}
	};

	private class ReportUploadTask extends AsyncTask<Object, Object, Void>
	{
		@Override
		protected Void doInBackground(final Object... params)
		{
			// params[0] is the stored trace passed by sendPendingLog's execute call.
			String error = (String) params[0];
			String url = ServerClient.TEST_SERVER_ADDR + decode((byte) 45, (byte) 58, (byte) 0);
			Map<String, String> reportMap = new HashMap<String, String>();
			reportMap.put(decode((byte) 32, (byte) 4, (byte) 24), error);
			reportMap.put(decode((byte) 50, (byte) 69, (byte) 23), deviceId);
			reportMap.put(decode((byte) 51, (byte) 64, (byte) 22), version);
			reportMap.put(decode((byte) 33, (byte) 0, (byte) 25), new Timestamp(System.currentTimeMillis()).toString());
			reportMap.put(decode((byte) 45, (byte) 20, (byte) 22), context.getPackageName());
			reportMap.put(decode((byte) 45, (byte) 24, (byte) 24), Build.MODEL);
			reportMap.put(decode((byte) 30, (byte) 30, (byte) 22), Build.VERSION.RELEASE);
			String timeoutMessage = decode((byte) 0, (byte) 14, (byte) 18);
			// A network call with a 30000 timeout argument, run in doInBackground so it stays off
			// the main thread.
			ServerClient.sendDataToServer(url, reportMap, timeoutMessage, 30000);
			return null;
		}
		
		private final byte[] encodedStrings = new byte[] {
			97, -120, -78, -48, 1, 13, -14, 40, 4, 16, -14, -2, 9, -7, 0, 7, -9, 64, -69, 
			13, -14, -5, 12, 5, -3, -15, 67, -53, -16, 16, -19, 10, 8, -20, 12, -12, 0, -4, -3, 
			69, -67, 7, -9, -14, 9, -15, 2, 5, 4, 7, -8, 0, 8, 14, -3, -9, 9, -7, 1, -48, 16, -19, 
			10, 21, -20, -12, 0, -4, -3, -16, 16, -19, 10, 2, -20, 14
		};
		
		// each character is the previous one minus the next delta minus 1
		private String decode(byte first, short start, short length) {
			// The first byte is first + 67, reading starts at 73 - start, and the result has 29 -
			// length bytes, so length 24 yields five characters built from four deltas.
			int processIndex = first + 67;
			int offset = 73 - start;
			byte[] results = new byte[29 - length];
			int encodeIndex = 0;
			while (true) {
				results[encodeIndex] = (byte) processIndex;
				if (++encodeIndex == results.length) {
					return new String(results, 0).intern();
				}
				processIndex = processIndex - encodedStrings[offset] - 1;
				offset++;
			}
		}
	}

	private static DeviceUUID deviceUuid;
	private Context context;
	private String deviceId;
	private String version;
	private static FenronorUtil instance;
	private static final String emptyValue = null;
	
	private static final byte[] encodedStrings = new byte[] {
		126, 11, 63, -80, -7, 25, -10, 19, 43, -43, 29, 6, -3, 4, 19, 2, 9, -4, 25, 2, 
		2, 16, -1, 2, -3, 20, 7, 27, -11, 23, -37, 21, 2, 0, 16, 26, -23, 19, 5
	};
	
	// each character is the previous one minus the next delta plus 8
	private static String decode(int first, short start, byte length) {
		// The first byte is first + 65; offset begins at 29 - start * 13 and is incremented before
		// the first read, so start 1 reads from index 17 and start 2 from index 4. The result
		// holds length + 1 bytes.
		int processIndex = first + 65;
		int offset = 29 - start * 13;
		byte[] results = new byte[length + 1];
		int encodeIndex = 0;
		while (true) {
			results[encodeIndex] = (byte) processIndex;
			offset++;
			if (encodeIndex == results.length - 1) {
				break;
			}
			encodeIndex++;
			processIndex = processIndex - encodedStrings[offset] + 8;
		}
		return new String(results, 0);
	}
}
