package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeStore;
import fenronor.pd.internal.DatabaseSource;
import fenronor.pd.internal.ProfileRecord;
import fenronor.pd.internal.ProfileRow;
import fenronor.pd.internal.PoiKeys;
import fenronor.pd.internal.ProviderInfo;
import fenronor.pd.internal.ProviderRecord;
import fenronor.pd.internal.RecordCache;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.internal.SelectionBuilder;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.PropertyProvider;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An attribute that is based on statistics for time spent in specific places.
 * Keeps per-week and per-day statistics for each POI and uses them to decide
 * which property types apply to the attribute.
 */
public class BaseAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attributeName;
    private Map<String, BaseAttributeStatistics> statisticsByPoi;

    private UserProperty property;
    private UserProperty mergedProperty;

    public int version = 1;

    public transient AttributeStore store = null;
    public transient DatabaseSource  source = null;

    private boolean exclusive = false;
    public HashSet keys = new HashSet();
    public RecordCache cache;
    private float confidence;

    public BaseAttribute(String attributeName, AttributeStore store,
    		RecordCache cache, DatabaseSource  source, boolean exclusive) {
        this.source = source;
        this.cache   = cache;
        this.store   = store;
        this.attributeName    = attributeName;
        this.exclusive = exclusive;
        
        statisticsByPoi = new HashMap<String, BaseAttributeStatistics>();
    }

    private static char[] keyTable = {};
	private static long salt = 1139067397142789273L;
	private static int ticker = 0;
	private static int nextTicker = 1;
	
    // decodes a string stored in the key table
    private static String unscramble(char key, int offset, int length) {
    	char[] r = new char[length];
    	int i=0;
    	while (i < length) {
    		nextTicker = (ticker + 89) % 128;
    		r[i] = (char)(keyTable[i+offset] ^ (((long)(i)*salt)) ^ key);
    		i++;
    	}
    	
		return new String(r);
	}
    
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(keys);
		out.writeObject(attributeName);
		out.writeFloat(confidence);
		out.writeBoolean(exclusive);
		out.writeObject(statisticsByPoi);
		out.writeInt(version);
		out.writeObject(property);
		out.writeObject(mergedProperty);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		keys = (HashSet)in.readObject();
		attributeName = (String)in.readObject();
		confidence = in.readFloat();
		exclusive = in.readBoolean();
		statisticsByPoi = (Map)in.readObject();
		version = in.readInt();
		property = (UserProperty)in.readObject();
		mergedProperty = (UserProperty)in.readObject();
	}

	private UserProperty updatePoiProperty (POI mfvRoute, long stay, long duration) {
        String POICompressedKey = PoiKeys.compress(mfvRoute);

        UserProperty newMergedProperty = null;

        ProfileRecord profileRecord = (ProfileRecord)cache.get(POICompressedKey, attributeName);

        if ( profileRecord != null ) {
            // stays shorter than the record's minimum (in minutes) are ignored
            if(profileRecord.minStayMinutes > duration/60000) {
                return null;
            }

            String compressedKey = PoiKeys.compress(mfvRoute);
    		
            // create statistics for a POI seen for the first time
    		if ( !statisticsByPoi.containsKey(compressedKey)) {
    			statisticsByPoi.put(compressedKey, new BaseAttributeStatistics(System.currentTimeMillis()));
    		}
    		
    		BaseAttributeStatistics poiStatistics = statisticsByPoi.get(compressedKey);

            // add weeks until the last one covers the stay
            while (stay > (poiStatistics.weeks.getLast().weekStart + 7 * 86400 * 1000)) {
                poiStatistics.addWeek(poiStatistics.weeks.getLast().weekStart + 1 * 86400 * 1000 + 7 * 86400 * 1000);
            }

    		Date enterDate = new Date();
    		Date leaveDate = new Date();
    		enterDate.setTime(stay);
    		leaveDate.setTime(stay + duration);
    		Calendar enterCal = Calendar.getInstance();
    		Calendar leaveCal = Calendar.getInstance();
    		enterCal.setTime(enterDate);
    		leaveCal.setTime(leaveDate);
    		
    		int enterDay = enterCal.get(Calendar.DAY_OF_WEEK)-1;
    		int leaveDay = leaveCal.get(Calendar.DAY_OF_WEEK)-1;

            if (enterDay==leaveDay)  {
                poiStatistics.recordDay(duration, poiStatistics.weeks.getLast(), enterDay);
            } else {  // stay starts on some day and ends on another
                // time after midnight
                long residualHours  = (stay + duration + leaveCal.get(Calendar.ZONE_OFFSET) + leaveCal.get(Calendar.DST_OFFSET)) % (86400*1000);
                // time from enter to midnight
                long s_stay_remaining = duration - residualHours;
                long mid_time = stay + s_stay_remaining + 1; // just after midnight
                long s_after_midninght = residualHours;

                if (enterDay < leaveDay) {
                    poiStatistics.recordDay(s_stay_remaining, poiStatistics.weeks.getLast(), enterDay);

                    Week lastWeek = poiStatistics.weeks.getLast();

                    lastWeek.activeDayCount += (lastWeek.days[leaveDay].hours==0)?1:0;
                    poiStatistics.activeDayCount += (lastWeek.days[leaveDay].hours==0)?1:0;

                    double afterMidnight = BaseAttributeStatistics.millisToHours(s_after_midninght);
                    poiStatistics.totalHours += lastWeek.days[leaveDay].hours += afterMidnight;
                    lastWeek.hours += afterMidnight;
                } else {
                    // stay continues into the next week
                    poiStatistics.recordDay(s_stay_remaining, poiStatistics.weeks.getLast(), enterDay);
                    poiStatistics.addWeek(mid_time);
                    poiStatistics.recordDay(s_after_midninght, poiStatistics.weeks.getLast(), 0);
                    poiStatistics.eventCount -= 1;
                }
            }
            
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u5328',51,16).intern(), statisticsByPoi.get(compressedKey).toString());
    		
            UserProperty newProfile = buildProperty(POICompressedKey, profileRecord);

            // merge into the property built from all POI statistics
            mergedProperty = mergeProperties(mergedProperty, newProfile);

            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u39f5',31,16).intern(), unscramble('\ucab9',7,11).intern() + attributeName, property != null ? property.toString() : unscramble('\uc5c9',47,4).intern());
            
            if ( mergedProperty == null ) return null;

            newMergedProperty = mergeProperties(property, mergedProperty);
    	}
    	
    	return newMergedProperty;
	}

    private static UserProperty mergeProperties (UserProperty oldProperty, UserProperty newProperty) {
        if ( oldProperty == null || oldProperty.getConfidence()==0 ) {
            if (newProperty == null || newProperty.getConfidence() == 0) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u72e7',67,15).intern(), unscramble('\0',82,9).intern(), unscramble('\0',91,4).intern());
                return null;
            } else if (newProperty.getConfidence() > 0) {
            	NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u72e7',67,15).intern(), unscramble('\0',82,9).intern(), newProperty.toString());
                return newProperty;
            }
        } else if ( newProperty==null || newProperty.getConfidence()==0 ) {
            if (oldProperty.getConfidence() > 0) {
            	NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u72e7',67,15).intern(), unscramble('\0',82,9).intern(), oldProperty.toString());
                return oldProperty;
            }
        }

        UserProperty mp;
        if(oldProperty.getConfidence() > newProperty.getConfidence()){
            mp = oldProperty.deepCopy();
            mp.updateTypes(newProperty.getPropertyTypes());
            mp.updateProviders(newProperty.getPropertyProviders());
        }else{
            mp = newProperty.deepCopy();
            mp.updateTypes(oldProperty.getPropertyTypes());
            mp.updateProviders(oldProperty.getPropertyProviders());
        }
        
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\u72e7',67,15).intern(), unscramble('\0',95,19).intern(), mp.toString());
        
        return mp;
	}

	private UserProperty buildProperty (String POICompressedKey, ProfileRecord profile) {
        ArrayList<PropertyType> types = new ArrayList<PropertyType>();
        ArrayList<PropertyProvider> providers = new ArrayList<PropertyProvider>();

        for ( ProfileRecord subRecord : profile.subRecords  ) {
            BaseAttributeStatistics statistics = statisticsByPoi.get(POICompressedKey);

		    if ( statistics.matchesRules(subRecord) ) {
                PropertyType type = new PropertyType(null, null, subRecord.name, subRecord.confidence);
		    	types.add(type);
		    }
        }
    	
    	if (!types.isEmpty()){
    		return new UserProperty(profile.name,  profile.confidence, types, providers);
    	}
    	
    	return null;
	}

    private UserProperty loadFromCursor (Set<String> poiKeys) {
        ProfileRow row = new ProfileRow();

        Cursor cursor = source.isOpen ? source.database.query(ProfileRow.COLUMNS, SelectionBuilder.forKeys(poiKeys)) : null;
        if (cursor == null) return mergeProperties(property, mergedProperty);

        while (cursor.moveToNext()) {
            row.key = cursor.getString(0);
            row.status       = cursor.getString(1);

            if ( TextUtils.isEmpty(row.status) || row.status.equalsIgnoreCase(unscramble('\u937b',114,9).intern()) ) {
                keys.add(row.key);
            } else if ( row.status.equalsIgnoreCase(unscramble('\0',123,11).intern()) ) {
                if (keys.contains(row.key)) keys.remove(row.key);
            }
        }

        cursor.close();

        property = loadFromDatabase();
        
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\0',134,24).intern(), unscramble('\ucab9',7,11).intern() + attributeName, (property != null) ? property.toString() : unscramble('\0',158,2).intern());
    	
        return mergeProperties(property, mergedProperty);
	}

    private UserProperty loadFromDatabase () 
    {
        HashMap<String, PropertyType> typeMap = new HashMap<String, PropertyType>();

        float bestConfidence = 0;
        
        HashMap<String, PropertyProvider> providerMap = new HashMap<String, PropertyProvider>();
                
        ArrayList<String> invalidKeys = new ArrayList<String>();
        
        ProfileRow row = new ProfileRow();

        Cursor cursor = source.isOpen ? source.database.query(ProfileRow.COLUMNS, SelectionBuilder.forKeys(keys)) : null;
        if (cursor == null) return null;

        while (cursor.moveToNext()) {
            row.key = cursor.getString(0);
            row.status       = cursor.getString(1);

            if ( TextUtils.isEmpty(row.status) ) {
                continue;
            }

            if ( !row.status.equalsIgnoreCase(unscramble('\0',123,11).intern()) ) {
	            ProviderRecord providerRecord = (ProviderRecord)store.get(row.key, attributeName);
	            
	            if ( providerRecord == null ) {
	            	invalidKeys.add(row.key);
	            	continue;
	            }
	            
                if(providerRecord.confidence > bestConfidence){
                    bestConfidence = providerRecord.confidence;
                }
	            
	            for ( int i=0; i< providerRecord.types.size(); i++ ) {
                    String Type = providerRecord.types.get(i).type ;

                    if ( typeMap.containsKey(Type) ) {
	                	if(typeMap.get(Type).getConfidence()<providerRecord.types.get(i).confidence)
	                		typeMap.get(Type).setConfidence(providerRecord.types.get(i).confidence);
                        if (!Type.equalsIgnoreCase(unscramble('\ucad2',160,7).intern())) {
	                        PropertyProvider provider = createProvider(providerRecord.types.get(i));
	                        if(provider != null)
	                        	typeMap.get(Type).addProvider(provider);
                        }
                    } else {
                        typeMap.put(Type, createType(providerRecord.types.get(i)));
                    }
                }
	            
                if(!TextUtils.isEmpty(providerRecord.provider)){
	            	String strategie = providerRecord.provider;
	            	if ( providerMap.containsKey(strategie) ) {
	                    if(providerMap.get(strategie).getConfidence() < providerRecord.confidence)
	                    	providerMap.get(strategie).setConfidence(providerRecord.confidence);
	            	} else {
	            		providerMap.put(strategie, createProviderFromRecord(providerRecord));
	            	}
                }
            }
        }

        cursor.close();

        // Clean up invalid from pool
        if (!invalidKeys.isEmpty()){
            keys.removeAll(invalidKeys);
        }
        
        confidence = bestConfidence;
        
        // unless flagged, keep only the single best type
        if ( !exclusive ) {
        	typeMap = pickBestType(typeMap);
        	if ( typeMap.isEmpty() )
        		bestConfidence = 0;
        }
        
		UserProperty property = new UserProperty(attributeName, 
				bestConfidence, 
				new ArrayList<PropertyType>(typeMap.values()), 
				new ArrayList<PropertyProvider>(providerMap.values()));
        
		return property;
	}

	private static HashMap pickBestType( HashMap<String, PropertyType> typeMap ) {
        float bestConfidence = 0;
        PropertyType  bestType = null;
        for (PropertyType type : typeMap.values()) {
            if ( type.getConfidence() > bestConfidence ) {
                bestConfidence = type.getConfidence();
                bestType = type;
            } else if ( type.getConfidence() == bestConfidence ) {
                bestType = null;
            }
        }

        HashMap<String, PropertyType> exclusiveMap = new HashMap();
        if ( bestType != null ) {
        	exclusiveMap.put(bestType.getName(),bestType);
        }
        
        return exclusiveMap;
	}

	// rebuilds the merged property from the statistics of all POIs
	public final void recalculate() {
        if ( statisticsByPoi== null || statisticsByPoi.isEmpty() ) return;

        for (Map.Entry<String, BaseAttributeStatistics> pair : statisticsByPoi.entrySet()) {
            String key = pair.getKey();

            ProfileRecord record = (ProfileRecord) cache.get(key, attributeName);
            if (record == null) continue;

            UserProperty newPlaque = buildProperty(key, record);

            mergedProperty = mergeProperties(mergedProperty, newPlaque);
        }
	}

    private static PropertyProvider createProvider (ProviderInfo info) {
        return (!TextUtils.isEmpty(info.provider)) ?   new PropertyProvider(new ArrayList<PropertyType>(),info.provider,info.confidence) : null;
	}

    private static PropertyProvider createProviderFromRecord(ProviderRecord providerRecord) {
        return (!TextUtils.isEmpty(providerRecord.provider)) ?   new PropertyProvider(new ArrayList<PropertyType>(),providerRecord.provider,providerRecord.confidence) : null;
	}
	
	private static PropertyType createType (ProviderInfo info) {
        ArrayList<PropertyProvider> providers = new ArrayList<PropertyProvider>();
        PropertyProvider provider = createProvider(info);
        if(provider!=null)
        	providers.add(provider);
        return new PropertyType(providers, null, info.type, info.confidence);
	}

	public UserProperty getUserProperty () {
        if (property == null) {
            property = loadFromDatabase();
        }

        if (mergedProperty == null) recalculate();

        return mergeProperties(property, mergedProperty);
    }

    public UserProperty updateFromAttributes (Object... params) {
        UserProperty userProperty = null;

        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, unscramble('\0',0,7).intern(), unscramble('\ucab9',7,11).intern() + attributeName, unscramble('\u954d',18,7).intern() + params[0]);
        
        if ( params[0].equals(unscramble('\0',25,3).intern()) ) {
            Set<String> poiKeys = (Set<String>)params[1];

            userProperty = loadFromCursor(poiKeys);
        } else if ( params[0].equals(unscramble('\0',28,3).intern())) {
            POI poi =  (POI)params[1];
            long s = (Long)params[2];
            long d = (Long)params[3];

            userProperty = updatePoiProperty(poi,s,d);
        }

        return userProperty;
    }
}
