package com.samsung.android.gearoplugin.activity.numbersync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Number sync's daily refresh of the synced watch list: the periodic work that NumberSyncUtil enqueues is a job of the
 * system job scheduler, run by the service the job names, which must be one the manifest declares; running the job
 * runs SyncedWatchListWorker, whose request goes to the number sync server, played by a loopback HTTP server that the
 * phone's HTTP proxy setting points at (as in SyncedWatchListFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncedWatchListWorkerTest {
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @After
    public void stopTheServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void theDailyJobRunsInADeclaredServiceAndAsksTheServerForTheSyncedWatches() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"twinningRelation\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("NUMBER_SYNC_AUTH_INFO", Context.MODE_PRIVATE).edit()
            .putString("access_token", "token-1").putString("fqdn_url", "http://numbersync.test").commit();
        app.getSharedPreferences("PREF_COMMON_INFO_PLUGIN", Context.MODE_PRIVATE).edit()
            .putString("device_address", "AA:BB:CC:DD:EE:FF").commit();
        // a new process: WorkManager starts again from this application
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);

        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        List<JobInfo> jobs = new ArrayList<>(scheduler.getAllPendingJobs());

        NumberSyncUtil.startUniquePeriodicWorkToRefreshSyncWatchList(app);

        for (int i = 0; i < 50 && scheduler.getAllPendingJobs().size() == jobs.size(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JobInfo job = scheduler.getAllPendingJobs().stream().filter(j -> !jobs.contains(j)).findFirst().get();
        ServiceInfo declared = app.getPackageManager().getServiceInfo(job.getService(), 0);
        assertEquals("android.permission.BIND_JOB_SERVICE", declared.permission);
        // the work waits for its job: nothing has asked the server yet
        assertEquals(0, served.size());
        JobService jobService = (JobService) Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class)).create().get();
        jobService.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));

        for (int i = 0; i < 50 && served.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, served.size());
        assertTrue(served.get(0), served.get(0).startsWith("http://cps-numbersync.test/restservices/twinningRelation/v2/mssi/relations/ctn?role=Primary "));
        assertTrue(served.get(0), served.get(0).endsWith(" Bearer token-1"));
    }
}
