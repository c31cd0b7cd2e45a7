package com.samsung.android.gearoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardCompleteActivity;
import com.samsung.android.hostmanager.connectionmanager.sap.SAAgentService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the plug-in in its host, Robolectric, the way the host app opens it. Robolectric
 * creates the application of the manifest; the HostManager service is created and bound for its four actions, and
 * each client that binds it as the program starts has its service;
 * the STEALTH_MODE intent goes to the activity that the manifest names for it; every activity that the program
 * then opens is followed. The last screen is printed (texts and controls) and saved as target/start.png.
 * Not a test: surefire runs it only by name, -Dtest=Start. -Ddeviceid=... sets the watch's Bluetooth address.
 * -Dsetupdone=true first ends the watch's setup wizard the program's own way (SetupWizardCompleteActivity, as
 * HMLaunchActivity.launchCompleteActivity opens it), so the host's intent then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostManagerApplication.class) // the manifest's own, not the tests' TestHostManagerApplication
public class Start {
    static final String[] HOST_MANAGER_ACTIONS = {
            "com.samsung.android.hostmanager.service.IUHostManager",
            "com.samsung.android.hostmanager.service.ICHostManager",
            "com.samsung.android.hostmanager.service.NSHostManager",
            "com.samsung.android.hostmanager.service.AppGearMediator"};
    static final String CONNECTION_MANAGER_ACTION =
            "com.samsung.android.hostmanager.connectionmanager.ConnectionManager.START_SERVICE";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        bindHostManager(app);
        String deviceId = System.getProperty("deviceid", "00:11:22:33:44:55");
        if (Boolean.getBoolean("setupdone")) {
            completeSetup(app, deviceId);
        }
        Intent intent = new Intent("com.samsung.uhm.action.STEALTH_MODE")
                .setPackage(app.getPackageName())
                .putExtra("deviceid", deviceId)
                .putExtra("bt_addr", deviceId)
                .putExtra("launch_mode", Integer.getInteger("launch_mode", 1007));
        Activity screen = follow(app, intent);
        print(screen);
    }

    /** Ends the watch's setup wizard as its last page does: SetupWizardCompleteActivity marks the setup complete. */
    public static void completeSetup(Application app, String deviceId) throws Exception {
        Intent complete = new Intent().setClassName(app, SetupWizardCompleteActivity.class.getName()).putExtra("deviceid", deviceId);
        Robolectric.buildActivity(SetupWizardCompleteActivity.class, complete).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        System.out.println("setup complete: " + deviceId);
    }

    /**
     * Creates the HostManager service and answers each bind for its actions with the binder it gives. The clients that
     * bound it before these answers stood got no service: the application's onCreate binds ICHostManager and
     * NSHostManager (HostManagerApplication.init) and the message provider's IUHostManager and ICHostManager
     * (SAProvidersApp.init), and the service's own start binds the eSIM manager (esim START): each binds again its own
     * way. The plug-in's HostManager client is then bound, as it is when the host opens the plug-in. The service's
     * creation binds the program's ConnectionManager service, whose own creation binds SAAgentService: both are
     * created and answered first. As on a phone, an unbind calls no onServiceDisconnected.
     */
    public static void bindHostManager(Application app) throws Exception {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        answerBind(app, new Intent(app, SAAgentService.class));
        answerBind(app, new Intent(CONNECTION_MANAGER_ACTION).setPackage(app.getPackageName()));
        Intent first = new Intent(HOST_MANAGER_ACTIONS[0]).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(first, 0);
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        Service service = Robolectric.buildService(serviceClass(name.getClassName()), first).create().get();
        for (String action : HOST_MANAGER_ACTIONS) {
            Intent bind = new Intent(action).setPackage(app.getPackageName());
            IBinder binder = service.onBind(bind);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
        }
        ICHostManager.getInstance().init(app);
        NSHostManager.getInstance().init(app);
        SASapNotificationCheckManager.getInstance().doBindService();
        EsimManagerHMConnection.getInstance().bindHMService(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service that the manifest gives the intent and answers its binds with the binder it gives. */
    static void answerBind(Application app, Intent bind) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        Service service = Robolectric.buildService(serviceClass(name.getClassName()), bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
    }

    /** Opens the activity that the manifest gives the intent, then each activity that the program starts. */
    public static Activity follow(Application app, Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = null;
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("opened " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                ResolveInfo next = app.getPackageManager().resolveActivity(intent, 0);
                intent = next == null ? null : intent.setClassName(next.activityInfo.packageName, next.activityInfo.name);
            }
        }
        return activity;
    }

    static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(root, "  ");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2220);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " (on)" : " (off)");
        }
        if (view.isClickable() && !view.isEnabled()) {
            line.append(" (disabled)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static Class<? extends Service> serviceClass(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Service.class);
    }
}
