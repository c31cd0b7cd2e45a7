package com.samsung.android.sdk.shealth.program;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * The ProgramManager provides methods for managing and subscribing the programs that can be managed.
 * This class can register, unregister, subscribe and query the programs of the calling package.
 * 
 * @see Program
 */
public final class ProgramManager {

    /**
     * Used to get current class name for log.
     */
    private static final String TAG = "ProgramManager";

    private static final String STATE_SUBSCRIBED = "SUBSCRIBED";
    private static final String TYPE_PROGRAM = "PROGRAM";

    private boolean mIsInitialized = false;
    private Context mContext;
    private String mPackageName = null;

    /**
     * <p>
     * Creates a ProgramManager.
     * </p>
     * <p>
     * Creates a ProgramManager (constructor).
     * </p>
     * 
     * @param context
     *            Informs the context to be used for creating a ProgramManager instance
     */
    public ProgramManager(Context context) {
        // The checks run in a fixed order: context, application context, resources, package name,
        // shared preferences, then the "is_initialized" flag. Any failure throws
        // IllegalArgumentException, so a constructed instance never holds a half-set state.
        android.util.Log.d(TAG, "ProgramManager constructor start");
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        } else {
            Context appContext;
            try {
                // Only the application context is kept, so this instance never refers to the
                // caller's own context object.
                appContext = context.getApplicationContext();
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("context is invalid.");
            }

            if (appContext == null) {
                throw new IllegalArgumentException("context is invalid.");
            }

            Resources resources;
            try {
                resources = appContext.getResources();
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("context is invalid. - resources is null");
            }

            if (resources == null) {
                throw new IllegalArgumentException("context is invalid. - resources is null");
            }

            try {
                // The package name scopes every query below to rows of the calling package. It
                // must be non-empty for those selection arguments to match anything.
                mPackageName = appContext.getPackageName();
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("context is invalid. - package name is null");
            }

            if (mPackageName == null || mPackageName.isEmpty()) {
                throw new IllegalArgumentException("context is invalid. - package name is null");
            }

            // MODE_MULTI_PROCESS asks the platform to reload the file, so a flag written by
            // another process of the app can be seen here.
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("sdk_shealth",
                                                                                  Context.MODE_MULTI_PROCESS);

            if (sharedPreferences == null) {
                throw new IllegalArgumentException("context is invalid. - SharedPreferences is null");
            }

            // mContext is set only when the flag is true, and the constructor throws otherwise.
            // Every constructed instance therefore has a non-null mContext.
            mIsInitialized = sharedPreferences.getBoolean("is_initialized", false);
            if (!mIsInitialized) {
                throw new IllegalArgumentException("S Health is not initialized.");
            } else {
                mContext = appContext;
            }
        }
        android.util.Log.d(TAG, "ProgramManager constructor end");
    }

    /**
     * <p>
     * Subscribes to the program.
     * </p>
     * <p>
     * Subscribes to the program with the specified program ID.
     * </p>
     * 
     * @param programId
     *            Specifies the program identifier to subscribe to .
     * @throws IllegalArgumentException
     *             If the programId is NULL or empty string.
     * @see #unsubscribe
     */
    public void subscribe(String programId) {
        Log.d(TAG, "subscribe : " + programId);
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        // Both null and empty ids are rejected here. unregister rejects only null.
        if (programId == null || programId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - programId is null or empty");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        // With no resolver the call is silently skipped. Unlike register, exceptions thrown by
        // call() reach the caller.
        if (contentResolver != null) {
            Bundle extras = new Bundle();
            extras.putString("programId", programId);
            contentResolver.call(ProgramContract.CONTENT_URI, "subscribe", "program", extras);
        }
    }

    /**
     * <p>
     * Un-subscribes from the program.
     * </p>
     * <p>
     * Un-subscribes from the program with the specified program ID.
     * </p>
     * 
     * @param programId
     *            Specifies the program identifier to un-subscribe from .
     * @throws IllegalArgumentException
     *             If the programId is NULL or empty string.
     * @see #subscribe
     */
    public void unsubscribe(String programId) {
        Log.d(TAG, "un-subscribe : " + programId);
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        if (programId == null || programId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - programId is null or empty");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver != null) {
            Bundle extras = new Bundle();
            extras.putString("programId", programId);
            contentResolver.call(ProgramContract.CONTENT_URI, "unsubscribe", "program", extras);
        }
    }

    /**
     * <p>
     * Registers a new program.
     * </p>
     * <p>
     * Passes the program as a json string to the S Health content provider. Failures are logged.
     * </p>
     * 
     * @param program
     *            Specifies the program to be managed with the corresponding program ID.
     * @throws IllegalArgumentException
     *             If the program is NULL.
     * @see #unregister
     */
    public void register(Program program) {
        Log.d(TAG, "register start");
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        } else if (program == null) {
            throw new IllegalArgumentException("context is invalid. - program is null");
        } else {
            // Any exception from the provider call or from getJson() is caught and only logged.
            // The caller cannot tell a failed registration from a successful one.
            try {
                ContentResolver contentResolver = mContext.getContentResolver();
                if (contentResolver != null) {
                    Bundle extras = new Bundle();
                    extras.putString("program", program.getJson());
                    contentResolver.call(ProgramContract.CONTENT_URI, "register", "program",
                                         extras);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Log.d(TAG, "register end");
        }
    }

    /**
     * <p>
     * Un-registers a program from the S Health program list.
     * </p>
     * <p>
     * Failures are logged.
     * </p>
     * 
     * @param programId
     *            Specifies the program identifier to un-register.
     * @throws IllegalArgumentException
     *             If the programId is NULL.
     * @see #register
     */
    public void unregister(String programId) {
        Log.d(TAG, "unregister start");
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        } else if (programId == null) {
            throw new IllegalArgumentException("context is invalid. - programId is null");
        } else {
            try {
                ContentResolver contentResolver = mContext.getContentResolver();
                if (contentResolver != null) {
                    Bundle extras = new Bundle();
                    extras.putString("programId", programId);
                    contentResolver.call(ProgramContract.CONTENT_URI, "unregister", "program",
                                         extras);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Log.d(TAG, "unregister end");
        }
    }

    /**
     * <p>
     * Gets the program object corresponding to the specified program ID.
     * </p>
     * 
     * @param programId
     *            Specifies the program identifier to retrieve.
     * @return The corresponding program object, or null if none is found.
     * @throws IllegalStateException
     *             If the contentResolver is NULL.
     */
    public Program getProgramById(String programId) {
        Program program = null;
        Log.d(TAG, "getProgramById(" + programId + ")");
        // This method has no mContext check of its own. It relies on the constructor guarantee.
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }
        // Matching on package_name as well keeps another package's program with the same id from
        // being returned.
        String selection = "program_id = ? AND package_name = ? ";
        String[] selectionArgs = { programId, mPackageName };
        Log.d(TAG, "getProgramById program id : " + programId + " package name : " + mPackageName);
        Cursor cursor = contentResolver.query(ProgramContract.ProgramInfo.CONTENT_URI, null,
                                              selection, selectionArgs, null);

        if (cursor == null) {
            Log.e(TAG, "getProgramById null result");
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            Log.e(TAG, "getProgramById empty result");
        } else {
            String rawJson = cursor.getString(cursor.getColumnIndex("data"));
            String sessionId = cursor.getString(cursor.getColumnIndex("current_session_id"));
            Log.d(TAG, "getProgram current session id : " + sessionId);
            cursor.close();

            program = new Program(mContext, rawJson);
            // The id is taken from the argument, not from the stored json.
            program.setId(programId);

            // A program counts as subscribed only when it has a non-empty current session id.
            // Otherwise the subscribed flag keeps its default.
            if (sessionId != null && !sessionId.isEmpty()) {
                program.setSubscribed(true);
                Log.d(TAG, "getProgram end");
            }
        }

        return program;
    }

    /**
     * <p>
     * Gets the registered programs id in S Health.
     * </p>
     * <p>
     * The {@link #getRegisteredProgramIds} method returns the available programs of the calling package.
     * </p>
     * 
     * @return The corresponding list of program IDs.
     * @throws IllegalStateException
     *             If the contentResolver is NULL.
     * @see #getSubscribedProgramIds
     */
    public ArrayList<String> getRegisteredProgramIds() {
        ArrayList<String> programIdList = new ArrayList<String>();
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // The flag columns are compared with the strings "1". A row is listed only when it is
        // available and shown on the library.
        String selection = "type = ? AND package_name = ? AND availability = ? AND show_on_library = ? ";
        String[] selectionArgs = { TYPE_PROGRAM, mPackageName, "1", "1" };
        Cursor cursor = contentResolver.query(ProgramContract.ServiceControllerInfo.CONTENT_URI,
                                              null, selection, selectionArgs, null);

        // A null cursor yields an empty list, not null. Callers see the same result for "no rows"
        // and "no cursor".
        if (cursor == null) {
            Log.d(TAG, "getRegisteredProgramIds null result");
        } else {
            while (cursor.moveToNext()) {
                String programId = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
                programIdList.add(programId);
            }
            cursor.close();
            Log.d(TAG, "ProgramManager getRegisteredProgramIds end");
        }

        return programIdList;
    }

    /**
     * <p>
     * Gets the subscribed programs id in S Health.
     * </p>
     * <p>
     * The {@link #getSubscribedProgramIds} method returns the subscribed programs of the calling package.
     * </p>
     * 
     * @return The corresponding list of program IDs that the user has subscribed to.
     * @throws IllegalStateException
     *             If the contentResolver is NULL.
     * @see #getRegisteredProgramIds()
     */
    public ArrayList<String> getSubscribedProgramIds() {
        ArrayList<String> programIdList = new ArrayList<String>();
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // This uses the same filter as getRegisteredProgramIds, plus subscription_state, so the
        // result is always a subset of the registered ids.
        String selection = "type = ? AND package_name = ? AND availability = ? AND show_on_library = ? AND subscription_state = ? ";
        String[] selectionArgs = { TYPE_PROGRAM, mPackageName, "1", "1", STATE_SUBSCRIBED };
        Cursor cursor = contentResolver.query(ProgramContract.ServiceControllerInfo.CONTENT_URI,
                                              null, selection, selectionArgs, null);

        if (cursor == null) {
            // This log text is the same as in getRegisteredProgramIds.
            Log.d(TAG, "getRegisteredProgramIds null result");
        } else {
            while (cursor.moveToNext()) {
                String programId = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
                programIdList.add(programId);
            }
            cursor.close();
        }

        return programIdList;
    }

    /**
     * <p>
     * Gets the ids of the subscribed programs whose schedule state was updated since the specified time.
     * </p>
     * 
     * @param time
     *            Specifies the start time to get the updated program due date.
     * @return Informs the specific program list to get updated from the <b>time</b> argument.
     * @throws IllegalStateException
     *             If the contentResolver is NULL.
     */
    public ArrayList<String> getUpdatedProgramIdsFrom(long time) {
        Log.d(TAG, "getUpdatedProgramIdsFrom - time " + time);
        ArrayList<String> programIdList = new ArrayList<String>();
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // The schedule query is limited to programs this package has subscribed to. With none, no
        // query runs and an empty list is returned.
        ArrayList<String> subscribedPrograms = getSubscribedProgramIds();
        if (subscribedPrograms != null && !subscribedPrograms.isEmpty()) {
            // There is one placeholder per id plus one for the time. For ids a and b and time
            // 1000, the selection is "(program_id =? OR program_id =? ) AND state_update_time >=?
            // " with args {a, b, "1000"}.
            String[] selectionArgs = new String[subscribedPrograms.size() + 1];
            String selection = "";

            // Any of the subscribed programs, updated at or after the given time
            for (int i = 0; i < subscribedPrograms.size(); i++) {
                String programId = subscribedPrograms.get(i);
                selection = selection + (i == 0 ? "(program_id =? " : "OR program_id =? ");
                selectionArgs[i] = programId;
            }
            // The parentheses keep the time condition applied to every id, not only to the last OR
            // branch.
            selection = selection + ") AND state_update_time >=? ";
            // The time is passed as a string argument. How it is compared depends on the
            // provider's column type.
            selectionArgs[subscribedPrograms.size()] = String.valueOf(time);

            Cursor cursor = contentResolver.query(ProgramContract.ScheduleInfo.CONTENT_URI, null,
                                                  selection, selectionArgs, null);

            if (cursor == null) {
                Log.d(TAG, "getUpdatedProgramIdsFrom - null result");
                return programIdList;
            }

            while (cursor.moveToNext()) {
                String programId = cursor.getString(cursor.getColumnIndex("program_id"));
                // A program may have several updated schedules, so ids are deduplicated here while
                // the first-seen order is kept.
                if (!programIdList.contains(programId)) {
                    programIdList.add(programId);
                }
            }
            cursor.close();
        }

        return programIdList;
    }

    /**
     * <p>
     * Creates a new program instance.
     * </p>
     * 
     * @return Informs the new program instance.
     */
    public Program createProgram() {
        // The new program is only built locally. It reaches the provider only when passed to
        // register.
        return new Program(mContext);
    }

    /**
     * <p>
     * Creates a new program instance from the json string.
     * </p>
     * 
     * @return Informs the new program instance created from the <b>json</b> argument.
     * @param json
     *            Informs to create a new instance of the program corresponding to this particular json
     *            argument.
     */
    public Program createProgramFromJson(String json) {
        return new Program(mContext, json);
    }

}
