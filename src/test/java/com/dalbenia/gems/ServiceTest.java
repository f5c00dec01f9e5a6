package com.dalbenia.gems;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import lib.data.soap.SoapMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.SchoolWebService;

/**
 * Runs each test against the web service stand-in, with the sample student signed in. AsyncTasks
 * do their background work at once, so idling the main looper finishes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected Context context = RuntimeEnvironment.getApplication();
    protected SchoolWebService service;

    @Before
    public void startService() throws IOException {
        service = SchoolWebService.start(context.getString(R.string.service_url));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        signIn("1001");
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Writes the preferences a sign-in would. */
    protected void signIn(String studentEnrollmentId) {
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("UseridKey", "7")
                .putString("studentEnrollmentIdKey", studentEnrollmentId).putString("usernamekey", "parent")
                .putString("branchnameKey", "Main Branch").putInt("Sel_Acedmic_Year_Id", 5).commit();
    }

    /** Makes the service answer every call with the given element (none when name is null). */
    protected void answerWith(String name, String value) {
        String path = URI.create(context.getString(R.string.service_url)).getPath();
        service.server.removeContext(path);
        service.server.createContext(path, exchange -> {
            SoapMessage reply = new SoapMessage(SchoolWebService.NAMESPACE, "Response");
            if (name != null) {
                reply.addProperty(name, value);
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                reply.writeTo(out);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
