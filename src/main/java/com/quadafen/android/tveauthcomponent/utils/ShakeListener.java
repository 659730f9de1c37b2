/*
 * Detects a back-and-forth shake from accelerometer readings and, outside production, opens a fake
 * dialog fragment on the remembered activity. setParentActivity must run first: it stores a weak
 * reference to the activity, creates the single listener (which registers for accelerometer and
 * magnetic sensors) and creates the static DataPoint pool. onSensorChanged turns each
 * accelerometer reading into a pooled delta point. When more than 100 ms have passed since the
 * last check, it prunes old points and calls checkForShake if the orientation fits. A detected
 * shake clears the points, starts a one-second quiet period and calls triggerShakeDetected.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.Toast;

import com.quadafen.android.tveauthcomponent.component.UiElvisFakeDialogFragment;
import com.quadafen.android.tveauthcomponent.utils.pool.Pool;
import com.quadafen.android.tveauthcomponent.utils.pool.PoolObjectFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ShakeListener implements SensorEventListener {
  private static final int IGNORE_EVENTS_AFTER_SHAKE = 1000; // one second
  static final long KEEP_DATA_POINTS_FOR = 1500; // milliseconds
  private final static float POSITIVE_COUNTER_THRESHHOLD = 2.0f;
  private final static float NEGATIVE_COUNTER_THRESHHOLD = -2.0f;
  private final static int SHAKE_CHECK_THRESHOLD = 100; // milliseconds
  /**
   * Counted as sign flips into each direction on one axis, not as samples above the threshold.
   */
  private final static long MINIMUM_EACH_DIRECTION = 4; // number of measure times we have to be above +/-threshold
  private static final String LOG_TAG = ShakeListener.class.getSimpleName();
  /**
   * Created once in setParentActivity and shared by all listeners; points are borrowed for
   * dataPoints and returned when pruned or after a shake, and invalidate zeroes them.
   */
  static Pool<DataPoint> pool;
  final static int poolSize = 90;
  static SensorManager sensorManager;
  /**
   * Kept in arrival order, oldest first, which the pruning loop relies on when it removes from the
   * head.
   */
  List<DataPoint> dataPoints = new LinkedList<DataPoint>();
  long lastUpdate;
  long lastShake = 0;
  float last_x = 0, last_y = 0, last_z = 0;
  private final float[] mValuesMagnet = new float[3];
  private final float[] mValuesAccel = new float[3];
  private final float[] mValuesOrientation = new float[3];
  private final float[] mRotationMatrix = new float[9];
  static WeakReference<Activity> parentActivity;
  private boolean mIsProduction;

  /**
   * Each call replaces the weak activity reference, but the listener and the pool are only created
   * on the first call, so isProduction from that first call is the one kept.
   */
  public static void setParentActivity(final Activity activity, boolean isProduction) {
    parentActivity = new WeakReference<Activity>(activity);
    SensorManager sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    if (instance == null) {
      instance = new ShakeListener(sensorManager, isProduction);
    }
    if (pool == null) {
      pool = new Pool<DataPoint>(poolSize, new PoolObjectFactory<DataPoint>() {
        @Override
        public DataPoint create() {
          return new DataPoint();
        }

        @Override
        public void invalidate(DataPoint obj) {
          obj.atTimeMilliseconds = 0;
          obj.x = obj.y = obj.z = 0;
        }
      });
    }
  }

  /**
   * Also overwrites the static sensorManager field each time a listener is constructed.
   */
  public ShakeListener(SensorManager mSensorManager, boolean isProduction) {
    this.mIsProduction = isProduction;
    sensorManager = mSensorManager;

    sensorManager.registerListener(this,
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(this,
        mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
        SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // intentionally does nothing
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER: {
        // Copied before the quiet-period check so orientation uses current acceleration; the early
        // return leaves last_x, last_y and last_z unchanged.
        System.arraycopy(event.values, 0, mValuesAccel, 0, 3);
        long curTime = System.currentTimeMillis();
        // ignore events for a while after a detected shake
        if (lastShake != 0 && curTime - lastShake < IGNORE_EVENTS_AFTER_SHAKE) {
          return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // A previous reading with any axis exactly zero counts as missing, and a reading equal to
        // the previous one adds no point. The stored delta is previous minus current: a last x of
        // 1.0 and an x of 4.5 give -3.5, which passes the negative threshold of -2.
        if (last_x != 0 && last_y != 0 && last_z != 0) {
          if (last_x != x || last_y != y || last_z != z) {
            DataPoint point = pool.borrow();
            point.update(last_x - x, last_y - y, last_z - z, curTime);
            dataPoints.add(point);
            // lastUpdate starts at 0, so the first point already triggers a check; after that,
            // points accumulate between checks that are more than SHAKE_CHECK_THRESHOLD ms apart.
            if ((curTime - lastUpdate) > SHAKE_CHECK_THRESHOLD) {
              // Check for a shake only when the pitch is above 75 degrees
              // or the roll is between 75 and 115 degrees
              lastUpdate = curTime;
              SensorManager.getRotationMatrix(mRotationMatrix, null, mValuesAccel, mValuesMagnet);
              SensorManager.getOrientation(mRotationMatrix, mValuesOrientation);
              // getOrientation gives radians, converted here to degrees; because && binds tighter
              // than ||, any pitch above 75 passes on its own.
              if (Math.abs(mValuesOrientation[1]) * (180 / Math.PI) > 75 ||
                      Math.abs(mValuesOrientation[2]) * (180 / Math.PI) > 75 &&
                              Math.abs(mValuesOrientation[2]) * (180 / Math.PI) < 115)
              {
                checkForShake();
              }

              // With curTime 10000 the cutoff is 8500, so a point stamped 8400 returns to the pool
              // and one stamped 8600 stays.
              long cutoffTime = curTime - KEEP_DATA_POINTS_FOR;
              while (dataPoints.size() > 0 && dataPoints.get(0).atTimeMilliseconds < cutoffTime)
              {
                pool.returnObject(dataPoints.get(0));
                dataPoints.remove(0);
              }
            }//if((curTime - lastUpdate)
          }//if(last_x != x || last_y != y || last_z != z)
        }//if(last_x != 0 && last_y != 0 && last_z != 0)
        last_x = x;
        last_y = y;
        last_z = z;

      }
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        System.arraycopy(event.values, 0, mValuesMagnet, 0, 3);
        break;
    }
  }

  static class DataPoint {
    public float x;
    public float y;
    public float z;
    public long atTimeMilliseconds;

    public DataPoint() {
    }

    public void update(float x, float y, float z, long atTimeMilliseconds) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.atTimeMilliseconds = atTimeMilliseconds;
    }
  }

  private static ShakeListener instance;

  /**
   * An axis counts a positive crossing only when its last direction was not positive, and likewise
   * for negative, so a run of same-sign points counts once. For example, x deltas 3, 3, -3, 3, -3
   * give two of each, short of MINIMUM_EACH_DIRECTION.
   */
  public void checkForShake() {
    int countPositiveX = 0;
    int countNegativeX = 0;
    int lastXDirection = 0;
    int countPositiveY = 0;
    int countNegativeY = 0;
    int lastYDirection = 0;
    int countPositiveZ = 0;
    int countNegativeZ = 0;
    int lastZDirection = 0;

    for (DataPoint p : dataPoints) {
      if (p.x > POSITIVE_COUNTER_THRESHHOLD && lastXDirection < 1) {
        countPositiveX++;
        lastXDirection = 1;
      }
      if (p.x < NEGATIVE_COUNTER_THRESHHOLD && lastXDirection > -1) {
        countNegativeX++;
        lastXDirection = -1;
      }
      if (p.y > POSITIVE_COUNTER_THRESHHOLD && lastYDirection < 1) {
        countPositiveY++;
        lastYDirection = 1;
      }
      if (p.y < NEGATIVE_COUNTER_THRESHHOLD && lastYDirection > -1) {
        countNegativeY++;
        lastYDirection = -1;
      }
      if (p.z > POSITIVE_COUNTER_THRESHHOLD && lastZDirection < 1) {
        countPositiveZ++;
        lastZDirection = 1;
      }
      if (p.z < NEGATIVE_COUNTER_THRESHHOLD && lastZDirection > -1) {
        countNegativeZ++;
        lastZDirection = -1;
      }
    }

    // Enough direction changes both ways along one axis count as a shake
    if ((countPositiveX >= MINIMUM_EACH_DIRECTION &&
                 countNegativeX >= MINIMUM_EACH_DIRECTION) ||
            (countPositiveY >= MINIMUM_EACH_DIRECTION &&
                     countNegativeY >= MINIMUM_EACH_DIRECTION) ||
            (countPositiveZ >= MINIMUM_EACH_DIRECTION &&
                     countNegativeZ >= MINIMUM_EACH_DIRECTION)) {
      // Zeroing the last reading makes the next event only a baseline, and returning all points
      // empties the window before a new shake can count.
      lastShake = System.currentTimeMillis();
      last_x = 0;
      last_y = 0;
      last_z = 0;

      for (DataPoint p : dataPoints) {
        pool.returnObject(p);
      }
      dataPoints.clear();
      triggerShakeDetected();
    }
  }

  /**
   * Opens the same fake fragment without a shake, gated by ConfigManager's production flag instead
   * of mIsProduction; a cleared weak reference is skipped without a log.
   */
  @Deprecated
  public static void emulateDeviceShaked() {
    if (!ConfigManager.getInstance().isProduction()) {
      if (parentActivity != null) {
        Activity activity = parentActivity.get();
        if (activity != null) {
          if (activity.getFragmentManager().findFragmentByTag("TVE_ELVIS_FAKE_FRAGMENT") == null) {
            Toast.makeText(activity, "Opening fake Elvis...", Toast.LENGTH_SHORT).show();
            UiElvisFakeDialogFragment instance = UiElvisFakeDialogFragment.getInstance();
            activity.getFragmentManager().beginTransaction()
                    .add(instance, "TVE_ELVIS_FAKE_FRAGMENT").commitAllowingStateLoss();
          }
        }
      } else {
        Log.e(LOG_TAG, "Activity is null. Impossible to display fake Elvis dialog.");
      }
    } else {
      Log.e(LOG_TAG, "Fake Elvis dialog is not available in production environment");
    }
  }

  /**
   * The tag lookup keeps repeated shakes from stacking copies, and commitAllowingStateLoss lets
   * the transaction run after the activity saved its state.
   */
  protected void triggerShakeDetected() {
    if (!mIsProduction) {
      if (parentActivity != null) {
        Activity activity = parentActivity.get();
        if (activity != null) {
          FragmentManager fragmentManager = activity.getFragmentManager();
          Fragment fragment = fragmentManager.findFragmentByTag("TVE_ELVIS_FAKE_FRAGMENT");
          if (fragment == null) {
            Toast.makeText(activity, "Opening fake Elvis...", Toast.LENGTH_SHORT).show();
            UiElvisFakeDialogFragment instance = UiElvisFakeDialogFragment.getInstance();
            fragmentManager.beginTransaction().add(instance, "TVE_ELVIS_FAKE_FRAGMENT").commitAllowingStateLoss();
          }
        }
      }
    }
  }
}
