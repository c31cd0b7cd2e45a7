package com.samsung.exercise.gearO;

/**
 * Mutable snapshot of one exercise update. It is also the state that restartMonitoring resumes
 * from, so fields without units in their comments must still be carried over.
 */
public class LocationMonitorResult {
	public long timeStamp = 0;								// time stamp
	public double latitude = 0;								// latitude
	public double longitude = 0;							// longitude
	public float accuracy = 0;								// accuracy
	public float totalDistance = 0;							// distance(m)
	public float inclineDistance = 0;						// distance(m) by going uphill
	public float declineDistance = 0;						// distance(m) by going downhill
	public float flatDistance = 0;							// distance(m) by moving on plain land
	public long inclineTime = 0;							// time(ms) spent for going uphill
	public long declineTime = 0;							// time(ms) spent for going downhill
	public long flatTime = 0;								// time(ms) spent for moving on plain land
	public long durationTime = 0;							// time(ms) from the beginning of exercise
	public long movingTime = 0;								// time(ms) while user actually moved
	public float altitude = 0;								// altitude(m)
	public float maxAltitude = 0;							// maximum altitude(m) during exercise
	public float minAltitude = 0;							// minimum altitude(m) during exercise
	public float speed = 0;									// current speed(m/s)
	public float maxSpeed = 0;								// maximum speed(m/s) during exercise
	public float averageSpeed = 0;							// average speed(m/s) during exercise
	public float pace = 0;									// current pace(s/km)
	public float maxPace = 0;								// maximum pace(s/km) during exercise
	public float averagePace = 0;							// average pace(s/km) during exercise
	public float consumedCalorie = 0;						// consumed calorie(kcal)
	/**
	 * Copied like any other field, so a restarted session keeps it.
	 */
	public float basePressure = 0;
	public int stepCount = 0;								// step count
	public int gpsStatus = 0;								// gps status

	/**
	 * These fields are not described here, but the copy constructor carries them, so a restart
	 * passes them back to the generator.
	 */
	public int restartData1 = 0;
	public int restartData2 = 0;
	
	public float restartData3 = 0;
	public float restartData4 = 0;
	public float restartData5 = 0;
	public float restartData6 = 0;
	public float restartData7 = 0;

	public boolean isAutoPaused = false;
	public boolean triggered = false;

	public float stepCadence = 0;
	public float maxStepCadence = 0;
	public float averageStepCadence = 0;

	public LocationMonitorResult() {
		
	}
	
	/**
	 * Field-by-field copy of every field. A field added to the class must be added here too, or
	 * restartMonitoring will reset it to zero.
	 */
	public LocationMonitorResult(LocationMonitorResult origin) {
		timeStamp = origin.timeStamp;								// time stamp
		latitude= origin.latitude;								// latitude
		longitude= origin.longitude;							// longitude
		accuracy = origin.accuracy;								// accuracy
		totalDistance = origin.totalDistance;							// distance(m)
		inclineDistance = origin.inclineDistance;						// distance(m) by going uphill
		declineDistance = origin.declineDistance;						// distance(m) by going downhill
		flatDistance = origin.flatDistance;							// distance(m) by moving on plain land
		inclineTime = origin.inclineTime;							// time(ms) spent for going uphill
		declineTime = origin.declineTime;							// time(ms) spent for going downhill
		flatTime = origin.flatTime;								// time(ms) spent for moving on plain land
		durationTime = origin.durationTime;							// time(ms) from the beginning of exercise
		movingTime = origin.movingTime;								// time(ms) while user actually moved
		altitude = origin.altitude;								// altitude(m)
		maxAltitude = origin.maxAltitude;							// maximum altitude(m) during exercise
		minAltitude = origin.minAltitude;							// minimum altitude(m) during exercise
		speed = origin.speed;									// current speed(m/s)
		maxSpeed = origin.maxSpeed;								// maximum speed(m/s) during exercise
		averageSpeed = origin.averageSpeed;							// average speed(m/s) during exercise
		pace = origin.pace;									// current pace(s/km)
		maxPace = origin.maxPace;								// maximum pace(s/km) during exercise
		averagePace = origin.averagePace;							// average pace(s/km) during exercise
		consumedCalorie = origin.consumedCalorie;						// consumed calorie(kcal)
		basePressure = origin.basePressure;
		stepCount = origin.stepCount;								// step count
		gpsStatus = origin.gpsStatus;								// gps status
		restartData1 = origin.restartData1;
		restartData2 = origin.restartData2;
		restartData3 = origin.restartData3;
		restartData4 = origin.restartData4;
		restartData5 = origin.restartData5;
		restartData6 = origin.restartData6;
		restartData7 = origin.restartData7;
		isAutoPaused = origin.isAutoPaused;
		triggered = origin.triggered;
		stepCadence = origin.stepCadence;
		maxStepCadence = origin.maxStepCadence;
		averageStepCadence = origin.averageStepCadence;
	}
}
