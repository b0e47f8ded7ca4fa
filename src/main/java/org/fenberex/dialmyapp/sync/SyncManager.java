/*
 * Mirrors the app's company profiles into the device address book under an account of type
 * TYPE_LUCY, and tells the server when those contacts are removed. A sync request arms an alarm
 * that restarts SyncService and asks the platform to sync the contacts authority. doSyncContacts
 * then walks the profiles from profileManager, and syncContact finds or recreates one raw contact
 * per profile, collecting its phone, email, address, photo and group rows into a list applied as
 * one batch. Removals come from a server message, from a user deletion seen by
 * ContactsContentObserver, or from removeDialMyAppContacts, and all three go through
 * removeContact. Most contacts methods first check runtime permissions and the configuration flag,
 * then return a neutral value such as -1, true or nothing when those checks fail.
 */
package org.fenberex.dialmyapp.sync;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoverableSubsystem;
import org.fenberex.dialmyapp.app.OnAirManager;
import org.fenberex.dialmyapp.company.CompanyAddress;
import org.fenberex.dialmyapp.company.CompanyEmail;
import org.fenberex.dialmyapp.company.CompanyPhone;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.CompanyWebsite;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.JsonResponseParser;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.PrefetchManager;
import org.fenberex.dialmyapp.util.ServerSideUtils;

/**
 * Plugs into DiscoverableSubsystem through the onStartup and onMessage overrides.
 */
public class SyncManager extends DiscoverableSubsystem {

	/**
	 * Account name written into every raw contact and group this class creates and used in the
	 * selections that find them again, so changing it makes existing rows stop matching.
	 */
	public static final String DEFAULT_NAME_ACCOUNT = "DialMyApp";
	private static final String DEFAULT_PASSWORD_ACCOUNT = "password";
	/**
	 * Account type of the account, and the key used by getContactId, getGroupId and the observer's
	 * scan.
	 */
	public static final String TYPE_LUCY = "lucy.me";
	/**
	 * Intent action of the alarm that setNextLaunch arms for SyncService.
	 */
	public static final String SYNC_LUCY_ME_CONTACTS = "lucy.me.intent.syncLucyMeContacts";
	/**
	 * MIME type of the per-profile data row built by addContact. Its DATA1 holds the account
	 * argument, DATA2 the name, DATA3 the URL and DATA12 the version that shouldContactBeUpdated
	 * compares.
	 */
	public static final String PROFILE_TYPE = "vnd.android.cursor.item/vnd.lucy.profile";
	public static final String WEB_TYPE = "vnd.android.cursor.item/vnd.lucy.web";
	/**
	 * Prefix that updateLink joins to a locale name to form a stored website entry.
	 */
	public static final String WEB_LINK = "http://links.example/";

	private AccountManager accountManager;

	private ContentResolver contentResolver;

	private CompanyProfileManager profileManager;

	private PrefetchManager prefetchManager;

	private OnAirManager onAirManager;

	private RESTClient restClient;

	/**
	 * Built in the constructor around this manager and passed to profileManager, so the profile
	 * manager can reach back into sync.
	 */
	private final ContactSyncUtil syncUtil;

	/**
	 * The constructor dereferences profileManager and contentResolver right after super(...), so
	 * both must already be set by then. The observer is registered with notifyForDescendants true
	 * on the Data URI, so any change to a data row, including the writes made by this class,
	 * triggers onChange.
	 */
	public SyncManager(Context app) {
		super(app, "SyncManager");
		syncUtil = new ContactSyncUtil(this);
		profileManager.setSync(syncUtil);

		ContentObserver contactsContentObserver = new ContactsContentObserver();
		contentResolver.registerContentObserver(ContactsContract.Data.CONTENT_URI,
				true, contactsContentObserver);
	}

	public CompanyProfileManager getProfileManager() {
		return profileManager;
	}

	public ContactSyncUtil getContactSyncUtil() {
		return syncUtil;
	}

	public OnAirManager getOnAirManager() {
		return onAirManager;
	}

	/**
	 * The product 24 * 60 * 60 * 1000 is computed as an int and equals 86,400,000 ms, which stays
	 * below Integer.MAX_VALUE before it is widened to long.
	 */
	public static final long ONCE_IN_24H = 24 * 60 * 60 * 1000;

	/**
	 * Retry delay in milliseconds (10 s), used when a sync for the account is already active or
	 * pending.
	 */
	public static final long DELAY = 10000;

