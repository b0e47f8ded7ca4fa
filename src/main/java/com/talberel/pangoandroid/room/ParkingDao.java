package com.talberel.pangoandroid.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The running parkings, by car number. */
@Dao
public interface ParkingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ParkingEntity parking);

    @Query("SELECT * FROM parkings WHERE carNumber = :carNumber")
    ParkingEntity getParking(String carNumber);

    @Query("SELECT * FROM parkings")
    List<ParkingEntity> getParkings();

    @Query("DELETE FROM parkings WHERE carNumber = :carNumber")
    int delete(String carNumber);
}