	/**
	 * Returns null without GET_ACCOUNTS, or on API 22 and below without AUTHENTICATE_ACCOUNTS.
	 * Past those checks there are three cases. With no account and creation allowed, it creates
	 * the account and returns it. With creation disallowed by configuration, it returns null even
	 * if an account exists. Otherwise it returns the first existing account.
	 */
	private Account createOrGetAccount() {
		Account account;
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.GET_ACCOUNTS)) {
			i("GET_ACCOUNTS permission is not granted. skip createOrGetAccount the account");
			return null;
		}

		// AUTHENTICATE_ACCOUNTS is checked only up to LOLLIPOP_MR1, because later releases removed
		// that permission and the check would always fail there.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 &&
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.AUTHENTICATE_ACCOUNTS)) {
			i("AUTHENTICATE_ACCOUNTS permission is not granted. skip createOrGetAccount the account");
			return null;
		}

		Account[] accounts = accountManager.getAccountsByType(TYPE_LUCY);
		if (accounts.length == 0 && application.getConfiguration().shouldCreateAccount()) {
			account = new Account(DEFAULT_NAME_ACCOUNT, TYPE_LUCY);

			accountManager.addAccountExplicitly(account, DEFAULT_PASSWORD_ACCOUNT, null);
			accountManager.setAuthToken(account, TYPE_LUCY, DEFAULT_PASSWORD_ACCOUNT);

			// Without WRITE_SYNC_SETTINGS the account is still created, but it is not marked
			// syncable or auto-synced here.
			if (PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_SYNC_SETTINGS)) {
				ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
				ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
			}
		} else if (!application.getConfiguration().shouldCreateAccount()) {
			account = null;
		} else {
			account = accounts[0];
		}
		return account;
	}

	/**
	 * Unlike createOrGetAccount, this returns an existing account whatever shouldCreateAccount()
	 * says. It falls through to createOrGetAccount only when no account exists, and that call may
	 * then create one or return null.
	 */
	public Account getAccount() {
		Account account;
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.GET_ACCOUNTS)) {
			i("GET_ACCOUNTS permission is not granted. skip getting the account");
			return null;
		}
		Account[] accounts = accountManager.getAccountsByType(TYPE_LUCY);
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = createOrGetAccount();

		}
		return account;
	}

	@Override
	public void onStartup() {
		// Account setup waits until onAirManager reports on-air, then hands createOrGetAccount to
		// execute instead of running it inside the on-air callback.
		onAirManager.whenOnAir(new Runnable() {
			@Override
			public void run() {
				execute(new Runnable() {
					@Override
					public void run() {
						createOrGetAccount();
					}
				});
			}
		});
	}

	/**
	 * Extra carrying profile names separated by newlines; doSyncContacts splits such a string on
	 * "\n".
	 */
	public static final String SYNC_PROFILES_EXTRA = "profiles";
	public static final String SYNC_RUN_FROM_PROFILE_MANAGER = "fromProfiler";

	/**
	 * Does nothing while not on-air. When profiles is null the bundle stays empty, so neither the
	 * names nor the profile-manager flag reach the sync request.
	 */
	void requestAddressBookSync(String profiles) {
		if (!onAirManager.isOnAir()) {
			return;
		}
		Bundle bundle = new Bundle();
		if (profiles != null) {
			bundle.putString(SYNC_PROFILES_EXTRA, profiles);
			bundle.putBoolean(SYNC_RUN_FROM_PROFILE_MANAGER, true);
		}


		// The 24 h alarm is re-armed before the account and permission checks, so a later attempt
		// is scheduled even when there is no account or READ_SYNC_STATS is missing and no sync is
		// requested now.
		setNextLaunch();
		Account account = getAccount();
		if (account == null) {
			return;
		}
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_SYNC_STATS)) {
			i("READ_SYNC_STATS permission is not granted.");
		} else {
			// A new sync is requested only when none is active or pending for the account on the
			// contacts authority. Otherwise the 10 s retry below keeps the requested profile
			// names.
			if (!ContentResolver.isSyncActive(account, ContactsContract.AUTHORITY) && !ContentResolver.isSyncPending(account, ContactsContract.AUTHORITY)) {
				ContentResolver.requestSync(getAccount(), ContactsContract.AUTHORITY, bundle);
			} else {
				// a sync is already running or queued, retry shortly
				setNextLaunch(DELAY, profiles);
			}
		}

	}

	private void setNextLaunch() {
		setNextLaunch(ONCE_IN_24H, null);
	}

	/**
	 * Every call builds an equal PendingIntent: request code 0, the same action and the same
	 * class. FLAG_UPDATE_CURRENT therefore swaps in the new profiles extra, and AlarmManager.set
	 * on an equal PendingIntent replaces the earlier alarm. The latest call wins:
	 * requestAddressBookSync arms 86,400,000 ms, then a busy sync replaces it with 10,000 ms. RTC
	 * fires on wall-clock time without waking the device.
	 */
	private void setNextLaunch(long delay, String profiles) {
		Intent intent = new Intent(SYNC_LUCY_ME_CONTACTS);
		intent.setClassName(application.getApplicationContext(), SyncService.class.getName());
		intent.putExtra(SYNC_PROFILES_EXTRA, profiles);
		final PendingIntent pendingIntent = PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		application.getAlarmManager().set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + delay, pendingIntent);
	}


	public static final String ASSET = "asset://";

	void updatePhoto(final ArrayList<ContentProviderOperation> operationList, final long rawContactId, String logo) {
		try {
			if (logo.startsWith(ASSET)) {
				InputStream is = application.getAssets().open("platform" + logo.substring(ASSET.length()));
				updatePhoto(operationList, rawContactId, is);
			} else {
				prefetchManager.getData(logo, new ITypedCallback<InputStream>() {

					@Override
					public void onSucceed(InputStream value) {
						updatePhoto(operationList, rawContactId, value);
					}
				});
			}
		} catch (Exception e) {
			e(e);
		}
	}

	/**
	 * Returns null for a null stream. Otherwise it reads 1,024-byte chunks into a fixed buffer of
	 * DEFAULT_BUFFER_BLOCKS * DEFAULT_BUFFER_BLOCK_SIZE = 1,048,576 bytes, then copies out exactly
	 * bytesCount bytes. A longer stream makes put throw BufferOverflowException, which reaches
	 * updatePhoto's catch, so no photo row is queued. The stream is closed in finally, and close
	 * errors are ignored.
	 */
	private byte[] getBytes(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}

		try {
			ByteBuffer byteBuffer = ByteBuffer.allocate(DEFAULT_BUFFER_BLOCKS * DEFAULT_BUFFER_BLOCK_SIZE);

			int bufferSize = DEFAULT_BUFFER_BLOCK_SIZE;
			byte[] buffer = new byte[bufferSize];
			int bytesCount = 0;
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				bytesCount += length;
				byteBuffer.put(buffer, 0, length);
			}
			byte[] resultBytes = new byte[bytesCount];
			byteBuffer.rewind();
			byteBuffer.get(resultBytes, 0, bytesCount);
			byteBuffer.clear();
			return resultBytes;
		} finally {
			try {
				inputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The two constants multiply to the capacity of getBytes' buffer, which is the largest photo
	 * that can be stored.
	 */
	private static final int DEFAULT_BUFFER_BLOCKS = 1024;
	private static final int DEFAULT_BUFFER_BLOCK_SIZE = 1024;

	/**
	 * Reads the whole stream and queues one Photo insert for the raw contact. Read failures are
	 * logged and nothing is queued.
	 */
	private void updatePhoto(ArrayList<ContentProviderOperation> operationList, long rawContactId, InputStream inputStream) {
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS)) {
			i("WRITE_CONTACT permission is not granted. Skip updatePhoto");
			return;
		}

		try {
			byte[] bytes = getBytes(inputStream);

			if (bytes != null) {
				Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
				operationList.add(operation.build());
			}
		} catch (Exception e) {
			e(e);
		}


	}


	/**
	 * The selection must hold two '?' placeholders, bound in order to rawContactId and then to the
	 * type argument, which is the compared value rather than a MIME type. The method returns true
	 * when READ_CONTACTS is missing or contact use is disallowed. In that case callers take their
	 * update path, which queues no insert.
	 */
	boolean checkData(long rawContactId, String selection, String type) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("READ_CONTACT permission is not granted.");
			return true;
		}

		boolean result = true;
		Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection
				, new String[]{String.valueOf(rawContactId), type}, null);
		// At least one matching data row means the value is already stored.
		if (cursor.getCount() <= 0) {
			result = false;
		}
		cursor.close();
		return result;
	}

	boolean checkEmail(long rawContactId, String email) {
		return checkData(rawContactId, String
				.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
						ContactsContract.CommonDataKinds.Email.DATA1), email);
	}

	/**
	 * Queues an update that writes values into every data row matching the selection, bound as in
	 * checkData. Nothing is queued without WRITE_CONTACTS, and build errors are logged.
	 */
	void updateData(ArrayList<ContentProviderOperation> operationList, long rawContactId, ContentValues values, String selection, String type) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS)) {
			i("WRITE_CONTACT permission is not granted.");
			return;
		}

		try {
			Builder operation = ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withValues(values)
					.withSelection(
							selection,
							new String[]{String.valueOf(rawContactId)
									, type});
			operationList.add(operation.build());
		} catch (Exception e) {
			e(e);
		}
	}

	/**
	 * Relabels an already stored postal address, matched by its formatted text, with the address's
	 * local name.
	 */
	void updateAddressName(ArrayList<ContentProviderOperation> operationList, long rawContactId, CompanyAddress address) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address.getLocalName());
		updateData(operationList,
				rawContactId,
				values,
				String.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS),
				address.getAddress());
	}

	boolean checkWebsite(long rawContactId, String website) {
		return checkData(rawContactId, String
				.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
						ContactsContract.CommonDataKinds.Website.URL), website);
	}

	/**
	 * Runs the same Website URL query as checkWebsite, so updateLink skips a link that is already
	 * stored as a plain website.
	 */
	boolean checkLink(long rawContactId, String link) {
		return checkData(rawContactId, String
				.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
						ContactsContract.CommonDataKinds.Website.URL), link);
	}


	/**
	 * GroupMembership rows store the group id as a number, so the id is passed as its decimal
	 * string for the second placeholder.
	 */
	boolean checkGroup(long rawContactId, long groupId) {
		return checkData(rawContactId, String
						.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
								ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)
				, String.valueOf(groupId));
	}

	void updateEmailName(ArrayList<ContentProviderOperation> operationList, long rawContactId, String email, String type) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Email.LABEL, type);
		updateData(operationList, rawContactId, values, String.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA1), email);

	}

	/**
	 * Empty emails are skipped. If the raw contact already has the address, only its label is
	 * changed to localeName. Otherwise a custom-type email row is inserted with localeName as the
	 * label.
	 */
	void updateEmail(ArrayList<ContentProviderOperation> operationList, long rawContactId, String email, String localeName) throws RemoteException, OperationApplicationException {
		if (TextUtils.isEmpty(email)) {
			return;
		}

		if (checkEmail(rawContactId, email)) {
			updateEmailName(operationList, rawContactId, email, localeName);
		} else {
			Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA1, email)
					.withValue(ContactsContract.CommonDataKinds.Email.LABEL, localeName);
			operationList.add(operation.build());
		}
	}

	private void updateWebSite(long rawContactId, String webSite) {
		if (TextUtils.isEmpty(webSite)) {
			return;
		}
		if (checkWebsite(rawContactId, webSite)) {
			return;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Website.DATA1, webSite);
		operationList.add(operation.build());

		try {
			application.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, operationList);
		} catch (Exception e) {
			e(e);
		}
	}


	/**
	 * Queues a Website row of WEB_LINK plus localeName, unless the locale name is empty or that
	 * exact URL is already stored.
	 */
	void updateLink(ArrayList<ContentProviderOperation> operationList, long rawContactId, String localeName) {
		if (TextUtils.isEmpty(localeName) || checkLink(rawContactId, WEB_LINK + localeName)) {
			return;
		}

		Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Website.DATA1, WEB_LINK + localeName);
		operationList.add(operation.build());

	}

	/**
	 * Only the part after the last ':' is compared, so "a:b:555" is checked as "555" and a value
	 * without ':' is used as is.
	 */
	boolean checkPhone(long rawContactId, CompanyPhone phone) {
		String displayPhone = phone.getPhone();
		// keep only the number after the last ':' prefix
		int index = displayPhone.lastIndexOf(':');
		if (index != -1) {
			displayPhone = displayPhone.substring(index + 1);
		}
		return checkData(rawContactId, String
						.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								ContactsContract.CommonDataKinds.Phone.NUMBER), displayPhone
		);

	}

	/**
	 * Applies the same ':' stripping as checkPhone, then relabels the matching stored number with
	 * the phone's local name.
	 */
	void updatePhoneName(ArrayList<ContentProviderOperation> operationList, long rawContactId, CompanyPhone companyPhone) {
		String phone = companyPhone.getDisplayPhone();

		int index = phone.lastIndexOf(':');
		if (index != -1) {
			phone = phone.substring(index + 1);
		}

		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Phone.LABEL, companyPhone.getLocalName());
		updateData(operationList,
				rawContactId,
				values,
				String.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER),
				phone);
	}

	/**
	 * index counts only the phones syncContact actually passes on, so it is 0 for the first one
	 * stored. A value that is empty after stripping, such as "x:", is skipped. A known number is
	 * relabeled, and a new one is inserted with a label only when the local name is non-empty.
	 */
	void updatePhone(ArrayList<ContentProviderOperation> operationList, long rawContactId, CompanyPhone companyPhone, int index) {

		String phone = companyPhone.getDisplayPhone();

		int i = phone.lastIndexOf(':');
		if (i != -1) {
			phone = phone.substring(i + 1);
		}


		if (TextUtils.isEmpty(phone)) {
			return;
		} else if (checkPhone(rawContactId, companyPhone)) {
			updatePhoneName(operationList, rawContactId, companyPhone);
		} else {
			// the first stored phone becomes the main number
			Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, index == 0 ? ContactsContract.CommonDataKinds.Phone.TYPE_MAIN : ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
			if (!TextUtils.isEmpty(companyPhone.getLocalName())) {
				operation.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, companyPhone.getLocalName());
			}
			operationList.add(operation.build());
		}

	}

	private void updateWeb(final long rawContactId, final CompanyWebsite web, ContactSyncUtil syncUtil) {
		if (TextUtils.isEmpty(web.getUrl()) || checkWebsite(rawContactId, web.getUrl())) {
			return;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
				.withValue(ContactsContract.CommonDataKinds.Im.DATA1, web.getUrl())
				.withValue(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM)
				.withValue(ContactsContract.CommonDataKinds.Im.LABEL, web.getLocalName())
				.withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, web.getLocalName());
		operationList.add(operation.build());
		try {
			contentResolver.applyBatch(ContactsContract.AUTHORITY,
					operationList);
		} catch (Exception e) {
			e(e);
		}
	}

	/**
	 * Matches on the whole formatted address string, so an address with different spacing counts
	 * as new.
	 */
	boolean checkAddress(long rawContactId, String address) {
		return checkData(rawContactId, String
				.format("%s = ? and %s = ?", ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
						ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS), address);
	}

	/**
	 * Empty addresses are skipped. A known address is relabeled; a new one is inserted as a
	 * custom-type postal row carrying its local name.
	 */
	void updateAddress(ArrayList<ContentProviderOperation> operationList, long rawContactId, CompanyAddress address) {
		if (TextUtils.isEmpty(address.getAddress())) {
			return;
		}
		if (checkAddress(rawContactId, address.getAddress())) {
			updateAddressName(operationList, rawContactId, address);
		} else {


			Builder operation = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
							rawContactId)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
							address.getLocalName())
					.withValue(
							ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
							address.getAddress());
			operationList.add(operation.build());
		}

	}

	/**
	 * Runs at once rather than being batched. It sets DATA2 to the profile name on every
	 * PROFILE_TYPE row whose DATA1 equals that name, and failures are only logged.
	 */
	void updateContact(CompanyProfile contact) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return;
		}

		i("LUCY_SYNC: updateContact contact:" + contact.getName());
		ContentValues values = new ContentValues();
		values.put(
				ContactsContract.Data.DATA2,
				contact.getName());

		String selection = String.format(
				"%s = ? AND %s = ?",
				ContactsContract.Data.DATA1,
				ContactsContract.Data.MIMETYPE);
		try {
			contentResolver.update(ContactsContract.Data.CONTENT_URI, values, selection,
					new String[]{contact.getName(),
							PROFILE_TYPE});
		} catch (Exception e) {
			e(e);
		}


	}

	/**
	 * Finds the first raw contact of type TYPE_LUCY whose SYNC1 equals the name, under any account
	 * name. Returns -1 when none is found or permissions are missing, which is why callers test
	 * for > 0.
	 */
	long getContactId(String name) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return -1;
		}

		Cursor cursor = contentResolver
				.query(ContactsContract.RawContacts.CONTENT_URI, null, String
								.format("%s = ? and %s = ?", ContactsContract.RawContacts.ACCOUNT_TYPE,
										ContactsContract.RawContacts.SYNC1),
						new String[]{TYPE_LUCY,
								name}, null);
		long res = -1l;
		if (cursor.moveToNext()) {
			res = cursor.getLong(cursor
					.getColumnIndex(ContactsContract.RawContacts._ID));
		}
		cursor.close();
		return res;
	}

	/**
	 * Returns the first group whose account type is TYPE_LUCY, or -1 when there is none or reading
	 * is not allowed.
	 */
	long getGroupId() {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("READ_CONTACT permission is not granted.");
			return -1;
		}
		Cursor cursor = contentResolver
				.query(ContactsContract.Groups.CONTENT_URI, null, String
								.format("%s = ?", ContactsContract.Groups.ACCOUNT_TYPE), new String[]{TYPE_LUCY}
						, null);
		long res = -1l;
		if (cursor.moveToNext()) {
			res = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
		}
		cursor.close();
		return res;
	}


	/**
	 * Queues three inserts. Ops 1 and 2 use withValueBackReference(..., 0) to take the raw contact
	 * _ID produced by op 0, so op 0 must stay first. AGGREGATION_MODE_DISABLED keeps the platform
	 * from merging this raw contact into another contact. The batch's results are not used; the id
	 * is looked up again by SYNC1.
	 */
	long addContact(String name, String account, String url, String type, long version) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return -1;
		}

		i("LUCY_SYNC adding contact:" + name);

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		Builder builder;
		builder = ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
						SyncManager.DEFAULT_NAME_ACCOUNT)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,
						TYPE_LUCY).withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
						ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED).withValue(ContactsContract.RawContacts.SYNC1, account);
		operationList.add(builder.build());

		builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						0)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
						name);

		operationList.add(builder.build());

		// The GroupMembership DATA1/DATA2/DATA3/DATA12 constants are the generic data columns, so
		// this row uses the MIME type passed in, not group membership.
		builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.Data.RAW_CONTACT_ID,
						0)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						type)
				.withValue(ContactsContract.CommonDataKinds.GroupMembership.DATA1, account)
				.withValue(ContactsContract.CommonDataKinds.GroupMembership.DATA2, name)
				.withValue(ContactsContract.CommonDataKinds.GroupMembership.DATA3, url)
				.withValue(ContactsContract.CommonDataKinds.GroupMembership.DATA12, version);

		operationList.add(builder.build());


		try {
			contentResolver
					.applyBatch(ContactsContract.AUTHORITY,
							operationList);

			// The account name and type are given as query parameters, so only this account's raw
			// contacts are searched for the new SYNC1 value.
			Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, DEFAULT_NAME_ACCOUNT)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, TYPE_LUCY)
					.build();

			Cursor cur = contentResolver.query(rawContactUri, new String[]{RawContacts._ID, RawContacts.SYNC1},
					RawContacts.SYNC1 + " = ?", new String[]{account}, null);

			long rawLucyContactId = -1;
			// If several raw contacts share the SYNC1 value, the first row returned is used. With
			// none, or when the batch throws, -1 is returned.
			if (cur.moveToNext()) {
				rawLucyContactId = cur.getLong(0);
			}
			cur.close();

			return rawLucyContactId;
		} catch (Exception e) {
			e(e);
		}
		return -1;
	}

	/**
	 * Queues a membership row only when the raw contact is not already in the group.
	 */
	void addToGroup(ArrayList<ContentProviderOperation> operationList, long rawLucyContactId, long groupId) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return;
		}

		if (checkGroup(rawLucyContactId, groupId)) {
			return;
		}

		Builder operation = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, rawLucyContactId).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
		operationList.add(operation.build());
	}


	/**
	 * Returns the existing group id. If there is none, it inserts a visible group titled
	 * DEFAULT_NAME_ACCOUNT for this account and reads the id again. The result is still -1 if the
	 * insert failed or permissions are missing.
	 */
	public long checkGroup() {
		long groupId = -1;

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return groupId;
		}

		groupId = getGroupId();
		if (groupId < 0) {
			ArrayList<ContentProviderOperation> opsGroup = new ArrayList<ContentProviderOperation>();
			opsGroup
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Groups.CONTENT_URI)
							.withValue(
									ContactsContract.Groups.TITLE,
									SyncManager.DEFAULT_NAME_ACCOUNT)
							.withValue(
									ContactsContract.Groups.GROUP_VISIBLE,
									true)
							.withValue(ContactsContract.Groups.ACCOUNT_NAME,
									SyncManager.DEFAULT_NAME_ACCOUNT)
							.withValue(ContactsContract.Groups.ACCOUNT_TYPE,
									TYPE_LUCY).build());
			try {
				contentResolver.applyBatch(
						ContactsContract.AUTHORITY, opsGroup);

			} catch (Exception e) {
				e(e);
			}
			groupId = getGroupId();

		}

		return groupId;
	}


	/**
	 * A contact that exists and whose stored version is not older is left untouched. One with a
	 * newer profile version is deleted and re-added, and a missing one is simply added. After
	 * that, group, photo, phone, email and address operations share one list applied in a single
	 * batch. If that batch fails, the failure is logged and the raw contact from addContact
	 * remains with only its name and profile rows.
	 */
	public void syncContact(CompanyProfile contact, long groupId) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return;
		}

		long rawContactID = getContactId(contact.getName());

		try {
			if (rawContactID > 0) {

				boolean shouldUpdateContact = shouldContactBeUpdated(contact, rawContactID);
				if (!shouldUpdateContact) {
					return;
				}
				removeContact(rawContactID, contact.getName());
				rawContactID = addContact(contact);
			} else {
				rawContactID = addContact(contact);
			}
			if (rawContactID > 0) {
				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

				addToGroup(operationList, rawContactID, groupId);

				if (!TextUtils.isEmpty(contact.getLogo())) {
					updatePhoto(operationList, rawContactID, contact.getLogo());
				}

				// i advances only for phones with a number that are not marked dontStore, so the
				// first storable phone gets index 0 even when earlier entries were skipped.
				int i = 0;
				for (CompanyPhone phone : contact.getPhones()) {
					if (phone.getPhone() != null && !phone.isDontStore()) {
						updatePhone(operationList, rawContactID, phone, i);
						i++;
					}
				}

				for (CompanyEmail email : contact.getEmails()) {
					updateEmail(operationList, rawContactID, email.getEmail(), email.getLocalName());
				}
				for (CompanyAddress address : contact.getAdresses()) {
					updateAddress(operationList, rawContactID, address);
				}

				try {
					contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);

				} catch (Exception e) {
					e(e);
				}
			}
		} catch (Exception e) {
			e(e);
		}

	}

	/**
	 * Reads DATA12 from the raw contact's PROFILE_TYPE row. It returns true when no row or column
	 * is found, when the query throws, or when the profile version is greater. For example, stored
	 * 5 with profile 6 gives true, and stored 5 with profile 5 gives false. Missing permissions
	 * give false.
	 */
	private boolean shouldContactBeUpdated(CompanyProfile cp, long rawContactID) {

		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return false;
		}

		Long currentContactVersion = null;
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(
					ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.GroupMembership.DATA1, ContactsContract.CommonDataKinds.GroupMembership.DATA12},
					String.format("%s = ? and %s = ?",
							ContactsContract.Data.MIMETYPE,
							ContactsContract.Data.RAW_CONTACT_ID
					),
					new String[]{PROFILE_TYPE, String.valueOf(rawContactID)},
					null
			);
			if (cursor.moveToNext()) {
				int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DATA12);
				if (columnIndex > -1) {
					currentContactVersion = cursor.getLong(columnIndex);
				}
			}
		} catch (Exception e) {
			e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return currentContactVersion == null || cp.getVersion() > currentContactVersion;
	}

	/**
	 * With runFromPMOrFullSync true, every company is considered. With false, only names listed in
	 * extra are synced, so a null or empty extra syncs nothing. An exception from any step stops
	 * the remaining profiles.
	 */
	void doSyncContacts(String extra, boolean runFromPMOrFullSync) {
		Collection<CompanyProfile> companies;
		try {
			companies = profileManager.getCompanies();
			Set<String> profiles = null;
			if (!runFromPMOrFullSync) {
				if (!TextUtils.isEmpty(extra)) {
					// For example "A\nB" becomes the set {A, B}, matched against profile names
					// exactly.
					profiles = new HashSet<>(Arrays.asList(extra.split("\n")));
				}
			}

			// The group is looked up or created before the loop, even when shouldCreateContacts()
			// turns out false.
			long groupId = checkGroup();
			for (CompanyProfile profile : companies) {
				if (!runFromPMOrFullSync && (profiles == null || !profiles.contains(profile.getName()))) {
					continue;
				}
				if (profile.getJSON() == null) {
					continue;
				}
				String addressBookSave = profile.getJSON().optString("addressBookSave");

				// A profile whose addressBookSave is "never" is still synced if
				// saveForceSyncProfileContacts was called for its name.
				if ("never".equals(addressBookSave) && !shouldForceSyncProfileContacts(profile.getName())) {
					continue;
				}

				if (application.getConfiguration().shouldCreateContacts()) {
					i("SYNC:" + profile.getName());
					syncContact(profile, groupId);
				}
			}
		} catch (Exception e) {
			e(e);
		}
	}

	/**
	 * The profile name serves both as display name and as SYNC1 key, which is what
	 * getContactId(name) later matches.
	 */
	public long addContact(CompanyProfile contact) {
		return addContact(contact.getName(), contact.getName(), contact.getIncomingUrl(), PROFILE_TYPE, contact.getVersion());
	}

	/**
	 * Walks every raw contact of this account and removes each by its id and SYNC1 value. The
	 * first failure is logged and rethrown as a RuntimeException, stopping at that row, and the
	 * cursor is closed in either case.
	 */
	public void removeDialMyAppContacts() {
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return;
		}

		Cursor cur = null;
		try {
			Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, DEFAULT_NAME_ACCOUNT)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, TYPE_LUCY)
					.build();

			cur = contentResolver.query(rawContactUri, new String[]{RawContacts._ID, RawContacts.SYNC1},
					null, null, null);

			boolean hasRow = cur != null && cur.moveToFirst();
			if (hasRow) {
				int rawContactIDPosition = cur.getColumnIndex(RawContacts._ID);
				int lucyMeCompanyIdPosition = cur.getColumnIndex(RawContacts.SYNC1);
				while (hasRow) {
					long rawLucyContactId = cur.getLong(rawContactIDPosition);
					String companyId = cur.getString(lucyMeCompanyIdPosition);
					removeContact(rawLucyContactId, companyId);
					hasRow = cur.moveToNext();
				}
			}

		} catch (Exception e) {
			e(e);
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Queues two deletes: all data rows of the raw contact id, then the raw contact matched by
	 * account name, type and SYNC1 name. CALLER_IS_SYNCADAPTER=true makes the provider remove the
	 * raw contact outright instead of flagging it DELETED. The server is told at most once, when
	 * any operation affected rows. applyBatch failures propagate to the caller.
	 */
	private void removeContact(long rawLucyContactId, String name) throws Exception {
		if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
				!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
			i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
			return;
		}
		i("LUCY_SYNC removing contact:" + name);

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		Builder builder;
		// delete all data of contact
		builder = ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(String.format("%s = ?",
						ContactsContract.Data.RAW_CONTACT_ID),
						new String[]{String.valueOf(rawLucyContactId)});
		operationList.add(builder.build());
		// delete contact
		Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
				.build();

		builder = ContentProviderOperation
				.newDelete(rawContactUri)
				.withSelection(
						String.format("%s = ? and %s = ? and %s = ?",
								ContactsContract.RawContacts.ACCOUNT_NAME,
								ContactsContract.RawContacts.ACCOUNT_TYPE,
								ContactsContract.RawContacts.SYNC1),
						new String[]{SyncManager.DEFAULT_NAME_ACCOUNT,
								TYPE_LUCY,
								name});
		operationList.add(builder.build());

		ContentProviderResult[] contentProviderResults = contentResolver
				.applyBatch(ContactsContract.AUTHORITY,
						operationList);
		// The first result with a positive count triggers the notification, and break keeps it to
		// one per call.
		if (contentProviderResults != null) {
			for (ContentProviderResult contentProviderResult : contentProviderResults) {
				i("result of deletion:" + contentProviderResult);
				if (contentProviderResult.count != null && contentProviderResult.count > 0) {
					sendContactWasDeletedToServer(name);
					break;
				}
			}
		}
	}

	/**
	 * Handles only action "phone.profile.linkage" with sub-action "remove"; other messages go to
	 * super. Each listed name is dropped from profile storage and its contact removed.
	 */
	@Override
	public void onMessage(JSONObject jsonObject) {
		try {
			String action = jsonObject.getString("action");
			String subAction = jsonObject.getString("sub-action");
			if (action.equals("phone.profile.linkage") && subAction.equals("remove")) {
				JSONArray profiles = jsonObject.getJSONArray("profiles");
				for (int k = 0; k < profiles.length(); k++) {
					String comName = (String) profiles.get(k);
					application.d("Company profile name for removing:" + comName);
					profileManager.removeCompanyFromFS(comName);
					long rawContactID = getContactId(comName);
					try {
						removeContact(rawContactID, comName);
					} catch (Exception e) {
						BaseApplication.e(e.getMessage());
					}
					// When no raw contact was found, including when missing permissions made
					// getContactId return -1, removeContact deletes nothing and sends nothing, so
					// the server is told here directly.
					if (rawContactID <= 0) {
						sendContactWasDeletedToServer(comName); // remove contact on server
					}
				}
			} else {
				super.onMessage(jsonObject);
			}
		} catch (org.json.JSONException e) {
			super.onMessage(jsonObject);
			BaseApplication.e(e.getMessage());
		}
	}

	/**
	 * Value of RawContacts.DELETED for a raw contact flagged as deleted but not yet removed.
	 */
	private static final int CONTACT_DELETED = 1;


	/**
	 * Bound in order to DEFAULT_NAME_ACCOUNT and TYPE_LUCY by LUCY_ME_CONTACT_SELECTION_ARGS.
	 */
	private static final String LUCY_ME_CONTACT_SELECTION =
			RawContacts.ACCOUNT_NAME + "=? AND " +
					RawContacts.ACCOUNT_TYPE + "=?";

	private static final String[] LUCY_ME_CONTACT_PROJECTION = new String[]{
			RawContacts._ID,
			RawContacts.CONTACT_ID,
			RawContacts.ACCOUNT_NAME,
			RawContacts.ACCOUNT_TYPE,
			RawContacts.DELETED,
			RawContacts.SYNC1
	};

	private static final String[] LUCY_ME_CONTACT_SELECTION_ARGS = new String[]{DEFAULT_NAME_ACCOUNT, TYPE_LUCY};

	private class ContactsContentObserver extends ContentObserver {

		/**
		 * Built with a null Handler, so onChange is not posted to any particular looper.
		 */
		public ContactsContentObserver() {
			super(null);
		}

		/**
		 * Scans this account's raw contacts for rows flagged DELETED = 1. The provider sets that
		 * flag when a caller that is not a sync adapter, such as the contacts app, deletes one.
		 * Each flagged contact is dropped from profile storage and purged through removeContact,
		 * which also tells the server. The purge changes Data and fires onChange again, but
		 * removeContact has already deleted those raw contacts, so they no longer match this scan.
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			if (!PermissionUtils.checkPermissionGranted(application, Manifest.permission.WRITE_CONTACTS) ||
					!PermissionUtils.checkPermissionGranted(application, Manifest.permission.READ_CONTACTS) || !application.getConfiguration().allowContactPermission()) {
				i("WRITE_CONTACT or READ_CONTACT permission is not granted.");
				return;
			}

			Cursor rawContactsCursor = contentResolver.query(RawContacts.CONTENT_URI,
					LUCY_ME_CONTACT_PROJECTION, LUCY_ME_CONTACT_SELECTION,
					LUCY_ME_CONTACT_SELECTION_ARGS, null);

			while (rawContactsCursor.moveToNext()) {

				int contactDeleted = rawContactsCursor.getInt(rawContactsCursor.getColumnIndex(RawContacts.DELETED));
				if (contactDeleted == CONTACT_DELETED) {
					String companyName = rawContactsCursor.getString(rawContactsCursor.getColumnIndex(RawContacts.SYNC1));
					// The _ID is read with getInt and then widened to long.
					long rawContactID = rawContactsCursor.getInt(rawContactsCursor.getColumnIndex(RawContacts._ID));
					application.d("Contact was deleted : " + companyName);
					profileManager.removeCompanyFromFS(companyName);
					try {
						removeContact(rawContactID, companyName);
					} catch (Exception e) {
						BaseApplication.e(e.getMessage());
					}
				}
			}

			rawContactsCursor.close();
		}
	}

	/**
	 * Builds the payload with ServerSideUtils, passes it through application.encriptJson, and
	 * POSTs it to "/phone.resp" with CommonHttpRequest.MAX_RETRIES. No response handler is
	 * attached, so the outcome is not reported back here.
	 */
	private void sendContactWasDeletedToServer(String name) {
		i("Send contact was deleted to server: " + name);
		JSONObject json = ServerSideUtils.getJSONObjectForContactDeleted(name);
		JSONObject phoneResp = application.encriptJson(json);

		CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, "/phone.resp", new JsonResponseParser());
		request.setJSONObject(phoneResp);
		request.setMaxRetries(CommonHttpRequest.MAX_RETRIES);
		request.runJSONTask();

	}

	/**
	 * The key is the prefix plus the profile name, so the name "X" is stored under
	 * "PROFILE_FORCE_SYNC_PREFIX_X".
	 */
	private static final String PROFILE_FORCE_SYNC_PREFIX = "PROFILE_FORCE_SYNC_PREFIX_";

	/**
	 * Setting the flag lets doSyncContacts sync this profile even when its addressBookSave is
	 * "never".
	 */
	public void saveForceSyncProfileContacts(String name) {
		application.getPreferences().putBoolean(PROFILE_FORCE_SYNC_PREFIX + name, Boolean.TRUE);
	}

	public boolean shouldForceSyncProfileContacts(String name) {
		return application.getPreferences().getBoolean(PROFILE_FORCE_SYNC_PREFIX + name, Boolean.FALSE);
	}

	/**
	 * Returns true when the account has at least one raw contact. Any exception, including a query
	 * refused for lack of permission, yields false.
	 */
	@Deprecated
	public static boolean isDialMyAppContactsExist(final Context context) {
		Cursor cur = null;
		try {
			Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, DEFAULT_NAME_ACCOUNT)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, TYPE_LUCY)
					.build();
			cur = context.getContentResolver().query(rawContactUri, new String[]{RawContacts._ID, RawContacts.SYNC1},
					null, null, null);
			return cur != null && cur.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Matches on account type and SYNC1 under any account name, and performs no permission check
	 * or exception handling.
	 */
	@Deprecated
	public static boolean isContactExists(Context context, String name) {
		Cursor cursor = context.getContentResolver()
				.query(ContactsContract.RawContacts.CONTENT_URI, null, String
								.format("%s = ? and %s = ?",
										ContactsContract.RawContacts.ACCOUNT_TYPE,
										ContactsContract.RawContacts.SYNC1),
						new String[]{TYPE_LUCY, name}, null);
		long rawLucyContactId = -1;
		if (cursor.moveToNext()) {

			rawLucyContactId = cursor.getLong(cursor
					.getColumnIndex(ContactsContract.RawContacts._ID));
		}
		cursor.close();
		return (rawLucyContactId != -1);
	}
}
